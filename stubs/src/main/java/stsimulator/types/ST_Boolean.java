/* Stand-in for the simulator stsimulator (outside code that no registry serves): the simple type boolean, initially false. */
package stsimulator.types;

public class ST_Boolean extends Type {
    public ST_Boolean() { super("boolean"); }

    public Object generateInitialInstance() { return Boolean.FALSE; }
}
