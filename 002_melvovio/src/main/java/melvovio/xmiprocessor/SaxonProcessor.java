/*
 * Has the same contract as the TrAX backend, but compiles and runs the classpath stylesheet
 * through Saxon's s9api with its 3.0 transformer interface.
 */
package melvovio.xmiprocessor;

import java.io.InputStream;

import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.XsltExecutable;

/**
 * Xslt processor for Saxon.
 */
public class SaxonProcessor extends XsltProcessor {

    public void transformByResource(String xsltResource) throws Exception {
        InputStream inputStream = getClass().getResourceAsStream(xsltResource);
        if (inputStream == null) {
            throw new Exception("unknown resource: "+xsltResource);
        }
        // Passing false requests a processor without licensed features. The serializer then writes
        // straight to the output file set beforehand.
        Processor processor = new Processor(false);
        XsltExecutable executable = processor.newXsltCompiler().compile(new StreamSource(inputStream));
        executable.load30().transform(new StreamSource(input_), processor.newSerializer(output_));
    }
}
