/*
 * Runs Linker.main on two MagicDraw example models, writing an output XMI and an HTML report into
 * a temp folder. It then checks that no xmi*.tmp files are left behind in the system temp folder.
 * It also checks that both models are named Data, that the Customer id was rewritten, and that
 * each compartment points to a linked class by xmi.value. Parsing and element lookup use helpers
 * from umllinker.MainTest.
 */
package melvovio.xmiprocessor.magicdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import melvovio.umllinker.MainTest;

public class LinkerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void linksMagicDrawModelsAndRestoresTheCompartments() throws Exception {
        File out = new File(tmp.getRoot(), "out.xmi");
        File temp = new File(System.getProperty("java.io.tmpdir"));
        // Matches names such as xmi42abc.tmp; listing them before and after the run detects temp
        // files left by the linker.
        FilenameFilter linkerTemp = (dir, name) -> name.matches("xmi\\d+.*\\.tmp");
        List<String> tempFiles = List.of(temp.list(linkerTemp));
        Linker.main(new String[] {"-1.1", "-o", out.getPath(), "-r", new File(tmp.getRoot(), "report.html").getPath(),
                                  "-i", "../examples/md-orders11.xmi", "../examples/md-customers11.xmi"});
        // Equal lists mean the linker has removed any such file it created.
        assertEquals(tempFiles, List.of(temp.list(linkerTemp)));

        Document doc = MainTest.parse(out);
        List<Element> models = MainTest.defined(doc, "UML:Model");
        assertEquals(2, models.size());
        for (Element model : models) assertEquals("Data", model.getAttribute("name"));
        List<Element> classes = MainTest.defined(doc, "UML:Class");
        assertEquals(2, classes.size());
        // Relies on defined returning the order class first and Customer second.
        String order = classes.get(0).getAttribute("xmi.id");
        String customer = classes.get(1).getAttribute("xmi.id");
        assertEquals("Customer", classes.get(1).getAttribute("name"));
        // Example: an id like Xx7xXc2 keeps the input id c2 between the added Xx<digits>xX prefix.
        assertTrue(customer.matches("Xx\\d+xXc2"));

        NodeList compartments = doc.getElementsByTagName("compartment");
        assertEquals(3, compartments.getLength());
        // Compartments in document order, expected to point to Customer, then the order class,
        // then Customer again.
        String[] expected = {customer, order, customer};
        for (int i = 0; i < 3; i++) {
            Element compartment = (Element)compartments.item(i);
            // After linking, a compartment has no xmi.idref left, only xmi.value holding the
            // class's new id.
            assertFalse(compartment.hasAttribute("xmi.idref"));
            assertEquals(expected[i], compartment.getAttribute("xmi.value"));
        }
    }
}
