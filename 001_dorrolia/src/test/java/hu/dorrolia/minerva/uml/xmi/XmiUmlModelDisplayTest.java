/*
 * Captures what XmiUmlModel.display writes to System.err for the example model and checks that
 * class attributes are printed each with its type line. It also checks that the status attribute
 * is followed directly by the OrderStatus node line.
 */
package hu.dorrolia.minerva.uml.xmi;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class XmiUmlModelDisplayTest {

	@Test
	public void displayPrintsAttributesWithTheirPrimitiveTypes() throws Exception {
		XmiUmlModel model = new XmiUmlModel("../examples/OrderClient.uml2");
		PrintStream err = System.err;
		ByteArrayOutputStream e = new ByteArrayOutputStream();
		// Autoflush is on, so all of the output reaches the buffer before it is read.
		System.setErr(new PrintStream(e, true));
		try {
			model.display();
		} finally {
			// Restored in finally even when display throws, so later tests print to the real
			// stream.
			System.setErr(err);
		}
		String s = e.toString();
		assertTrue(s, s.contains("\t attr: orderId\n\t type: int\n\t attr: product\n\t type: String\n"));
		assertTrue(s, s.contains("\t attr: status\nnode: OrderStatus"));
	}
}
