/* Stand-in for the simulator stsimulator (outside code that no registry serves): the simple type positive integer, initially 1. */
package stsimulator.types;

public class ST_PosInt extends Type {
    public ST_PosInt() { super("positiveInteger"); }

    public Object generateInitialInstance() { return Integer.valueOf(1); }
}
