/*
 * Holds a resolved external element together with the target element it resolved to; neither field
 * changes after construction.
 */
package melvovio.xmilinker;

public final class Pair {
    public Pair(XmiLinkerElement ext, XmiLinkerElement targ) {
        external_ = ext;
        target_ = targ;
    }
    
    public XmiLinkerElement external() { return external_; }
    public XmiLinkerElement target() { return target_; }
    
    private XmiLinkerElement external_;
    private XmiLinkerElement target_;
}
