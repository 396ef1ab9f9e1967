/*
 * Runs the linker's Main.main with System.err captured on example XMI 1.0 and 1.1 models, writing
 * the linked output and the HTML report into a temporary folder. The tests check that an external
 * class and association resolve to a single definition and that each xmi.id is unique. They also
 * check that header siblings are kept, the usage is printed for wrong arguments, a file of the
 * other XMI version is refused, and externals with several definitions or none produce an error or
 * a warning. link sets the out and report fields, which each test reads after link returns.
 */
package melvovio.umllinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by link, together with report; stays null in tests that call run directly.
     */
    private File out;
    private File report;

    /** Runs the linker and returns what it printed on the console. */
    private String link(String version, String... inputs) throws Exception {
        out = new File(tmp.getRoot(), "out.xmi");
        report = new File(tmp.getRoot(), "report.html");
        // Argument layout: version flag, -o output, -r report, then -i followed by the input
        // files.
        List<String> args = new ArrayList<String>(List.of(version, "-o", out.getPath(), "-r", report.getPath(), "-i"));
        // Inputs are resolved under ../examples relative to the working directory.
        for (String input : inputs) args.add("../examples/" + input);
        return run(args.toArray(new String[0]));
    }

    /**
     * Only System.err is captured; the linker's console messages are read from there.
     */
    static String run(String... args) {
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buffer));
        try {
            Main.main(args);
        } finally {
            System.setErr(err);
        }
        return buffer.toString();
    }

    public static Document parse(File file) throws Exception {
        // The default factory is not namespace-aware, so tags are matched with their prefix, as in
        // UML:Class.
        return DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().parse(file);
    }

    /** The elements of the tag that carry an xmi.id, that is, no references. */
    public static List<Element> defined(Document doc, String tag) {
        List<Element> result = new ArrayList<Element>();
        NodeList list = doc.getElementsByTagName(tag);
        // With "*", getElementsByTagName returns every element in document order.
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element)list.item(i);
            // References carry xmi.idref instead of xmi.id, so they are left out.
            if (e.hasAttribute("xmi.id")) result.add(e);
        }
        return result;
    }

    static String idrefIn(Document doc, String containerTag) {
        // Takes the first container in document order and the xmi.idref of its first descendant;
        // getAttribute returns "" when that element has no xmi.idref.
        Element container = (Element)doc.getElementsByTagName(containerTag).item(0);
        return ((Element)container.getElementsByTagName("*").item(0)).getAttribute("xmi.idref");
    }

    private String reportText() throws Exception {
        // Decoded with the platform default charset.
        return new String(Files.readAllBytes(report.toPath()));
    }

    @Test
    public void linksXmi11ModelsWithAnExternClassAndAssociation() throws Exception {
        link("-1.1", "orders11.xmi", "customers11.xmi");
        Document doc = parse(out);

        List<Element> customers = defined(doc, "UML:Class");
        // Customer is defined in customers11.xmi and appears as an extern in orders11.xmi; after
        // linking, exactly one definition must remain.
        customers.removeIf(e -> !e.getAttribute("name").equals("Customer"));
        assertEquals(1, customers.size());
        Element customer = customers.get(0);
        String id = customer.getAttribute("xmi.id");
        // The defined id must have the form Xx, digits, xXc1.
        assertTrue(id.matches("Xx\\d+xXc1"));
        // The attribute type in the orders model must now point at the one definition.
        assertEquals(id, idrefIn(doc, "UML:StructuralFeature.type"));
        assertEquals(2, customer.getElementsByTagName("UML:Attribute").getLength());
        assertEquals("author", ((Element)customer.getElementsByTagName("UML:TaggedValue").item(0)).getAttribute("name"));
        // The first Stereotype.extendedElement in the output has no child elements.
        assertEquals(0, ((Element)doc.getElementsByTagName("UML:Stereotype.extendedElement").item(0)).getElementsByTagName("*").getLength());

        List<Element> associations = defined(doc, "UML:Association");
        assertEquals(1, associations.size());
        assertEquals(associations.get(0).getAttribute("xmi.id"), idrefIn(doc, "UML:Link.association"));
        // The association end reference keeps its id k5 from the input.
        assertEquals("k5", idrefIn(doc, "UML:LinkEnd.associationEnd"));

        HashSet<String> ids = new HashSet<String>();
        // HashSet.add returns false on a repeated id, so this asserts that all defined ids are
        // distinct.
        for (Element e : defined(doc, "*")) assertTrue(ids.add(e.getAttribute("xmi.id")));
        // The report is HTML, so the angle brackets around the tag are escaped; an unused external
        // definition gives a warning.
        assertTrue(reportText().contains("Shop::Common::Date &lt;UML:DataType&gt; in ../examples/orders11.xmi is not used"));
    }

    @Test
    public void keepsHeaderSiblingsWithTheSameTagName() throws Exception {
        String customers = new String(Files.readAllBytes(new File("../examples/customers11.xmi").toPath()));
        File input = tmp.newFile("customers.xmi");
        // Inserts two XMI.metamodel elements with the same tag but different names right after the
        // documentation header.
        Files.write(input.toPath(), customers.replace("</XMI.documentation>",
                "</XMI.documentation><XMI.metamodel xmi.name=\"UML\"/><XMI.metamodel xmi.name=\"Shop\"/>").getBytes());
        File linked = new File(tmp.getRoot(), "linked.xmi");
        run("-1.1", "-o", linked.getPath(), "-r", tmp.newFile("report.html").getPath(), "-i", "../examples/orders11.xmi", input.getPath());
        NodeList metamodels = parse(linked).getElementsByTagName("XMI.metamodel");
        // Both are kept in order, so the second one is still Shop.
        assertEquals(2, metamodels.getLength());
        assertEquals("Shop", ((Element)metamodels.item(1)).getAttribute("xmi.name"));
    }

    @Test
    public void linksXmi10Models() throws Exception {
        link("-1.0", "orders10.xmi", "customers10.xmi");
        Document doc = parse(out);
        List<Element> classes = defined(doc, "Foundation.Core.Class");
        assertEquals(2, classes.size());
        // Index 1 relies on document order, where the Customer definition comes second.
        Element customer = classes.get(1);
        assertEquals(customer.getAttribute("xmi.id"), idrefIn(doc, "Foundation.Core.StructuralFeature.type"));
        assertEquals(2, customer.getElementsByTagName("Foundation.Core.Attribute").getLength());
        // Only the report's mention of the attribute is checked, not the full message.
        assertTrue(reportText().contains("Shop::Common::Customer::loyaltyPoints &lt;Foundation.Core.Attribute&gt;"));
    }

    @Test
    public void printsTheUsageForWrongArguments() {
        String usage = "java melvovio.umllinker.Main {-1.0 | -1.1} -o Output.xml -r Report.html -i Model1.xml[.zip] ...";
        // Too few arguments print an error line and then the usage.
        assertTrue(run("-1.1", "-o", "out.xmi").startsWith("not enough parameters\n" + usage));
        assertTrue(run("-2.0", "-o", "a", "-r", "b", "-i", "c").startsWith("wrong XMI version parameter: -2.0\n" + usage));
        // An unknown flag prints exactly the usage line and nothing else.
        assertEquals(usage + "\n", run("-1.1", "-x", "a", "-r", "b", "-i", "c"));
    }

    @Test
    public void refusesAFileOfTheOtherXmiVersion() throws Exception {
        // The mismatch is reported on the console and in the report, and no output file is
        // written.
        assertTrue(link("-1.1", "orders11.xmi", "customers10.xmi").contains("unsupported XMI version: 1.0"));
        assertFalse(out.exists());
        assertTrue(reportText().contains("Unsupported XMI version: 1.0"));
    }

    @Test
    public void stopsAtAnExternWithSeveralDefinitions() throws Exception {
        // Giving the same customers file twice yields two definitions of the extern, which stops
        // the link before any output is written.
        link("-1.1", "orders11.xmi", "customers11.xmi", "customers11.xmi");
        assertFalse(out.exists());
        assertTrue(reportText().contains("extern Shop::Common::Customer &lt;UML:Class&gt; in ../examples/orders11.xmi has 2 definitions"));
    }

    @Test
    public void warnsOfAnExternWithNoDefinition() throws Exception {
        // With no defining file, the extern only draws a warning, and the output is still written.
        link("-1.1", "orders11.xmi");
        assertTrue(out.exists());
        assertTrue(reportText().contains("extern Shop::Common::Customer &lt;UML:Class&gt; in ../examples/orders11.xmi has no definition"));
    }
}
