package melvovio.xmilinker;

import melvovio.xmiparser.XmiNode;

/**
 * Common type of linker elements and references, so a child list can be checked for externals
 * without knowing each child's kind.
 */
public interface XmiLinkerNode 
    extends XmiNode 
{ 
    /**
     * any xmi node may or may not be an external
     */
    boolean isExtern(); 
}
