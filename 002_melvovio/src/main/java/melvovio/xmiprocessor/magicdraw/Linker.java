package melvovio.xmiprocessor.magicdraw;

import java.io.File;
import java.io.PrintStream;
import java.util.Iterator;

import melvovio.umllinker.Main;
import melvovio.xmilinker.XmiLinkerFactory;
import melvovio.xmilinker.XmiLinkerMain;
import melvovio.xmilinker.XmiLinkerReport;
import melvovio.xmiparser.XmiModel;
import melvovio.xmiprocessor.XsltProcessor;

/**
 * Main driver class for MagicDraw linker executable. Contains main function.
 * <p>
 * Part of MagicDraw solution.
 */
public class Linker extends Main {

    /**
     * Final output file.
     */
    protected File realOutputFile_;

    /**
     * XSLT script used for postprocessing.
     */
    protected String xsltPostprocessingFile_;

    /**
     * Programmatic constructor.
     * 
     * @param realOutput
     *            final output file
     * @param report
     *            report
     * @param xmiLinkerFactory
     *            main object factory (used for creating XMI model objects)
     * @param out
     *            error/info output stream (usually stderr)
     * @param tempOutput
     *            temporary output file
     * @param xsltPostprocessing
     *            XSLT file used for postprocessing
     */
    public Linker(File realOutput, XmiLinkerReport report,
            XmiLinkerFactory xmiLinkerFactory, PrintStream out,
            File tempOutput, String xsltPostprocessing) {
        // The base class writes its linked result to the temporary file. Post-processing later
        // turns it into realOutput.
        super(tempOutput, report, xmiLinkerFactory, out);
        realOutputFile_ = realOutput;
        xsltPostprocessingFile_ = xsltPostprocessing;
    }

    /**
     * Entry point.
     * 
     * @param args
     *            command line arguments
     */
    public static void main(String[] args) {
        try {
            long start = System.currentTimeMillis();
            MdFactory factory = new MdFactory(args);
            XmiLinkerMain driver = factory.createMain(System.err,
                    "melvovio.xmiprocessor.magicdraw.Linker");
            // A null driver means there is nothing to run, so no timing is printed.
            if (driver != null) {
                driver.run();
                long stop = System.currentTimeMillis();
                // Integer division truncates, e.g. 1999 ms prints "time: 1 sec".
                long seconds = (stop - start) / 1000;
                System.err.println("time: " + seconds + " sec");
            }
        } catch (Exception exc) {
            // Errors are reported on stderr and not rethrown.
            exc.printStackTrace(System.err);
        }
    }

    /**
     * Preprocessing runs only after every model loaded successfully, and it changes each model in
     * place.
     */
    protected boolean loadModels() {
        if (super.loadModels()) {
            println("preprocessing MagicDraw data");
            Iterator it = models_.iterator();
            while (it.hasNext()) {
                XmiModel model = (XmiModel) it.next();
                PreProcessor.process(model, factory_);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The order matters: the base class writes the temp file, the XSLT turns it into the real
     * output, and only then is the temp file deleted. If the transform throws, the temp file stays
     * and outputFile_ still points to it.
     */
    protected void writeResult() throws Exception {
        super.writeResult();

        // post processing
        println("postprocessing MagicDraw data");
        XsltProcessor proc = XsltProcessor.createProcessor();
        proc.setInput(outputFile_);
        proc.setOutput(realOutputFile_);
        proc.transformByResource(xsltPostprocessingFile_);
        outputFile_.delete();
        // From here on, outputFile_ refers to the final post-processed file.
        outputFile_ = realOutputFile_;
    }
}
