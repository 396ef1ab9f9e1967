package melvovio.xmiprocessor;

/**
 * Placeholder Xslt processor for Saxon.
 */
public class SaxonProcessor extends XsltProcessor {

    public void transformByResource(String xsltResource) throws Exception {
        // not implemented: performs no transformation
    }
}
