/*
 * Read by SSMFactory: url, namespace, service and port build the service; attributes become
 * location variables and states become locations.
 */
package hu.dorrolia.minerva.uml;

/**
 * Interface for UML-based simple state machine representation
 *    
 */
public interface UmlStateMachine extends Named 
{
    public String getWsdlUrl();
    public String getNamespace(); 
    public String getPort();
    public String getService();
    
    public UmlState[] getStates();
    public UmlTransition[] getTransitions();
    public UmlParameter[] getAttributes();
}
