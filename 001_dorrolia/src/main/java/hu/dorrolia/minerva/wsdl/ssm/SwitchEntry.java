/*
 * Holds one switch from the model file as trimmed texts: location names, operation name, kind,
 * restriction and update, which SSMHandler reads directly from these fields within its package.
 */
package hu.dorrolia.minerva.wsdl.ssm;

public class SwitchEntry
{
	String serviceName;
	String startLocation;
	String targetLocation;
	String operationName;
	String kind;
	String restriction;
	String updateMapping;
	
	public SwitchEntry(
		String serviceName,
		String fromStr,
		String toStr,
		String operName,
		String kind,
		String restriction,
		String updateMapping )
	{
		this.serviceName = serviceName;
		this.startLocation = fromStr;
		this.targetLocation = toStr;
		this.operationName = operName;
		this.kind = kind;
		this.restriction = restriction;
		this.updateMapping = updateMapping;
	}
}
