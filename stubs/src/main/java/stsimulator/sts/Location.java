/* Stand-in for the simulator stsimulator (outside code that no registry serves): a named state with its outgoing switches. */
package stsimulator.sts;

import java.util.ArrayList;
import java.util.List;

public class Location {
    private final String name;
    private final List<Switch> outgoingSwitches = new ArrayList<Switch>();

    public Location(String name) { this.name = name; }

    public void addOutgoingSwitch(Switch sw) { outgoingSwitches.add(sw); }

    public String getName() { return name; }

    public List<Switch> getOutgoingSwitches() { return outgoingSwitches; }

    public String toString() { return "Location " + name + " " + outgoingSwitches; }
}
