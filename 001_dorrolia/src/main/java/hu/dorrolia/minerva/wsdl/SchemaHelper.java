package hu.dorrolia.minerva.wsdl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.apache.xerces.xs.XSImplementation;
import org.apache.xerces.xs.XSLoader;
import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSTypeDefinition;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSParser;
import org.w3c.dom.ls.LSSerializer;

/**
 * Helper class to load XML Schemas from original WSDL files by using
 * Xerces.
 */
public class SchemaHelper {

    private static Logger log = Logger.getLogger(SchemaHelper.class.getName())
			;

    public static XSModel[] getSchemaModels(String location) throws Exception {
        return getSchemaModels(getDOMDocument(location), location);
    }

    /**
     * Returns the XMLSchema models included in the WSDL
     * 
     * @param document
     *            the DOM representation of the WSDL
     * @param url
     *            the location of the WSDL
     * @return the XMLSchema models included in the WSDL
     * @throws Exception
     *             if an error occured, e.g., the WSDL is not found
     */
    public static XSModel[] getSchemaModels(Document document, String url)
            throws Exception {
        // Collects every xs:schema element in the WSDL in document order, giving one model per
        // element. The array is empty when there are none.
        NodeList schemas = document.getElementsByTagNameNS(Constants.XML_SCHEMA,
                "schema");
        XSModel[] models = new XSModel[schemas.getLength()];
        for (int i = 0; i < schemas.getLength(); i++) {
            models[i] = getXSModel(document, (Element) schemas.item(i));
        }
        return models;
    }

    /**
     * Returns the declarations of a WSDL as a DOM document
     * 
     * @param location
     *            the URL where the WSDL is stored
     * @return the declarations of a WSDL as a DOM document
     * @throws Exception
     *             if the WSDL cannot be found or an error occured during the
     *             XML parsing
     */
    public static Document getDOMDocument(String location) throws Exception {
        LSParser parser = getDOMImplementationLS().createLSParser(
                DOMImplementationLS.MODE_SYNCHRONOUS, Constants.XML_SCHEMA);
        DOMConfiguration config = parser.getDomConfig();
        // DOMErrorHandlerImpl lets parsing continue on warnings and stops it on errors.
        config.setParameter("error-handler", new DOMErrorHandlerImpl());
        config.setParameter("validate", Boolean.valueOf(true));
        // Validation applies when a schema is available for the document, with XML Schema as the
        // schema language.
        config.setParameter("validate-if-schema", Boolean.valueOf(true));
        config.setParameter("schema-type", Constants.XML_SCHEMA);
        return parser.parseURI(location);
    }

    /**
     * Returns the DOM Level 3 implementation ("LS")
     * 
     * @return the DOM Level 3 implementation ("LS")
     * @throws Exception
     *             if the DOM3 implementation is not available
     */
    public static DOMImplementationLS getDOMImplementationLS() throws Exception {
        // Sets a JVM-wide system property before creating the registry so that it finds the Xerces
        // LS implementation. getXSLoader later overwrites the same property with a different
        // source, which affects any other registry user in the process.
        System.setProperty("org.w3c.dom.DOMImplementationSourceList",
                "org.apache.xerces.dom.DOMImplementationSourceImpl");
        DOMImplementationRegistry registry = DOMImplementationRegistry
                .newInstance();
        return (DOMImplementationLS) registry
                .getDOMImplementation("LS 3.0");
    }

    /**
     * Returns the model stored in the schemaElement.
     * 
     * @param element
     *            the schema element that is part of document or a copy of it
     * @return the model stored in the schemaElement.
     * @throws Exception
     *             if an error occurred while saving or loading the schema
     *             element
     */
    private static XSModel getXSModel(Document document,
            org.w3c.dom.Element element) throws Exception {
        // Copy namespace definitions from original document to the imported
        // element

        NamedNodeMap attrs = document.getDocumentElement().getAttributes();
        // A schema element serialized on its own would lose prefixes declared on the root element,
        // so those xmlns declarations are copied onto it. Declarations already present on the
        // schema element take precedence, and the XML Schema namespace itself is skipped. This
        // modifies the element in place inside document.
        for (int i = 0; i < attrs.getLength(); i++) {
            org.w3c.dom.Node a = attrs.item(i);
            String name = a.getNodeName();
            String value = a.getNodeValue();
            if (name.startsWith("xmlns")
                    && !value.equals(Constants.XML_SCHEMA)) {
                if (element.getAttributeNode(name) == null) {
                    element.setAttribute(name, value);
                }
            }
        }

        DOMImplementationLS impl = getDOMImplementationLS();

        // The element is written to UTF-8 bytes and read back because XSLoader loads from an
        // LSInput, not from a DOM node.
        LSOutput output = impl.createLSOutput();

        output.setByteStream(new ByteArrayOutputStream());
        output.setEncoding("UTF-8");

        LSSerializer serizalizer = impl.createLSSerializer();
        serizalizer.write(element, output);

        ByteArrayOutputStream bos = ((ByteArrayOutputStream) output
                .getByteStream());
        byte[] bytes = bos.toByteArray();

        LSInput input = impl.createLSInput();
        input.setByteStream(new ByteArrayInputStream(bytes));
        input.setEncoding("UTF-8");

        return getXSLoader().load(input);
    }

    /**
     * Returns the DOM Level 3 Load and XSLoadEncapsulation("XS-Loader")
     * 
     * @return the DOM Level 3 Load and XSLoadEncapsulation("XS-Loader")
     * @throws Exception
     *             if the DOM3 implementation is not available
     */
    private static XSLoader getXSLoader() throws Exception {
        // The property is switched to the XS source so that the registry can resolve "XS-Loader".
        System.setProperty("org.w3c.dom.DOMImplementationSourceList",
                "org.apache.xerces.dom.DOMXSImplementationSourceImpl");
        DOMImplementationRegistry registry = DOMImplementationRegistry
                .newInstance();
        XSImplementation xsImpl = (XSImplementation) registry
                .getDOMImplementation("XS-Loader");
        XSLoader xsLoader = xsImpl.createXSLoader(null);
        DOMConfiguration config = xsLoader.getConfig();
        config.setParameter("error-handler", new DOMErrorHandlerImpl());
        config.setParameter("validate", Boolean.valueOf(true));

        return xsLoader;
    }

    /**
     * Returns the type definition by searching it in all the provided schema
     * models. In case the definition is not found, <b>null</b> is returned.
     * 
     * @param models
     *            the schema models
     * @param name
     *            the name of the type
     * @return the type definition by searching it in all the provided schema
     *         models, or <b>null</b> if the definition is not found
     */
    public static XSTypeDefinition getTypeDefinition(XSModel[] models,
            QName name) {
        // The first model in array order that defines the name wins. Null is returned only after
        // all models have been searched, and a warning is logged.
        for (int i = 0; i < models.length; i++) {
            XSTypeDefinition type = models[i].getTypeDefinition(name
                    .getLocalPart(), name.getNamespaceURI());
            if (type != null) {
                return type;
            }
        }
        log.warning("Type " + name + " was not found in the schema models");
        return null;
    }
}
