/* Stand-in for the simulator stsimulator (outside code that no registry serves): the simple type double, initially 0.0. */
package stsimulator.types;

public class ST_PseudoPosDouble extends Type {
    public ST_PseudoPosDouble() { super("double"); }

    public Object generateInitialInstance() { return Double.valueOf(0.0); }
}
