/*
 * Holds the input stream and output file shared by the XSLT backends. Callers set both before
 * transformByResource, which reads input_ and writes output_.
 */
package melvovio.xmiprocessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public abstract class XsltProcessor {
    protected InputStream input_;
    protected File output_;

    /**
     * Opens the file at once, so a missing input fails here rather than during the transform.
     */
    public void setInput(String fileName) throws FileNotFoundException {
        input_ = new FileInputStream(fileName);
    }

    public void setInput(File file) throws FileNotFoundException {
        input_ = new FileInputStream(file);
    }

    public void setInput(InputStream stream) {
        input_ = stream;
    }

    public void setOutput(String fileName) {
        output_ = new File(fileName);
    }

    public void setOutput(File file) {
        output_ = file;
    }

    abstract public void transformByResource(String xsltResource)
            throws Exception;

    /**
     * Always yields the javax.xml.transform backend; this factory never returns the Saxon one.
     */
    public static XsltProcessor createProcessor() {
        return new JavaProcessor();
    }
}
