package melvovio.xmilinker;

import org.w3c.dom.Element;

import melvovio.xmiparser.XmiElement;
import melvovio.xmiparser.XmiFactoryImp;
import melvovio.xmiparser.XmiModel;
import melvovio.xmiparser.XmiReference;

/**
 * Inherits from XmiFactoryImp and implements XmiLinkerFactory.
 * 
 * This is an abstract class; subclasses create the linker elements.
 */
public abstract class XmiLinkerFactoryImp
extends XmiFactoryImp 
implements XmiLinkerFactory
{

    //--------------------------------------------------------------------------
    //  F A C T O R Y    I M P L E M E N T A T I O N
    //--------------------------------------------------------------------------
    public XmiLinkerModel createLinkerModel(XmiLinkerElement root) {
        return new XmiLinkerModelImp(root);
    }
    
    @Override
    public XmiModel createModel(XmiElement root) {
        // The root must be a linker element; any other XmiElement causes a ClassCastException.
        return new XmiLinkerModelImp((XmiLinkerElement)root);
    }
    
    @Override
    public XmiReference createReference(Element xmi, XmiElement parent) {
        // References are never externals, so all linker factories share one reference type.
        return new XmiLinkerReferenceImp(xmi,parent);
    }
    
    /**
     * Routes the parser's generic element creation to createLinkerElement, so parsed trees consist
     * of linker elements; the parent must be a linker element or null.
     */
    public XmiElement createElement(Element xmi, XmiElement parent) {
        return createLinkerElement(xmi,(XmiLinkerElement)parent);
    }
}
