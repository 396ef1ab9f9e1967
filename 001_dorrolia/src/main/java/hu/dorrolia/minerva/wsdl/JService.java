/*
 * Wraps a WSDL service so its ports can be fetched by name or all at once. Each is returned as a
 * JPort that reaches the Axis symbol table back through this object and its WSDLModel.
 */
package hu.dorrolia.minerva.wsdl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.SymbolTable;

/**
 * Service definition abstraction
 */
public class JService {

    private WSDLModel wsdl;

    private Service service;

    public JService(WSDLModel wsdl, Service service) {
        this.wsdl = wsdl;
        this.service = service;
    }

    /**
     * Returns the symbol table
     * 
     * @return the symbol table
     */
    SymbolTable getSymbolTable() {
        return wsdl.getSymbolTable();
    }

    public QName getQName() {
        return service.getQName();
    }

    /**
     * A missing name raises an exception carrying the service's QName rather than returning null.
     */
    public JPort getPort(String name) throws Exception {
        Port port = service.getPort(name);
        if (port == null) {
            throw new Exception("Port '" + name + "' not found for service "
                    + getQName());
        }

        return new JPort(this, port);
    }

    /**
     * Builds a fresh map keyed by port name on every call, with new JPort wrappers, so changes to
     * the returned map do not affect the service.
     */
    public Map<String, JPort> getPorts() {
        Map wsdlPorts = service.getPorts();
        Map<String, JPort> ports = new HashMap<String, JPort>();
        for (Iterator i = wsdlPorts.keySet().iterator(); i.hasNext();) {
            String name = (String) i.next();
            Port port = (Port) wsdlPorts.get(name);
            ports.put(name, new JPort(this, port));
        }

        return ports;
    }
}
