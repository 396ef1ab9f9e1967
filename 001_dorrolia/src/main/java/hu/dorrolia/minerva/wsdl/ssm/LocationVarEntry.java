/*
 * Holds one variable's name and type text together with its var element, whose namespace
 * declarations resolve the type prefix.
 */
package hu.dorrolia.minerva.wsdl.ssm;

import org.jdom.Element;

public class LocationVarEntry
{
	Element parent;
	String name;
	String type;
	
	public LocationVarEntry( Element parent, String name, String type )
	{
		this.parent = parent;
		this.name = name;
		this.type = type;
	}
}
