/*
 * Shared linking logic for UML elements, written against tag names that the XMI 1.0 and 1.1
 * subclasses supply through abstract methods. Associations get a structural qualified name made
 * from their ends' target classifiers. An element counts as external when one of its stereotypes
 * is named "extern". processResolvedExternals moves an element's owned elements, features and
 * tagged values to a target element. The model stored by register resolves idrefs in isExtern and
 * in the association-end names, so register must run before either is used. The qualified name and
 * the extern flag are each computed once and cached.
 */
package melvovio.umllinker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import melvovio.xmilinker.XmiLinkerElement;
import melvovio.xmilinker.XmiLinkerElementImp;
import melvovio.xmilinker.XmiLinkerFactory;
import melvovio.xmilinker.XmiLinkerNode;
import melvovio.xmilinker.XmiLinkerReport;
import melvovio.xmiparser.XmiElement;
import melvovio.xmiparser.XmiModel;
import melvovio.xmiparser.XmiNode;
import melvovio.xmiparser.XmiNodeIterator;
import melvovio.xmiparser.XmiReference;

abstract public class UmlLinkerElementBase extends XmiLinkerElementImp
{
    protected UmlLinkerElementBase(
        Element element,
        XmiElement parent,
        XmiLinkerFactory factory)
    {
        super(element, parent, factory);
    }

    public void register(XmiModel model)
    {
        // The model is stored before delegating, so it is already set if the superclass
        // registration leads to qualifiedName or isExtern.
        model_ = model;

        super.register(model);
    }
    
    public boolean isExtern()
    {
        // A separate flag is needed because false is a valid cached answer and cannot mark the
        // value as not yet computed.
        if (!okIsExtern_)
        {
            isExtern_ = calcIsExtern();
            okIsExtern_ = true;
        }

        return isExtern_;
    }

    public String qualifiedName()
    {
        // Example with end targets of qualified names P and Q, end names a and b and connection
        // name c: each end is "{P|a}" and "{Q|b}", and the connection and its association are both
        // "{{P|a}|{Q|b}|c}". Any other tag uses the inherited qualified name.
        if (qualifiedName_ == null)
        {
            String tag = tagName();
    
            if (tag.equals(UML_Association()))
                qualifiedName_ = createAssociationQN();
            else if (tag.equals(UML_Association_connection()))
                qualifiedName_ = createAssociationConnectionQN();
            else if (tag.equals(UML_AssociationEnd()))
                qualifiedName_ = createAssociationEndQN();
            else
                qualifiedName_ = super.qualifiedName();
        }

        return qualifiedName_;
    }

    private String createAssociationQN()
    {
        // The association itself adds nothing; its name is exactly its connection's name, and a
        // missing connection throws.
        XmiNode connection = getChildByTagName(UML_Association_connection());
        if (connection == null)
            throw new NullPointerException("association with no connection");

        return connection.qualifiedName();
    }

    private String createAssociationConnectionQN()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        
        XmiNodeIterator it = iterator();
        while(it.hasNext())
        {
            XmiNode node = it.next();
            // Only AssociationEnd children contribute, in document order, each followed by "|", so
            // the connection's own name always comes after the last separator.
            if (node.tagName().equals(UML_AssociationEnd()))
            {
                buffer.append(node.qualifiedName());
                buffer.append("|");
            }
        }

        buffer.append(name());
        buffer.append("}");

        return buffer.toString();
    }

    private String createAssociationEndQN()
    {
        // The first child of the type element is cast to a reference, so a type element whose
        // first child is not a reference fails with ClassCastException.
        XmiElement type = (XmiElement)getChildByTagName(UML_AssociationEnd_type());
        if (type == null)
            throw new NullPointerException("association end with no type");

        XmiReference reference = (XmiReference)type.child(0);
        String idref = reference.idref();    
        // Resolution goes through model_, which is null until register has been called.
        XmiElement target = model_.searchElement(idref);
        if (target == null)
            throw new NullPointerException("cannot find xmi.id=" + idref);
        
        return "{" + target.qualifiedName() + "|" + name() + "}";
    }

    protected boolean calcIsExtern()
    {
        // All stereotype containers and all their reference children are checked; the first
        // resolved target named "extern" ends the search, and non-reference children are skipped.
        Iterator it1 = collectChildrenByTagName(UML_ModelElement_stereotype()).iterator();
        while (it1.hasNext())
        {
            XmiNodeIterator it2 = ((XmiNode)it1.next()).iterator();
            while (it2.hasNext())
            {
                XmiNode node = it2.next();
                if (node instanceof XmiReference)
                {
                    String idref = ((XmiReference)node).idref();

                    // An idref that does not resolve throws even when a later stereotype would
                    // have matched "extern".
                    XmiElement target = model_.searchElement(idref);
                    if (target == null)
                        throw new NullPointerException("cannot find xmi.id=" + idref);
                        
                    if (target.name().equals("extern"))
                        return true;
                }
            }
        }
        
        return false;
    }

    /**
     * Collects the first two AssociationEnd children across all connection children in order; any
     * further ends are ignored, and fewer than two throws.
     */
    public List getAssociationEnds()
    {
        XmiLinkerElement firstEnd = null;
        XmiLinkerElement secondEnd = null;
        for (int i = 0; i < children_.size(); ++i)
        {
            XmiLinkerNode node = (XmiLinkerNode)children_.get(i);
            if (node.tagName().equals(UML_Association_connection()))
            {
                XmiLinkerElement child = (XmiLinkerElement)node;
                int s = child.size();
                for (int k = 0; k < s; ++k)
                {
                    XmiNode end = child.child(k);
                    if (end.tagName().equals(UML_AssociationEnd()))
                    {
                        // Filling the first slot before the second keeps the returned order the
                        // same as the document order.
                        if (firstEnd == null)
                        {
                            firstEnd = (XmiLinkerElement)end;
                        }
                        else if (secondEnd == null)
                        {
                            secondEnd = (XmiLinkerElement)end;
                        }
                    }
                }
            }
        }
        
        if (firstEnd == null || secondEnd == null)
            throw new NullPointerException("missing association end");
            
        List result = new ArrayList();
        result.add(firstEnd);
        result.add(secondEnd);
        
        return result;
    }
    
    /**
     * Only direct children with one of the three container tags are handled; each one moves its
     * own children to the target under the same tag, and every other child stays here.
     */
    public void processResolvedExternals(
        XmiLinkerElement target,
        Map resExtMap,
        List messages,
        XmiLinkerReport report)
    {
        String tag;
        XmiLinkerElement xe;
        for (int i = 0; i < children_.size(); ++i)
        {
            Object obj = children_.get(i);
            // Non-element children such as text or references are skipped.
            if (obj instanceof XmiLinkerElement)
            {
                xe = (XmiLinkerElement)obj;
                tag = xe.tagName();
                if (tag.equals(UML_Namespace_ownedElement()))
                {
                    xe.moveChildrenToTarget(
                        UML_Namespace_ownedElement(),
                        target,
                        resExtMap,
                        messages,
                        report);
                }
                else if (tag.equals(UML_Classifier_feature()))
                {
                    xe.moveChildrenToTarget(
                        UML_Classifier_feature(),
                        target,
                        resExtMap,
                        messages,
                        report);
                }
                else if (tag.equals(UML_ModelElement_taggedValue()))
                {
                    xe.moveChildrenToTarget(
                        UML_ModelElement_taggedValue(),
                        target,
                        resExtMap,
                        messages,
                        report);
                }
            }
        }
        
        // Called once after every container has been moved, so this element is detached only after
        // its contents have gone to the target.
        unlinkOnlyFromDOM();
    }

    public boolean isAssociation()
    {
        return tagName().equals(UML_Association());
    }

    /**
     * Each subclass returns the tag names of its XMI version; every tag comparison in this class
     * uses them.
     */
    protected abstract String UML_Association();
    protected abstract String UML_Association_connection();
    protected abstract String UML_AssociationEnd();
    protected abstract String UML_AssociationEnd_type();
    protected abstract String UML_ModelElement_stereotype();
    protected abstract String UML_Namespace_ownedElement();
    protected abstract String UML_Classifier_feature();
    protected abstract String UML_ModelElement_taggedValue();

    /**
     * Set only by register; null until then.
     */
    protected XmiModel model_;
    private boolean isExtern_;
    /**
     * False until isExtern first computes isExtern_.
     */
    private boolean okIsExtern_;
    private String qualifiedName_;
}
