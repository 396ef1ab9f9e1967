package hu.dorrolia.minerva.wsdl;

/**
 * WSDL document abstraction factory
 */
public class WSDLModelFactory {

    /**
     * Creates a WSDLModel instance.
     * 
     * @param uri
     *            the uri of the WSDL
     * @return a WSDLModel instance
     * @throws Exception
     *             if the uri of the WSDL document cannot be resolved or the
     *             XML format is not correct
     */
    public static WSDLModel newWSDLModel(String uri) throws Exception {
        // Every call builds a new model from uri, and nothing is cached here.
        return new WSDLModelImpl(uri);
    }

}
