/* Stand-in for the simulator stsimulator (outside code that no registry serves): a named operation of a given kind. */
package stsimulator.sts;

public class Operation {
    private final String name;
    private final OperationKind kind;

    public Operation(String name, OperationKind kind) {
        this.name = name;
        this.kind = kind;
    }

    public String getName() { return name; }

    public OperationKind getKind() { return kind; }

    public String toString() { return "Operation " + name + " (" + kind + ")"; }
}
