/* Stand-in for the simulator stsimulator (outside code that no registry serves): the kind of a WSDL operation. */
package stsimulator.sts;

public enum OperationKind { REQUESTRESPONSE, ONEWAY, NOTIFICATION, SOLICITRESPONSE }
