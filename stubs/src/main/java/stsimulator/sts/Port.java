/* Stand-in for the simulator stsimulator (outside code that no registry serves): a named port of a service. */
package stsimulator.sts;

public class Port {
    private final String name;

    public Port(String name) { this.name = name; }

    public String getName() { return name; }

    public String toString() { return "Port " + name; }
}
