/*
 * Wraps an attribute or parameter and records whether its type is PRIMITIVE or COMPLEX, plus the
 * xmi:id used to look the type up in the model's `nodes` map.
 */
package hu.dorrolia.minerva.uml.xmi;

import melvovio.xmiparser.XmiNode;

public class XmiUmlParameter extends XmiUmlNode {
	enum ParameterKind { PRIMITIVE, COMPLEX }; 
	String typeXmiId;
	ParameterKind paramKind;
	XmiUmlParameter(XmiUmlModel model, XmiNode node) {
		super(model, node);
	}
	
	XmiUmlParameter(XmiUmlModel model, XmiNode node, String typeXmiId, ParameterKind paramKind) {
		this(model, node);
		this.typeXmiId = typeXmiId;
		this.paramKind = paramKind;
	}
	
	/**
	 * Throws when paramKind was never set, which happens with the two-argument constructor.
	 */
	boolean hasSimpleType() throws Exception {
		if(paramKind == ParameterKind.PRIMITIVE) {
			return true;
		} else if(paramKind == ParameterKind.COMPLEX) {
			return false;
		} else {
			throw new Exception("Parameter kind is not defined for " + name());
		}
	}
	
	/**
	 * Returns null when no wrapper is registered under typeXmiId, so getTypeName needs a
	 * resolvable type.
	 */
	XmiUmlNode getTypeNode() {
		return model.nodes.get(typeXmiId);
	}
	
	String getTypeName() {
		return getTypeNode().name();
	}
	
	/**
	 * Adds the type name only when the type id resolves.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());
		XmiUmlNode typeNode = model.nodes.get(typeXmiId);
		if(typeNode != null) {
			sb.append(" - " + typeNode.name());
		}
		return sb.toString();
	}
}
