package melvovio.xmilinker;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import melvovio.xmiparser.XmiModelImp;

/**
 * Inherits the XmiModelImp and implements the XmiLinkerModel interface.
 */
public class XmiLinkerModelImp 
    extends XmiModelImp
    implements XmiLinkerModel 
{
    
    /*==========================================================================*
                                       I N I T I A L I Z E
     *==========================================================================*/

    public XmiLinkerModelImp(XmiLinkerElement root) {
        super(root);
        root_ = root;
    }
    protected XmiLinkerElement root_;
    
    
    public XmiLinkerElement linkerRoot() { return root_; }
    
    
    /*==========================================================================*
                                             M O D E L   M E T H O D S
     *==========================================================================*/
    
    
    /**
     * creates a new idMap that is free of conflicts.
     * an id that is already in globIds is replaced by a new one made of
     * the prefix "Xx", a counter, the suffix "xX" and the original id
     */
    public void prepare(Hashtable globIds) {
        // The rebuilt map replaces idMap_ so its keys match the renamed ids.
        HashMap newIdMap = new HashMap();
        for(Iterator iter = idMap_.values().iterator(); iter.hasNext();) {
            XmiLinkerElement elem = (XmiLinkerElement)iter.next();
            String id = elem.id();
            if(globIds.containsKey(id)) {
                // generate new ID
                String orgId = extractOriginalId(id);
                String newId;
                // The counter grows until the id is unused; "a1" clashing with counter 0 becomes
                // "Xx0xXa1".
                do {
                    newId = NEW_ID_PREFIX+nextId_+NEW_ID_SUFFIX+orgId;
                    nextId_++;
                } while(globIds.containsKey(newId));
                elem.setId(newId);
                // add it to tables
                globIds.put(newId,elem);
                newIdMap.put(newId,elem);
            } else {
                // no conflict
                globIds.put(id,elem);
                newIdMap.put(id,elem);
            }
        }
        idMap_ = newIdMap;
    }

    /**
     * Static, so the counter is shared by all models in the JVM and is not reset between runs in
     * the same process.
     */
    private static int nextId_ = 0;
    private static final String NEW_ID_PREFIX = "Xx";
    private static final String NEW_ID_SUFFIX = "xX";



    /**
     * removes the prefix added by prepare and returns the original id
     */
    public static String extractOriginalId(String id) {
        // Ids without the "Xx" prefix or the "xX" suffix are returned unchanged; "Xx12xXabc" gives
        // "abc".
        if(!id.startsWith(NEW_ID_PREFIX)) return id;
        int index = id.indexOf(NEW_ID_SUFFIX);
        if(index<0) return id;
        return id.substring(index+NEW_ID_SUFFIX.length());
    }
    
}
