package melvovio.xmilinker;

import java.util.List;
import java.util.Map;

import melvovio.xmiparser.XmiElement;
import melvovio.xmiparser.XmiNode;

/**
 * This interface inherits the XmiLinkerNode interface and the
 * XmiElement interface. It is implemented by XmiLinkerElementImp.
 */
public interface XmiLinkerElement extends XmiElement, XmiLinkerNode {

    //==========================================================================
    //  FILE INDEXING
    //==========================================================================
    /**
     * The index of the input file this element was loaded from.
     * Setting it also sets it on all child elements.
     */
    public void setFileIndex(int index);
    /**
     * Returns -1 until set; -2 marks elements created by the linker itself.
     */
    public int getFileIndex();
    
    
    //==========================================================================
    //  LINKER FEATURES
    //==========================================================================
    /**
     * Merges the attributes and the XMI containers of xmiRoot into
     * this element.
     */
    public void mergeXmiRoot(XmiLinkerElement xmiRoot);
    
    /**
     * Deep-merging means that a container is not considered as
     * atomic, but instead each child of the container is recursively
     * deep-merged with the same tagName from xmiRoot. A child that
     * follows a sibling with the same tagName is added as it is.
     */
    public void deepMergeContainer(XmiLinkerElement xmiRoot, String tagName);
    
    /**
     * Unlike deepMergeContainer, the source container's children are appended as they are, without
     * recursion.
     */
    public void mergeContainer(XmiLinkerElement xmiRoot, String tagName);
    
    /**
     * Copies only attributes this element does not already have; existing values are kept.
     */
    public void mergeAttributes(XmiNode xmi);
    
    /**
     * Appends a copy of the node as the last child; the source node is not moved.
     */
    public void addNode(XmiNode node);
    
    public List getAssociationEnds();

    public boolean isAssociation();

    public void processResolvedExternals(XmiLinkerElement target,
                                         Map resolvedExternalMap,
                                         List messages,
                                         XmiLinkerReport report);

    /**
     * Moves the children of this element to the target, except
     * externals that have already been resolved.
     */
    public void moveChildrenToTarget(String tagName,
                                     XmiLinkerElement target,
                                     Map resolvedExternalMap,
                                     List messages,
                                     XmiLinkerReport report);
    
    /**
     * Adds the node to the first child element with the given tag name,
     * creating that child if necessary.
     */
    public void addNodeToChild(XmiLinkerNode node, String tagName);
    
    /**
     * Returns the first child element with the given tag name, or null when there is none.
     */
    public XmiLinkerElement getElementByTagName(String tagName);

    
    /**
     * Called on an external element that has been resolved,
     * empties its collection of references.
     */
    public void removeReferences();
}
