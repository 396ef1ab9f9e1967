package hu.dorrolia.minerva.uml;

import stsimulator.sts.OperationKind;

public interface UmlOperation extends Named 
{
    /**
     * @return the name of the input message of this operation. If the name is
     * <b>null</b>, then the operation name itself will be used.
     */
    public String getInputMessageName();
    
    /**
     * @return the name of the output message of this operation. If the name is
     * <b>null</b>, then the operation name + "Response" will be used.
     */
    public String getOutputMessageName();
    
    public OperationKind getOperationKind() throws Exception;
    
    /**
     * Parameters of the input message, each turned into an interaction variable.
     */
    public UmlParameter[] getParameters();

    /**
     * The only parameter of the output message; its name and type become an interaction variable.
     */
    public UmlParameter getReturnParameter();
}
