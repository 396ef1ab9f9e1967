package hu.dorrolia.minerva.uml;

/**
 * Base class for (UML) classes representing named elements.
 * 
 */
public class NamedClass 
{
    private String name;
    
    /**
     * The name is fixed at construction; no setter exists.
     */
    public NamedClass(String name) 
    {
        this.name = name;
    }


    public String getName() {
        return name;
    }
    
}
