/*
 * Prints a titled, underlined listing of either a map's entries or a switch list to the given
 * stream, one entry per line, for debugging output.
 */
package hu.dorrolia.util;

import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import stsimulator.sts.Switch;

public class CollectionUtil {
	
	public static void dumpMap(PrintStream out, String title, Map map) {
		out.println("\n"+title);
		out.println("====================");
		for (Object key: map.keySet()) {
			// Calling toString on each value means a key mapped to null throws a
			// NullPointerException partway through the listing.
			out.println(key + ": " + map.get(key).toString());
		}
	}
	
	public static void dumpSwitches(PrintStream out, String title, List<Switch> switchList) {
		out.println("\n"+title);
		out.println("====================");
		for (Switch s: switchList) {
			out.println(s);
		}
	}
}
