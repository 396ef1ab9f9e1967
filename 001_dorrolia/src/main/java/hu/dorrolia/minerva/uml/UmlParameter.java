/*
 * Named, typed slot used for class and machine attributes, operation parameters and return values.
 */
package hu.dorrolia.minerva.uml;

public class UmlParameter extends NamedClass
{
    private UmlType type;
    
    public UmlParameter (String name, UmlType type)
    {
        super(name);
        this.type = type;
    }

    public UmlType getUmlType() {
        return type;
    }
 
}
