package hu.dorrolia.minerva.uml.xmi;

import hu.dorrolia.minerva.xmi.XmiUtil;

import melvovio.xmiparser.XmiNode;

/** UML Trigger of call events. Contains the Operation object.
 * 
 *
 */
class XmiUmlCallTrigger extends XmiUmlNode {

	String operationId = null;

	XmiUmlCallTrigger(XmiUmlModel m, XmiNode n) {
		super(m, n);
		operationId	= XmiUtil.getAttribute(n, "operation");
	}

	/** Returns the Operation object of this trigger */
	XmiUmlOperation getOperation() {
		// Missing or empty id means no operation; otherwise the model's node table is consulted
		// and the result cast, which fails if the id names another kind of node.
		if ((operationId == null)||(operationId.equals("")))
			return null;
		else
			return (XmiUmlOperation) model.nodes.get(operationId);
	}
		
	@Override
	public String toString() {
		// Returns an empty string when no operation resolves.
		XmiUmlOperation op = getOperation();
		if (op != null)
			return "\t"+op; 
		else
			return "";
	}	
}
