package melvovio.xmiparser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * What elements and references have in common: the wrapped DOM element
 * and the parent.
 */
public abstract class XmiNodeImp implements XmiNode {

    protected XmiNodeImp(Element xmi, XmiElement parent) {
        xmi_ = xmi;
        parent_ = parent;
    }
    protected Element xmi_;
    private XmiElement parent_;

    public Element element() { return xmi_; }
    public XmiElement parent() { return parent_; }
    public String tagName() { return xmi_.getTagName(); }

    public String tagKind() {
        String tag = tagName();
        return tag.substring(tag.indexOf(':') + 1);
    }

    public String pathName() {
        if(parent_ == null) return tagName();
        return parent_.pathName() + "/" + tagName();
    }

    public String qualifiedName() {
        return qualifierOf(parent_) + name();
    }

    /**
     * The qualified name of the nearest named element among node and its
     * ancestors, followed by "::"; "" where there is none.
     */
    private static String qualifierOf(XmiElement node) {
        if(node == null) return "";
        if(node.name().equals("")) return qualifierOf(node.parent());
        return node.qualifiedName() + "::";
    }

    public String getText() { return xmi_.getTextContent(); }
    public void setText(String text) { xmi_.setTextContent(text); }

    public void unlink() {
        if(parent_ != null) ((XmiElementImp)parent_).children_.remove(this);
        unlinkOnlyFromDOM();
    }

    public void unlinkOnlyFromDOM() {
        Node domParent = xmi_.getParentNode();
        if(domParent != null) domParent.removeChild(xmi_);
    }
}
