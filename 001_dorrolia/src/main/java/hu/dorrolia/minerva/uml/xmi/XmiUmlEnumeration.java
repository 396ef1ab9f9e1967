/*
 * Wraps an enumeration XMI node together with its literal values as strings; toString prints the
 * base node text and a newline, then each value on its own line after two tabs.
 */
package hu.dorrolia.minerva.uml.xmi;

import melvovio.xmiparser.XmiNode;

public class XmiUmlEnumeration extends XmiUmlNode {
	String[] values;
	
	XmiUmlEnumeration(XmiUmlModel model, XmiNode node) {
		super(model, node);
	}

	XmiUmlEnumeration(XmiUmlModel model, XmiNode node, String[] values) {
		this(model, node);
		this.values = values;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append("\n");
		for (String s: values)
			sb.append("\t\t"+ s+"\n"	);
		return sb.toString();
	}

}
