/* Stand-in for the simulator stsimulator (outside code that no registry serves): the simple type string, initially the empty string. */
package stsimulator.types;

public class ST_String extends Type {
    public ST_String() { super("string"); }

    public Object generateInitialInstance() { return ""; }
}
