package melvovio.xmilinker;

import org.w3c.dom.Element;

import melvovio.xmiparser.XmiFactory;

/**
 * Inherits the XmiFactory interface.
 * Implemented by the abstract XmiLinkerFactoryImp class.
 */
public interface XmiLinkerFactory 
extends XmiFactory
{
    
    /**
     * Creates a XmiLinkerModel. 
     */
    XmiLinkerModel createLinkerModel(XmiLinkerElement root);

    /**
     * Creates a XmiLinkerElement.
     */
    XmiLinkerElement createLinkerElement(Element xmi, XmiLinkerElement parent);
    
    /**
     * Every input root's xmi.version attribute must equal this string exactly; roots without the
     * attribute are accepted.
     */
    String getXmiVersion();
}
