package hu.dorrolia.util;

import org.jdom.Element;

/**
 * Utility class for JDOM elements.
 */
public class JDomHelper {

	/**
	 * Returns the child element of the given name, in no namespace or in the
	 * parent's namespace.
	 * 
	 * @throws Exception if there is no such child
	 */
	public static Element getChild(Element parent, String name) throws Exception {
		Element child = parent.getChild(name);
		if (child == null) {
			child = parent.getChild(name, parent.getNamespace());
		}
		if (child == null) {
			throw new Exception("Element '" + name + "' not found in '" + parent.getName() + "'");
		}
		return child;
	}
}
