package hu.dorrolia.minerva.wsdl.ssm;

import hu.dorrolia.minerva.ssm.SSMFactory;
import hu.dorrolia.minerva.wsdl.JMessage;
import hu.dorrolia.minerva.wsdl.JOperation;
import hu.dorrolia.minerva.wsdl.JParameter;
import hu.dorrolia.minerva.wsdl.JPort;
import hu.dorrolia.minerva.wsdl.JPortBinding;
import hu.dorrolia.minerva.wsdl.JService;
import hu.dorrolia.minerva.wsdl.WSDLModel;
import hu.dorrolia.minerva.wsdl.WSDLModelFactory;
import hu.dorrolia.util.Sequence;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.jdom.Element;
import org.jdom.Namespace;

import stsimulator.sts.Location;
import stsimulator.sts.LocationVariable;
import stsimulator.sts.Message;
import stsimulator.sts.MessageKind;
import stsimulator.sts.Operation;
import stsimulator.sts.Port;
import stsimulator.sts.Service;
import stsimulator.sts.Switch;

/**
 * Builds the SSM from a WSDL service port and the SSM schema entries. Everything is produced in
 * the constructor, so a new factory is needed per WSDL, service and port.
 */
public class WSDLSSMFactory extends SSMFactory {
	private static Logger log = Logger.getLogger("WSDLSSMFactory");
	private WSDLModel wsdl;
	
	private JService jservice;
	private JPort jport;

	private SSMSchemaModel ssmModel;
	
	
	/**
	 * Constructs a new WSDLSSMFactory object to generate a Simple Service Model
	 * (SSM) based on a WSDL and its SSM XML schema.
	 * 
	 * @param wsdlUri
	 * @param ssmUri
	 * @param serviceName
	 * @param portName
	 * @throws Exception
	 */
	public WSDLSSMFactory(String wsdlUri, String ssmUri, String serviceName,
			String portName) throws Exception {
		// These must be set before initialize(), which reads the WSDL from wsdlUri and looks up
		// the service and port by these names.
		this.wsdlUri = wsdlUri;
		this.serviceName = serviceName;
		this.portName = portName;
		
		// Reset the global counter for unique elements
		Sequence.reset();
		
		// Parse the SSM into a SSMSchemaModel
		URL ssmURL = new URL(ssmUri);
		ssmModel = new SSMSchemaModel(ssmURL, serviceName, portName);
				
		initialize();
	}
	
	private void initialize() throws Exception {
		namespace = getWSDL().getTargetNamespace();
		log.info("Got targetNamespace '"+namespace+"'");
		
		jservice = getWSDL().getService(serviceName);
		jport = jservice.getPort(portName);
		port = new Port(portName);
		service = new Service(serviceName);
		service.addPort(port);
		
		// Create location variables
		for (LocationVarEntry locVarEntry : ssmModel.getLocVarEntries()) {
			// Create location variables
			getCreateLocationVar(locVarEntry);
		}
		
		// Create switches
		for (SwitchEntry swEntry : ssmModel.getSwitchEntries()) {
			// Create new SSM switches
			Switch theSwitch = createSwitch(swEntry);
			switchList.add(theSwitch);
			
			// Create locations if not yet created and connect them
			String startLocStr = swEntry.startLocation;
			String targetLocStr = swEntry.targetLocation;
			// Locations are shared by name, so a location named in several entries is one object
			// that collects every outgoing switch from it.
			if (! locationMap.containsKey(startLocStr)) {
				locationMap.put(startLocStr, new Location(startLocStr));
			}
			if (! locationMap.containsKey(targetLocStr)) {
				locationMap.put(targetLocStr, new Location(targetLocStr));
			}
			locationMap.get(startLocStr).addOutgoingSwitch(theSwitch);
			theSwitch.setTarget(locationMap.get(targetLocStr));
		}
		
		// The field is read directly here: the getWSDL() calls above have already loaded the
		// model.
		typeMap = wsdl.getSSMTypes();
		
		// Set initial state
		initialState = ssmModel.getInitialState();
	}
	
	/**
	 * Creates a location variable based on its name and the type 
	 * declared in the entry. XML name with XML namespaces is resolved 
	 * according to the namespace bindings given in the entry's 
	 * parent element.
	 *  
	 * @param entry
	 * @throws Exception
	 * @return
	 */
	private LocationVariable getCreateLocationVar(LocationVarEntry entry) throws Exception {
		String name = entry.name;
		String type = entry.type;
		Element parent = entry.parent;
		
		// Limit 2 splits only at the first colon: "xsd:int" gives prefix "xsd" and local name
		// "int". A type with no colon falls back to the parent element's default namespace.
		String[] typeComps = type.split(":",2);
		String prefix;
		String localTypeName;
		if (typeComps.length > 1) {
			prefix = typeComps[0];
			localTypeName = typeComps[1];
		} else {
			prefix = "";
			localTypeName = type;
		}
		Namespace typeNS = null;
		if (prefix.equals("")) {
			typeNS = parent.getNamespace();
		} else {
			typeNS = parent.getNamespace(prefix);
		}
		if (typeNS == null) {
			throw new Exception("Could not resolve namespace for prefix '"+prefix+"'");
		}
		QName typeQName = new QName(typeNS.getURI(), localTypeName);
		// The wsdl field is already loaded, because initialize() calls getWSDL() before any
		// location variable is created.
		return getCreateLocationVariable(name, wsdl.getCreateSSMType(typeQName));
	}
	
	/**
	 * Creates an SSM switch out of the information given in parameter 
	 * <code>swEntry</code>.   
	 * 
	 * If there already had been a message in the messageMap which is
	 * identified by the same operation name and message type (kind), 
	 * it is used to create the SSM switch. Otherwise, the new SSM 
	 * message is created and added to the messageMap.
	 * 
	 * @param swEntry
	 * @return
	 * @throws Exception
	 */
	private Switch createSwitch(SwitchEntry swEntry) throws Exception {
		Message ssmMsg = null;
		
		// Retrieve or create the SSM message
		String kind = swEntry.kind;
		// Each unobservable switch gets its own message, and the "" key keeps only the last one.
		if (kind.equals("unobservable")) {
			ssmMsg = Message.generateUnobservableMessageForPort(port);
			messageMap.put("", ssmMsg);
		} else {
			// The key is "operation@kind", e.g. "getQuote@input". Switches sharing an operation
			// and kind reuse one Message, so its parameters are built once.
			String msgKey = swEntry.operationName + "@" + swEntry.kind;
			ssmMsg = messageMap.get(msgKey);
			if (ssmMsg == null) {
				ssmMsg = createSSMMessage(swEntry);
				messageMap.put(msgKey, ssmMsg);
			}
		}
		
		// Create switch
		String guard = swEntry.restriction; 
		String update = swEntry.updateMapping;
		return new Switch(ssmMsg,
						  guard,
						  update);
	}
	
	/**
	 * Creates an SSM message based on a WSDL operation and the
	 * <code>kind</code> attribute having the value of either 
	 * "input" or "output". 
	 * 
	 * @param swEntry    
	 * @return
	 * @throws Exception
	 */
	private Message createSSMMessage(SwitchEntry swEntry) 
	throws Exception  {
		JPortBinding jBinding = jport.getBinding();
		// Only SOAP bindings are accepted, and this is checked each time a new message is built.
		if (! jBinding.isSOAPBinding()) {
			throw new Exception("Sorry, we are interested only in SOAP bindings");
		}
		
		// Find out JOperation
		String kind = swEntry.kind;
		String opName = swEntry.operationName;
		JOperation jOp = jBinding.getInterface().getOperation(opName);
		JMessage jMsg = null;
		if (kind.equals("input")) {
			jMsg = jOp.getInputMessage();
		} else if (kind.equals("output")) {
			jMsg = jOp.getOutputMessage();
		} else {
			// "unobservable" never reaches here; createSwitch handles it before calling this
			// method.
			throw new Exception("Kind '"+kind+"' not known. \n"
					+ " Expected "+"input" +", "+"output"+ " or "+"unobservable");
		}
		String msgName = jMsg.getQName().getLocalPart();
		
		// Get direction
		int direction = SSMHelper.getDirection(kind);
		MessageKind messageKind = SSMHelper.getMessageKind(kind);
		
		List<JParameter> jParams = jMsg.getParameters(jBinding, jOp, direction);
		List ssmParams = new ArrayList();
		for (JParameter jParam: jParams) {
			String paramName = jParam.getName();
			QName paramType = jParam.getTypeQName();
			ssmParams.add(getCreateInteractionVariable( paramName, getWSDL().getCreateSSMType(paramType)));
		}

		Operation ssmOp = getCreateSSMOperation(jOp.getName(), jOp.getOperationKind());
		return new Message(msgName, messageKind, ssmOp, port, ssmParams);
	}

	
	
	/**
	 * Lazily instantiate the WSDL model and return it.
	 */
	private WSDLModel getWSDL() throws Exception {
		// The first call parses the WSDL and later calls reuse the same model.
		if (wsdl == null) {
			wsdl = WSDLModelFactory.newWSDLModel(wsdlUri);
		}
		return wsdl;
	}
}
