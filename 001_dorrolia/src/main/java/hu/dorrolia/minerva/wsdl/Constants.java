package hu.dorrolia.minerva.wsdl;

/**
 * Shared constants
 */
public interface Constants {

    // Java constants

    /** Package name of the ssm types */
    public static final String SSM_TYPES_PACKAGE = "stsimulator.types";

    /** The "parameters" part name */
    public static final String PARAMETERS = "parameters";

    /** XML schema namespace URI */
    public static final String XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";

    /** XML schema prefix name (used when generating schemas) */
    public static final String XML_SCHEMA_PREFIX = "xs";

    /** Message direction: IN */
    public static final int IN_MESSAGE = 1;

    /** Message direction: OUT */
    public static final int OUT_MESSAGE = 2;

    /** Kind of tagged value of a transition: Input */
    public static final String INPUT = "input";

    /** Kind of tagged value of a transition: Output */
    public static final String OUTPUT = "output";

    /** Kind of tagged value of a transition: Unobservable */
    public static final String UNOBSERVABLE = "unobservable";

    /** Kind of tagged value of a transition: Input */
    public static final String INPUT2 = "INPUT";

    /** Kind of tagged value of a transition: Output */
    public static final String OUTPUT2 = "OUTPUT";

    /** Kind of tagged value of a transition: Unobservable */
    public static final String UNOBSERVABLE2 = "UNOBSERVABLE";

    /** The SSM profile name */
    public static final String SSM_PROFILE = "SSMProfile";

    /** The "Specifications" profile name */
    public static final String PROFILE_SPECIFICATIONS = "Specifications";

    /** The namespace of the operation kinds in the "Specifications" profile */
    public static final String SSM_OP_KIND = SSM_PROFILE + "::OperationKind::";

    /** The name of the "OperationSpecification" stereotype in the "Specifications" profile */
    public static final String STEREOTYPE_OPERATION = "OperationSpecification";

    /**
     * The name of the "JSSM" stereotype in the "Specifications" profile
     */
    public static final String STEREOTYPE_STATE_MACHINE = "JSSM";

    /**
     * The name of the "SSMTransition" stereotype in the "Specifications" profile
     */
    public static final String STEREOTYPE_TRANSITION = "SSMTransition";

    /** The name of the "SSMState" stereotype in the "Specifications" profile */
    public static final String STEREOTYPE_STATE = "SSMState";
}
