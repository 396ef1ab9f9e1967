/*
 * Builds a transition's guard text from the XMI node's specification child, reading its body
 * attribute and trimming it with StringUtil; when no text results, it uses the literal expression
 * "true==true", and toString returns the stored text.
 */
package hu.dorrolia.minerva.uml.xmi;

import hu.dorrolia.minerva.xmi.XmiUtil;
import hu.dorrolia.util.StringUtil;

import melvovio.xmiparser.XmiNode;

/**
 * Class containing guard conditions for state machine transitions
 * 
 */
class UmlGuard extends XmiUmlNode {

	String text = null;

	UmlGuard(XmiUmlModel model, XmiNode node) {
		super(model, node);
		if (node != null) {
			/*			
			 <uml:Transition xmi:type="uml:Transition" 
				xmi:id="_17_0_1_3ef01b6_1226754144753_809704_434" ...
				<ownedRule xmi:type="uml:Constraint" xmi:id="_1_4ef0a01_1243438050047_815406_57" >
				  <specification xmi:type="uml:LiteralString" xmi:id="_0_4ef0b3d_1243438050047_908853_60" body="test-on-transition"/>
			 */

			XmiNode specNode = node.getChildByTagName("specification");
			if (specNode != null) {
				text = XmiUtil.getAttribute(specNode, "body");
				text = StringUtil.trimSpaces(text);
			}
		}
		// This branch is reached by a null node, a missing specification child or an empty body,
		// so text is never null or empty once construction ends.
		if ((text == null) || (text.equals("")))
			text = "true==true";
	}

	public String toString() {
		return text;
	}
}
