package hu.dorrolia.minerva.uml.xmi;

import melvovio.xmiparser.XmiNode;

/**
 * Class containing effect actions in transition.
 * 
 */
class UmlTransitionEffect extends XmiUmlNode {
	
	/**
	 * Declares no fields, so all its data comes from XmiUmlNode.
	 */
	UmlTransitionEffect (XmiUmlModel m, XmiNode n) {
		super (m, n);
	}

}
