/*
 * XMI 1.0 flavour of the UML linker element. It gives the base class the "Foundation.Core." tag
 * names that XMI 1.0 uses and reads and writes element names through the 1.0 helpers in
 * UmlElementImp. The name is cached after the first lookup; setName updates both the element and
 * the cache, so later calls see the new value without computing it again.
 */
package melvovio.umllinker;

import org.w3c.dom.Element;

import melvovio.umlparser.UmlElementImp;
import melvovio.xmilinker.XmiLinkerFactory;
import melvovio.xmiparser.XmiElement;

public class UmlLinkerElement10Imp extends UmlLinkerElementBase
{
    public UmlLinkerElement10Imp(
        Element element,
        XmiElement parent,
        XmiLinkerFactory factory)
    {
        super(element, parent, factory);
    }
    
    public String name()
    {
        // The cache tests for null, so if the helper returns null the name is computed again on
        // every call.
        if (name_ == null)
        {
            name_ = UmlElementImp.createElementName10(this);
        }

        return name_;
    }
    
    public void setName(String newName)
    {
        // The element is updated before the cache so that name() returns the new value from now
        // on.
        UmlElementImp.setElementName10(this, newName);
        name_ = newName;
    }

    protected String UML_Association()
    {
        return "Foundation.Core.Association";
    }

    protected String UML_Association_connection()
    {
        return "Foundation.Core.Association.connection";
    }

    protected String UML_AssociationEnd()
    {
        return "Foundation.Core.AssociationEnd";
    }

    /**
     * In XMI 1.0 an association end points at its classifier through a child tagged ".type";
     * createAssociationEndQN in the base class reads that child.
     */
    protected String UML_AssociationEnd_type()
    {
        return "Foundation.Core.AssociationEnd.type";
    }

    protected String UML_ModelElement_stereotype()
    {
        return "Foundation.Core.ModelElement.stereotype";
    }

    protected String UML_Namespace_ownedElement()
    {
        return "Foundation.Core.Namespace.ownedElement";
    }

    protected String UML_Classifier_feature()
    {
        return "Foundation.Core.Classifier.feature";
    }

    protected String UML_ModelElement_taggedValue()
    {
        return "Foundation.Core.ModelElement.taggedValue";
    }

    public boolean isStereotypeElementContainer()
    {
        // In XMI 1.0 this tag holds the list of elements a stereotype is applied to.
        return tagName().equals(
           "Foundation.Extension_Mechanisms.Stereotype.extendedElement");
    }

    private String name_;
}
