package melvovio.xmilinker;

import org.w3c.dom.Element;

import melvovio.xmiparser.XmiElement;
import melvovio.xmiparser.XmiReferenceImp;

/**
 * Inherits the XmiReferenceImp and implements the XmiLinkerReference interface.
 * A reference is never an external.
 */
public class XmiLinkerReferenceImp 
extends XmiReferenceImp
implements XmiLinkerReference
{
    
    /*==========================================================================*
                                        I N I T I A L I Z E
     *==========================================================================*/
    public XmiLinkerReferenceImp(Element xmi, XmiElement parent) {
        super(xmi,parent);
    }
    
    /**
     * Always false, so moveChildrenToTarget always moves references.
     */
    public boolean isExtern() { return false; }
    
}
