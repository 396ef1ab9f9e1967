/*
 * Builds the system from the example WSDL and SSM description through both entry points,
 * SSMFactory.getFactoryFromWSDL and SSMHandler, and checks each result with the shared check
 * method. For each path, a few lines of its dump output are checked as well. check renders
 * services, locations with outgoing switches, switches, messages, types and variables as strings
 * and collects them in TreeSets. This makes the comparisons independent of collection order.
 */
package hu.dorrolia.minerva.wsdl.ssm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hu.dorrolia.minerva.ssm.SSMFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

import stsimulator.sts.InteractionVariable;
import stsimulator.sts.Location;
import stsimulator.sts.Message;
import stsimulator.sts.Switch;
import stsimulator.sts.SymbolicTransitionSystem;
import stsimulator.sts.Variable;
import stsimulator.types.ComplexType;
import stsimulator.types.Enumeration;
import stsimulator.types.Type;

/** The system built from examples/shop.wsdl and examples/shop-ssm.xml, by both builders. */
public class WSDLSSMTest {

	/**
	 * Package-private so WSDLSSMErrorsTest can reuse it; the path is resolved against the working
	 * directory and turned into a file: URI.
	 */
	static String url(String name) {
		return new File("../examples/" + name).toURI().toString();
	}

	@Test
	public void factoryFromWSDL() throws Exception {
		// Arguments are the WSDL URL, the SSM description URL, the service name and the port name.
		SSMFactory factory = SSMFactory.getFactoryFromWSDL(url("shop.wsdl"), url("shop-ssm.xml"), "ShopService", "ShopPort");
		check(factory.getSSM());
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// The stream autoflushes and both encoding and decoding use UTF-8, so the buffer holds the
		// whole dump.
		factory.dumpSSM(new PrintStream(buf, true, "UTF-8"));
		String dump = buf.toString("UTF-8");
		// The dump shows scalar settings in << >> brackets.
		assertTrue(dump, dump.contains("namespace: <<urn:example:shop>>") && dump.contains("initialState: <<Idle>>"));
		assertTrue(dump, dump.contains("cancelOrder@input: Message cancelOrderRequest (INPUT)"));
	}

	@Test
	public void handlerGenerateSSM() throws Exception {
		URL wsdl = new URL(url("shop.wsdl")), ssm = new URL(url("shop-ssm.xml"));
		// The static builder and the handler instance are two separate paths to the same system,
		// and both are exercised.
		check(SSMHandler.generateSSM(wsdl, ssm, "ShopService", "ShopPort"));
		SSMHandler handler = new SSMHandler(wsdl, ssm, "ShopService", "ShopPort");
		handler.getSSM();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		handler.dumpSSMContainers(new PrintStream(buf, true, "UTF-8"));
		String dump = buf.toString("UTF-8");
		// The leading newline and the separator line fix that Locations is a section heading
		// followed by entries of the form name: toString.
		assertTrue(dump, dump.contains("\nLocations\n====================\nIdle: Location Idle"));
		assertTrue(dump, dump.contains("placeOrder@output: Message placeOrderResponse (OUTPUT)"));
		assertTrue(dump, dump.contains("orderId@int: InteractionVariable orderId: int"));
	}

	private void check(SymbolicTransitionSystem sts) {
		// Only the first service and its first port are checked.
		assertEquals("ShopService [ShopPort]", sts.getServices().get(0).getName() + " ["
				+ sts.getServices().get(0).getPorts().get(0).getName() + "]");
		// locations holds one line per location, switches holds every switch of the system, and
		// connected holds every switch reached through a location.
		TreeSet<String> locations = new TreeSet<String>(), switches = new TreeSet<String>(), connected = new TreeSet<String>();
		for (Location l : sts.getLocations()) {
			String s = l.getName() + ":";
			for (Switch sw : l.getOutgoingSwitches()) {
				// Within one line the switches keep the order of getOutgoingSwitches, so the
				// Ordered entry also fixes the order of its two switches.
				s += " " + describe(sw);
				connected.add(describe(sw));
			}
			locations.add(s);
		}
		for (Switch sw : sts.getSwitches())
			switches.add(describe(sw));
		// TreeSet sorts the lines as strings, hence the order Idle, Ordered, Placing.
		assertEquals("[Idle: placeOrderRequest/INPUT [order.quantity > 0] {current = order} -> Placing,"
				+ " Ordered: cancelOrderRequest/INPUT [orderId == lastOrderId] {current.status = CANCELLED} -> Idle"
				+ " unobservable/UNOBSERVABLE [true] {current.status = SHIPPED} -> Idle,"
				+ " Placing: placeOrderResponse/OUTPUT [status == PLACED] {lastOrderId = orderId; current.status = status} -> Ordered]",
				locations.toString());
		assertEquals("Idle", sts.getCurrentLocation().getName());
		assertEquals(4, sts.getSwitches().size());
		// Every switch is the outgoing switch of some location, and every outgoing switch is in
		// the system's list; as sets of descriptions, duplicates collapse.
		assertEquals(connected, switches);

		TreeSet<String> messages = new TreeSet<String>();
		for (Message m : sts.getMessages()) {
			// A message without an operation shows null, as the unobservable one does.
			String s = m.getName() + "/" + m.getKind() + "/" + (m.getOperation() == null ? null : m.getOperation().getKind());
			// Parameters come as a raw list of Object and are cast to InteractionVariable.
			for (Object p : m.getParameters())
				s += " " + ((InteractionVariable) p).getName() + ":" + ((InteractionVariable) p).getType().getName();
			messages.add(s);
		}
		assertEquals("[cancelOrderRequest/INPUT/ONEWAY orderId:int,"
				+ " placeOrderRequest/INPUT/REQUESTRESPONSE customer:string order:Order,"
				+ " placeOrderResponse/OUTPUT/REQUESTRESPONSE orderId:int status:OrderStatus,"
				+ " unobservable/UNOBSERVABLE/null]", messages.toString());

		TreeSet<String> types = new TreeSet<String>();
		for (Type t : sts.getTypes()) {
			String s = t.getName();
			if (t instanceof ComplexType)
				for (Object[] f : ((ComplexType) t).getFields())
					s += " " + f[0] + ":" + ((Type) f[1]).getName();
			if (t instanceof Enumeration)
				s += " " + Arrays.toString(((Enumeration) t).getLiterals());
			types.add(s);
		}
		assertEquals("[Order item:string quantity:int status:OrderStatus, OrderStatus [PLACED, SHIPPED, CANCELLED], int, string]",
				types.toString());

		TreeSet<String> vars = new TreeSet<String>();
		for (Variable v : sts.getVariables())
			vars.add(v.toString());
		// Interaction variables come from message parameters; location variables also print their
		// initial value.
		assertEquals("[InteractionVariable customer: string, InteractionVariable order: Order,"
				+ " InteractionVariable orderId: int, InteractionVariable status: OrderStatus,"
				+ " LocationVariable current: Order = {item=, quantity=0, status=PLACED},"
				+ " LocationVariable lastOrderId: int = 0]", vars.toString());
	}

	/**
	 * Gives, for example, "placeOrderRequest/INPUT [order.quantity > 0] {current = order} ->
	 * Placing".
	 */
	private static String describe(Switch sw) {
		return sw.getMessage().getName() + "/" + sw.getMessage().getKind() + " [" + sw.getGuard() + "] {"
				+ sw.getUpdate() + "} -> " + sw.getTarget().getName();
	}
}
