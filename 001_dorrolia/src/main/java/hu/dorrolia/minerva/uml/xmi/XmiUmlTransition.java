package hu.dorrolia.minerva.uml.xmi;

import hu.dorrolia.minerva.wsdl.Constants;
import melvovio.xmiparser.XmiNode;

/**
 * UML transition representation.
 */
class XmiUmlTransition extends XmiUmlNode {

    UmlGuard guard;

    UmlTransitionEffect effect;

    String update; // The transition's 'update' script

    enum Kind {
        INPUT, OUTPUT, UNOBSERVABLE
    };

    Kind kind;

    /** ID of the source state */
    String sourceId;

    /** ID of the target state */
    String targetId;

    /** ID of the trigger node (optional) */
    String triggerId;

    XmiUmlCallTrigger trigger;

    /**
     * Creates a new XmiUmlTransition object
     * 
     * @param model
     *            the UML model's instance
     * @param node
     *            the XMI representation of the transition
     */
    XmiUmlTransition(XmiUmlModel model, XmiNode node) {
        super(model, node);
    }

    /**
     * Creates a new XmiUmlTransition object with its endpoints, trigger,
     * guard and effect.
     * 
     * @param model
     *            the UML model's instance
     * @param node
     *            the XMI representation of the transition
     * @param sourceId
     *            ID of the source state
     * @param targetId
     *            ID of the target state
     * @param triggerId
     *            (optional) ID of the trigger, or empty
     * @param guard
     *            the guard of the transition
     * @param effect
     *            the effect of the transition
     * @throws Exception
     *             if the node has illegal values
     */
    XmiUmlTransition(XmiUmlModel model, XmiNode node, String sourceId,
            String targetId, String triggerId, UmlGuard guard,
            UmlTransitionEffect effect) throws Exception {
        this(model, node);
        this.sourceId = sourceId;
        this.targetId = targetId;
        this.triggerId = triggerId;
        this.guard = guard;
        this.effect = effect;

        // kind and update are read only after this(model, node) has run, because getOptionalTag
        // and name() rely on the node being set up by the superclass constructor.
        kind = getKind();
        update = getUpdate();
    }

    /**
     * Returns the kind of the transition stored as a tagged value.
     * 
     * @return the kind of this transition
     * @throws Exception
     *             if the tag value is illegal
     */
    Kind getKind() throws Exception {
        String value = getOptionalTag(Constants.STEREOTYPE_TRANSITION,
                "transitionKind");
        // A missing or empty transitionKind tag defaults to INPUT, so only a non-empty,
        // unrecognised value raises the exception below.
        if (value == null || value.equals("")) {
            value = Constants.INPUT2;
        }

        // value is never null here, which kindFromString requires because it upper-cases its
        // argument.
        Kind kind = kindFromString(value);
        if (kind == null) {
            throw new Exception("Unknown transition kind found '" + value
                    + "'" + "\n  Expected " + Constants.INPUT2 + ", "
                    + Constants.OUTPUT2 + " or " + Constants.UNOBSERVABLE2
                    + "\n  Node '" + name() + "'");
        }
        return kind;
    }

    /**
     * Returns the 'update' script
     * 
     * @return the 'update' script of this transition
     * @throws Exception
     *             if the tag value is illegal
     */
    String getUpdate() throws Exception {
        String update = getOptionalTag(Constants.STEREOTYPE_TRANSITION,
                "update");
        // A missing tag yields an empty string, never null, so callers can concatenate the script
        // without a null check.
        if (update == null || update.equals("")) {
            update = "";
        } else {
            // Adds the terminator, so "x = 1" becomes "x = 1;". A value already ending in ';' is
            // left unchanged. "x = 1; " still gets another ';' because of the trailing space.
            if (!update.endsWith(";")) {
                update += ";";
            }
        }
        return update;
    }

    /**
     * Returns the call trigger of this transition, if available
     * 
     * @return the call trigger of this transition, or <b>null</b> if there is
     *         no call trigger for this transition
     */
    XmiUmlCallTrigger getCallTrigger() {
        // Lazy lookup, cached in trigger. A null or empty triggerId means no trigger and returns
        // null. An id absent from model.nodes also returns null, and the lookup is repeated on the
        // next call.
        if (trigger == null && triggerId != null && !triggerId.equals("")) {
            trigger = (XmiUmlCallTrigger) model.nodes.get(triggerId);
        }
        return trigger;
    }

    /**
     * Returns the source state node
     * 
     * @return the source state node of this transition
     * @throws Exception
     *             if the source is not a state node
     */
    XmiUmlState getSourceNode() throws Exception {
        return (XmiUmlState) model.nodes.get(sourceId);
    }

    /**
     * Returns the target state node
     * 
     * @return the target state node of this transition
     * @throws Exception
     *             if the target is not a state node
     */
    XmiUmlState getTargetNode() throws Exception {
        return (XmiUmlState) model.nodes.get(targetId);
    }

    public String toString() {
        StringBuffer buff = new StringBuffer(super.toString());

        buff.append(" (" + model.nodes.get(sourceId).name() + " -> "
                + model.nodes.get(targetId).name() + ")");
        // Looks the trigger up directly instead of through getCallTrigger, so printing leaves the
        // cached trigger field unchanged.
        if (triggerId != null && !triggerId.equals("")) {
            XmiUmlCallTrigger trigg = (XmiUmlCallTrigger) model.nodes
                    .get(triggerId);
            if (trigg != null) {
                buff.append("\n\t\ttrigger: \n" + trigg);
            }
        }
        buff.append("\t\tguard: [" + guard + "]\n");
        buff.append("\t\teffect: \n\t\t" + effect + "");

        return buff.toString();
    }

    /**
     * Returns the enumeration type representation of the given string value.
     * 
     * @param value
     *            the string value of the enumeration type
     * @return the enum representation of the enumeration type
     */
    public static Kind kindFromString(String value) {
        // Matching ignores case: "input", "Input" and Constants.INPUT all give INPUT. Any other
        // value returns null, which getKind turns into an exception.
        if (value.toUpperCase().equals(Constants.INPUT2)) {
            return Kind.INPUT;
        } else if (value.toUpperCase().equals(Constants.OUTPUT2)) {
            return Kind.OUTPUT;
        } else if (value.toUpperCase().equals(Constants.UNOBSERVABLE2)) {
            return Kind.UNOBSERVABLE;
        }
        return null;
    }
}
