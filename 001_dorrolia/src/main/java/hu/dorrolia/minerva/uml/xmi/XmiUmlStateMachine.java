/*
 * Wraps a JSSM-stereotyped state machine with its attribute, call-trigger, state and transition
 * arrays, which XmiUmlModel builds before calling the constructor. It also holds the service
 * connection settings read from the stereotype tags.
 */
package hu.dorrolia.minerva.uml.xmi;

import hu.dorrolia.util.StringUtil;

import melvovio.xmiparser.XmiNode;

class XmiUmlStateMachine extends XmiUmlNode {
	String wsdlUrl, namespace, service, port;
	XmiUmlParameter[] attributes;
	XmiUmlCallTrigger[] callTriggers;
	XmiUmlState[] states;
	XmiUmlTransition[] transitions;

	XmiUmlStateMachine(XmiUmlModel model, XmiNode node) {
		super(model, node);
	}
	
	/**
	 * Construction fails when wsdlUrl, service or port is missing, so these fields are non-null on
	 * any instance built here; namespace can be null.
	 */
	public XmiUmlStateMachine(XmiUmlModel model, XmiNode node, XmiUmlParameter[] attributes, XmiUmlCallTrigger[] callTriggers, XmiUmlState[] states, XmiUmlTransition[] transitions) throws Exception {
		this(model, node);
		this.attributes = attributes;
		this.callTriggers = callTriggers;
		this.states = states;
		this.transitions = transitions;
		
		this.wsdlUrl = getRequiredTag("JSSM", "wsdlUrl");
		this.namespace = getOptionalTag("JSSM", "namespace");
		this.service = getRequiredTag("JSSM", "service");
		this.port = getRequiredTag("JSSM", "port");
	}
	
	
	/**
	 * Prints attributes, states and transitions; call triggers are left out.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append("\n");
		sb.append("\tAttributes:\n");
		StringUtil.arrayToString(sb, attributes);
		sb.append("\tStates:\n");
		StringUtil.arrayToString(sb, states);
		sb.append("\tTransitions:\n");
		StringUtil.arrayToString(sb, transitions);
		return sb.toString();
	}
}
