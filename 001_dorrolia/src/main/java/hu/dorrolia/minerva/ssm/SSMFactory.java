package hu.dorrolia.minerva.ssm;

import hu.dorrolia.minerva.uml.UmlClass;
import hu.dorrolia.minerva.uml.UmlEnumeration;
import hu.dorrolia.minerva.uml.UmlOperation;
import hu.dorrolia.minerva.uml.UmlParameter;
import hu.dorrolia.minerva.uml.UmlState;
import hu.dorrolia.minerva.uml.UmlStateMachine;
import hu.dorrolia.minerva.uml.UmlTransition;
import hu.dorrolia.minerva.uml.UmlType;
import hu.dorrolia.minerva.uml.xmi.XmiUMLSSMFactory;
import hu.dorrolia.minerva.wsdl.ssm.SSMHelper;
import hu.dorrolia.minerva.wsdl.ssm.WSDLSSMFactory;
import hu.dorrolia.util.CollectionUtil;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;

import stsimulator.sts.InteractionVariable;
import stsimulator.sts.Location;
import stsimulator.sts.LocationVariable;
import stsimulator.sts.Message;
import stsimulator.sts.MessageKind;
import stsimulator.sts.Operation;
import stsimulator.sts.OperationKind;
import stsimulator.sts.Port;
import stsimulator.sts.Service;
import stsimulator.sts.Switch;
import stsimulator.sts.SymbolicTransitionSystem;
import stsimulator.types.ComplexType;
import stsimulator.types.Enumeration;
import stsimulator.types.Type;

/**
 * Abstract class for STS factories for creating instances of <b>SymbolicTransitionSystem</b> 
 * objects from various source models (UML diagrams, WSDL documents).  
 *   
 *
 */
abstract public class SSMFactory 
{
    /**
     * Maps collect elements before getSSM assembles them. Each get-create method looks here first,
     * so a repeated key yields the same object.
     */
    static Logger log = Logger.getLogger("SSMFactory");

    protected String wsdlUri; 
    protected String namespace;
    protected String serviceName, portName;
    protected Service service;
    protected Port port;
    protected String initialState;
    
    protected Map<String, Location> locationMap = new HashMap<String, Location>();
    protected List<Switch> switchList = new ArrayList<Switch>();
    protected Map<String, LocationVariable> locvarMap = new HashMap<String, LocationVariable>();
    protected Map<String, InteractionVariable> intvarMap = new HashMap<String, InteractionVariable>();
    protected Map<String, Message> messageMap = new HashMap<String, Message>();
    protected Map<String, Operation> operationMap = new HashMap<String, Operation>();
    protected Map<QName,Type> typeMap = new HashMap<QName, Type>();

    /**
     * Built once by getSSM; later changes to the maps are not copied into it.
     */
    private SymbolicTransitionSystem ssm;


    /**
     * Creates a new SSMFactory object capable for create SymbolicTransitionSystems from
     * WSDL files.
     * 
     * @param wsdlUri           URI of the WSDL file   
     * @param ssmUri            URL of the SSM description (XML) of the service's behaviour
     * @param serviceName       WSDL service name to use in <b>stsimulator</b>
     * @param portName          WSDL port name to use in <b>stsimulator</b>
     * 
     * @return                  An SSMFactory object working from the given WSDL file
     * @throws Exception        On WSDL parsing errors
     */
    public static SSMFactory getFactoryFromWSDL (String wsdlUri, String ssmUri, 
            String serviceName, String portName) throws Exception
    {
        return new WSDLSSMFactory(wsdlUri, ssmUri, serviceName, portName);
    }
    

    /**
     * Creates a new SSMFactory object capable for create SymbolicTransitionSystems 
     * from UML state machines.
     * 
     * @param umlFilePath   Path to the UML model (XMI)
     * @param umlModelName  Name of the UML model in the XMI file
     * 
     * @return                          An SSMFactory object capabled of creating SymbolicTransitionSystem instances
     * @throws Exception                If either the parsing of the UML file or the translation of the UMl model 
     *                                   to a Symbolic Transition System failed
     */
    public static SSMFactory getFactoryFromUML (String umlFilePath, String umlModelName) throws Exception 
    {
        return new XmiUMLSSMFactory(umlFilePath, umlModelName);
    }


    /**
     * Builds the SymbolicTransitionSystem from the collected elements on the first call
     * and returns the same instance afterwards.
     */
    public SymbolicTransitionSystem getSSM () throws Exception
    {
        // Only the first call assembles; elements added to the maps afterwards never reach the
        // returned system.
        if (ssm != null) {
            return ssm;
        }
        ssm = new SymbolicTransitionSystem();
        ssm.addService(service);
        for (Type type : typeMap.values()) {
            ssm.addType(type);
        }
        for (LocationVariable locVar : locvarMap.values()) {
            ssm.addVariable(locVar);
        }
        for (Location location : locationMap.values()) {
            ssm.addLocation(location);
        }
        for (Switch sw : switchList) {
            ssm.addSwitch(sw);
        }
        for (InteractionVariable intVar : intvarMap.values()) {
            ssm.addVariable(intVar);
        }
        for (Operation op : operationMap.values()) {
            ssm.addOperation(op);
        }
        for (Message m : messageMap.values()) {
            ssm.addMessage(m);
        }
        // Without an initial state the system is returned with no current location set.
        if (initialState != null) {
            Location initialLocation = locationMap.get(initialState);
            ssm.setCurrentLocation(initialLocation);
        }
        return ssm;
    }

    /**
     * Reads service, port, attributes and states. Transitions are not handled here, but
     * createSwitch needs the locations this method creates.
     */
    protected void initFromStateMachine(UmlStateMachine m) throws Exception
    {
        // services
        wsdlUri = m.getWsdlUrl();
        namespace = m.getNamespace();
        serviceName = m.getService();
        portName = m.getPort();
        port = new Port(portName);
        service = new Service (serviceName);
        service.addPort(port);
        
        // location variables (attributes)
        UmlParameter [] umlAttributes = m.getAttributes();
        // Runs after namespace is set, because getCreateSSMType builds every type QName from it.
        for (UmlParameter attr : umlAttributes) {
            getCreateLocationVariable(attr.getName(), getCreateSSMType(attr, typeMap));
        }

        // locations
        UmlState [] umlStates = m.getStates();
        for (UmlState s : umlStates) {
            String stateName = s.getName();
            // A repeated state name replaces the earlier Location in the map.
            locationMap.put(stateName, new Location(stateName));
            if (s.isInitialState()) {
                // Only one state may be initial; a second one aborts the whole translation.
                if(initialState!=null) throw new Exception("Initial state already set to " + initialState);
                initialState = stateName;
            }
        }
        
    }
    

    /**
     * Keyed by name only: the kind given on the first call is kept, and later calls with another
     * kind get that same operation.
     */
    protected Operation getCreateSSMOperation(String name, OperationKind kind)
    {
        Operation op = operationMap.get(name);
        if (op == null) {
            op = new Operation(name, kind);
            operationMap.put(name, op);
        }
        return op;
    }
    
    
    /**
     * Keyed by name alone, so a later request with a different type returns the first variable and
     * its original type. A new variable starts from the type's generated initial instance.
     */
    protected LocationVariable getCreateLocationVariable (String varName, Type ssmType)
    {
        String key = varName;

        LocationVariable locVar = locvarMap.get(key);

        if (locVar == null) {
            locVar = new LocationVariable (varName, ssmType, ssmType.generateInitialInstance());
            locvarMap.put(key, locVar);
        }
        
        return locVar;
    }


    /**
     * Keyed by name and type through getVarKey. One name used with two types gives two variables,
     * while equal name and type are shared across messages.
     */
    protected InteractionVariable getCreateInteractionVariable (String varName, Type ssmType)
    {
        String key = getVarKey(varName, ssmType);

        InteractionVariable intVar = intvarMap.get(key);

        if (intVar == null) {
            intVar = new InteractionVariable(varName, ssmType);
            intvarMap.put(key, intVar);
        }

        return intVar;
    }

    
    /**
     * Maps a UML type to an STS type cached under QName(namespace, type name). Enumerations,
     * simple types and classes are handled; any other type throws.
     */
    protected Type getCreateSSMType (UmlParameter parameter, Map<QName,Type> typeMap) throws Exception
    {
        UmlType umlType = parameter.getUmlType();
        String localName = umlType.getName();
        QName qname = new QName(namespace, localName); 
        
        // first check if the type is created yet...
        Type type = typeMap.get(qname);
        if (type != null) {
            return type;
        }
        
        // check UML enumeration 
        if (umlType instanceof UmlEnumeration) {
            String [] literals = ((UmlEnumeration)umlType).getLiterals();
            Enumeration enumType = new Enumeration(qname, literals);
            typeMap.put(qname, enumType);
            return enumType;
        }
        
        // check primitive types
        if (umlType.isSimpleType()) {
            type = SSMHelper.getSSMSimpleType(localName);
            typeMap.put(qname, type);
            return type;
        }
        
        // check UMl class
        if (umlType instanceof UmlClass) {
            ComplexType ct = new ComplexType(qname);
            // Registered before its attributes are resolved, so an attribute referring back to
            // this class finds it here instead of recursing without end.
            typeMap.put(qname, ct);
            UmlParameter[] attributes = ((UmlClass)umlType).getAttributes();
            int pos = 0;
            // One row per attribute in declaration order: index 0 is the name, index 1 the
            // resolved Type.
            Object[][] fields = new Object[attributes.length][2];
            for (UmlParameter param : attributes) {
                String paramName = param.getName();
                type = getCreateSSMType(param, typeMap);
                fields[pos][0] = paramName;
                fields[pos][1] = type;
                ++pos;
            }
            ct.setFields(fields);
            return ct;
        }
        // Reached by a UmlType that is neither simple nor an enumeration or class.
        throw new Exception("Unknown type: " + umlType.getName());
    }
    
    
    /**
     * Builds the switch for one transition and attaches it to its source location; it is not
     * appended to switchList here. A source state missing from locationMap throws
     * NullPointerException, a missing target leaves the target null.
     */
    protected Switch createSwitch (UmlTransition t) throws Exception
    {
        Message m = null;
        if (t.getSSMKind() == UmlTransition.Kind.UNOBSERVABLE) {
            // Every unobservable transition gets a fresh message; the entry under the empty key
            // holds only the most recent one.
            m = Message.generateUnobservableMessageForPort(port);
            messageMap.put("", m);
        } else {
            UmlOperation umlOperation = t.getOperation();
            // Operation name plus lower-cased kind, e.g. "getQuote@output", keeps input and output
            // messages of one operation apart and reuses them across transitions.
            String mapKey = umlOperation.getName() + "@" + t.getSSMKind().toString().toLowerCase();
            m = messageMap.get(mapKey);
            
            if (m == null) {
                m = createSSMMessage(t, umlOperation);
                messageMap.put(mapKey, m);
            }
        }
        String guard = t.getGuard();
        String update = t.getUpdateCommand(); 
        Switch result = new Switch(m, guard, update);
        UmlState ss = t.getSource();
        locationMap.get(ss.getName()).addOutgoingSwitch(result);
        UmlState ts = t.getTarget();
        result.setTarget(locationMap.get(ts.getName()));
        return result;
    }


    /**
     * Called only for INPUT and OUTPUT transitions; for any other kind params stays null and the
     * loop below would fail.
     */
    protected Message createSSMMessage(UmlTransition t, UmlOperation umlOperation) throws Exception 
    {
        // Determine the parameter list of the operation (depends on the message kind)
        // Also determine the name of the message 
        
        String messageName = null;
        MessageKind mk = null;
        UmlParameter [] params = null;
        
        if (t.getSSMKind() == UmlTransition.Kind.INPUT) {
            messageName = umlOperation.getInputMessageName();
            mk = MessageKind.INPUT;
            params = umlOperation.getParameters();
        } else if (t.getSSMKind() == UmlTransition.Kind.OUTPUT) {
            messageName = umlOperation.getOutputMessageName();
            mk = MessageKind.OUTPUT;
            // An output message carries exactly one variable, built from the return parameter.
            params = new UmlParameter [1];
            params[0] = umlOperation.getReturnParameter();
        }
        
        // if the name could not be found (e.g. the model is hand-crafted, message names are missing)
        // use the operation name or operation name + "Response" if it is an output message 
        
        if (messageName == null) {
            // E.g. operation "getQuote" gives "getQuoteResponse" for output and "getQuote" for
            // input.
            if (t.getSSMKind() == UmlTransition.Kind.OUTPUT) {
                messageName = umlOperation.getName() + "Response";
            } else {
                messageName = umlOperation.getName(); 
            }
        }
        
        // generate the interaction variables from the parameter list 
        
        ArrayList interactionVariables = new ArrayList();
        
        for (UmlParameter p : params) {
            InteractionVariable v = getCreateInteractionVariable(p.getName(), getCreateSSMType(p, typeMap));
            interactionVariables.add(v);
        }
        
        // Input and output messages of one operation share this Operation through operationMap.
        Operation op = getCreateSSMOperation( umlOperation.getName(),umlOperation.getOperationKind() );
        
        return new Message(messageName, mk, op, port, interactionVariables);
    }
    
    
    /**
     * E.g. name "id" with a type whose getName() is "T" gives "id@T".
     */
    protected String getVarKey(String name, Type type) 
    {
        return name + "@" + type.getName();
    }
    
    
    /**
     * Prints the collected fields and maps; it works before getSSM and does not build the system.
     */
    public void dumpSSM(PrintStream out) 
    {
        out.println ("==== DUMP BEGIN ==================================");
        out.println();
        
        out.println ("wsdlUri: <<" + wsdlUri + ">>");
        out.println ("namespace: <<" + namespace + ">>");
        out.println ("serviceName: <<" + serviceName + ">>");
        out.println ("portName: <<" + portName + ">>");
        out.println ("initialState: <<" + initialState + ">>");
        out.println ();
        
        CollectionUtil.dumpMap(out, "Types", typeMap);
        CollectionUtil.dumpMap(out, "Locations", locationMap);
        CollectionUtil.dumpMap(out, "Location variables", locvarMap);
        CollectionUtil.dumpMap(out, "Interaction variables", intvarMap);
        CollectionUtil.dumpMap(out, "Operations", operationMap);
        CollectionUtil.dumpMap(out, "Messages", messageMap);
        CollectionUtil.dumpSwitches(out, "Switches", switchList);
        
        out.println();
        out.println ("==== DUMP END ====================================");            
    }

    
	/**
	 * @return the initialState
	 */
	public String getInitialState() {
		return initialState;
	}


	/**
	 * @return the intvarMap
	 */
	public Map<String, InteractionVariable> getIntvarMap() {
		// Getters return the live collections, so changes through them reach getSSM only before
		// its first call.
		return intvarMap;
	}


	/**
	 * @return the locationMap
	 */
	public Map<String, Location> getLocationMap() {
		return locationMap;
	}


	/**
	 * @return the locvarMap
	 */
	public Map<String, LocationVariable> getLocvarMap() {
		return locvarMap;
	}


	/**
	 * @return the messageMap
	 */
	public Map<String, Message> getMessageMap() {
		return messageMap;
	}


	/**
	 * @return the namespace
	 */
	public String getNamespace() {
		return namespace;
	}


	/**
	 * @return the operationMap
	 */
	public Map<String, Operation> getOperationMap() {
		return operationMap;
	}


	/**
	 * @return the port
	 */
	public Port getPort() {
		return port;
	}


	/**
	 * @return the portName
	 */
	public String getPortName() {
		return portName;
	}


	/**
	 * @return the service
	 */
	public Service getService() {
		return service;
	}


	/**
	 * @return the serviceName
	 */
	public String getServiceName() {
		return serviceName;
	}


	/**
	 * @return the switchList
	 */
	public List<Switch> getSwitchList() {
		return switchList;
	}


	/**
	 * @return the typeMap
	 */
	public Map<QName, Type> getTypeMap() {
		return typeMap;
	}


	/**
	 * @return the wsdlUri
	 */
	public String getWsdlUri() {
		return wsdlUri;
	}

    
}
