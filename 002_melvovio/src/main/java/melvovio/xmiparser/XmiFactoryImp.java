/*
 * Supplies the parser, the model and reference nodes, and decides for each DOM element which kind
 * of node to build, leaving element creation to subclasses.
 */
package melvovio.xmiparser;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Creates the parser, models and nodes; subclasses create the elements.
 */
public abstract class XmiFactoryImp implements XmiFactory {

    public XmiParser createParser() {
        return new XmiParser(this);
    }

    public XmiModel createModel(XmiElement root) {
        return new XmiModelImp(root);
    }

    public abstract XmiElement createElement(Element xmi, XmiElement parent);

    public XmiReference createReference(Element xmi, XmiElement parent) {
        return new XmiReferenceImp(xmi,parent);
    }

    public XmiNode createNode(Element xmi, XmiElement parent) {
        // The attribute's presence alone decides, so an empty xmi.idref still makes a reference,
        // and the children of such an element are never wrapped.
        if(xmi.hasAttribute("xmi.idref")) return createReference(xmi,parent);
        return createElement(xmi,parent);
    }

    public Document createDomDocument() throws Exception {
        // The result holds only an empty XMI root.
        Document document = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().newDocument();
        document.appendChild(document.createElement("XMI"));
        return document;
    }
}
