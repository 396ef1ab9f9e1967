/*
 * XMI 1.1 flavour of the UML linker element. It gives the base class the "UML:" prefixed tag names
 * and uses the 1.1 name helpers in UmlElementImp. The name is computed once and cached; setName
 * writes through to the element and then replaces the cache.
 */
package melvovio.umllinker;

import org.w3c.dom.Element;

import melvovio.umlparser.UmlElementImp;
import melvovio.xmilinker.XmiLinkerFactory;
import melvovio.xmiparser.XmiElement;

public class UmlLinkerElement11Imp extends UmlLinkerElementBase
{
    public UmlLinkerElement11Imp(
        Element element,
        XmiElement parent,
        XmiLinkerFactory factory)
    {
        super(element, parent, factory);
    }
    
    public String name()
    {
        // A null result from the helper is not cached, so it is computed again on each call.
        if (name_ == null)
        {
            name_ = UmlElementImp.createElementName11(this);
        }

        return name_;
    }
    
    public void setName(String newName)
    {
        UmlElementImp.setElementName11(this, newName);
        name_ = newName;
    }

    protected String UML_Association()
    {
        return "UML:Association";
    }

    protected String UML_Association_connection()
    {
        return "UML:Association.connection";
    }

    protected String UML_AssociationEnd()
    {
        return "UML:AssociationEnd";
    }

    /**
     * XMI 1.1 names the classifier reference of an end "participant", where 1.0 uses "type"; both
     * feed createAssociationEndQN in the base class.
     */
    protected String UML_AssociationEnd_type()
    {
        return "UML:AssociationEnd.participant";
    }

    protected String UML_ModelElement_stereotype()
    {
        return "UML:ModelElement.stereotype";
    }

    protected String UML_Namespace_ownedElement()
    {
        return "UML:Namespace.ownedElement";
    }

    protected String UML_Classifier_feature()
    {
        return "UML:Classifier.feature";
    }

    protected String UML_ModelElement_taggedValue()
    {
        return "UML:ModelElement.taggedValue";
    }

    public boolean isStereotypeElementContainer()
    {
        // Compares the exact tag name, so the "UML:" prefix must be present.
        return tagName().equals("UML:Stereotype.extendedElement");
    }

    private String name_;
}
