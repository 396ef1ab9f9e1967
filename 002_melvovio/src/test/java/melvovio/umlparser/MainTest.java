/*
 * Runs Main.main end to end on examples/customers11.xmi, first on the file and then on a zip that
 * holds it, and checks the indented element tree written to the report file. A second test checks
 * the usage line printed for a wrong argument count. TemporaryFolder gives each test fresh files
 * and deletes them afterwards.
 */
package melvovio.umlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Resolved against the working directory, so the model is only found when the tests run from a
     * folder beside examples.
     */
    private static final File MODEL = new File("../examples/customers11.xmi");

    @Test
    public void printsTheElementTreeOfAPlainAndAZippedModel() throws Exception {
        File plain = tmp.newFile("plain.txt");
        Main.main(new String[] {MODEL.getPath(), plain.getPath()});
        String report = new String(Files.readAllBytes(plain.toPath()));
        // Each level of nesting adds two spaces: UML:Model at depth two has four, and Customer at
        // depth six has twelve.
        assertTrue(report.startsWith("XMI\n  XMI.header\n"));
        assertTrue(report.contains("\n    UML:Model name=\"Shop\" xmi.id=\"m1\"\n"));
        assertTrue(report.contains("\n            UML:Class name=\"Customer\" xmi.id=\"c1\"\n              UML:Classifier.feature\n"));
        assertTrue(report.contains("\n                    UML:Class xmi.idref=\"k2\"\n"));

        File zip = tmp.newFile("model.xmi.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("model.xmi"));
            out.write(Files.readAllBytes(MODEL.toPath()));
        }
        File zipped = tmp.newFile("zipped.txt");
        Main.main(new String[] {zip.getPath(), zipped.getPath()});
        // Reading through the zip must give the same report, byte for byte, as reading the plain
        // file.
        assertEquals(report, new String(Files.readAllBytes(zipped.toPath())));
    }

    @Test
    public void printsTheUsageForOneArgument() {
        // Restored in finally, so a failing main cannot leave later tests writing into the buffer.
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buffer));
        try {
            Main.main(new String[] {MODEL.getPath()});
        } finally {
            System.setErr(err);
        }
        assertEquals("java melvovio.umlparser.Main Model.xmi[.zip] Report.txt\n", buffer.toString());
    }
}
