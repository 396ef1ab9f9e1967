/*
 * Wraps an element that carries an xmi.idref as a leaf node: its name is empty and its child
 * queries return nothing, while it adds itself to its target's references.
 */
package melvovio.xmiparser;

import java.util.ArrayList;
import java.util.Collection;

import org.w3c.dom.Element;

/**
 * An element that carries an xmi.idref. It has no children.
 */
public class XmiReferenceImp extends XmiNodeImp implements XmiReference {

    public XmiReferenceImp(Element xmi, XmiElement parent) {
        super(xmi,parent);
    }

    public String idref() { return xmi_.getAttribute("xmi.idref"); }

    public void setTarget(XmiElement target) {
        // Unlike connectToTargets, this also rewrites the idref to the target's id.
        xmi_.setAttribute("xmi.idref",target.id());
        target.getReferences().add(this);
    }

    public void connectToTargets(XmiModel model) {
        XmiElement target = model.searchElement(idref());
        // An unknown idref leaves the reference unconnected without error.
        if(target != null) target.getReferences().add(this);
    }

    public String name() { return ""; }
    public XmiNode getChildByTagName(String tagName) { return null; }
    public Collection collectChildrenByTagName(String tagName) { return new ArrayList(); }
    public XmiNodeIterator iterator() { return new XmiNodeIterator(new ArrayList()); }
}
