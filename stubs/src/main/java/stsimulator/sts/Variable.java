/* Stand-in for the simulator stsimulator (outside code that no registry serves): the common part of location and interaction variables, a name and a type. */
package stsimulator.sts;

import stsimulator.types.Type;

public abstract class Variable {
    private final String name;
    private final Type type;

    protected Variable(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    public String getName() { return name; }

    public Type getType() { return type; }

    public String toString() {
        return getClass().getSimpleName() + " " + name + ": " + (type == null ? null : type.getName());
    }
}
