/* Stand-in for the simulator stsimulator (outside code that no registry serves): a transition with message, guard and update, to a target location. */
package stsimulator.sts;

public class Switch {
    private final Message message;
    private final String guard;
    private final String update;
    private Location target;

    public Switch(Message message, String guard, String update) {
        this.message = message;
        this.guard = guard;
        this.update = update;
    }

    public void setTarget(Location target) { this.target = target; }

    public Message getMessage() { return message; }

    public String getGuard() { return guard; }

    public String getUpdate() { return update; }

    public Location getTarget() { return target; }

    // the target is printed by name only: locations and switches may form cycles
    public String toString() {
        return "Switch [" + message + "] guard=" + guard + " update=" + update
                + " -> " + (target == null ? null : target.getName());
    }
}
