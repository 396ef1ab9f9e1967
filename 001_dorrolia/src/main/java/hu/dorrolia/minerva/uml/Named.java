package hu.dorrolia.minerva.uml;

/**
 * General interface for classes representing elements that can have names
 * 
 */
public interface Named 
{
    /**
     * @return the name of the UML element.
     */
    public String getName();
}
