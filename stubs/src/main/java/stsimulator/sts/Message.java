/* Stand-in for the simulator stsimulator (outside code that no registry serves): a message of an operation on a port, with its parameters. */
package stsimulator.sts;

import java.util.ArrayList;
import java.util.List;

public class Message {
    private final String name;
    private final MessageKind kind;
    private final Operation operation;
    private final Port port;
    private final List parameters;

    public Message(String name, MessageKind kind, Operation operation, Port port, List parameters) {
        this.name = name;
        this.kind = kind;
        this.operation = operation;
        this.port = port;
        this.parameters = parameters;
    }

    /** A new message named "unobservable" of kind UNOBSERVABLE, no operation, no parameters. */
    public static Message generateUnobservableMessageForPort(Port port) {
        return new Message("unobservable", MessageKind.UNOBSERVABLE, null, port, new ArrayList());
    }

    public String getName() { return name; }

    public MessageKind getKind() { return kind; }

    public Operation getOperation() { return operation; }

    public List getParameters() { return parameters; }

    public String toString() {
        return "Message " + name + " (" + kind + ") operation=" + (operation == null ? null : operation.getName())
                + " parameters=" + parameters;
    }
}
