/*
 * Reads the XML simulator model file once with JDOM and answers queries from the in-memory tree.
 * It returns direct child values of the root, such as the initial state and wsdlURI, and turns the
 * variables and switches sections into LocationVarEntry and SwitchEntry objects. The service and
 * port names come from the constructor, not from the file.
 */
package hu.dorrolia.minerva.wsdl.ssm;

import hu.dorrolia.util.JDomHelper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/** Model of the user defined simulator model. Currently an SSM definition is described
 * in XML format so this class extracts the necessary information from a simulator model definition
 */
public class SSMSchemaModel
{
	private static Logger log = Logger.getLogger( SSMSchemaModel.class.getName() );

	private Document doc;
	private Element root;
	private String serviceName;
	private String portName;

	public SSMSchemaModel( URL schemaUrl, String serviceName, String portName ) throws Exception
	{
		this.serviceName = serviceName;
		this.portName = portName;
		SAXBuilder sb = new SAXBuilder();
		// Do not resolve external entities
		sb.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		sb.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
		log.info( "Parsing " + schemaUrl + "..." );
		// The whole document is kept, and every getter reads from its root element.
		this.doc = sb.build( schemaUrl );
		this.root = this.doc.getRootElement();
	}

	public String getWSDLUrlString() throws Exception
	{
		// Text of the root's wsdlURI child, trimmed.
		return this.getFirstLevelElementValue( "wsdlURI" );
	}

	public String getServiceName() throws Exception
	{
		return this.serviceName;
	}

	public String getInitialState() throws Exception
	{
		return this.getFirstLevelElementValue( "initialState" );
	}

	public List<LocationVarEntry> getLocVarEntries() throws Exception
	{
		List<LocationVarEntry> entries = new ArrayList<LocationVarEntry>();
		// Expects children shaped like <var><name>x</name><type>tns:T</type></var>; any child with
		// another name aborts the whole read.
		Element variables = JDomHelper.getChild( this.root, "variables" );
		for( Element var : (List<Element>)variables.getChildren() )
		{
			if( ! var.getName().equals( "var" ) )
				throw new Exception( "Only var elements allowed in variables" );
			
			entries.add( this.getLocVarEntry( var ) );
		}
		return entries;
	}

	public List<SwitchEntry> getSwitchEntries() throws Exception
	{
		String serviceName = this.getServiceName();
		List<SwitchEntry> entries = new ArrayList<SwitchEntry>();
		Element switches = JDomHelper.getChild( this.root, "switches" );
		for( Element switchNode : (List<Element>)switches.getChildren() )
		{
			// Every child of switches must be named switch; the first other element aborts the
			// read.
			if( ! switchNode.getName().equals( "switch" ) )
				throw new Exception( "Only switch elements allowed in switches" );
			
			entries.add( this.getSwitchEntry( serviceName, switchNode ) );
		}
		return entries;
	}

	private LocationVarEntry getLocVarEntry( Element var ) throws Exception
	{
		Element nameElem = JDomHelper.getChild( var, "name" );
		Element typeElem = JDomHelper.getChild( var, "type" );
		// The var element itself is passed so the handler can later resolve the namespace prefix
		// in the type text.
		return new LocationVarEntry( 
			var, 
			nameElem.getTextTrim(), 
			typeElem.getTextTrim() );
	}

	private SwitchEntry getSwitchEntry( String serviceName, Element switchNode ) throws Exception
	{
		// All six values are trimmed texts; kind must later be "input", "output" or "unobservable"
		// for the handler to accept it.
		Element fromElem = JDomHelper.getChild( switchNode, "from" );
		Element toElem = JDomHelper.getChild( switchNode, "to" );
		Element oper = JDomHelper.getChild( switchNode, "operationName" );
		Element kind = JDomHelper.getChild( switchNode, "kind" );
		Element restr = JDomHelper.getChild( switchNode, "restriction" );
		Element update = JDomHelper.getChild( switchNode, "update" );

		return new SwitchEntry(
			serviceName,
			fromElem.getTextTrim(),
			toElem.getTextTrim(),
			oper.getTextTrim(),
			kind.getTextTrim(),
			restr.getTextTrim(),
			update.getTextTrim() );
	}
	

	/**
	 * Looks only at direct children of the root, not deeper elements.
	 */
	private String getFirstLevelElementValue( String elementName ) throws Exception
	{
		Element elem = JDomHelper.getChild( this.root, elementName );
		return elem.getTextTrim();
	}
}
