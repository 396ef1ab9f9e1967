package melvovio.xmiparser;

import java.util.ArrayList;
import java.util.List;

/**
 * Iterates over a copy of a list of nodes, so the nodes may be changed meanwhile.
 */
public class XmiNodeIterator {

    XmiNodeIterator(List nodes) {
        nodes_ = new ArrayList(nodes);
    }
    private List nodes_;
    private int next_ = 0;

    public boolean hasNext() { return next_ < nodes_.size(); }

    public XmiNode next() { return (XmiNode)nodes_.get(next_++); }
}
