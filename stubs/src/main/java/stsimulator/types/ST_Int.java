/* Stand-in for the simulator stsimulator (outside code that no registry serves): the simple type int, initially 0. */
package stsimulator.types;

public class ST_Int extends Type {
    public ST_Int() { super("int"); }

    public Object generateInitialInstance() { return Integer.valueOf(0); }
}
