package melvovio.xmilinker;

import java.util.Hashtable;

import melvovio.xmiparser.XmiModel;

public interface XmiLinkerModel
extends XmiModel
{
    /**
     * prepare linking by extracting a table of all unique Ids
     * and make sure all ids are unique by generating new ids
     * when necessary
     */
    void prepare(Hashtable locIds);
    
    /**
     * The root typed as a linker element, so callers need no cast.
     */
    XmiLinkerElement linkerRoot();
    
}
