/*
 * UML class type whose attributes SSMFactory turns, recursively, into the fields of a ComplexType.
 */
package hu.dorrolia.minerva.uml;

public class UmlClass extends UmlType 
{
    private UmlParameter[] attributes;
    
    public UmlClass (String name, UmlParameter[] attributes)
    {
        super(name, false);
        this.attributes = attributes;
    }

    public UmlParameter[] getAttributes() {
        return attributes;
    }

}
