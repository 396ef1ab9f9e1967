/*
 * UML enumeration type whose literals become an Enumeration; isSimpleType is always false, so it
 * never maps to a primitive.
 */
package hu.dorrolia.minerva.uml;

public class UmlEnumeration extends UmlType
{
    private String[] literals;
    
    public UmlEnumeration(String name, String[] literals)
    {
        super(name, false);
        this.literals = literals;
    }

    @Override
    public boolean isSimpleType() {
        return false;
    }

    public String[] getLiterals() {
        return literals;
    }
    
}
