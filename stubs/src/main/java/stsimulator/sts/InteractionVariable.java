/* Stand-in for the simulator stsimulator (outside code that no registry serves): a message parameter variable. */
package stsimulator.sts;

import stsimulator.types.Type;

public class InteractionVariable extends Variable {
    public InteractionVariable(String name, Type type) { super(name, type); }
}
