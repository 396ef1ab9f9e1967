/*
 * Marks an entry registered from a loaded primitive-type library.
 */
package hu.dorrolia.minerva.uml.xmi;

import melvovio.xmiparser.XmiNode;

class XmiUmlPrimitiveType extends XmiUmlNode {
	XmiUmlPrimitiveType(XmiUmlModel model, XmiNode node) {
		super(model, node);
	}
}
