package melvovio.xmiparser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface XmiFactory {

    XmiParser createParser();

    XmiModel createModel(XmiElement root);

    XmiElement createElement(Element xmi, XmiElement parent);

    XmiReference createReference(Element xmi, XmiElement parent);

    /** A reference where the element has an xmi.idref, else an element. */
    XmiNode createNode(Element xmi, XmiElement parent);

    /** A new document whose document element is an empty XMI element. */
    Document createDomDocument() throws Exception;
}
