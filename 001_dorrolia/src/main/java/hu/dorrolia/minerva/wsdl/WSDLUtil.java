package hu.dorrolia.minerva.wsdl;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.Element;
import org.apache.axis.wsdl.symbolTable.ElementDecl;
import org.apache.axis.wsdl.symbolTable.TypeEntry;

public class WSDLUtil
{
	/** Descends from elementEntry to an elementdecl of a named type following refType
	 * properties */
	static public TypeEntry getElementType( Element elementEntry )
	{
		// Follows refType links until one is null. An entry without a refType is returned itself.
		TypeEntry typeEntry = elementEntry;
		TypeEntry nextEntry = typeEntry.getRefType();
		while( nextEntry != null )
		{
			typeEntry = nextEntry;
			nextEntry = typeEntry.getRefType();
		}

		return typeEntry;
	}

	static public List<JParameter> getContainedParameters( TypeEntry typeEntry ) throws Exception
	{
		if( typeEntry.isBaseType() || typeEntry.isSimpleType() ) 
			throw new Exception( "Complex type expected for " + typeEntry.getQName() );

		List<JParameter> result = new ArrayList<JParameter>();
		
		// Handle the "structure-wrapped arrays" hack..
		String tname = typeEntry.getQName().getLocalPart(); // typeEntry = >rcs:Oplist, tname = rcs:Oplist

		Vector vec = typeEntry.getContainedElements();
		// A complex type with no contained elements yields an empty list.
		if( vec != null )
			for( Object obj : vec )
			{
				ElementDecl decl = (ElementDecl)obj;
				// ElementDecl contains a TypeEntry where all is derived from the original
				// element

				String fullLocalName = decl.getQName().getLocalPart();
				// Here we might have seen >rcs:Oplist>Ins
				String name = fullLocalName;
				// For example, with tname "Oplist" the element name "Oplist>Ins" becomes "Ins".
				// Names without that prefix are kept unchanged.
				name = correctParameterName( name, tname );
				
				QName qot = decl.getType().getQName();

	    		result.add( new JParameter( name, qot ) );
	        }

	    return result;
	}
	 
	/** In "structure-wrapped arrays" we may have full names of form
	 * <code>prefix>name</code>. If the full name starts with the given prefix
	 * followed by a ">", the prefix and the ">" are stripped off.
	 */
	static private String correctParameterName( String partN, String prefix )
	{
		// Only one leading occurrence is removed. With prefix "Oplist" the cut starts at index 7,
		// just past the ">".
		if( partN.startsWith(prefix+">") )
			partN = partN.substring( prefix.length()+1 ); // +1 for the ">"
		
		return partN;
	}
}
