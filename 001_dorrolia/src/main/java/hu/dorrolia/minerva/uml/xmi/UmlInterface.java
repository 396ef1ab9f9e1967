/*
 * Wraps an interface XMI node and can hold an array of operations; toString prints the base node
 * text and a newline, then each operation on its own tab-indented line, printing none when the
 * array is null.
 */
package hu.dorrolia.minerva.uml.xmi;

import melvovio.xmiparser.XmiNode;

class UmlInterface extends XmiUmlNode {
	XmiUmlOperation[] operations;
	
	UmlInterface(XmiUmlModel model, XmiNode node) {
		super(model, node);
	}

	UmlInterface(XmiUmlModel model, XmiNode node, XmiUmlOperation[] operations) {
		this(model, node);
		this.operations = operations;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append("\n");
		if (operations != null)
			for (int i=0; i<operations.length; i++)
				sb.append("\t"+operations[i]+"\n"	);
		return sb.toString();
	}

}
