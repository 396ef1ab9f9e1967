/* Stand-in for the simulator stsimulator (outside code that no registry serves): it keeps, in order, all that it is given. */
package stsimulator.sts;

import java.util.ArrayList;
import java.util.List;

import stsimulator.types.Type;

public class SymbolicTransitionSystem {
    private final List<Service> services = new ArrayList<Service>();
    private final List<Type> types = new ArrayList<Type>();
    private final List<Variable> variables = new ArrayList<Variable>();
    private final List<Location> locations = new ArrayList<Location>();
    private final List<Switch> switches = new ArrayList<Switch>();
    private final List<Operation> operations = new ArrayList<Operation>();
    private final List<Message> messages = new ArrayList<Message>();
    private Location currentLocation;

    public void addService(Service service) { services.add(service); }

    public void addType(Type type) { types.add(type); }

    /** Takes a LocationVariable or an InteractionVariable. */
    public void addVariable(Variable variable) { variables.add(variable); }

    public void addLocation(Location location) { locations.add(location); }

    public void addSwitch(Switch sw) { switches.add(sw); }

    public void addOperation(Operation operation) { operations.add(operation); }

    public void addMessage(Message message) { messages.add(message); }

    public void setCurrentLocation(Location location) { currentLocation = location; }

    public List<Service> getServices() { return services; }

    public List<Type> getTypes() { return types; }

    public List<Variable> getVariables() { return variables; }

    public List<Location> getLocations() { return locations; }

    public List<Switch> getSwitches() { return switches; }

    public List<Operation> getOperations() { return operations; }

    public List<Message> getMessages() { return messages; }

    public Location getCurrentLocation() { return currentLocation; }

    public String toString() {
        StringBuilder sb = new StringBuilder("SymbolicTransitionSystem\n");
        list(sb, "Services", services);
        list(sb, "Types", types);
        list(sb, "Variables", variables);
        list(sb, "Locations", locations);
        list(sb, "Switches", switches);
        list(sb, "Operations", operations);
        list(sb, "Messages", messages);
        return sb.append("Current location: ").append(currentLocation == null ? null : currentLocation.getName()).toString();
    }

    private static void list(StringBuilder sb, String title, List<?> items) {
        sb.append(title).append(":\n");
        for (Object o : items) sb.append("  ").append(o).append('\n');
    }
}
