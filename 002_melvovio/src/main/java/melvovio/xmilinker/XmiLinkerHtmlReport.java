/*
 * Writes an HTML page for a linker run. Each call prints its part to the report file at once, and
 * reportList and the unsupported-version report also print a line to the console stream. The page
 * is well formed only when the calls run in this order: open, start, the loading and linking
 * sections, end, then close. The input file list is shared by two methods: start lists it, and
 * fileName names files by index.
 */
package melvovio.xmilinker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.io.StringWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import melvovio.xmiparser.XmiFile;
import melvovio.xmiparser.XmiNode;

/**
 * Writes the linker report as one HTML page. Errors and warnings are
 * also counted on the console stream.
 */
public class XmiLinkerHtmlReport implements XmiLinkerReport {

    public XmiLinkerHtmlReport(File report, PrintStream out) throws FileNotFoundException {
        html_ = new PrintStream(report);
        out_ = out;
    }
    private PrintStream html_;
    private PrintStream out_;
    /**
     * Positions in this list are the file indexes that fileName turns into names.
     */
    private List inputFiles_ = new ArrayList();


    //--------------------------------------------------------------------------
    //  P A G E
    //--------------------------------------------------------------------------
    public void open() {
        html_.println("<html><head><title>XMI linker report</title></head><body>");
    }

    public void start() {
        html_.println("<h1>XMI linker report</h1>");
        html_.println("<h2>Input files</h2><ol>");
        // Lists only the files added before this call.
        for(Iterator iter = inputFiles_.iterator(); iter.hasNext();) {
            html_.println("<li>" + escape(((XmiFile)iter.next()).getName()) + "</li>");
        }
        html_.println("</ol>");
    }

    public void addLinkerInputFile(XmiFile file) {
        inputFiles_.add(file);
    }

    public void end() {
        html_.println("<p>Linking done.</p>");
    }

    public void close() {
        html_.println("</body></html>");
        html_.close();
    }


    //--------------------------------------------------------------------------
    //  L O A D I N G
    //--------------------------------------------------------------------------
    public void beginLoading() {
        html_.println("<h2>Loading</h2><ul>");
    }

    public void reportFileLoading(int index) {
        html_.println("<li>loading " + escape(fileName(index)) + "</li>");
    }

    public void endLoading() {
        html_.println("</ul>");
    }

    public void reportUnsupportedXmiVersion(String version) {
        html_.println("<p>Unsupported XMI version: " + escape(version) + "</p>");
        // The console gets the raw version, because escaping is only for the page.
        out_.println("unsupported XMI version: " + version);
    }

    public void reportException(Exception e) {
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        html_.println("<h2>Exception</h2><pre>" + escape(trace.toString()) + "</pre>");
    }


    //--------------------------------------------------------------------------
    //  L I N K I N G
    //--------------------------------------------------------------------------
    public void reportLinking() {
        html_.println("<h2>Linking</h2>");
    }

    /**
     * The create methods only build text, which is escaped later, when the lists reach reportList.
     */
    public String createNewChildMessage(XmiLinkerElement parent, XmiLinkerNode child) {
        return describe(child) + " moved from " + describe(parent);
    }

    public String createUnresolvedExternalWarning(XmiLinkerElement external) {
        return "extern " + describe(external) + " has no definition";
    }

    public String createMultipleDefinitionsError(XmiLinkerElement external, int count) {
        return "extern " + describe(external) + " has " + count + " definitions";
    }

    public String createUnusedExternalWarning(XmiLinkerElement external) {
        return "extern " + describe(external) + " is not used";
    }

    public void reportErrors(List errors) {
        reportList("Errors",errors);
    }

    public void reportWarnings(List warnings) {
        reportList("Warnings",warnings);
    }

    public void reportMessages(List messages) {
        reportList("Messages",messages);
    }

    private void reportList(String title, List entries) {
        html_.println("<h3>" + title + " (" + entries.size() + ")</h3><ul>");
        for(Iterator iter = entries.iterator(); iter.hasNext();) {
            // Entries are cast to String, so the lists must hold texts such as those from the
            // create methods.
            html_.println("<li>" + escape((String)iter.next()) + "</li>");
        }
        html_.println("</ul>");
        // Prints only the count, with the title in lower case: Errors with 3 entries gives errors:
        // 3. Messages are counted here too.
        out_.println(title.toLowerCase() + ": " + entries.size());
    }


    //--------------------------------------------------------------------------
    //  H E L P E R S
    //--------------------------------------------------------------------------
    private String describe(XmiNode node) {
        // For example, Order in package shop with tag UML:Class, from input file 0 named a.xmi,
        // gives shop::Order <UML:Class> in a.xmi. Other nodes get no file part.
        String text = node.qualifiedName() + " <" + node.tagName() + ">";
        if(node instanceof XmiLinkerElement)
            text += " in " + fileName(((XmiLinkerElement)node).getFileIndex());
        return text;
    }

    private String fileName(int index) {
        // An index outside the list, such as -1, gives the merged model instead of an
        // IndexOutOfBoundsException.
        if(index < 0 || index >= inputFiles_.size()) return "the merged model";
        return ((XmiFile)inputFiles_.get(index)).getName();
    }

    private static String escape(String text) {
        // The & goes first, or the entities made by the later replacements would be escaped again:
        // a<b gives a&lt;b, not a&amp;lt;b.
        return text.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
    }
}
