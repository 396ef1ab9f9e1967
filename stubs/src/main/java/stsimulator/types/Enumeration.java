/* Stand-in for the simulator stsimulator (outside code that no registry serves): an enumeration type, initially its first literal. */
package stsimulator.types;

import java.util.Arrays;

import javax.xml.namespace.QName;

public class Enumeration extends Type {
    private final String[] literals;

    public Enumeration(QName qname, String[] literals) {
        super(qname.getLocalPart());
        this.literals = literals;
    }

    public String[] getLiterals() { return literals; }

    public Object generateInitialInstance() { return literals.length > 0 ? literals[0] : null; }

    public String toString() { return "Enumeration " + getName() + " " + Arrays.toString(literals); }
}
