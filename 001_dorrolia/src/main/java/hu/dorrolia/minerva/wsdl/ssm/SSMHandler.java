/*
 * Builds a simulator SymbolicTransitionSystem from a WSDL document and an XML model file that
 * lists variables, switches and an initial state. The constructor only parses the model file.
 * getSSM then resolves the service and port in the WSDL, creates location variables, creates each
 * switch with its message and connects it to locations named by their strings, and finally copies
 * all collected types, interaction variables, operations and messages into the system. The
 * instance maps deduplicate objects across switches: one Message per operation and kind, one
 * Operation per name, one InteractionVariable per name and type. The WSDL model is loaded lazily
 * by getWSDL, and getSSM must load it before location variables are built, because getLocationVar
 * reads the wsdl field directly.
 */
package hu.dorrolia.minerva.wsdl.ssm;

import hu.dorrolia.minerva.wsdl.JMessage;
import hu.dorrolia.minerva.wsdl.JOperation;
import hu.dorrolia.minerva.wsdl.JParameter;
import hu.dorrolia.minerva.wsdl.JPort;
import hu.dorrolia.minerva.wsdl.JPortBinding;
import hu.dorrolia.minerva.wsdl.JService;
import hu.dorrolia.minerva.wsdl.WSDLModel;
import hu.dorrolia.minerva.wsdl.WSDLModelFactory;
import hu.dorrolia.util.CollectionUtil;
import hu.dorrolia.util.Sequence;

import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.jdom.Element;
import org.jdom.Namespace;

import stsimulator.sts.InteractionVariable;
import stsimulator.sts.Location;
import stsimulator.sts.LocationVariable;
import stsimulator.sts.Message;
import stsimulator.sts.MessageKind;
import stsimulator.sts.Operation;
import stsimulator.sts.Port;
import stsimulator.sts.Service;
import stsimulator.sts.Switch;
import stsimulator.sts.SymbolicTransitionSystem;
import stsimulator.types.Type;

/** Extracts an SSM from WSDL and schema
 * Pieces of the parsed wsd:WSDL object are added to the SSM as 
 * needed.
 */
public class SSMHandler
{
	private static Logger log = Logger.getLogger( SSMHandler.class.getName() );
	
	private URL schemaUrl;

	///////////////////////////////////////////////////////////////
	// Variables used during the SSM generation
	///////////////////////////////////////////////////////////////
	
	private URL wsdlUrl;
	private String wsdlUri;
	private WSDLModel wsdl;
	private String serviceName;
	private JService jservice;
	private String portName;
	private JPort jport;
	private Port port;
	private SSMSchemaModel ssmModel;
	/**
	 * Locations keyed by the name used in switch from/to texts; each is created on first mention.
	 */
	private Map<String,Location> locationMap = new HashMap<String,Location>();
	/**
	 * Interaction variables keyed by "name@typeName" (see getVarKey).
	 */
	private Map<String,InteractionVariable> intvarMap = new HashMap<String,InteractionVariable>();
	/**
	 * Messages keyed by "operationName@kind"; unobservable messages are stored under the empty
	 * key.
	 */
	private Map<String,Message> messageMap = new HashMap<String,Message>();
	/**
	 * Operations keyed by WSDL operation name, shared by input and output messages of that
	 * operation.
	 */
	private Map<String,Operation> operationMap = new HashMap<String,Operation>();

	/**
	 * Prints the four generation maps between begin and end markers; they are filled only after
	 * getSSM has run.
	 */
	public void dumpSSMContainers( PrintStream out )
	{
		out.println( "==== DUMP BEGIN ==================================" );
		out.println();
		CollectionUtil.dumpMap( out, "Locations", this.locationMap );
		CollectionUtil.dumpMap( out, "Interaction variables", this.intvarMap );
		CollectionUtil.dumpMap( out, "Operations", this.operationMap );
		CollectionUtil.dumpMap( out, "Messages", this.messageMap );
		out.println();
		out.println( "==== DUMP END ====================================" );
	}
	
	/**
	 * Creates a fresh handler per call, so the deduplication maps start empty. The second URL is
	 * the model file, passed on as schemaUrl.
	 */
	static public SymbolicTransitionSystem generateSSM( 
		URL wsdlUrl, 
		URL ssmUrl, 
		String serviceName, 
		String portName ) throws Exception
	{
		return new SSMHandler( wsdlUrl, ssmUrl, serviceName, portName ).getSSM();
	}
	
	public SSMHandler( URL wsdlUrl,
	    URL schemaUrl,
	    String serviceName,
	    String portName ) throws Exception
	{
		this.wsdlUrl = wsdlUrl;
		this.schemaUrl = schemaUrl;
		this.serviceName = serviceName;
		this.portName = portName;
		Sequence.reset();
		
		// The model file is parsed here, so an unreadable or malformed file makes the constructor
		// throw; the WSDL itself is not read yet.
		this.ssmModel = new SSMSchemaModel( schemaUrl, serviceName, portName );
		this.wsdlUri = this.wsdlUrl.toString();
		
		log.info("Got WSDLUrl '" + this.wsdlUri + "'");
	}


	public SymbolicTransitionSystem getSSM() throws Exception
	{
		SymbolicTransitionSystem sts = new SymbolicTransitionSystem();

		// getWSDL loads the WSDL model here; this must come before the location variable loop,
		// which uses this.wsdl directly.
		this.jservice = this.getWSDL().getService(this.serviceName);
		this.jport = this.jservice.getPort( this.portName );
		// This single Port object is attached to the service and to every message created below,
		// unobservable ones included.
		this.port = new Port( this.portName );

		Service service = new Service(this.serviceName);
		service.addPort( this.port );
		sts.addService( service );
		
		// Create location vars
		List<LocationVarEntry> locVarEntries = this.ssmModel.getLocVarEntries();
		for( LocationVarEntry entry : locVarEntries )
		{
			sts.addVariable( this.getLocationVar( entry ) );
		}

		// Create the switches
		List<SwitchEntry> switchEntries = this.ssmModel.getSwitchEntries();
		
		for( SwitchEntry switchEntry : switchEntries )
		{
			Switch switchItem = this.createSwitch( switchEntry );
			sts.addSwitch( switchItem );

			// Location names are matched as plain strings: switches "A"->"B" and "B"->"A" create
			// two Locations, and B gets the second switch as its outgoing one.
			String fromStr = switchEntry.startLocation;
			String toStr = switchEntry.targetLocation;
	
			if( ! this.locationMap.containsKey( fromStr ) )
				this.locationMap.put( fromStr, new Location( fromStr ) );
			if( ! this.locationMap.containsKey( toStr ) )
				this.locationMap.put( toStr, new Location( toStr ) );

			// Connect the switch
			this.locationMap.get( fromStr ).addOutgoingSwitch( switchItem );
			switchItem.setTarget( this.locationMap.get( toStr ) );
		}

		// Add all locations to the STS
		for( Location loc : this.locationMap.values() )
			sts.addLocation( loc );
		
		// Types are added last because creating messages and location variables fills the model's
		// type cache during the loops above.
		SSMHelper.addTypes( sts, this.getWSDL().getSSMTypes() );
		SSMHelper.addInteractionVariables( sts, this.intvarMap );
		SSMHelper.addOperations( sts, this.operationMap );
		SSMHelper.addMessages( sts, this.messageMap );

		// A name given as initial state that no switch uses is not in locationMap, so generation
		// fails here.
		Location initialLocation = this.locationMap.get( this.ssmModel.getInitialState() );
		if( initialLocation == null )
			throw new Exception( "Location specified as initial state " + this.ssmModel.getInitialState() +
				" not found" );
		
		sts.setCurrentLocation( initialLocation );
		return sts;
	}
	private JPort getJPort() throws Exception
	{
		if( this.jport == null )
			throw new Exception( "The port has not been initialized" );
		return this.jport;
	}

	private LocationVariable getLocationVar( LocationVarEntry entry ) throws Exception
	{
		String varName = entry.name;
		String typeName = entry.type;
		Element jdom = entry.parent;

		// Splits at the first colon only: "tns:Order" gives prefix "tns" and local name "Order";
		// "Order" alone uses the var element's own namespace.
		String[] parts = typeName.split( ":", 2 );
		
		String nsPrefix;
		String localName;
		if( parts.length > 1 )
		{
			nsPrefix = parts[0];
			localName = parts[1];
		}
		else
		{
			nsPrefix = "";
			localName = typeName;
		}

		Namespace ns;
		if( nsPrefix.equals( "" ) )
			ns = jdom.getNamespace();
		else
			ns = jdom.getNamespace( nsPrefix );

		if( ns == null )
			throw new Exception( "Could not resolve namespace for prefix '" + nsPrefix + "'" );
							
		QName typeQname = new QName( ns.getURI(), localName );

		Type ssmType = this.wsdl.getCreateSSMType( typeQname );
		// The variable starts with the value its type generates as an initial instance.
		return new LocationVariable( varName, ssmType, ssmType.generateInitialInstance() );
	}

	
	private Switch createSwitch( SwitchEntry switchEntry ) throws Exception
	{
		Message message = null;

		// Set an empty message for unobservables
		if( switchEntry.kind.equals( "unobservable" ) )
		{
			// A new unobservable message is generated for each such switch and stored under "", so
			// the map keeps only the last one while each switch keeps its own.
			message = Message.generateUnobservableMessageForPort( this.port );
			this.messageMap.put( "", message );
		}
		else
		{
			// For example "getQuote@input"; all switches with that operation and kind share one
			// Message object.
			String key = switchEntry.operationName + "@" + switchEntry.kind;
			if( this.messageMap.containsKey( key ) )
			{
				message = this.messageMap.get( key );
			}
			else
			{
				message = this.createSSMMessage( switchEntry );
				this.messageMap.put( key, message );
			}
		}

		String restriction = switchEntry.restriction;
		String updateFunction = switchEntry.updateMapping;
		return new Switch( message, restriction, updateFunction );
	}

	
	/** Creates an SSM Message object based on the definition
	 * in the XML elements */
	private Message createSSMMessage( SwitchEntry switchEntry ) throws Exception
	{
		JPortBinding jportBinding = this.getJPort().getBinding();
		// Only SOAP bindings are handled; any other binding aborts generation.
		if( ! jportBinding.isSOAPBinding() )
			throw new Exception( "Sorry, we are interested only in SOAP bindings" );

		JOperation joperation = jportBinding.getInterface().getOperation( switchEntry.operationName );

		String direction = switchEntry.kind;
		JMessage jmessage = null;
		
		// Kinds other than input and output throw here; unobservable is handled before this method
		// is called.
		if( switchEntry.kind.equals( "input" ) )
		{
			jmessage = joperation.getInputMessage();
		}
		else if( switchEntry.kind.equals( "output" ) )
		{
			jmessage = joperation.getOutputMessage();
		}
		else
		{
			throw new Exception( "Unexpected switch kind '" + switchEntry.kind + "'. " +
				"\n Expected " + "input" + " or " + "output" );
		}

		String messageName = jmessage.getQName().getLocalPart();
		
		// Maps "input" and "output" to the WSDL constants that select which side's parameters
		// getParameters returns.
		int dir = SSMHelper.getDirection( switchEntry.kind );

		MessageKind kind = SSMHelper.getMessageKind( direction );
		List<JParameter> parameters = jmessage.getParameters( jportBinding, joperation, dir );
		List<InteractionVariable> jactiveParams = new ArrayList<InteractionVariable>();
		for( JParameter parameter : parameters )
		{								
			String name = parameter.getName();
			QName kindQName = parameter.getTypeQName();

			// If there is already a parameter with the same name within 
			// the scheme, retrieve this parameter instead of creating a new one
			InteractionVariable ivar = this.getCreateInteractionVariable(
				name,
				this.getWSDL().getCreateSSMType( kindQName ) );
		
			// shall be added to the list of active parameters
			jactiveParams.add( ivar );
		}

		Operation joper = this.getCreateSSMOperation( joperation );
		return new Message( messageName, kind, joper, this.port, jactiveParams );
	}

	private Operation getCreateSSMOperation( JOperation joperation )
	{
		String operName = joperation.getName();

		// see if we have this operation defined
		Operation soper = this.operationMap.get( operName );
		if( soper == null )
		{
			soper = SSMHelper.getSSMOperation( joperation );
			this.operationMap.put( operName, soper );
		}
		return soper;
	}

	
	/**
	 * Variables with the same name but different type names are kept apart, e.g. "price@ST_Int"
	 * and "price@ST_String" give two variables.
	 */
	private InteractionVariable getCreateInteractionVariable( String name, Type ssmType )
	{
		// See if we have this variable
		String key = this.getVarKey( name, ssmType );
		InteractionVariable ivar = this.intvarMap.get( key );
		if( ivar != null )
			return ivar;
		
		// OK, create new
		ivar = new InteractionVariable( name, ssmType );
		this.intvarMap.put(  key, ivar );
		return ivar;
	}

	private WSDLModel getWSDL() throws Exception
	{
		// Loaded once per handler through the factory and reused by every later call.
		if( this.wsdl == null )
			this.wsdl = WSDLModelFactory.newWSDLModel( this.wsdlUri );
		return this.wsdl;
	}
		
	private String getVarKey( String name, Type ssmType )
	{
		StringBuffer buf = new StringBuffer();
		buf.append( name );
		buf.append( "@" );
		buf.append( ssmType.getName() );
		return buf.toString();
	}
}
