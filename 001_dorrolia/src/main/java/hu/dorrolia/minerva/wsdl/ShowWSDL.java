/*
 * Command-line dump of a WSDL document. It loads a WSDLModel from the given URI, walks each
 * service, its ports, and the operations of each SOAP binding with their input and output
 * parameters, then lists every defined type. Output goes to standard output in nested, indented
 * form, and any exception thrown along the way ends the walk and is printed by main.
 */
package hu.dorrolia.minerva.wsdl;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.wsdl.OperationType;
import javax.xml.namespace.QName;

import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.wsdl.symbolTable.DefinedType;
import org.apache.xerces.xs.StringList;
import org.apache.xerces.xs.XSSimpleTypeDefinition;
import org.apache.xerces.xs.XSTypeDefinition;

public class ShowWSDL {

    private WSDLModel wsdl;

    public static void main(String[] args) {
        // Without a URI argument it prints usage and exits with status 2; extra arguments are
        // ignored.
        if (args.length < 1) {
            System.err
                    .println("usage: java hu.dorrolia.minerva.wsdl.ShowWSDL <wsdl-uri>");
            System.exit(2);
        }

        String url = args[0];
        ShowWSDL show = new ShowWSDL();

        // Errors are only printed here, so main still returns after a failed load or walk.
        try {
            show.showWSDL(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showWSDL(String url) throws Exception {
        wsdl = WSDLModelFactory.newWSDLModel(url);

        Map<QName, JService> services = wsdl.getServices();
        // With no services the types are not listed either, because the method returns before
        // showTypes.
        if (services.size() == 0) {
            System.out.println("Services not found");
            return;
        }

        for (JService service : services.values()) {
            showService(service);
        }

        Map<QName, DefinedType> allTypes = wsdl.getAllDefinedTypes();
        showTypes(allTypes);
    }

    private void showTypes(Map<QName, DefinedType> allTypes) throws Exception {
        for (Entry<QName, DefinedType> entry : allTypes.entrySet()) {
            QName key = entry.getKey();
            System.out.println("Type: " + key.getLocalPart());

            DefinedType type = allTypes.get(key);
            // Base and simple types are shown through their XML Schema definition, which prints
            // only enumeration values; complex types are expanded into their contained parameters.
            if (type.isBaseType() || type.isSimpleType()) {
                showType(type.getQName());
            } else {
                List<JParameter> parameters = WSDLUtil
                        .getContainedParameters(type);
                showParameters(parameters);
            }
        }
    }

    private void showType(QName qname) throws Exception {
        XSTypeDefinition type = SchemaHelper.getTypeDefinition(wsdl
                .getSchemaModels(), qname);
        // A type absent from every schema model prints nothing beyond its name line; SchemaHelper
        // has already logged a warning for it.
        if (type == null) {
            return;
        }

        if (type.getTypeCategory() == XSTypeDefinition.SIMPLE_TYPE) {
            XSSimpleTypeDefinition stype = (XSSimpleTypeDefinition) type;
            StringList facets = stype.getLexicalEnumeration();
            if (facets != null && facets.getLength() > 0) {
                System.out.println("\t\t\tENUMERATION:");
                for (int i = 0; i < facets.getLength(); i++) {
                    System.out.println("\t\t\t\t" + facets.item(i));
                }
            }
        }
    }

    private void showService(JService service) throws Exception {
        System.out.println("Service: " + service.getQName().getLocalPart());
        for (JPort port : service.getPorts().values()) {
            showPort(port);
        }
    }

    private void showPort(JPort port) throws Exception {
        JPortBinding bind = port.getBinding();
        // Non-SOAP ports are skipped without any output, not even the port line.
        if (!bind.isSOAPBinding()) {
            return;
        }
        JInterface portType = bind.getInterface();
        System.out.println("  Port: " + port.getName() + " (interface "
                + portType.getLocalName() + ")");
        for (JOperation operation : portType.getOperations()) {
            showOperation(bind, operation);
        }
    }

    private void showOperation(JPortBinding bind, JOperation operation)
            throws Exception {
        OperationType type = operation.getType();

        System.out.println("     " + operation.getName() + ":");

        Style style = bind.getBindingStyle();

        // The style checks mirror JOperation, which throws when asked for an input on a
        // NOTIFICATION operation or an output on a ONE_WAY operation.
        if (type != OperationType.NOTIFICATION) {
            JMessage inMsg = operation.getInputMessage();
            Use inUse = bind.getInputUse(operation);

            QName name = inMsg.getQName();
            System.out.println("         in msg: " + name.getLocalPart());

            // Use and style pick the decoding: document/literal expands the element of the
            // 'parameters' part, and encoded lists each part. Any other pair, e.g. rpc/literal,
            // throws and ends the whole dump.
            List<JParameter> parameters = inMsg.getParameters(inUse, style);
            showParameters(parameters);
        }

        if (type != OperationType.ONE_WAY) {
            JMessage outMsg = operation.getOutputMessage();
            Use outUse = bind.getOutputUse(operation);

            QName name = outMsg.getQName();
            System.out.println("        out msg: " + name.getLocalPart());
            List<JParameter> parameters = outMsg.getParameters(outUse, style);
            showParameters(parameters);
        }
    }

    private void showParameters(List<JParameter> parameters) {
        for (JParameter p : parameters) {
            System.out.println("\t\t\t" + p.getName() + ": " + p.getTypeName());
        }
    }
}
