package hu.dorrolia.minerva.wsdl;

import java.util.logging.Logger;

import org.w3c.dom.DOMError;
import org.w3c.dom.DOMErrorHandler;

/**
 * DOM error handler implementation used by the DOM parser
 */
public class DOMErrorHandlerImpl implements DOMErrorHandler {

    private static Logger log = Logger.getLogger(DOMErrorHandlerImpl.class
            .getName());

    /**
     * Handles an error
     * 
     * @param error
     *            the error to handle
     */
    public boolean handleError(DOMError error) {
        log.severe("DOM Error: " + error.getMessage());

        // Every problem is logged as severe. Returning true lets the parser go on after a warning,
        // while errors and fatal errors stop processing.
        if (error.getSeverity() == DOMError.SEVERITY_WARNING) {
            return true;
        } else {
            return false;
        }
    }
}
