/*
 * Linker-side element that merges the DOM content of other models into its own document and moves
 * children between elements. Every insertion goes through addNode, which imports the source DOM
 * subtree into this element's owner document and appends it. It then wraps the copy in a new
 * linker element or plain node from the factory, which keeps the DOM tree and children_ in step.
 * Merge methods copy only missing attributes and combine containers by tag name. The file index
 * records the input file an element came from and is pushed down to child elements when set.
 */
package melvovio.xmilinker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

import melvovio.xmiparser.XmiElement;
import melvovio.xmiparser.XmiElementImp;
import melvovio.xmiparser.XmiNode;
import melvovio.xmiparser.XmiNodeIterator;

public abstract class XmiLinkerElementImp 
extends XmiElementImp
implements XmiLinkerElement
{
    
    //--------------------------------------------------------------------------
    //  I N I T I A L I Z A T I O N
    //--------------------------------------------------------------------------
    protected XmiLinkerElementImp(Element xmi, XmiElement parent,
                                  XmiLinkerFactory factory) 
    {
        super(xmi,parent,factory);
        factory_ = factory;
    }
    protected XmiLinkerFactory factory_;
    
    
    //--------------------------------------------------------------------------
    //                FILE INDEXING
    //--------------------------------------------------------------------------
    public void setFileIndex(int index) {
        inputFileIndex_ = index;
        // The index is passed recursively to child linker elements only; plain nodes carry no
        // index.
        for(int i=0; i<children_.size(); i++) {
            Object o = children_.get(i);
            if(o instanceof XmiLinkerElement)
                ((XmiLinkerElement)o).setFileIndex(index);
        }
    }
    public int getFileIndex() {
        return inputFileIndex_;
    }
    protected int inputFileIndex_ = NO_FILE_INDEX;
    /**
     * -1 marks an element never assigned to an input file; -2 marks one created by the linker
     * itself, such as a container made in addNodeToChild or the merged output root.
     */
    static final int NO_FILE_INDEX = -1;
    static final int NEW_ELEMENT_INDEX = -2;


    //--------------------------------------------------------------------------
    //                LINKER FEATURES
    //--------------------------------------------------------------------------
    public void mergeXmiRoot(XmiLinkerElement xmiRoot) {
        // Attributes are merged first so this root keeps its own values; the header is merged
        // deeply, while the other three containers simply receive all of the source's children.
        mergeAttributes(xmiRoot);
        deepMergeContainer(xmiRoot,"XMI.header");
        mergeContainer(xmiRoot,"XMI.content");
        mergeContainer(xmiRoot,"XMI.difference"); 
        mergeContainer(xmiRoot,"XMI.extensions"); 
    }
    
    public void deepMergeContainer(XmiLinkerElement xmiRoot, String containerName) {
        // Get the container to merge into this
        XmiLinkerElement sourceContainer = (XmiLinkerElement)xmiRoot.getChildByTagName(containerName);
        if (sourceContainer == null) {
            return;
        }
        // If we do not have this container, just add it
        XmiLinkerElement targetContainer = 
            (XmiLinkerElement)this.getChildByTagName(containerName);
        if(targetContainer == null) {
            // The source container is copied, not moved, because addNode imports a deep copy into
            // this document.
            this.addNode(sourceContainer);
            return;
        }
        // Merge attributes from the container
        targetContainer.mergeAttributes(sourceContainer);
        // Loop through all children in the source container
        for(XmiNodeIterator iter = sourceContainer.iterator(); iter.hasNext();) {
            XmiNode sourceChild = iter.next();
            // Only the child that getChildByTagName returns for its tag is merged recursively,
            // which is done by looking it up again in sourceContainer; any other child with the
            // same tag fails this identity check and is appended as is.
            if(sourceChild instanceof XmiLinkerElement
               && sourceChild == sourceContainer.getChildByTagName(sourceChild.tagName())) {
                // Merge the child container recursively
                targetContainer.deepMergeContainer(sourceContainer, 
                                                   sourceChild.tagName());
            } else {
                // If one of the children is not a container, or follows a
                // sibling with the same tag name, we just add it
                targetContainer.addNode(sourceChild);
            }
        }

    }
    
    public void mergeContainer(XmiLinkerElement xmiRoot, String name) {
        // Get the container from xmiRoot
        XmiNode xmiContainer = xmiRoot.getChildByTagName(name);
        if(xmiContainer==null) return;
        
        // get our container, it might not exist...
        XmiLinkerElement myContainer = 
            (XmiLinkerElement)getChildByTagName(name);
        
        // if this container does not exist in our model, add it as a child
        if(myContainer==null) {
            addNode(xmiContainer);
            return;
        }
        
        // Attributes already on our container win; only the missing ones are copied from the
        // source.
        myContainer.mergeAttributes(xmiContainer);
         
        // loop through all children and add them to our container
        XmiNodeIterator iter = xmiContainer.iterator();
        while(iter.hasNext()) {
            myContainer.addNode(iter.next());
        }
    }
    
    public void addNode(XmiNode node) {
        Element contextAux = node.element();
        // A deep importNode copies the whole subtree into this document, so the node can be
        // appended here while the source model's DOM is left in place.
        Element addMe = (Element)xmi_.getOwnerDocument().importNode(contextAux,true);
        xmi_.appendChild(addMe);
        if(node instanceof XmiLinkerElement) {
            // The copy is rewrapped by the factory and takes the source's file index, so its
            // origin stays known after merging.
            XmiLinkerElement added = factory_.createLinkerElement(addMe,this);
            added.setFileIndex(((XmiLinkerElement)node).getFileIndex());
            children_.add(added);
        } else {
            children_.add(factory_.createNode(addMe,this));
        }
    }
    
    public void mergeAttributes(XmiNode xmiNode) {
        NamedNodeMap attrs = xmiNode.element().getAttributes();
        int len = attrs.getLength();
        for(int i=0; i<len; ++i) {
            Attr attr = (Attr)attrs.item(i);
            String name = attr.getName();
            String value = attr.getValue();
            // Existing values are kept: if this element has name=A and the source has name=B and
            // id=7, the result is name=A with id=7.
            if(!xmi_.hasAttribute(name))
                xmi_.setAttribute(name,value);
        }
    }
    
    public void moveChildrenToTarget(String tagName,
                                     XmiLinkerElement target,
                                     Map resolvedExternalMap,
                                     List messages,
                                     XmiLinkerReport report) {
        // Externals already present in resolvedExternalMap stay here; every other child, external
        // or not, is moved under the target's tagName child and a report message is recorded.
        for(int k=0; k<children_.size(); k++) {
            XmiLinkerNode child = (XmiLinkerNode)children_.get(k);
            if(child.isExtern()) {
                XmiLinkerElement ext = (XmiLinkerElement)child;
                String extId = ext.id();
                Pair resolved = (Pair)resolvedExternalMap.get(extId);
                if(null==resolved) {
                    moveChildToTarget(ext,target,tagName,messages,report);
                }
            } else {
                moveChildToTarget(child,target,tagName,messages,report);
            }
        }        
    }

    private void moveChildToTarget(XmiLinkerNode node,
                                   XmiLinkerElement target,
                                   String tagName,
                                   List messages,
                                   XmiLinkerReport report) {
        // The node is detached from its current DOM position before addNodeToChild imports a copy
        // of it under the target.
        node.unlinkOnlyFromDOM();
        target.addNodeToChild(node,tagName);
        messages.add(report.createNewChildMessage(this,node));
    }
    
    public void addNodeToChild(XmiLinkerNode node, String tagName) {
        // create the child if necessary
        XmiLinkerElement child = getElementByTagName(tagName);
        if(null==child) {
            // A missing child is created in this element's document, marked as linker-created, and
            // appended to both the DOM and children_, so later calls find and reuse it.
            Element childAux = xmi_.getOwnerDocument().createElement(tagName);
            child = factory_.createLinkerElement(childAux,this);
            child.setFileIndex(NEW_ELEMENT_INDEX);
            xmi_.appendChild(childAux);
            children_.add(child);
        }
        // add the node to the child
        // either it is a plain node or an element
        child.addNode(node);
    }

    public XmiLinkerElement getElementByTagName(String tagName) {
        // Returns the first child with the tag that is a linker element, skipping plain nodes;
        // returns null if there is none.
        for(Iterator iter = collectChildrenByTagName(tagName).iterator(); iter.hasNext();) {
            Object o = iter.next();
            if(o instanceof XmiLinkerElement) {
                return (XmiLinkerElement)o;
            }
        }
        return null;
    }
    
    public void removeReferences() {
        references_ = new ArrayList();
    }
}
