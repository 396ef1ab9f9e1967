/*
 * Builds a symbolic transition system from the OrderClient state machine in the example UML2 model
 * and checks its locations, initial location, location variables with their initial values,
 * switches, messages, one operation kind and the types. Unordered collections are compared as
 * sorted, comma-joined strings so that the checks don't depend on their order. The switch checks
 * at indices 0 and 6 do depend on the order that getSwitches returns.
 */
package hu.dorrolia.minerva.uml.xmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import hu.dorrolia.minerva.ssm.SSMFactory;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Test;

import stsimulator.sts.Location;
import stsimulator.sts.LocationVariable;
import stsimulator.sts.MessageKind;
import stsimulator.sts.Switch;
import stsimulator.sts.SymbolicTransitionSystem;
import stsimulator.sts.Variable;
import stsimulator.types.ComplexType;
import stsimulator.types.Enumeration;
import stsimulator.types.Type;

public class XmiUMLSSMFactoryTest {

	/**
	 * Maps each item through f, sorts the strings and joins them with ","; an empty list gives "".
	 */
	private static <T> String names(List<T> items, Function<T, String> f) {
		return items.stream().map(f).sorted().collect(Collectors.joining(","));
	}

	@Test
	public void buildsTransitionSystemFromStateMachine() throws Exception {
		SymbolicTransitionSystem sts = SSMFactory.getFactoryFromUML("../examples/OrderClient.uml2", "OrderClient").getSSM();

		assertEquals("Asking,Closed,Idle,Ordered,Placing", names(sts.getLocations(), Location::getName));
		assertEquals("Idle", sts.getCurrentLocation().getName());
		// Only location variables are kept; the interaction variables taken from message
		// parameters are left out, and the complex Order value shows its fields at their defaults.
		assertEquals("LocationVariable currentOrder: Order = {orderId=0, product=, quantity=0, status=PENDING},LocationVariable orderCount: int = 0",
				names(sts.getVariables().stream().filter(v -> v instanceof LocationVariable).collect(Collectors.toList()), Variable::toString));

		List<Switch> switches = sts.getSwitches();
		assertEquals(7, switches.size());
		// Index 0 is the Idle to Placing switch; its update increments the counter by one.
		Switch order = switches.get(0);
		assertEquals("quantity > 0", order.getGuard());
		assertEquals("orderCount = orderCount + 1;", order.getUpdate());
		assertEquals("Placing", order.getTarget().getName());
		assertEquals("placeOrderRequest", order.getMessage().getName());
		Switch delivered = switches.get(6);
		// The last switch is driven by no operation: its message kind is UNOBSERVABLE, and it
		// fires on the guard alone.
		assertEquals(MessageKind.UNOBSERVABLE, delivered.getMessage().getKind());
		assertEquals("currentOrder.status == SHIPPED", delivered.getGuard());
		assertEquals("Closed", delivered.getTarget().getName());

		assertEquals("cancelOrder:INPUT:[orderId],getStatus:INPUT:[orderId],getStatusResponse:OUTPUT:[status],"
				+ "placeOrderRequest:INPUT:[product, quantity],placeOrderResponse:OUTPUT:[order],unobservable:UNOBSERVABLE:[]",
				names(sts.getMessages(), m -> m.getName() + ":" + m.getKind() + ":"
						+ ((List<?>) m.getParameters()).stream().map(p -> ((Variable) p).getName()).collect(Collectors.toList())));
		// The model's one-way kind is rendered as ONEWAY, without the underscore.
		assertEquals("ONEWAY", sts.getOperations().stream().filter(op -> op.getName().equals("cancelOrder")).findFirst().get().getKind().toString());

		assertEquals("Order,OrderStatus,int,string", names(sts.getTypes(), Type::getName));
		// Literal order is checked exactly; the other types are checked only through the sorted
		// names.
		for (Type t : sts.getTypes()) {
			if (t instanceof Enumeration)
				assertArrayEquals(new String[] { "PENDING", "SHIPPED", "CANCELLED" }, ((Enumeration) t).getLiterals());
			if (t instanceof ComplexType)
				assertEquals("ComplexType Order {orderId: int, product: string, quantity: int, status: OrderStatus}", t.toString());
		}
	}
}
