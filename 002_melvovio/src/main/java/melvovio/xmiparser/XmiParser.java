package melvovio.xmiparser;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Parses an XMI document into the nodes that its factory makes.
 */
public class XmiParser {

    public XmiParser(XmiFactory factory) {
        factory_ = factory;
    }
    private XmiFactory factory_;

    public XmiElement parse(InputStream in) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newDefaultInstance();
        // XMI 1.x files name a DTD that is seldom at hand
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
        try {
            Document document = dbf.newDocumentBuilder().parse(in);
            return factory_.createElement(document.getDocumentElement(),null);
        } finally {
            in.close();
        }
    }
}
