/*
 * Runs ShowWSDL.main on the example WSDL's file URI with System.out captured as UTF-8. It checks
 * that the output opens with the service, its port and the operations with their message parts,
 * and that it lists exactly the two types Order and OrderStatus with their fields or literals.
 */
package hu.dorrolia.minerva.wsdl;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

public class ShowWSDLTest {

	@Test
	public void showsServicePortOperationsAndTypes() throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			ShowWSDL.main(new String[] { new File("../examples/shop.wsdl").toURI().toString() });
		} finally {
			System.setOut(out);
		}
		// Carriage returns are dropped so the expected text holds with either line separator.
		String text = buf.toString("UTF-8").replace("\r", "");
		String ops = "Service: ShopService\n"
				+ "  Port: ShopPort (interface Shop)\n"
				+ "     placeOrder:\n"
				+ "         in msg: placeOrderRequest\n"
				+ "\t\t\tcustomer: string\n\t\t\torder: Order\n"
				+ "        out msg: placeOrderResponse\n"
				+ "\t\t\torderId: int\n\t\t\tstatus: OrderStatus\n"
				+ "     cancelOrder:\n"
				+ "         in msg: cancelOrderRequest\n"
				+ "\t\t\torderId: int\n";
		// startsWith also fixes that the service block comes before anything else.
		assertTrue(text, text.startsWith(ops));
		assertTrue(text, text.contains("Type: Order\n"
				+ "\t\t\titem: string\n\t\t\tquantity: int\n\t\t\tstatus: OrderStatus\n"));
		assertTrue(text, text.contains("Type: OrderStatus\n\t\t\tENUMERATION:\n"
				+ "\t\t\t\tPLACED\n\t\t\t\tSHIPPED\n\t\t\t\tCANCELLED\n"));
		// Splitting gives one more piece than there are separators, so three pieces means exactly
		// two type headers; the limit of -1 keeps empty trailing pieces.
		assertTrue(text, text.split("\nType: ", -1).length == 3); // no other types
	}
}
