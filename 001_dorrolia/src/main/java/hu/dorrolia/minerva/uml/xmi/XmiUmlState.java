/*
 * Wraps a state-machine vertex as either a pseudo-state or a normal state, and reads its
 * initial-state flag from the SSMState stereotype.
 */
package hu.dorrolia.minerva.uml.xmi;

import melvovio.xmiparser.XmiNode;

class XmiUmlState extends XmiUmlNode {
	enum StateKind { PseudoState, NormalState };
	
	StateKind kind;
	
	XmiUmlState(XmiUmlModel model, XmiNode node) {
		super(model, node);
		this.kind = StateKind.NormalState;
	}
	
	XmiUmlState(XmiUmlModel model, XmiNode node, StateKind kind) {
		super(model, node);
		this.kind = kind;
	}

	public String toString() {
		String nodeName = name();
		if(nodeName.equals("")) {
			nodeName = "EMPTY";
		}
		String suffix = "";
		if(kind == StateKind.PseudoState) 
			suffix = " (pseudo-state)";
		return "\t" + nodeName + suffix;
	}

	/**
	 * Only the exact tag value "true" counts; a missing tag or any other value gives false.
	 */
	boolean isInitialState() throws Exception {
		String tagValue = getOptionalTag("SSMState", "initialState");
		if(tagValue != null && tagValue.equals("true")) {
			return true;
		}
		return false;
	}
}
