/*
 * Loads a UML model from an XMI file and builds a lookup structure of wrapper objects from it. The
 * constructor parses the file and walks the root's children. Each ownedMember becomes an
 * enumeration, a class or data type, an interface or a stereotyped state machine, and packages are
 * descended recursively. Every wrapper is stored by name in a per-kind map and also by xmi:id in
 * `nodes`, which parameters later use to resolve their type ids. A packageImport of one of two
 * known primitive-type libraries loads that library from a classpath resource and registers its
 * primitive types in the same `nodes` map.
 */
package hu.dorrolia.minerva.uml.xmi;

import hu.dorrolia.minerva.xmi.XmiUtil;
import hu.dorrolia.util.CollectionUtil;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import melvovio.umlparser.Main;
import melvovio.xmiparser.XmiElement;
import melvovio.xmiparser.XmiModel;
import melvovio.xmiparser.XmiNode;
import melvovio.xmiparser.XmiNodeIterator;

public class XmiUmlModel {
	private XmiModel model;
	private XmiElement root;

	/**
	 * Keyed by xmi:id and read directly by XmiUmlParameter to resolve type ids; a later entry with
	 * the same id replaces the earlier one.
	 */
	Map<String, XmiUmlNode> nodes = new HashMap<String, XmiUmlNode>();
	
	// Maps for nodes
	private Map<String, XmiUmlEnumeration> enumerations = new HashMap<String, XmiUmlEnumeration>();
	private Map<String, XmiUmlClass> umlClasses = new HashMap<String, XmiUmlClass>();
	private Map<String, UmlInterface> umlInterfaces = new HashMap<String, UmlInterface>();
	private Map<String, XmiUmlStateMachine> umlStateMachines = new HashMap<String, XmiUmlStateMachine>();

	/**
	 * Holds the states of all state machines together, so equal state names across machines
	 * collide; an empty state name is stored under "EMPTY".
	 */
	private Map<String, XmiUmlState> umlStates = new HashMap<String, XmiUmlState>();

	/**
	 * The whole model is parsed here, so any unsupported construct throws and no instance is
	 * created.
	 */
	public XmiUmlModel(String fileName) throws Exception {
		System.err.println("reading " + fileName);
		model = Main.parseModel(fileName, true);
		root = model.root();		
		parse();
	}
	
	/**
	 * Prints enumerations, classes, interfaces and state machines, but not the contents of
	 * umlStates or nodes.
	 */
	public void dump(PrintStream stream) {
		stream.println("==== DUMP BEGIN ==================================");
		stream.println();
		CollectionUtil.dumpMap(stream, "Enumerations", enumerations);
		CollectionUtil.dumpMap(stream, "Classes", umlClasses);
		CollectionUtil.dumpMap(stream, "Interfaces", umlInterfaces);
		CollectionUtil.dumpMap(stream, "State machines", umlStateMachines);
		stream.println();
		stream.println("==== DUMP END ====================================");
	}

	/**
	 * Hands each node yielded by the root's iterator to parseNode; nested packages are reached
	 * through parseNode's recursion.
	 */
	protected void parse() throws Exception {
		XmiNodeIterator iter = root.iterator();
		while(iter.hasNext()) {
			XmiNode node = iter.next();
			parseNode(node);
		}
	}

	/**
	 * A packageImport is handled first, and then the method returns because its tag is not
	 * ownedMember. An ownedMember of an xmi:type not listed below is ignored silently.
	 */
	private void parseNode(XmiNode node) throws Exception {
		if( node.tagKind().equals("packageImport")) {
			importPackage(node);
		}
		if(!node.tagKind().equals("ownedMember")) return;
		
		String xmiType = XmiUtil.getXmiType(node);
		if( xmiType.equals("uml:Package") ) {
			// For example, a uml:Package holding an ownedMember of type uml:Class ends up in
			// addClass for that inner member.
			Collection nodes = node.collectChildrenByTagName("ownedMember");
			for(XmiNode innerNode : (Collection<XmiNode>)nodes)
				parseNode(innerNode);
		} else if( xmiType.equals("uml:Enumeration") ) {
			addEnumeration(node);
		} else if( xmiType.equals("uml:Class") || xmiType.equals("uml:DataType") ) {
			addClass(node);
		} else if( xmiType.equals("uml:Interface") ) {
			addInterface(node);
		} else if( xmiType.equals("uml:StateMachine") ) {
			addStateMachine(node);
		}
	}

	/**
	 * Builds the parameters, call triggers, states and transitions first, because the
	 * XmiUmlStateMachine constructor needs them as finished arrays.
	 */
	private void addStateMachine(XmiNode node) throws Exception {
		// Only consider state machines that represent web-service clients 
		if(!XmiUtil.isOfStereotype(node, "SSMProfile", "JSSM")) {
			return;
		}
		
		XmiUmlParameter[] attributes = null;
		// Add parameters (of the state-machine)
		{
			Collection nodes = node.collectChildrenByTagName("ownedAttribute");
			// Arrays are sized from the child count and filled in document order, so each index
			// matches the position in the XMI.
			attributes = new XmiUmlParameter[nodes.size()];
			int idx=0;
			for(XmiNode innerNode : (Collection<XmiNode>)nodes) {
				XmiUmlParameter p = createParameterFromNode(innerNode);
				addNode(innerNode, p);
				attributes[idx++] = p;
			}
		}

		XmiUmlCallTrigger[] callTriggers = null;
		{
			Collection nodes = node.collectChildrenByTagName("ownedTrigger");
			callTriggers = new XmiUmlCallTrigger[nodes.size()];
			int idx=0;
			for(XmiNode innerNode : (Collection<XmiNode>)nodes) {
				XmiUmlCallTrigger ct = new XmiUmlCallTrigger(this, innerNode);
				addNode(innerNode, ct);
				callTriggers[idx++] = ct;
			}
		}

		// Add regions (of the state machine)
		XmiUmlState[] states = null;
		XmiUmlTransition[] transitions = null;
		// Only the region returned by getChildByTagName is read; a machine without one makes the
		// whole model load fail.
		XmiNode regionNode = node.getChildByTagName("region");
		if(regionNode == null) throw new Exception("Expected tag 'region' not found");	
		
		// Add states (of the region)
		List<XmiUmlState> stateList = new ArrayList<XmiUmlState>();
		{
			Collection nodes = regionNode.collectChildrenByTagName("subvertex");
			for(XmiNode innerNode : (Collection<XmiNode>)nodes) {
				// Only Pseudostate and State subvertices are kept, so the states array can be
				// shorter than the subvertex count.
				String xmiType = getXmiType(innerNode);
				XmiUmlState.StateKind kind = null;
				if(xmiType.equals("uml:Pseudostate")) {
					kind = XmiUmlState.StateKind.PseudoState;
				} else if(xmiType.equals("uml:State")) {
					kind = XmiUmlState.StateKind.NormalState;
				} else {
					// Ignore it!
					continue;
				}
				XmiUmlState uml = new XmiUmlState(this, innerNode, kind);
				addNode(innerNode, uml);
				// Uses the same "EMPTY" key that XmiUmlNode.name() gives an unnamed node.
				if(innerNode.name().equals("")) {
					umlStates.put("EMPTY", uml);
				} else {
					umlStates.put(innerNode.name(), uml);
				}
				stateList.add(uml);
			}
			// Copies the list into an array of its exact size, because the number of states is
			// only known after filtering.
			states = new XmiUmlState[stateList.size()];
			{
				int idx=0;
				for(XmiUmlState state : stateList)
					states[idx++] = state;
			}
		}

		// Add transitions (of the region)
		{
			Collection nodes = regionNode.collectChildrenByTagName("transition");
			transitions = new XmiUmlTransition[nodes.size()];
			int idx=0;
			for(XmiNode innerNode : (Collection<XmiNode>)nodes) {
				// Source, target and trigger stay as raw id strings; a missing guard or effect
				// child passes a null node into its wrapper.
				String source = XmiUtil.getAttribute(innerNode, "source");
				String target = XmiUtil.getAttribute(innerNode, "target");
				String trigger = XmiUtil.getAttribute(innerNode, "trigger");
				XmiNode guardNode = innerNode.getChildByTagName("guard");
				XmiNode effectNode = innerNode.getChildByTagName("effect");
				XmiUmlTransition t = new XmiUmlTransition(this, innerNode, source, target, trigger, new UmlGuard(this, guardNode),new UmlTransitionEffect(this, effectNode));
				addNode(innerNode, t);
				transitions[idx++] = t;
			}
		}
		
		// This constructor reads the required JSSM tags and throws if any is missing, so a
		// stereotyped machine without them stops the whole load.
		XmiUmlStateMachine uml = new XmiUmlStateMachine(this, node, attributes, callTriggers, states, transitions);
		addNode(node, uml);
		// Keyed by the raw name, whereas getUmlStateMachine matches through name(), which turns ""
		// into "EMPTY".
		umlStateMachines.put(node.name(), uml);
	}

	/**
	 * Registers every parameter and every operation in `nodes`. The return parameter comes from
	 * the returnResult child, is null when that child is absent, and is never registered.
	 */
	private void addInterface(XmiNode node) throws Exception {
		Collection opNodes = node.collectChildrenByTagName("ownedOperation");
		XmiUmlOperation[] ops = new XmiUmlOperation[opNodes.size()];
		
		int idx=0;
		for(XmiNode op : (Collection<XmiNode>)opNodes) {
			Collection paramNodes = op.collectChildrenByTagName("ownedParameter");
			XmiUmlParameter[] params = new XmiUmlParameter[paramNodes.size()];
			int idxParam=0;
			for(XmiNode pnode : (Collection<XmiNode>)paramNodes) {
				XmiUmlParameter p = createParameterFromNode(pnode);
				addNode(pnode, p);
				params[idxParam] = p;
				idxParam++;
			}
			XmiNode retParamNode = op.getChildByTagName("returnResult");
			XmiUmlParameter retParam = createParameterFromNode(retParamNode);
			XmiUmlOperation uml = new XmiUmlOperation(this, op, params, retParam);
			addNode(op, uml);
			ops[idx] = uml;
			idx++;
		}
		UmlInterface uml = new UmlInterface(this, node, ops);
		addNode(node, uml);
		umlInterfaces.put(node.name(), uml);
	}

	/**
	 * Yields null for a null node. A non-empty type attribute gives a COMPLEX parameter pointing
	 * at that id. Otherwise the child "type" element must be uml:PrimitiveType, and the fragment
	 * of its href becomes the id of a PRIMITIVE parameter; any other inline type throws.
	 */
	private XmiUmlParameter createParameterFromNode(XmiNode innerNode) throws Exception {
		if(innerNode == null) return null;

		String typeNodeId = XmiUtil.getTypeAttribute(innerNode);
		if(typeNodeId != null && !typeNodeId.equals("")) {
			return new XmiUmlParameter(this, innerNode, typeNodeId, XmiUmlParameter.ParameterKind.COMPLEX);
		}
		
		XmiNode typeNode = innerNode.getChildByTagName("type");
		if( getXmiType(typeNode).equals("uml:PrimitiveType")) {
			String id = getPrimitiveTypeId(typeNode);
			return new XmiUmlParameter(this, innerNode, id, XmiUmlParameter.ParameterKind.PRIMITIVE);
		} else {
			throw new Exception("Sorry, only uml:PrimitiveType types handled at this stage");
		}
	}

	private void addClass(XmiNode node) throws Exception {
		Collection ownedAttributeNodes = node.collectChildrenByTagName("ownedAttribute");
		XmiUmlParameter[] attributes = new XmiUmlParameter[ownedAttributeNodes.size()];
		int idx=0;
		for(XmiNode an : (Collection<XmiNode>)ownedAttributeNodes) {
			// Determine whether attribute is typed via an attribute
			// or a simple typed element 
			XmiUmlParameter p = createParameterFromNode(an);
			addNode(an, p);
			attributes[idx] = p;
			idx++;
		}
		
		// Add class
		XmiUmlClass xuc = new XmiUmlClass(this, node, attributes);
		addNode(node, xuc);
		umlClasses.put(node.name(), xuc);
	}
	
	private void addNode(XmiNode node, XmiUmlNode uml) {
		nodes.put(getXmiId(node), uml);
	}

	/**
	 * Applies the same id rules as createParameterFromNode but returns only the id string.
	 */
	private String getTypeNodeId(XmiNode node) throws Exception {
		String typeNodeId = XmiUtil.getTypeAttribute(node);
		if(typeNodeId != null && !typeNodeId.equals("")) {
			return typeNodeId;
		}
		XmiNode typeNode = node.getChildByTagName("type");
		if( getXmiType(typeNode).equals("uml:PrimitiveType")) {
			return getPrimitiveTypeId(typeNode);
		} else {
			throw new Exception("Sorry, only uml:PrimitiveType types handled at this stage");
		}
	}

	/**
	 * Returns the text after the first '#': an href of "lib.uml2#X" gives "X". It throws when href
	 * is missing or empty or has no '#'.
	 */
	private String getPrimitiveTypeId(XmiNode node) throws Exception {
		String attr = XmiUtil.getAttribute(node, "href");
		if(attr != null && !attr.equals("")) {
			int pos1 = attr.indexOf('#');
			if(pos1 != -1) {
				return attr.substring(pos1+1);
			} else {
				throw new Exception("'#' expected and not found in href " + attr);
			}
		} else {
			throw new Exception("Attribute 'href' not found for node " + node.name());
		}
	}
	
	/**
	 * Literal names are kept in document order; an enumeration without literals gets an empty
	 * array.
	 */
	private void addEnumeration(XmiNode node) {
		String name = node.name();

		// Add inner literals
		Collection lits = node.collectChildrenByTagName("ownedLiteral");
		
		String[] literals = new String[lits.size()];
		int idx = 0;
		// idx advances in the loop header, so it stays in step with the iterator.
		for(Iterator i = lits.iterator(); i.hasNext(); idx++) {
			literals[idx] = ((XmiNode)i.next()).name();
		}
		XmiUmlEnumeration uml = new XmiUmlEnumeration(this, node, literals);
		enumerations.put(name, uml);
		addNode(node, uml);
	}
	
	/**
	 * Acts only when importedPackage is a uml:Model with an href whose part before '#' names one
	 * of the two known libraries. Any other import, or an href without '#', is skipped without
	 * error.
	 */
	private void importPackage(XmiNode node) throws Exception {
		XmiNode importedNode = node.getChildByTagName("importedPackage");
		if(importedNode != null) {
			String importedXmiType = getXmiType(importedNode);
			if(importedXmiType != null && importedXmiType.equals("uml:Model")) {
				String attr = XmiUtil.getAttribute(importedNode, "href");
				if(attr != null && !attr.equals("")) {
					String resource = null;
					int pos1 = attr.indexOf('#');
					if(pos1 != -1) {
						resource = attr.substring(0, pos1);
					}
					if(resource != null) {
						if(resource.equals("pathmap://UML2_LIBRARIES/JavaPrimitiveTypes.library.uml2")) {
							loadPrimitiveTypes(resource);
						} else if(resource.equals("pathmap://UML2_LIBRARIES/UML2PrimitiveTypes.library.uml2")) {
							loadPrimitiveTypes(resource);
						}
					}
				}
			}
		}
	}

	/**
	 * Registers each top-level uml:PrimitiveType of the library in `nodes` under its xmi:id. A
	 * PRIMITIVE parameter resolves through getTypeNode only if its href fragment equals one of
	 * these ids.
	 */
	private void loadPrimitiveTypes(String resourcePath) throws Exception {
		String resource = getResourceOf(resourcePath);
		// A relative name like this is resolved against this class's package on the classpath.
		InputStream in = getClass().getResourceAsStream(resource);
		XmiModel m = Main.parseModelFromStream(in, true);
		XmiElement root = m.root();
		Collection<XmiNode> packageImports = root.collectChildrenByTagName("ownedMember");
		for(XmiNode node : packageImports)  {
			if( getXmiType(node).equals("uml:PrimitiveType") ) {
				String xmiId = getXmiId(node);
				nodes.put(xmiId, new XmiUmlPrimitiveType(this, node));
			}
		}
	}
	
	/**
	 * Maps the two known library paths to bundled resource names and throws on any other path.
	 */
	private String getResourceOf(String path) throws Exception {
		if(path.equals("pathmap://UML2_LIBRARIES/JavaPrimitiveTypes.library.uml2")) {
			return "JavaPrimitiveTypes.library.uml2";
		} else if(path.equals("pathmap://UML2_LIBRARIES/UML2PrimitiveTypes.library.uml2")) {
			return "UML2PrimitiveTypes.library.uml2";	
		} else {
			throw new Exception("!! Cannot resolve resource " + path + " !!");
		}
	}

	/**
	 * Goes through the root's members without recursing into packages, and prints only
	 * enumerations and uml:Class members, not data types.
	 */
	public void display() throws Exception {
		XmiNodeIterator iter = root.iterator();
		while(iter.hasNext()) {
			XmiNode node = iter.next();
			if(!node.tagKind().equals("ownedMember")) continue;

			String xmiType = XmiUtil.getXmiType(node);
			if( xmiType.equals("uml:Enumeration") ) {
				XmiUtil.printEnumeration(node);
			}
			if( xmiType.equals("uml:Class") ) {
				printClass(node);
			}
		}
		System.err.println("ok");
	}
	
	/**
	 * A referenced type is looked up by id under root and printed. An inline primitive type prints
	 * its href fragment, and any other inline type prints nothing.
	 */
	public void printClass(XmiNode node) throws Exception {
		Collection ownedAttributes = node.collectChildrenByTagName("ownedAttribute");
		for(XmiNode an : (Collection<XmiNode>)ownedAttributes) {
			System.err.println("\t attr: " + an.name());
			// Determine whether attribute is typed via an attribute
			// or a simple typed element 
			String typeNodeId = XmiUtil.getTypeAttribute(an);
			if(typeNodeId != null && !typeNodeId.equals("")) {
				XmiNode tn = XmiUtil.getChildByXmiId(root, typeNodeId);
				System.err.println(XmiUtil.nodeAsString(tn));
			} else {
				XmiNode typeNode = an.getChildByTagName("type");
				if(XmiUtil.isUmlPrimitiveType(typeNode)) {
					printUmlPrimitiveType(typeNode);					
				}
			}
		}
	}
	
	private void printUmlPrimitiveType(XmiNode node) throws Exception {
		System.err.println("\t type: " + getPrimitiveTypeId(node));
	}

	/**
	 * Linear scan comparing name(), so asking for "EMPTY" finds a machine with an empty name;
	 * returns null when there is no match.
	 */
	public XmiUmlStateMachine getUmlStateMachine(String name) {
		for(XmiUmlStateMachine m : umlStateMachines.values())
			if(m.name().equals(name))
				return m;
		return null;
	}
	
	//
	// Delegates
	//
	private String getXmiId(XmiNode node) {
		return XmiUtil.getXmiId(node);
	}
	private String getXmiType(XmiNode node) {
		return XmiUtil.getXmiType(node);
	}
}
