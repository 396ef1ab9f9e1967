package melvovio.xmiprocessor.magicdraw;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;

import melvovio.umllinker.MainFactory;
import melvovio.xmilinker.XmiLinkerFactory;
import melvovio.xmilinker.XmiLinkerMain;
import melvovio.xmilinker.XmiLinkerReport;

/**
 * Factory for objects used in main driver. Creates the MagicDraw linker.
 * <p>
 * Part of MagicDraw solution.
 */
public class MdFactory extends MainFactory {

    /**
     * XSLT file used for postprocessing. Set by appropriate createXxx()
     * function;
     */
    protected String xsltPostprocessingFile_;

    /**
     * Constructor.
     * 
     * @param args
     *            given command line arguments
     */
    public MdFactory(String[] args) {
        super(args);
    }

    protected XmiLinkerMain create10(PrintStream out, String mainClassName)
            throws FileNotFoundException {
        // Set before delegating so the value is already in place for createMain, which hands it to
        // Linker.
        xsltPostprocessingFile_ = "/postMagicDraw10.xsl";
        return super.create10(out, mainClassName);
    }

    protected XmiLinkerMain create11(PrintStream out, String mainClassName)
            throws FileNotFoundException {
        xsltPostprocessingFile_ = "/postMagicDraw11.xsl";
        return super.create11(out, mainClassName);
    }

    /**
     * xsltPostprocessingFile_ is null here unless create10 or create11 ran first.
     */
    protected XmiLinkerMain createMain(File outputFile, XmiLinkerReport report,
            XmiLinkerFactory xmiLinkerFactory, PrintStream out) {
        File tmp = null;
        try {
            // The timestamp goes into the name prefix. A null suffix gives ".tmp", and the file
            // lands in the default temp directory.
            tmp = File.createTempFile("xmi" + System.currentTimeMillis(), null);
        } catch (IOException exc) {
            // Wrapped because this method declares no checked exceptions.
            throw new RuntimeException("cannot create temp.file", exc);
        }
        return new Linker(outputFile, report, xmiLinkerFactory, out, tmp,
                xsltPostprocessingFile_);
    }
}
