/*
 * Exposes a binding's Axis symbol-table entry as the style and per-operation body uses that
 * JMessage.getParameters combines, and as the port type behind it.
 */
package hu.dorrolia.minerva.wsdl;

import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.wsdl.symbolTable.BindingEntry;
import org.apache.axis.wsdl.symbolTable.SymbolTable;

public class JPortBinding {

    private SymbolTable symTable;

    private BindingEntry bindingEntry;

    public JPortBinding(BindingEntry bindingEntry, SymbolTable symTable) {
        this.bindingEntry = bindingEntry;
        this.symTable = symTable;
    }

    /**
     * Returns a new JInterface on each call, so its lazily built operation list is not shared
     * between calls.
     */
    public JInterface getInterface() {
        return new JInterface(bindingEntry.getBinding().getPortType(), symTable);
    }

    public Style getBindingStyle() {
        return bindingEntry.getBindingStyle();
    }

    public Use getInputUse(JOperation op) {
        return bindingEntry.getInputBodyType(op.getOperation());
    }

    public Use getOutputUse(JOperation op) {
        return bindingEntry.getOutputBodyType(op.getOperation());
    }

    /**
     * ShowWSDL skips ports whose binding fails this check.
     */
    public boolean isSOAPBinding() {
        return bindingEntry.getBindingType() == BindingEntry.TYPE_SOAP;
    }
}
