/*
 * Transition between two states that SSMFactory turns into a Switch; its fields are
 * package-private and have no setters.
 */
package hu.dorrolia.minerva.uml;

public class UmlTransition extends NamedClass 
{
    /**
     * INPUT uses the operation parameters, OUTPUT its return parameter, UNOBSERVABLE ignores the
     * operation.
     */
    public enum Kind {INPUT, OUTPUT, UNOBSERVABLE};

    Kind ssmKind;
    UmlState source, target;
    UmlOperation operation;
    String guard, updateCommand; 
    
    public UmlTransition (String name)
    {
        super(name);
    }
    
    
    public Kind getSSMKind() {
        return ssmKind;
    }

    public String getGuard()
    {
        return guard;
    }
    
    public UmlOperation getOperation()
    {
        return operation;
    }

    public UmlState getSource()
    {
        return source;
    }
    
    public UmlState getTarget()
    {
        return target;
    }

    public String getUpdateCommand() 
    {
        return updateCommand;
    }
}
