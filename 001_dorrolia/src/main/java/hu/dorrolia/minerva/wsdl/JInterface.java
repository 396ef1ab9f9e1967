package hu.dorrolia.minerva.wsdl;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.Operation;
import javax.wsdl.PortType;
import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.SymbolTable;

/**
 * Interface definition abstraction.
 */
public class JInterface {

    private SymbolTable symTable;

    private PortType portType;

    private List<JOperation> operations;

    /**
     * Creates a new JInterface object.
     * 
     * @param portType
     *            the WSDL representation of the port type
     * @param symTable
     *            the symbol table resulted from parsing the WSDL
     */
    public JInterface(PortType portType, SymbolTable symTable) {
        this.portType = portType;
        this.symTable = symTable;
    }

    /**
     * Returns the operation of name <b>name</b>
     * 
     * @param name
     *            the name of the operation
     * @return the operation of name <b>name</b>
     * @throws Exception
     *             if the operation is not found
     */
    public JOperation getOperation(String name) throws Exception {
        // Linear search by name, and the first match wins. An unknown name throws instead of
        // returning null.
        for (JOperation op : getOperations()) {
            if (op.getName().equals(name)) {
                return op;
            }
        }
        throw new Exception("Operation '" + name + "' not found in port type "
                + getQName());
    }

    /**
     * Returns all operations of this interface
     * 
     * @return all operations of this interface
     */
    public List<JOperation> getOperations() {
        // The wrapper list is built once, on the first call, and the same mutable list is returned
        // afterwards. Operations added to the port type later are not reflected.
        if (operations == null) {
            operations = new ArrayList<JOperation>();
            for (Object o : portType.getOperations()) {
                operations.add(new JOperation((Operation) o, symTable));
            }
        }
        return operations;
    }

    /**
     * Returns the qualified name of the interface
     * 
     * @return the qualified name of the interface
     */
    public QName getQName() {
        return portType.getQName();
    }

    /**
     * Returns the node local name of the interface
     * 
     * @return the node local name of the interface
     */
    public String getLocalName() {
        return portType.getQName().getLocalPart();
    }
}
