/*
 * Factory that wraps every parsed DOM element as an UmlElementImp, passing on its XMI-version flag
 * so each element reads names in the matching layout.
 */
package melvovio.umlparser;

import org.w3c.dom.Element;

import melvovio.xmiparser.XmiElement;
import melvovio.xmiparser.XmiFactoryImp;

public class UmlFactoryImp extends XmiFactoryImp {
    
    public UmlFactoryImp(boolean xmi11) {
        xmi11_ = xmi11;
    }
    private boolean xmi11_;
    
    //==========================================================================
    // FACTORY METHOD PATTERN
    //==========================================================================
    public XmiElement createElement(Element xmi, XmiElement parent) {
        return new UmlElementImp(xmi,parent,this,xmi11_);
    }

}
