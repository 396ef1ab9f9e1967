/*
 * Runs an XSLT stylesheet from the classpath over the inherited input stream and writes the result
 * to the output file. It uses whichever TrAX implementation TransformerFactory locates at run
 * time.
 */
package melvovio.xmiprocessor;

import java.io.InputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Xslt processor that uses Java's javax.xml.transform package.
 */
public class JavaProcessor extends XsltProcessor {

    public void transformByResource(String xsltResource) throws Exception {
        StreamSource source = new StreamSource(input_);
        StreamResult result = new StreamResult(output_);

        TransformerFactory factory = TransformerFactory.newInstance();
        InputStream inputStream = getClass().getResourceAsStream(xsltResource);
        // getResourceAsStream returns null for a missing resource, so that case becomes an
        // explicit failure naming the resource before any transformer is built.
        if (inputStream == null) {
            throw new Exception("unknown resource: "+xsltResource);
        }
        StreamSource streamSource = new StreamSource(inputStream);
        Transformer xformer = factory.newTransformer(streamSource);
        xformer.transform(source, result);
    }
}
