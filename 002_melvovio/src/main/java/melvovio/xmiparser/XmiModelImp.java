/*
 * Builds the model in three passes over the tree: it indexes the ids, lets the elements register,
 * then connects the references to their targets. The order matters, because connectToTargets looks
 * the targets up in the index.
 */
package melvovio.xmiparser;

import java.io.PrintStream;
import java.util.HashMap;

/**
 * An XMI model: the root element and an index of its elements by xmi.id.
 */
public class XmiModelImp implements XmiModel {

    public XmiModelImp(XmiElement root) {
        root_ = root;
        addIds(root);
        root.register(this);
        root.connectToTargets(this);
    }
    private XmiElement root_;
    protected HashMap idMap_ = new HashMap();

    private void addIds(XmiElement element) {
        // Elements without an xmi.id are not indexed, and for a duplicate id the last element met
        // in document order wins.
        if(!element.id().equals("")) idMap_.put(element.id(),element);
        for(int i=0; i<element.size(); i++) {
            if(element.child(i) instanceof XmiElement) addIds((XmiElement)element.child(i));
        }
    }

    public XmiElement root() { return root_; }

    public XmiElement searchElement(String id) { return (XmiElement)idMap_.get(id); }

    public void prettyPrint(PrintStream out) {
        prettyPrint(out,root_,"");
        out.flush();
    }

    private static void prettyPrint(PrintStream out, XmiNode node, String indent) {
        StringBuffer line = new StringBuffer(indent + node.tagName());
        // A line reads, for example, UML:Class name="Order" xmi.id="c1", and each child is
        // indented by two more spaces.
        if(!node.name().equals("")) line.append(" name=\"" + node.name() + "\"");
        for(String attr : new String[] {"xmi.id", "xmi.idref"}) {
            if(node.element().hasAttribute(attr))
                line.append(" " + attr + "=\"" + node.element().getAttribute(attr) + "\"");
        }
        out.println(line);
        for(XmiNodeIterator iter = node.iterator(); iter.hasNext();) {
            prettyPrint(out,iter.next(),indent + "  ");
        }
    }
}
