package melvovio.xmiparser;

/**
 * An XMI element that carries an xmi.idref.
 */
public interface XmiReference extends XmiNode {

    String idref();

    /** Points the reference to the target and adds it to the target's references. */
    void setTarget(XmiElement target);
}
