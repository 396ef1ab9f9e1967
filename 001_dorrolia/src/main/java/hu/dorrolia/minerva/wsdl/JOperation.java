/*
 * Wraps a WSDL operation and uses its transmission style to decide which messages exist and which
 * stsimulator operation kind applies. The message accessors build a new JMessage on each call and
 * pass on the symbol table given at construction, so later parameter lookups can resolve element
 * types.
 */
package hu.dorrolia.minerva.wsdl;

import javax.wsdl.Operation;
import javax.wsdl.OperationType;

import org.apache.axis.wsdl.symbolTable.SymbolTable;

import stsimulator.sts.OperationKind;

/**
 * Operation definition abstraction
 */
public class JOperation {

    private SymbolTable symTable;

    private Operation operation;

    public JOperation(Operation operation, SymbolTable symTable) {
        this.operation = operation;
        this.symTable = symTable;
    }

    /**
     * The WSDL style, e.g. REQUEST_RESPONSE, decides both which messages are available and what
     * getOperationKind returns.
     */
    public OperationType getType() {
        return operation.getStyle();
    }

    public Operation getOperation() {
        return operation;
    }

    public JMessage getInputMessage() throws Exception {
        if (getType() != OperationType.NOTIFICATION) {
            return new JMessage(operation.getInput().getMessage(),
                    Constants.IN_MESSAGE, symTable);
        }
        throw new Exception(
                "A NOTIFICATION operation does not have input message");
    }

    /**
     * ONE_WAY is the only style refused here; a NOTIFICATION operation still yields an output
     * message.
     */
    public JMessage getOutputMessage() throws Exception {
        if (getType() != OperationType.ONE_WAY) {
            return new JMessage(operation.getOutput().getMessage(),
                    Constants.OUT_MESSAGE, symTable);
        }
        throw new Exception("A ONE_WAY operation does not have output message");
    }

    public String getName() {
        return operation.getName();
    }

    /**
     * Maps the four WSDL styles one to one; any other value, including a null style, yields null,
     * so callers must check the result.
     */
    public OperationKind getOperationKind() {
        OperationType type = getType();
        if (type == OperationType.REQUEST_RESPONSE) {
            return OperationKind.REQUESTRESPONSE;
        } else if (type == OperationType.ONE_WAY) {
            return OperationKind.ONEWAY;
        } else if (type == OperationType.NOTIFICATION) {
            return OperationKind.NOTIFICATION;
        } else if (type == OperationType.SOLICIT_RESPONSE) {
            return OperationKind.SOLICITRESPONSE;
        }
        return null;
    }
}
