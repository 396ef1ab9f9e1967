/*
 * Command-line entry point that parses an XMI model file with the UML factory and writes the
 * model's pretty-printed form to a report file, logging progress to standard error. Both parse
 * methods follow the same chain: build a UmlFactoryImp, take its parser, parse to a root element,
 * then let that same factory wrap the root into a model. They differ only in whether the input
 * stream comes from an XmiFile or from the caller.
 */
package melvovio.umlparser;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import melvovio.xmiparser.XmiElement;
import melvovio.xmiparser.XmiFactory;
import melvovio.xmiparser.XmiFile;
import melvovio.xmiparser.XmiModel;
import melvovio.xmiparser.XmiParser;

public final class Main {
    
    /*==========================================================================*
                                      M A I N
     *==========================================================================*/
       
    public static void main(String args[]) {
        // Exactly two arguments are required, the model file and then the report file; any other
        // count prints usage and returns without doing any work.
        if(args.length!=2) {
            printHelp();
            return;
        }
        String modelFileName = args[0];
        String reportFileName = args[1];
        try {
            System.err.println("reading "+modelFileName);
            // main always parses in XMI 1.1 mode.
            XmiModel model = parseModel(modelFileName,true);
            System.err.println("writing "+reportFileName);
            try(PrintStream report = new PrintStream(new FileOutputStream(reportFileName))) {
                model.prettyPrint(report);
            }
            System.err.println("ok");
        } catch(Exception e) {
            e.printStackTrace(System.err);
        }
    }
    
    private static void printHelp() {
        System.err.println("java melvovio.umlparser.Main Model.xmi[.zip] Report.txt");
    }
    
    
    /*==========================================================================*
                               M O D E L   P A R S I N G
     *==========================================================================*/
    public static XmiModel parseModel(String fileName, boolean xmi11) throws Exception {
        XmiFile xmiFile = new XmiFile(fileName);
        XmiFactory factory = new UmlFactoryImp(xmi11);
        XmiParser parser = factory.createParser();
        XmiElement root = parser.parse(xmiFile.getInputStream());
        return factory.createModel(root);
    }   
    
    public static XmiModel parseModelFromStream(InputStream instream, boolean xmi11) 
    throws Exception{
	    XmiFactory factory = new UmlFactoryImp(xmi11);
	    XmiParser parser = factory.createParser();
	    XmiElement root = parser.parse(instream);
	    return factory.createModel(root);
    }
}
