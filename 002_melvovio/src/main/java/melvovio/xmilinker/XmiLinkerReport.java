package melvovio.xmilinker;

import java.util.List;

import melvovio.xmiparser.XmiFile;

/**
 * The report of a linker run. The create... methods make the entries
 * that the report... methods are later given in lists.
 */
public interface XmiLinkerReport {

    void open();
    void start();
    void addLinkerInputFile(XmiFile file);

    void beginLoading();
    void reportFileLoading(int index);
    void endLoading();
    void reportUnsupportedXmiVersion(String version);
    void reportException(Exception e);

    void reportLinking();
    String createNewChildMessage(XmiLinkerElement parent, XmiLinkerNode child);
    String createUnresolvedExternalWarning(XmiLinkerElement external);
    String createMultipleDefinitionsError(XmiLinkerElement external, int count);
    String createUnusedExternalWarning(XmiLinkerElement external);
    void reportErrors(List errors);
    void reportWarnings(List warnings);
    void reportMessages(List messages);

    void end();
    void close();
}
