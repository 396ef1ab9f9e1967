/*
 * Wraps a class XMI node together with its attribute parameters; toString appends each attribute
 * on its own tab-indented line after the base text and a newline, printing none when attributes is
 * null.
 */
package hu.dorrolia.minerva.uml.xmi;

import melvovio.xmiparser.XmiNode;

public class XmiUmlClass extends XmiUmlNode {
	XmiUmlParameter[] attributes;
	
	XmiUmlClass(XmiUmlModel model, XmiNode node) {
		super(model, node);
	}

	XmiUmlClass(XmiUmlModel model, XmiNode node, XmiUmlParameter[] attributes) {
		this(model, node);
		this.attributes = attributes;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append("\n");
		if (attributes != null)
			for (int i=0; i<attributes.length; i++)
				sb.append("\t"+attributes[i]+"\n"	);
		return sb.toString();
	}

}
