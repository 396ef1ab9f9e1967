/*
 * Runs XMIHandler.main with both console streams captured. On the example UML2 model, the dump
 * must contain the enumerations, classes, interfaces and state machine, with each transition's
 * source, target, trigger, guard and effect. Run without arguments, it must print nothing on
 * System.out and the usage on System.err.
 */
package hu.dorrolia.minerva.xmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class XMIHandlerTest {

	/** Runs XMIHandler.main with System.out and System.err captured; returns {out, err}. */
	private static String[] run(String... args) {
		// Both originals are kept and restored in finally, even if main throws.
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
		System.setOut(new PrintStream(o, true));
		System.setErr(new PrintStream(e, true));
		try {
			XMIHandler.main(args);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return new String[] { o.toString(), e.toString() };
	}

	@Test
	public void dumpsEnumerationsClassesInterfacesAndStateMachine() {
		// Element 0 is System.out.
		String out = run("../examples/OrderClient.uml2")[0];
		// Each fragment is checked with contains and in any order. Fragments with tabs or newlines
		// also fix the layout, such as a trigger's operation on the line after "trigger:".
		String[] expected = { "OrderStatus", "\t\tCANCELLED", "Order: \tOrder", "orderId - int",
				"product - String", "status - OrderStatus", "ShopService: \tShopService", "placeOrder",
				"quantity - int", "OrderClient: \tOrderClient", "currentOrder - Order", "\t\tAsking",
				"order (Idle -> Placing)\n\t\ttrigger: \n\t\tplaceOrder", "guard: [quantity > 0]",
				"accepted (Placing -> Ordered)", "effect: \n\t\t\trememberOrder",
				"delivered (Ordered -> Closed)\t\tguard: [currentOrder.status == SHIPPED]", "==== DUMP END" };
		for (String s : expected)
			assertTrue("missing: " + s + "\n" + out, out.contains(s));
	}

	@Test
	public void noArgumentPrintsUsage() {
		String[] outErr = run();
		// Nothing may be printed on System.out when the argument is missing.
		assertEquals("", outErr[0]);
		assertTrue(outErr[1].contains("java hu.dorrolia.minerva.xmi.XMIHandler Model.xmi[.uml2]"));
	}
}
