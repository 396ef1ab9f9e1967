/*
 * Base named type; when isSimple is set, SSMFactory maps the name to a primitive type.
 */
package hu.dorrolia.minerva.uml;

public class UmlType extends NamedClass
{
    private boolean isSimple; 
    
    public UmlType (String name, boolean isSimple)
    {
        super(name);
        this.isSimple = isSimple;
    }

    public boolean isSimpleType() {
        return isSimple;
    }
  
}
