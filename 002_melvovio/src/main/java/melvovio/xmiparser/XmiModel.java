package melvovio.xmiparser;

import java.io.PrintStream;

public interface XmiModel {

    XmiElement root();

    /** The element with the given xmi.id, null where there is none. */
    XmiElement searchElement(String id);

    /** Prints the tree, one node a line, indented by depth. */
    void prettyPrint(PrintStream out);
}
