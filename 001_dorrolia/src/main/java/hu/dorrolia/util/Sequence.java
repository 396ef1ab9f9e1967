package hu.dorrolia.util;

/**
 * Global counter for unique elements.
 */
public class Sequence {

	private static int counter = 0;

	/**
	 * Reset the global counter for unique elements.
	 */
	public static void reset() {
		counter = 0;
	}
}
