/*
 * Reads a WSDL document with the Axis parser when constructed and answers questions about it:
 * services by name, named defined types, the XML Schema models, and the target namespace. Its main
 * job is turning symbol table type entries into simulator Type objects. Complex types become
 * ComplexType objects built field by field from their contained parameters. Simple types become
 * either a built-in simulator type, for the XML Schema namespace, or an Enumeration, found in the
 * schema models. Every converted type is cached by QName in ssmTypes, which getSSMTypes hands out
 * as the same map object, so callers see every type converted so far.
 */
package hu.dorrolia.minerva.wsdl;

import hu.dorrolia.minerva.wsdl.ssm.SSMHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.wsdl.Service;
import javax.xml.namespace.QName;

import org.apache.axis.wsdl.gen.Parser;
import org.apache.axis.wsdl.symbolTable.DefinedType;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.apache.axis.wsdl.symbolTable.TypeEntry;
import org.apache.xerces.xs.StringList;
import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSSimpleTypeDefinition;
import org.apache.xerces.xs.XSTypeDefinition;
import org.w3c.dom.Document;

import stsimulator.types.ComplexType;
import stsimulator.types.Enumeration;
import stsimulator.types.Type;

public class WSDLModelImpl
	implements WSDLModel
{
	private static Logger log = Logger.getLogger( WSDLModelImpl.class.getName() );

	private String wsdlUri;
	private SymbolTable symbolTable;
	private Document document;
	private XSModel[] schemaList;
	/**
	 * Cache of converted types keyed by type QName. It holds complex and simple types alike and is
	 * filled only by getCreateSSMType.
	 */
	private Map<QName,Type> ssmTypes = new HashMap<QName,Type>();

	/**
	 * Parsing happens here, so an unreadable URI makes construction throw. The DOM document and
	 * the schema models are not loaded until getSchemaModels is first called.
	 */
	WSDLModelImpl( String wsdlUri ) throws Exception
	{
		Parser parser = new Parser();
		log.info("Reading WSDL document from '" + wsdlUri + "' ...");
		parser.run( wsdlUri );
		this.wsdlUri = wsdlUri;
		this.symbolTable = parser.getSymbolTable();
	}
	
	public SymbolTable getSymbolTable()
	{
		return this.symbolTable;
	}
	
	public JService getService( String name ) throws Exception
	{
		// The service is looked up only in the definition's target namespace; a service declared
		// under another namespace is not found by its local name, and the method throws.
		QName qName = new QName( this.getTargetNamespace(), name );
		Service service = this.getSymbolTable().
			getDefinition().
			getService( qName );
		if( service == null )
			throw new Exception( "No service named " + name + " was found" );
		return new JService( this, service );
	}
	
	public Map<QName,JService> getServices()
	{
		Map<QName,Service> services = this.getSymbolTable().getDefinition().getAllServices();
		// A new JService wrapper is created for each service on every call, keyed by the service's
		// full QName.
		Map<QName,JService> map = new HashMap();
		for( QName qname : services.keySet() )
		{
			Service service = services.get(qname);
			map.put( qname, new JService( this, service ) );
		}
		return map;
	}

	/** Gets all the defined types found collected in the symbol table
	 * That means all the complex types (usually) defined in the schema */
	public Map<QName,DefinedType> getAllDefinedTypes()
	{
		Map<QName,DefinedType> result = new HashMap();
		// The raw symbol table map holds, for each QName, a Vector of entries sharing that name;
		// only the first entry is inspected, so a name whose first entry is not a DefinedType is
		// skipped even if a later one is.
		HashMap hash = symbolTable.getHashMap();
		for( Object keyObj : hash.keySet() )
		{
			QName key = (QName)keyObj;
			Vector vec = (Vector)hash.get( key );
			if( vec.size() == 0 )
				continue;
			
			Object first = vec.get(0);
			if( ! ( first instanceof DefinedType ) )
				continue;
			
			DefinedType type = (DefinedType)first;
						
			String localName = type.getQName().getLocalPart();
			// Anonymous types get local names starting with ">", and these are left out of the
			// result.
			if( localName.startsWith( ">" ) ) // Skip anonymous elements
				continue;
			result.put( key, type );
		}
		return result;
	}
	
	public XSModel[] getSchemaModels() throws Exception
	{
		// Computed once and then reused. It needs the DOM document, which is loaded on demand by
		// getDOMDocument.
		if( this.schemaList == null )
			this.schemaList = SchemaHelper.getSchemaModels(
				this.getDOMDocument(),
				this.wsdlUri );
		
		return this.schemaList;
	}

	private Document getDOMDocument() throws Exception
	{
		if( this.document == null )
			this.document = SchemaHelper.getDOMDocument( this.wsdlUri );
		return this.document;
	}
	
	public String getTargetNamespace() throws Exception
	{
		return this.getSymbolTable().getDefinition().getTargetNamespace();
	}	

	public Type getCreateSSMType( QName qname ) throws Exception
	{
		// Throws, via getTypeEntry, if the QName is not in the symbol table.
		return this.getCreateSSMType( this.getTypeEntry( qname ) );
	}
	
	private TypeEntry getTypeEntry( QName qname ) throws Exception
	{
		// The Axis Type is written with its full name because the simulator Type is the one
		// imported.
		org.apache.axis.wsdl.symbolTable.Type type = this.symbolTable.getType( qname );
		if( type != null )
			return type;
		throw new Exception( "Could not get type entry for " + qname );
	}
	
	public Type getCreateSSMType( TypeEntry typeEntry ) throws Exception
	{
		return this.getCreateSSMType( typeEntry, this.ssmTypes );
	}

	private Type getCreateSSMType( TypeEntry typeEntry, Map<QName,Type> types ) throws Exception
	{
		QName qname = typeEntry.getQName();
		// A cache hit returns the earlier object, so the same QName always yields the same Type
		// instance within this model.
		if( types.containsKey( qname ) )
			return types.get( qname );

		// This is a complex type, presumably, so create a ComplexType object
		if( ! typeEntry.isBaseType() && ! typeEntry.isSimpleType() )
		{
			ComplexType complexType = new ComplexType( qname );
			types.put( qname, complexType ); // In advance to avoid endless recursion for recursive types (that is types that refer to itself)
			
			// Because the empty ComplexType is already cached, a field that refers back to this
			// type (directly or through other types) gets this same object, whose fields are only
			// filled in at setFields below.
			List<JParameter> children = WSDLUtil.getContainedParameters( typeEntry );		
			// Each row is {field name, field Type}, in the order of the contained parameters; e.g.
			// a type with children "id" of xsd:int and "tag" of xsd:string gives {{"id", ST_Int},
			// {"tag", ST_String}}.
			Object[][] fields = new Object[children.size()][2];
			
			int i=0;
			for( JParameter childParam : children )
			{
				String fname = childParam.getName();
				QName childTypeQName = childParam.getTypeQName();
				TypeEntry childTypeEntry = this.getTypeEntry( childTypeQName );
				Type childSSMType = this.getCreateSSMType( childTypeEntry, types );

				fields[i][0] = fname;
				fields[i][1] = childSSMType;
				i++;
			}
	
			complexType.setFields( fields );
			return complexType;
		}
		
		// Simple types are cached after creation, so the reflective instantiation or schema lookup
		// happens once per QName.
		Type stype = this.getSSMSimpleType( typeEntry );
		types.put( qname, stype );
		return stype;
	}
	

	/** Gets the SSM simple type. Typically a ST_Int, ST_String, etc one for a base type,
	 * or an enumeration for an enumeration simple type */
	private Type getSSMSimpleType( TypeEntry typeEntry ) throws Exception
	{
		QName qname = typeEntry.getQName();

		// In case of XMLSchema namespace we know what to do here
		String namespaceUri = typeEntry.getQName().getNamespaceURI();
		// For the XML Schema namespace the local name is mapped by SSMHelper.getSSMClassName, e.g.
		// "int" to "stsimulator.types.ST_Int", and instantiated by its no-argument constructor; an
		// unmapped name throws there.
		if( namespaceUri.equals( "http://www.w3.org/2001/XMLSchema" ) )
		{
			// Map the base type directly to an SSM type class
			String baseTypeName = typeEntry.getQName().getLocalPart();
			String ssmClass = SSMHelper.getSSMClassName( baseTypeName );
			return (Type)Class.forName( ssmClass ).newInstance();
		}

		// Maybe it's an enumeration, look it up in the schema
		XSTypeDefinition xStype = SchemaHelper.getTypeDefinition( this.getSchemaModels(), qname );
		if( xStype == null )
			throw new Exception( "Type " + qname + " was not found" );

		if( xStype.getTypeCategory() != XSTypeDefinition.SIMPLE_TYPE )
			throw new Exception( "Simple type expected" );
		
		// A simple type is accepted only if it is an enumeration
		XSSimpleTypeDefinition xSSTypeDef= (XSSimpleTypeDefinition)xStype;
		StringList valueList = xSSTypeDef.getLexicalEnumeration();
		// Only a simple type with at least one enumeration facet is accepted; a restriction
		// without enumeration values falls through to the exception.
		if( valueList != null && valueList.getLength() > 0 )
			return this.getEnumeration( qname, valueList );
		
		throw new Exception( "Only enumeration or an XML Schema simple type expected.\n Got "  + qname );
	}

	private Type getEnumeration( QName qname, StringList valueList )
	{
		// Copies the lexical values in schema order into a plain array for the Enumeration.
		int n = valueList.getLength();
		String[] values = new String[n];
		
		for( int i=0; i<n; ++i )
			values[i] = valueList.item(i);
		
		return new Enumeration( qname, values );
	}
	
	public Map<QName,Type> getSSMTypes()
	{
		return this.ssmTypes;
	}
}
