package hu.dorrolia.minerva.uml.xmi;

import hu.dorrolia.minerva.ssm.SSMFactory;
import hu.dorrolia.minerva.wsdl.ssm.SSMHelper;

import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import stsimulator.sts.Location;
import stsimulator.sts.Message;
import stsimulator.sts.MessageKind;
import stsimulator.sts.Operation;
import stsimulator.sts.Port;
import stsimulator.sts.Service;
import stsimulator.sts.Switch;
import stsimulator.types.ComplexType;
import stsimulator.types.Enumeration;
import stsimulator.types.Type;

/**
 * Implementation of the abstract SSMFactory to create "simulator" code from the XMI model
 * 
 */
public class XmiUMLSSMFactory extends SSMFactory {

	private static Logger log = Logger.getLogger("XmiUMLSSMFactory");

	// name of the model file the XMI model is loaded from
	String modelFileName;
	
	// the specific UML statemachine object to be used
	String ssmName;		// name of the UML statemachine object in the XMI model
	XmiUmlModel model;	// XMI model object
		
	/**
	 * Loads the XMI file and builds the whole service model eagerly; any lookup or consistency
	 * failure in initialize surfaces here as an Exception.
	 */
	public XmiUMLSSMFactory(String modelFileName, String ssmName) throws Exception {
		this.modelFileName = modelFileName;
		this.ssmName = ssmName;
		model = new XmiUmlModel (modelFileName);
		initialize();
	}

	private void initialize() throws Exception {
		// get service data
		XmiUmlStateMachine stm = model.getUmlStateMachine(this.ssmName);
		if (stm == null)
			throw new Exception("StateMachine '"+ssmName+"' not found"); 

		// namespace must be set before any getCreateSSMType call, because every type is keyed by a
		// QName in this namespace.
		wsdlUri = stm.wsdlUrl; 
		namespace = stm.namespace;
		serviceName = stm.service;
		portName = stm.port;
		port = new Port(portName);
		service = new Service (serviceName);
		service.addPort (port);

		// create SV definitions
		XmiUmlParameter svs[] = stm.attributes;
		for (XmiUmlParameter sv : svs) {
			getCreateLocationVariable(sv.name(), getCreateSSMType(sv, typeMap));
		}
		
		// create the locations/states
		XmiUmlState[] states = stm.states;
		// Only one state may be marked initial; a second one throws. A repeated state name
		// replaces the earlier Location.
		for (XmiUmlState state : states) {
			String stateName = state.name();
			locationMap.put(stateName, new Location(stateName));
			if (state.isInitialState()) {
				if (initialState != null)
					throw new Exception ("Initial state already set to "+initialState);
				initialState = stateName;
			}			
		}
		
		// create the switches with their messages
		XmiUmlTransition[] transitions = stm.transitions;
		// Runs after every Location exists, because createSwitch looks up source and target states
		// by name.
		for (XmiUmlTransition transition : transitions) {
			Switch sw = createSwitch (transition);
			switchList.add(sw);
		}		
	}
	
	private Switch createSwitch (XmiUmlTransition transition) throws Exception {
		Message m = null;

		// unobs. transitions: ignore trigger, generate `unobservable message`

		// in case of event driven switches, create the message

		if (transition.kind == XmiUmlTransition.Kind.UNOBSERVABLE) {
			m = Message.generateUnobservableMessageForPort (port);
			// Every unobservable transition gets a fresh message, and each one replaces the
			// previous entry under the empty key.
			messageMap.put("", m);
		}
		else {
			XmiUmlOperation op = transition.getCallTrigger().getOperation();
			if (op== null)
				throw new Exception("Found trigger with no operation - not allowed. \n  transition "+transition.getSourceNode().name() + " -> "+ transition.getTargetNode().name() + "\n  Check 'deleted' transitions");
			log.info("transition: "+ transition);

			// get message from map or create it and add to map
			String mapKey = op.name()+ "@"+transition.kind.toString().toLowerCase();
			m = messageMap.get(mapKey);	
			if (m == null) {
				log.info("Creating a message: "+mapKey);
				m = createSSMMessage(transition, op);
				messageMap.put(mapKey, m);
			}
			else
				log.info("Got message with key: "+mapKey);
		}
		
		// get guard and (simple) update for the switch
		String g = transition.guard.toString();
		String u = transition.update;		
 		
		// create switch
		Switch sw = new Switch (m, g, u);
		// Source and target must name states registered in initialize.
		Location src = locationMap.get(transition.getSourceNode().name());
		src.addOutgoingSwitch (sw);
		Location tgt = locationMap.get(transition.getTargetNode().name());
		sw.setTarget(tgt);
		
		return sw;
	}

	/** Create SSM Message, based on the UML trigger and operation*/ 
	private Message createSSMMessage (XmiUmlTransition transition, XmiUmlOperation op) throws Exception {
		String messageName = null;
		MessageKind messageKind = null;
		XmiUmlParameter[] parameters = null;
		
		if (transition.kind == XmiUmlTransition.Kind.INPUT) {
			messageName = op.getInputMessageName();
			messageKind = MessageKind.INPUT;
			parameters = op.params;
		}
		else if (transition.kind == XmiUmlTransition.Kind.OUTPUT) {
			messageName = op.getOutputMessageName();
			messageKind = MessageKind.OUTPUT;
			parameters = new XmiUmlParameter[] {op.retParam};
		}

		// Missing names default from the operation, e.g. "getQuote" gives "getQuote" for input and
		// "getQuoteResponse" for output.
		if (messageName == null || messageName.equals(""))
			if (transition.kind == XmiUmlTransition.Kind.OUTPUT)
				messageName = op.name()+"Response";
			else
				messageName = op.name();

		// parameters
		ArrayList msgParams = new ArrayList ();
		// Null entries are skipped, so an output without a return parameter gives a message with
		// no parameters.
		for (XmiUmlParameter par : parameters) 
			if (par != null) {
				msgParams.add(getCreateInteractionVariable (par.name(), getCreateSSMType(par, typeMap)));
			}

		// operation
		Operation operation= getCreateSSMOperation(op.name(), op.getOperationKind());

		// message
		return new Message (messageName, messageKind, operation, port, msgParams);
	}
	

	/** Create SSM type, based on given attribute node. Creates all subtypes, too.
	 * @param param a Parameter descendant: have name, type(stereotyped string) 
	 * @throws Exception if the type node is of an unknown kind
	 */
	private Type getCreateSSMType(XmiUmlParameter param, Map<QName, Type> map) throws Exception {
		String type = param.getTypeName();
		// Equal type names resolve to one cached Type per namespace.
		QName qt = new QName(namespace, type);
		Type t = map.get(qt);
		if (t != null)
			return t;
		if (param.hasSimpleType()) {
			t = SSMHelper.getSSMSimpleType(type);
			map.put(qt, t);
			return t;
		}
		
		XmiUmlNode n = param.getTypeNode();
		if (n instanceof XmiUmlEnumeration) {
			Enumeration enu = new Enumeration (qt, ((XmiUmlEnumeration)n).values);
			map.put(qt, enu);
			return enu;
		}
		// A null type node also ends up here and throws with "null" in the message.
		if (!(n instanceof XmiUmlClass))
			throw new Exception ("Unknown node type: "+n);
		
		XmiUmlClass clz = (XmiUmlClass) n;		// it is a class
		ComplexType ct = new ComplexType (qt);
		// Cached before its fields are built so a class that refers back to itself resolves to
		// this same object instead of recursing without end.
		map.put(qt, ct);
		
		// add the fields of the class
		XmiUmlParameter[] params = clz.attributes;
		// Each row is {attribute name, Type}, in the order of clz.attributes.
		Object[][] args = new Object[params.length][2];
		int i = 0;
		for (XmiUmlParameter att:params) {
			String attName = att.name();
			Type attType = getCreateSSMType(att, map);		// recursive call
			args[i][0] = attName; args[i][1] = attType;
			i++;
		}
		 ct.setFields(args);	// add the fields
		return(ct);			// return ComplexType
	}
}
