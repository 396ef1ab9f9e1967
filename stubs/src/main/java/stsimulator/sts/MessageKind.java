/* Stand-in for the simulator stsimulator (outside code that no registry serves): the kind of a message. */
package stsimulator.sts;

public enum MessageKind { INPUT, OUTPUT, UNOBSERVABLE }
