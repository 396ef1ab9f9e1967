package hu.dorrolia.minerva.wsdl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.xml.namespace.QName;

import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.wsdl.symbolTable.Element;
import org.apache.axis.wsdl.symbolTable.SymbolTable;

/**
 * Wraps a WSDL message and resolves its parameters according to the binding's style and use.
 */
public class JMessage {

    private SymbolTable symTable;

    private Message message;

    private int direction;

    /**
     * Constructs a new JMessage object
     * 
     * @param message
     *            the message
     * @param direction
     *            direction of the message (IN_MESSAGE or OUT_MESSAGE)
     * @param symTable
     *            the symbol table
     */
    public JMessage(Message message, int direction, SymbolTable symTable) {
        this.message = message;
        this.symTable = symTable;
        this.direction = direction;
    }

    SymbolTable getSymbolTable() {
        return symTable;
    }

    /**
     * Returns the qualified name of the message
     * 
     * @return the qualified name of the message
     */
    public QName getQName() {
        return message.getQName();
    }

    /**
     * Returns all parameters with the corresponding uses and style.
     * 
     * @param bind
     *            the binding of this message
     * @param op
     *            the operation of this message
     * @param direction
     *            direction of the message (IN_MESSAGE or OUT_MESSAGE)
     * @return the parameters of this message
     * @throws Exception
     *             if there is no "parameters" element for document/literal
     *             style
     */
    public List<JParameter> getParameters(JPortBinding bind, JOperation op,
            int direction) throws Exception {
        Style style = bind.getBindingStyle();
        Use use = null;
        // A direction other than IN_MESSAGE or OUT_MESSAGE leaves use null. The two-argument
        // overload then rejects it as an unsupported combination.
        if (direction == Constants.IN_MESSAGE) {
            use = bind.getInputUse(op);
        } else if (direction == Constants.OUT_MESSAGE) {
            use = bind.getOutputUse(op);
        }

        return getParameters(use, style);
    }

    /**
     * Returns all parameters. This is a default behavior. To get the proper
	 * parameters they must be retrieved with the operation parameters, style,
	 * and use.
	 * 
	 * @param use
	 *            the use of the parameters
	 * @param style
	 *            the style of the operation
	 * @return parameters
	 */
    public List<JParameter> getParameters(Use use, Style style)
            throws Exception {
        // Document/literal: parameters come from the schema element referenced by the part named
        // "parameters". Any other parts of the message are ignored.
        if (use == Use.LITERAL && style == Style.DOCUMENT) {
            Part part = message.getPart(Constants.PARAMETERS);
            if (part == null) {
                throw new Exception("Message has no part called '"
                        + Constants.PARAMETERS + "'");
            }
            QName qName = part.getElementName();
            if (qName != null) {
                Element el = symTable.getElement(qName);
                return WSDLUtil.getContainedParameters(WSDLUtil
                        .getElementType(el));
            } else {
                throw new Exception(
                        "'element' attribute expected for message");
            }
        } else if (use == Use.ENCODED) {
            // Encoded use, whatever the style: each part becomes one parameter typed by its type
            // attribute. Their order follows the iteration order of the parts map.
            List<JParameter> parameters = new ArrayList<JParameter>();
            Map p = message.getParts();
            for (Iterator i = p.keySet().iterator(); i.hasNext();) {
                String name = (String) i.next();
                Part part = (Part) p.get(name);
                QName element = part.getTypeName();
                if (element == null) {
                    throw new Exception("Could not get type for part "
                            + part.getName());
                }
                JParameter parameter = new JParameter(name, element);
                parameters.add(parameter);
            }
            return parameters;
        }

        // Reached for RPC/literal and for a null use or style.
        throw new Exception("This use and style combination is not supported yet");
    }
}
