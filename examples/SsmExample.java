import java.net.URL;

import hu.dorrolia.minerva.ssm.SSMFactory;
import hu.dorrolia.minerva.wsdl.ssm.SSMHandler;

/**
 * Does the part of the simulator stsimulator: builds a symbolic transition
 * system from a UML state machine, or from a WSDL and an SSM description,
 * and prints it.
 */
public class SsmExample {

	public static void main(String[] args) throws Exception {
		SSMFactory factory;
		if (args.length == 3 && args[0].equals("uml")) {
			factory = SSMFactory.getFactoryFromUML(args[1], args[2]);
		} else if (args.length == 5 && args[0].equals("wsdl")) {
			factory = SSMFactory.getFactoryFromWSDL(args[1], args[2], args[3], args[4]);
		} else {
			System.err.println("java SsmExample.java {uml Model.uml2 StateMachine | wsdl WsdlUri SsmUri Service Port}");
			return;
		}
		System.out.println(factory.getSSM());
		factory.dumpSSM(System.out);
		if (args[0].equals("wsdl")) {
			URL wsdlUrl = new URL(args[1]), ssmUrl = new URL(args[2]);
			System.out.println(SSMHandler.generateSSM(wsdlUrl, ssmUrl, args[3], args[4]));
			SSMHandler handler = new SSMHandler(wsdlUrl, ssmUrl, args[3], args[4]);
			handler.getSSM();
			handler.dumpSSMContainers(System.out);
		}
	}
}
