/*
 * Named state; SSMFactory makes one Location per name and rejects a machine with two initial
 * states.
 */
package hu.dorrolia.minerva.uml;

public class UmlState extends NamedClass 
{
    private boolean isInitialState;
    
    public UmlState (String name, boolean isInitialState)
    {
        super(name);
        this.isInitialState = isInitialState;
    }

    public boolean isInitialState() {
        return isInitialState;
    }
    
}
