/*
 * Feeds a small in-memory XMI through XsltProcessor implementations, with stylesheets taken from
 * classpath resources, and compares the output text. Input and output must both be set before
 * transformByResource. An unknown resource must fail with the same message for each
 * implementation.
 */
package melvovio.xmiprocessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XsltProcessorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The stylesheets under test turn the compartment's xmi.idref into xmi.value with the same id.
     */
    private static final String INPUT = "<XMI><XMI.extensions><compartment xmi.idref=\"c1\"/></XMI.extensions></XMI>";

    private String transform(XsltProcessor processor, String resource) throws Exception {
        // A new temp file for each call keeps the outputs of the processors apart.
        File output = tmp.newFile();
        processor.setInput(new ByteArrayInputStream(INPUT.getBytes("UTF-8")));
        processor.setOutput(output);
        processor.transformByResource(resource);
        return new String(Files.readAllBytes(output.toPath()), "UTF-8");
    }

    @Test
    public void bothProcessorsTransformByAStylesheetResource() throws Exception {
        assertEquals("<XMI><XMI.extensions><compartment xmi.value=\"c1\"/></XMI.extensions></XMI>",
                     transform(XsltProcessor.createProcessor(), "/postMagicDraw11.xsl").replaceFirst("<\\?xml.*?\\?>", ""));
        assertEquals("<XMI><XMI.extensions><compartment xmi.value=\"c1\"/></XMI.extensions></XMI>",
                     transform(new SaxonProcessor(), "/postMagicDraw10.xsl").replaceFirst("<\\?xml.*?\\?>", ""));
    }

    @Test
    public void anUnknownResourceThrows() throws Exception {
        // fail() throws AssertionError, which is not an Exception, so the catch does not hide a
        // missing throw.
        for (XsltProcessor processor : new XsltProcessor[] {new JavaProcessor(), new SaxonProcessor()}) {
            try {
                transform(processor, "/missing.xsl");
                fail();
            } catch (Exception e) {
                assertEquals("unknown resource: /missing.xsl", e.getMessage());
            }
        }
    }
}
