/*
 * Ties a WSDL port to its owning JService so the binding can be resolved through the service's
 * symbol table.
 */
package hu.dorrolia.minerva.wsdl;

import javax.wsdl.Binding;
import javax.wsdl.Port;

import org.apache.axis.wsdl.symbolTable.BindingEntry;

public class JPort {

    private JService service;

    private Port port;

    public JPort(JService service, Port port) {
        this.service = service;
        this.port = port;
    }

    public String getName() {
        return port.getName();
    }

    /**
     * Builds a new JPortBinding on every call from the symbol-table entry keyed by the binding's
     * QName.
     */
    public JPortBinding getBinding() {
        Binding b = port.getBinding();
        BindingEntry entry = service.getSymbolTable().getBindingEntry(
                b.getQName());
        return new JPortBinding(entry, service.getSymbolTable());
    }
}
