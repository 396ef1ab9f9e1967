/* Stand-in for the simulator stsimulator (outside code that no registry serves): a type by name that makes its initial value. */
package stsimulator.types;

public abstract class Type {
    private final String name;

    protected Type(String name) { this.name = name; }

    public String getName() { return name; }

    /** The initial value of a location variable of this type. */
    public abstract Object generateInitialInstance();

    public String toString() { return name; }
}
