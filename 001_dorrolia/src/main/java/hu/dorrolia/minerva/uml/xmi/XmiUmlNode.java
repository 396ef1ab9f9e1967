/*
 * Serves as the base wrapper around a parsed XMI node and its owning model. It gives a normalized
 * name and reads stereotype tag values of the SSMProfile profile from the node's eAnnotations.
 * Subclasses call getOptionalTag or getRequiredTag to read their settings.
 */
package hu.dorrolia.minerva.uml.xmi;

import hu.dorrolia.minerva.xmi.XmiUtil;

import java.util.Collection;
import java.util.logging.Logger;

import melvovio.xmiparser.XmiNode;

class XmiUmlNode {
	private static Logger log = Logger.getLogger("UmlNode");
	XmiUmlModel model;
	XmiNode node;
	
	XmiUmlNode(XmiUmlModel model, XmiNode node) {
		this.model = model;
		this.node = node;
	}

	/**
	 * Both a null node and an empty name give "EMPTY", so callers never see an empty string.
	 */
	String name() {
		String nodeName;
		if(node == null)
			nodeName = "EMPTY";
		else
			nodeName = node.name();
		if(nodeName.equals(""))
			nodeName = "EMPTY";
		return nodeName;
	}
	
	/**
	 * Returns null when the tag is absent; getRequiredTag throws instead.
	 */
	String getOptionalTag(String stereotypeName, String name) throws Exception {
		return getTag("SSMProfile", stereotypeName, name);
	}

	String getRequiredTag(String stereotypeName, String name) throws Exception {
		String v = getTag("SSMProfile", stereotypeName, name);
		if(v == null)
			throw new Exception("Expected tag attribute '" + name + "' not found." + "\n" + "  Node: " + name() + "|eAnnotations|contents");
		return v;
	}
	
	/**
	 * Reads the first eAnnotations child, and only if its source is "appliedStereotypes". It
	 * returns the named attribute of the first contents whose xmi:type is
	 * "<profile>_0:<profile>__<stereotype>", for example "SSMProfile_0:SSMProfile__JSSM". In every
	 * other case it logs and returns null; a matching contents without the attribute also gives
	 * whatever getAttribute returns.
	 */
	protected String getTag(String profileName, String stereotypeName, String name) throws Exception {
		XmiNode eAnnotations = node.getChildByTagName("eAnnotations");
		if(eAnnotations == null) {
			log.info("Child 'eAnnotations' not found for node " + name());
			return null;
		}
		String eAnnotationsSource = XmiUtil.getAttribute(eAnnotations, "source");
		if(eAnnotationsSource != null && eAnnotationsSource.equals("appliedStereotypes")) {
			for(XmiNode content : (Collection<XmiNode>)eAnnotations.collectChildrenByTagName("contents")) {
				String typeStr = profileName + "_0:" + profileName + "__" + stereotypeName;
				String xmiType = XmiUtil.getXmiType(content);
				if(typeStr.equals(xmiType)) {
					return XmiUtil.getAttribute(content, name);
				}
			}
		} else {
			log.info("Expected attribute source='appliedStereotypes' not found\n" + "  Node: " + name());
		}
		return null;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\t" + name());
		return sb.toString();
	}

}
