package melvovio.xmiparser;

import java.util.Collection;

import org.w3c.dom.Element;

/**
 * One element of an XMI document: either an XmiElement or an XmiReference.
 */
public interface XmiNode {

    Element element();

    /** The parent element, null at the root. */
    XmiElement parent();

    /** The tag as written, such as UML:Class. */
    String tagName();

    /** The tag without its namespace prefix, such as Class. */
    String tagKind();

    String name();

    String qualifiedName();

    /** The tag names from the root down to this node, joined by '/'. */
    String pathName();

    String getText();

    void setText(String text);

    /** The first direct child with the given tag, or null. */
    XmiNode getChildByTagName(String tagName);

    /** All direct children with the given tag, in document order. */
    Collection collectChildrenByTagName(String tagName);

    /** The direct children in document order. */
    XmiNodeIterator iterator();

    /** Removes this node from its parent and its element from the DOM. */
    void unlink();

    /** Removes only the element from the DOM; the node stays with its parent. */
    void unlinkOnlyFromDOM();

    /** Connects the references to the elements of the model they point to. */
    void connectToTargets(XmiModel model);
}
