package melvovio.xmiparser;

import java.util.Collection;

/**
 * A node of an XMI document that is not a reference.
 */
public interface XmiElement extends XmiNode {

    int size();

    XmiNode child(int index);

    /** Appends the node, and its DOM element where it is not there yet. */
    void addChild(XmiNode node);

    /** The xmi.id attribute, "" where there is none. */
    String id();

    /** Sets the xmi.id and makes the references to this element follow it. */
    void setId(String id);

    /** The references that point to this element. */
    Collection getReferences();

    /**
     * The names of the named elements from the root down to this one,
     * joined by "::".
     */
    String qualifiedName();

    void register(XmiModel model);

    void setName(String name);

    boolean isStereotypeElementContainer();
}
