/* Stand-in for the simulator stsimulator (outside code that no registry serves): a record type of named fields,
   initially a LinkedHashMap of field name -> the initial value of the field's type. */
package stsimulator.types;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

public class ComplexType extends Type {
    private Object[][] fields = new Object[0][];

    public ComplexType(QName qname) { super(qname.getLocalPart()); }

    /** Each row: the field name (String) and its Type. */
    public void setFields(Object[][] fields) { this.fields = fields; }

    public Object[][] getFields() { return fields; }

    public Object generateInitialInstance() { return instance(new HashSet<ComplexType>()); }

    // a field whose type is already being built (a recursive type) starts as null
    private Map<String, Object> instance(Set<ComplexType> building) {
        building.add(this);
        Map<String, Object> value = new LinkedHashMap<String, Object>();
        for (Object[] field : fields) {
            Type t = (Type) field[1];
            Object init = t instanceof ComplexType
                    ? (building.contains(t) ? null : ((ComplexType) t).instance(building))
                    : t.generateInitialInstance();
            value.put((String) field[0], init);
        }
        building.remove(this);
        return value;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("ComplexType " + getName() + " {");
        for (int i = 0; i < fields.length; i++) {
            Type t = (Type) fields[i][1];
            sb.append(i > 0 ? ", " : "").append(fields[i][0]).append(": ").append(t == null ? null : t.getName());
        }
        return sb.append("}").toString();
    }
}
