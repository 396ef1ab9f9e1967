/*
 * Names an XMI input file and opens it for reading. When the name ends in .zip, the returned
 * stream is positioned at the archive's first entry, so callers read that entry's bytes just as
 * they would a plain file.
 */
package melvovio.xmiparser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * An XMI input file, plain or the first entry of a .zip archive.
 */
public class XmiFile {

    public XmiFile(String name) {
        name_ = name;
    }
    private String name_;

    public String getName() { return name_; }

    public InputStream getInputStream() throws IOException {
        InputStream in = new FileInputStream(name_);
        // The suffix check is case-sensitive, so a name ending in .ZIP is read as a plain file.
        if(!name_.endsWith(".zip")) return in;
        ZipInputStream zip = new ZipInputStream(in);
        try {
            // With no entry in the archive, getNextEntry returns null and the stream then reads
            // nothing.
            zip.getNextEntry();
        } catch(IOException e) {
            // Closing the zip stream also closes the file stream under it, so the file handle is
            // released before the exception propagates.
            zip.close();
            throw e;
        }
        return zip;
    }
}
