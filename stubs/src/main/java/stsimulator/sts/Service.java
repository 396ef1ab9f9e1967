/* Stand-in for the simulator stsimulator (outside code that no registry serves): a named service with its ports. */
package stsimulator.sts;

import java.util.ArrayList;
import java.util.List;

public class Service {
    private final String name;
    private final List<Port> ports = new ArrayList<Port>();

    public Service(String name) { this.name = name; }

    public void addPort(Port port) { ports.add(port); }

    public String getName() { return name; }

    public List<Port> getPorts() { return ports; }

    public String toString() { return "Service " + name + " " + ports; }
}
