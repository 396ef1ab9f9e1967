/*
 * Checks that SSMFactory.getFactoryFromUML rejects faulty input with a message naming the fault.
 * One test asks the unchanged example for a machine it lacks. The others each write a variant of
 * the example, with one textual edit, into the rule's temporary folder and expect the build of
 * OrderClient to fail.
 */
package hu.dorrolia.minerva.uml.xmi;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import hu.dorrolia.minerva.ssm.SSMFactory;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The error paths of getFactoryFromUML, on the example or on a variant of it. */
public class XmiUMLSSMFactoryErrorsTest {

	/**
	 * Resolved against the working directory, so the tests must run from the module directory that
	 * sits beside examples.
	 */
	private static final String EXAMPLE = "../examples/OrderClient.uml2";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Builds from the example with the first occurrence of 'from' replaced by 'to'; returns the failure message. */
	private String failure(String from, String to) throws Exception {
		String text = new String(Files.readAllBytes(Paths.get(EXAMPLE)), "UTF-8");
		// Fails early if the example no longer contains the text, since replaceFirst would
		// otherwise leave the file unchanged and the test would fail for an unrelated reason.
		assertTrue("not in example: " + from, text.contains(from));
		File f = tmp.newFile("variant.uml2");
		// Pattern.quote makes 'from' match literally, but 'to' is a replacement string, so it must
		// not contain $ or a backslash; none of the values used here do.
		Files.write(f.toPath(), text.replaceFirst(java.util.regex.Pattern.quote(from), to).getBytes("UTF-8"));
		// assertThrows fails the test when the build succeeds, so a null return is not possible
		// here.
		return assertThrows(Exception.class, () -> SSMFactory.getFactoryFromUML(f.getPath(), "OrderClient")).getMessage();
	}

	private static void assertContains(String expected, String actual) {
		// The actual message becomes the assertion text, so a failure shows what was really
		// reported; a null message fails instead of throwing.
		assertTrue(actual, actual != null && actual.contains(expected));
	}

	@Test
	public void unknownStateMachineName() {
		Exception e = assertThrows(Exception.class, () -> SSMFactory.getFactoryFromUML(EXAMPLE, "NoSuchMachine"));
		assertContains("StateMachine 'NoSuchMachine' not found", e.getMessage());
	}

	@Test
	public void twoInitialStates() throws Exception {
		// Turning the first false flag into true gives the machine a second initial state, and the
		// message names Idle as the one already set.
		assertContains("Initial state already set to Idle", failure("initialState=\"false\"", "initialState=\"true\""));
	}

	@Test
	public void unknownTransitionKind() throws Exception {
		assertContains("Unknown transition kind found 'RETURN'", failure("transitionKind=\"OUTPUT\"", "transitionKind=\"RETURN\""));
	}

	@Test
	public void unknownOperationKind() throws Exception {
		assertContains("Unknown operation kind 'SSMProfile::OperationKind::BROADCAST'",
				failure("OperationKind::ONE_WAY", "OperationKind::BROADCAST"));
	}

	@Test
	public void triggerWithNoOperation() throws Exception {
		// The leading space is removed with the attribute, so the trigger element stays well
		// formed but refers to no operation.
		assertContains("Found trigger with no operation", failure(" operation=\"_cancelOrder\"", ""));
	}
}
