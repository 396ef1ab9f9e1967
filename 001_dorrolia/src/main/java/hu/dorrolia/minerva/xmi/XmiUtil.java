package hu.dorrolia.minerva.xmi;

import java.util.Collection;
import java.util.logging.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import melvovio.xmiparser.XmiModel;
import melvovio.xmiparser.XmiNode;
import melvovio.xmiparser.XmiNodeIterator;

public class XmiUtil {

	private static Logger log = Logger.getLogger("XmiUtil");
	
	public static final String LIBRARY_JAVA_PRIMITIVE_TYPES="pathmap://UML2_LIBRARIES/JavaPrimitiveTypes.library.uml2";
	public static final String LIBRARY_UML2_PRIMITIVE_TYPES="pathmap://UML2_LIBRARIES/UML2PrimitiveTypes.library.uml2";
	
	/**
	 * These are the file names at the end of the pathmap URIs above.
	 */
	public static final String FILE_JAVA_PRIMITIVE_TYPES="JavaPrimitiveTypes.library.uml2";
	public static final String FILE_UML2_PRIMITIVE_TYPES="UML2PrimitiveTypes.library.uml2";

	
	public static void printEnumeration( XmiNode enumeration ) {
		Collection<XmiNode> items = (Collection)enumeration.collectChildrenByTagName("ownedLiteral");
		for ( XmiNode item : items ) 
			System.err.println("\t item: " + item.name());
	}
	
	public static void printModel( XmiModel model ) {
		model.prettyPrint(System.out);
	}
	
	public static String getXmiType( XmiNode umlNode ) {
		return getAttribute( umlNode, "xmi:type");
	}
	
	public static String getXmiId( XmiNode umlNode ) {
		return getAttribute( umlNode, "xmi:id");
	}
	
	public static String getTypeAttribute( XmiNode umlNode ) {
		return getAttribute( umlNode, "type");
	}
	
	public static String getAttribute( XmiNode umlNode, String attrName) {
		return umlNode.element().getAttribute(attrName);
	}
	
	public static String nodeAsString( XmiNode xmiNode ) {
		String result = "node: ";
		result += xmiNode.name() + ", " + xmiNode.pathName() + ", " + xmiNode.tagName();
		return result;
	}
	
	/**
	 * Depth-first, pre-order search that returns the first match in document order. A null id
	 * returns null without searching.
	 */
	public static XmiNode getChildByXmiId( XmiNode parent, String xmiId ) {
		if ( xmiId == null )
			return null;
		
		XmiNodeIterator iter = parent.iterator();
		
		while ( iter.hasNext() ) {
			XmiNode child = iter.next();
			String xmiId2 = getXmiId( child );
			// A node that does not match is searched all the way down before its next sibling is
			// tried.
			if ( xmiId2 != null && xmiId2.equals(xmiId) ) {
				return child;
			} else {
				// Search the child's subtree recursively
				XmiNode nextChild = getChildByXmiId(child, xmiId);
				if (nextChild != null) {
					return nextChild;
				}
			}
		}
		
		return null;
	}
	
	protected static NamedNodeMap printDomAttributes( Element elem ) {
		NamedNodeMap map = elem.getAttributes();
		for ( int i=0; i<map.getLength(); i++ ) {
			Node attrNode = map.item(i);
			System.err.println("Attr: " + attrNode.getNodeName() );
		}
		return map;
	}
	
	/**
	 * Decides whether an XmiNode which is presumed to have a base UML xmi:type is deemed
	 * to have a certain stereotype or not.
	 * 
	 * It does so using the eAnnotations information contained in the expected XMI model.
	 * 
	 * Example:
	 * 
	 * <eAnnotations source="appliedStereotypes">
	 *   <contents xmi:type="ssm_0:ssm__UpdateMapping" xmi:id="_D77CEomBEeC7jNQ4_S75Yw"/>
	 * </eAnnotations>
	 *
	 * @param xmiNode
	 * @param profPrefix
	 * @param reqStereotypeName
	 * @return
	 */
	public static boolean isOfStereotype( XmiNode xmiNode, String profPrefix, String reqStereotypeName ) throws Exception {
		
		// Search for the Stereotype appliance (if any)
		XmiNode appliedStereotypes = xmiNode.getChildByTagName("eAnnotations");
	
		if ( appliedStereotypes == null ) {  // No stereotype appliances at all
			log.fine("Node " + xmiNode.name() + " has no child 'eAnnotations'");
			return false;
		}
		
		String srcVal = getAttribute( appliedStereotypes, "source");
		// Only an eAnnotations element with source="appliedStereotypes" counts. Any other source
		// means no stereotype.
		if ( srcVal == null || ! srcVal.equals("appliedStereotypes") ) {
			log.fine("Attribute source='appliedStereotypes' not found for node: " + xmiNode.name());
			return false;
		}
		
		
		Collection<XmiNode> contents = (Collection)appliedStereotypes.collectChildrenByTagName("contents");
		for ( XmiNode content : contents ) {
			// For profPrefix "ssm" and name "UpdateMapping" this gives "ssm_0:ssm__UpdateMapping",
			// the form in the example above.
			String expectedType = profPrefix + "_0:" + profPrefix + "__" + reqStereotypeName;
			if ( expectedType.equals(getXmiType(content) ) )
				return true;
		}
		
		return false;  // The required stereotype has not been found among the node's stereotypes
	}
	
	public static boolean isUmlPrimitiveType( XmiNode xmiNode ) {
		return (getXmiType(xmiNode).equals("uml:PrimitiveType"));
	}

	
}
