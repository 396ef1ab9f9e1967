/* Stand-in for the simulator stsimulator (outside code that no registry serves): a state variable with its initial value. */
package stsimulator.sts;

import stsimulator.types.Type;

public class LocationVariable extends Variable {
    private final Object initialValue;

    public LocationVariable(String name, Type type, Object initialValue) {
        super(name, type);
        this.initialValue = initialValue;
    }

    public String toString() { return super.toString() + " = " + initialValue; }
}
