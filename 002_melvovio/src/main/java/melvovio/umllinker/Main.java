/*
 * Entry point for the UML linker: it turns the command-line arguments into a configured linker
 * through MainFactory, runs it and prints the elapsed time to standard error.
 */
package melvovio.umllinker;

import java.io.File;
import java.io.PrintStream;

import melvovio.xmilinker.XmiLinkerFactory;
import melvovio.xmilinker.XmiLinkerMain;
import melvovio.xmilinker.XmiLinkerReport;

public class Main extends XmiLinkerMain
{
    public Main(
        File output,
        XmiLinkerReport report,
        XmiLinkerFactory factory,
        PrintStream debugOutput)
    {
        super(output, report, factory, debugOutput);
    }
    
    public static void main(String[] args)
    {
        try
        {
            long start = System.currentTimeMillis();
            MainFactory factory = new MainFactory(args);
            // A null result means the arguments were rejected; the factory has already printed the
            // reason and the usage line, so nothing runs.
            XmiLinkerMain main = factory.createMain(System.err, "melvovio.umllinker.Main");
            if (main != null)
            {
                main.run();
                long stop = System.currentTimeMillis();
                // Integer division drops any fraction, so 2500 ms prints as "time: 2 sec".
                long seconds = (stop - start) / 1000;
                System.err.println("time: " + seconds + " sec");
            }
        }
        catch(Exception e)
        {
            // Any exception from setup or the run, including a missing report file, ends here as a
            // stack trace.
            e.printStackTrace(System.err);
        }
    }
}
