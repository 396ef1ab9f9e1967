/*
 * Marker type combining a parsed reference with the linker node's external query.
 */
package melvovio.xmilinker;

import melvovio.xmiparser.XmiReference;

public interface XmiLinkerReference
extends XmiReference,
        XmiLinkerNode
{
}
