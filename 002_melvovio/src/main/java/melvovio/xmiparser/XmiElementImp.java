/*
 * Wraps a DOM element as an XMI tree node and builds the whole subtree when constructed. The
 * factory turns each child element into a reference or an element, and elements recurse in their
 * own constructors. children_ keeps the nodes in document order and serves every lookup, while
 * references_ collects the references pointing here so that setId can rewrite them. register and
 * connectToTargets walk the tree, so calling them on the root reaches every node.
 */
package melvovio.xmiparser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An XMI element with its child nodes. Subclasses say how its name is kept.
 */
public abstract class XmiElementImp extends XmiNodeImp implements XmiElement {

    /*==========================================================================*
                                   I N I T I A L I Z A T I O N
     *==========================================================================*/
    public XmiElementImp(Element xmi, XmiElement parent, XmiFactory factory) {
        super(xmi,parent);
        // Text and comment nodes are skipped, so child indexes count elements only.
        for(Node n = xmi.getFirstChild(); n != null; n = n.getNextSibling()) {
            if(n instanceof Element) children_.add(factory.createNode((Element)n,this));
        }
    }
    /**
     * Field initializers run after super and before the constructor body, so this list exists when
     * the loop fills it.
     */
    protected List children_ = new ArrayList();
    protected List references_ = new ArrayList();


    /*==========================================================================*
                                       C H I L D R E N
     *==========================================================================*/
    public int size() { return children_.size(); }

    public XmiNode child(int index) { return (XmiNode)children_.get(index); }

    public void addChild(XmiNode node) {
        children_.add(node);
        // A child already under this element stays in place, and appendChild moves one that has
        // another DOM parent.
        if(node.element().getParentNode() != xmi_) xmi_.appendChild(node.element());
    }

    public XmiNode getChildByTagName(String tagName) {
        for(int i=0; i<children_.size(); i++) {
            if(child(i).tagName().equals(tagName)) return child(i);
        }
        return null;
    }

    public Collection collectChildrenByTagName(String tagName) {
        List result = new ArrayList();
        for(int i=0; i<children_.size(); i++) {
            if(child(i).tagName().equals(tagName)) result.add(child(i));
        }
        return result;
    }

    public XmiNodeIterator iterator() { return new XmiNodeIterator(children_); }


    /*==========================================================================*
                                 I D S   A N D   R E F E R E N C E S
     *==========================================================================*/
    public String id() { return xmi_.getAttribute("xmi.id"); }

    public void setId(String id) {
        xmi_.setAttribute("xmi.id",id);
        // Only references already collected, as by connectToTargets, are updated, and the others
        // keep the old id.
        for(Iterator iter = references_.iterator(); iter.hasNext();) {
            ((XmiReference)iter.next()).element().setAttribute("xmi.idref",id);
        }
    }

    public Collection getReferences() { return references_; }

    public void register(XmiModel model) {
        for(int i=0; i<children_.size(); i++) {
            if(child(i) instanceof XmiElement) ((XmiElement)child(i)).register(model);
        }
    }

    public void connectToTargets(XmiModel model) {
        // The iterator works on a copy, so a child may change children_ during the walk.
        for(XmiNodeIterator iter = iterator(); iter.hasNext();) {
            iter.next().connectToTargets(model);
        }
    }


    /*==========================================================================*
                                       N A M E
     *==========================================================================*/
    public abstract String name();
    public abstract void setName(String name);
    public abstract boolean isStereotypeElementContainer();
}
