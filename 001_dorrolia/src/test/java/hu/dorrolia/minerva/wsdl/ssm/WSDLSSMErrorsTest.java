/*
 * Checks the messages that the two WSDL entry points, SSMFactory.getFactoryFromWSDL and
 * SSMHandler.generateSSM, give when a service, port, operation or SSM element named in their input
 * does not exist. Failing SSM descriptions are made by copying the example with one text
 * replacement into a temporary file. Both entry points are given the inputs as URLs.
 */
package hu.dorrolia.minerva.wsdl.ssm;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import hu.dorrolia.minerva.ssm.SSMFactory;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What the WSDL/SSM builders report on names they cannot find. */
public class WSDLSSMErrorsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A file URI of the example WSDL, built by the helper shared with WSDLSSMTest.
	 */
	private static final String WSDL = WSDLSSMTest.url("shop.wsdl");

	/** examples/shop-ssm.xml with one piece of text replaced, as a URL. */
	private String ssmWith(String from, String to) throws Exception {
		String text = new String(Files.readAllBytes(new File("../examples/shop-ssm.xml").toPath()), StandardCharsets.UTF_8);
		// Guards against an example change that would leave the copy unaltered.
		assertTrue(text.contains(from));
		File f = tmp.newFile("ssm.xml");
		// String.replace changes every literal occurrence, not only the first.
		Files.write(f.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
		return f.toURI().toString();
	}

	private static void expect(String part, Exception e) {
		// Matches a part of the message, so surrounding wording may change without breaking the
		// test.
		assertTrue(e.getMessage(), e.getMessage().contains(part));
	}

	@Test
	public void unknownService() throws Exception {
		// The WSDL and SSM description are valid; only the service name is absent.
		expect("No service named StoreService",
				assertThrows(Exception.class, () ->
						SSMFactory.getFactoryFromWSDL(WSDL, WSDLSSMTest.url("shop-ssm.xml"), "StoreService", "ShopPort")));
	}

	@Test
	public void unknownPort() throws Exception {
		expect("Port 'ShopSoap' not found",
				assertThrows(Exception.class, () ->
						SSMHandler.generateSSM(new URL(WSDL), new URL(WSDLSSMTest.url("shop-ssm.xml")), "ShopService", "ShopSoap")));
	}

	@Test
	public void unknownOperation() throws Exception {
		// The closing tag's < is included so only the element whose full text is cancelOrder is
		// renamed.
		String ssm = ssmWith("<operationName>cancelOrder<", "<operationName>returnOrder<");
		expect("Operation 'returnOrder' not found",
				assertThrows(Exception.class, () ->
						SSMFactory.getFactoryFromWSDL(WSDL, ssm, "ShopService", "ShopPort")));
	}

	@Test
	public void ssmDescriptionLacksAnElement() throws Exception {
		// Removing the element leaves the rest valid; the expected text has the form of
		// JDomHelper.getChild's message.
		String ssm = ssmWith("<initialState>Idle</initialState>", "");
		expect("Element 'initialState' not found",
				assertThrows(Exception.class, () ->
						SSMHandler.generateSSM(new URL(WSDL), new URL(ssm), "ShopService", "ShopPort")));
	}
}
