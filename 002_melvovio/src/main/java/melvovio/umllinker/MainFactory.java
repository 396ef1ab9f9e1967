/*
 * Builds a linker from a fixed-position argument list. createMain first checks the argument count
 * and the XMI version flag, which selects the 1.0 or 1.1 element factory. It then checks the three
 * option keywords at fixed slots, opens the HTML report, creates a Main and registers every
 * remaining argument as an input file. The protected create and help methods are overridable hooks
 * for subclasses that need a different report or main class.
 */
package melvovio.umllinker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

import melvovio.xmilinker.XmiLinkerFactory;
import melvovio.xmilinker.XmiLinkerHtmlReport;
import melvovio.xmilinker.XmiLinkerMain;
import melvovio.xmilinker.XmiLinkerReport;

public class MainFactory
{
    public MainFactory(String[] args)
    {
        args_ = args;
    }
    
    public XmiLinkerMain createMain(PrintStream out, String c) throws FileNotFoundException
    {
        // The minimum of seven covers version, -o, output, -r, report, -i and at least one input
        // file, so the fixed indexes below are always in range.
        if (args_.length < 7)
        {
            out.println("not enough parameters");
            help(c, out);
            
            return null;
        }

        // Only the exact strings "-1.1" and "-1.0" are accepted; anything else falls through to
        // the error message.
        if (args_[0].equals("-1.1"))
        {
            return create11(out, c);
        }
        else if (args_[0].equals("-1.0"))
        {
            return create10(out, c);
        }
        
        out.println("wrong XMI version parameter: " + args_[0]);
        help(c, out);

        return null;
    }

    protected void help(String c, PrintStream out)
    {
        out.println("java " + c + " {-1.0 | -1.1} " +
            "-o Output.xml -r Report.html -i Model1.xml[.zip] ...");
    }

    protected XmiLinkerMain create10(PrintStream out, String c) throws FileNotFoundException
    {
        return createMain(out, c, new UmlLinkerFactory10Imp());
    }

    protected XmiLinkerMain create11(PrintStream out, String c) throws FileNotFoundException
    {
        return createMain(out, c, new UmlLinkerFactory11Imp());
    }

    protected XmiLinkerMain createMain(
        PrintStream out,
        String c,
        XmiLinkerFactory f) throws FileNotFoundException
    {
        // Options are matched by position, not searched for, so "-r Report.html -o Out.xml" is
        // rejected even though every option is present.
        boolean ok1 = args_[1].equals("-o") || args_[1].equals("-out");
        boolean ok3 = args_[3].equals("-r") || args_[3].equals("-report");
        boolean ok5 = args_[5].equals("-i") || args_[5].equals("-in");

        if (!ok1 || !ok3 || !ok5)
        {
            help(c, out);

            return null;
        }
        
        // The report file is created before the main object, so a FileNotFoundException here
        // leaves no linker behind.
        XmiLinkerReport report = createReport(new File(args_[4]), out);
        XmiLinkerMain m = createMain(new File(args_[2]), report, f, out);
        // Every argument from index 6 onward is an input file; with the seven-argument minimum
        // there is at least one.
        for (int i = 6; i < args_.length; i++)
        {
            m.addInputFile(args_[i]);
        }
        
        return m;
    }

    protected XmiLinkerReport createReport(File f, PrintStream out) throws FileNotFoundException
    {
        return new XmiLinkerHtmlReport(f, out);
    }

    /**
     * This overload is the hook that chooses the concrete XmiLinkerMain class, here always Main.
     */
    protected XmiLinkerMain createMain(
        File file,
        XmiLinkerReport report,
        XmiLinkerFactory factory,
        PrintStream out)
    {
        return new Main(file, report, factory, out);
    }

    /**
     * Kept as passed in and read by index in createMain.
     */
    protected String[] args_;
}
