/*
 * Wraps one interface operation together with its parameter wrappers and optional return
 * parameter. It also reads the operation kind and the input and output message names from the
 * OperationSpecification stereotype tags.
 */
package hu.dorrolia.minerva.uml.xmi;

import stsimulator.sts.OperationKind;

import melvovio.xmiparser.XmiNode;

class XmiUmlOperation extends XmiUmlNode {
	XmiUmlParameter[] params;
	XmiUmlParameter retParam;
	
	XmiUmlOperation(XmiUmlModel model, XmiNode node) {
		super(model, node);
	}
	
	XmiUmlOperation(XmiUmlModel model, XmiNode node, XmiUmlParameter[] params, XmiUmlParameter retParam) {
		this(model, node);
		this.params = params;
		this.retParam = retParam;
	}
	
	/**
	 * A missing or empty tag defaults to REQUESTRESPONSE. Other values must carry the full prefix,
	 * so "SSMProfile::OperationKind::ONE_WAY" maps to ONEWAY, while a bare "ONE_WAY" throws.
	 */
	OperationKind getOperationKind() throws Exception {
		String qnamePrefix = "SSMProfile::OperationKind::";
		String str = getOptionalTag("OperationSpecification", "kind");
		if(str == null || str.equals("")) {
			return OperationKind.REQUESTRESPONSE;
		} else if(str.equals(qnamePrefix + "REQUEST_RESPONSE")) {
			return OperationKind.REQUESTRESPONSE;
		} else if(str.equals(qnamePrefix + "ONE_WAY")) {
			return OperationKind.ONEWAY;
		} else if(str.equals(qnamePrefix + "NOTIFICATION")) {
			return OperationKind.NOTIFICATION;
		} else if(str.equals(qnamePrefix + "SOLICIT_RESPONSE")) {
			return OperationKind.SOLICITRESPONSE;
		} else {
			throw new Exception("Unknown operation kind '" + str + "'" + "\n" + 
					"  Expected REQUEST_RESPONSE, ONE_WAY, NOTIFICATION or SOLICIT_RESPONSE");
		}
	}
	
	/**
	 * Returns null when the tag is absent.
	 */
	String getInputMessageName() throws Exception {
		return getOptionalTag("OperationSpecification", "inputMessage");
	}

	String getOutputMessageName() throws Exception {
		return getOptionalTag("OperationSpecification", "outputMessage");
	}

	/**
	 * Lists the parameters on separate indented lines; the return parameter is not included.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append("\n");
		if(params != null) {
			for(int i=0;i<params.length;i++) 
				sb.append("\t\t" + params[i] + "\n");
		}
		return sb.toString();
	}
}
