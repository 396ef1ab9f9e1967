/*
 * Element wrapper that reads and writes a model element's name in one of two XMI layouts, chosen
 * by a flag passed at construction: the XMI 1.1 tag or the XMI 1.0 tag for a nested name element.
 * A name is looked up first as a "name" attribute and then as the text of the nested child, and it
 * is cached after the first read. setName writes through to the DOM and then updates the cache.
 * The class also recognizes the stereotype extendedElement container tag.
 */
package melvovio.umlparser;

import org.w3c.dom.Element;

import melvovio.xmiparser.XmiElement;
import melvovio.xmiparser.XmiElementImp;
import melvovio.xmiparser.XmiFactory;
import melvovio.xmiparser.XmiNode;

public class UmlElementImp extends XmiElementImp {


    /*==========================================================================*
                                   I N I T I A L I Z A T I O N
     *==========================================================================*/
    public UmlElementImp(Element xmi, XmiElement parent, XmiFactory factory,
                         boolean xmi11) {
        super(xmi,parent,factory);
        xmi11_ = xmi11;
    }
    private boolean xmi11_;
    
    
    /*==========================================================================*
                                       F E A T U R E S
     *==========================================================================*/
    
    //--------------------------------------------------------------------------
    //  N A M E
    //--------------------------------------------------------------------------

    public String name() {
        // The cache is filled once; an element with neither a name attribute nor a name child
        // caches the empty string, so later calls skip the DOM lookup.
        if(name_==null) {
            if(xmi11_) name_ = createElementName11(this);
            else name_ = createElementName10(this);
        }
        return name_;
    }
    
    public void setName(String newName) {
        if(xmi11_) setElementName11(this,newName);
        else setElementName10(this,newName);
        // The cache is updated after the DOM write, so name() returns the new value without
        // looking it up again.
        name_ = newName;
    }
    
    private String name_;
    
    
    /**
     * The static helpers take any node, so a name can be read or written without an UmlElementImp
     * instance.
     */
    public static String createElementName11(XmiNode elem) {
        return doCreateElementName(elem,"UML:ModelElement.name");
    }
    
    public static void setElementName11(XmiElement elem, String name) {
        doSetElementName(elem,name,"UML:ModelElement.name");
    }
    
    public static String createElementName10(XmiNode elem) {
        return doCreateElementName(elem,"Foundation.Core.ModelElement.name");
    }
    
    public static void setElementName10(XmiElement elem, String name) {
        doSetElementName(elem,name,"Foundation.Core.ModelElement.name");
    }
    
    private static String doCreateElementName(XmiNode elem, String tagName) {
        Element xmi = elem.element();
        // A name attribute takes precedence over a nested name element, even when both are
        // present.
        if(xmi.hasAttribute("name")) return xmi.getAttribute("name");
        XmiNode nameElement = elem.getChildByTagName(tagName);
        // With no attribute and no name child the result is the empty string, never null.
        if(null == nameElement) return "";
        else return nameElement.getText();
        
    }
    
    private static void doSetElementName(XmiElement elem, String name, String tagName) {
        Element xmi = elem.element();
        // Writes go to the same place reads come from: the existing attribute, else the nested
        // element's text, else a newly created name attribute.
        if(xmi.hasAttribute("name")) {
            xmi.setAttribute("name",name);
            return;
        }
        XmiNode nameElement = elem.getChildByTagName(tagName);
        if(null == nameElement) xmi.setAttribute("name",name);
        else nameElement.setText(name);
    }
    
    
    //--------------------------------------------------------------------------
    //  F O R   S T E R E O T Y P E S
    //--------------------------------------------------------------------------
    
    /**
     * True if this element is the extendedElement container of a stereotype.
     */
    public boolean isStereotypeElementContainer() {
        String t = tagName();
        return t.equals("UML:Stereotype.extendedElement");
    }

}
