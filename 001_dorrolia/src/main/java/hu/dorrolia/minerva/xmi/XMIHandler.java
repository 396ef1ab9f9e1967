/*
 * Loads the model file named by the first argument into an XmiUmlModel and dumps it to standard
 * output; any arguments after the first are ignored, and usage text or stack traces go to standard
 * error.
 */
package hu.dorrolia.minerva.xmi;

import hu.dorrolia.minerva.uml.xmi.XmiUmlModel;

/**
 * This is the class to handle XMI files.
 *
 */
public class XMIHandler {
	
	public static void main( String args[] ) {
		if (args.length < 1 ) {
			printHelp();
			return;
		}
		
		String fileName = args[0];
		
		try {
			XmiUmlModel umlModel = new XmiUmlModel(fileName);
			umlModel.dump(System.out);
		} catch ( Exception ex ) {
			ex.printStackTrace(System.err);
		}
		
	}
	
	
	private static void printHelp() {
		System.err.println("java hu.dorrolia.minerva.xmi.XMIHandler Model.xmi[.uml2]");
	}
}
