package hu.dorrolia.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for String operations.
 *
 */
public class StringUtil {

	/**
	 * trims leading and trailing whitespace, turns line break chars into
	 * spaces and combines multiple space chars into one space char.
	 */
	public static String trimSpaces(String input) {
		if (input == null) {
			return null;
		}
		String result = input.trim();
		// Trim runs first, so only inner line breaks become spaces: "a\r\n b" becomes "a   b" and
		// then "a b". Tabs are kept.
		result = result.replaceAll("[\\r\\n]", " ");
		// One replaceAll pass is not enough: three spaces become two, so the loop repeats until no
		// double space is left.
		while (result.indexOf("  ") != -1) {
			result = result.replaceAll("  ", " ");
		}
		return result;
	}
	
	/**
	 * replaces the substring "oldText" (as a word, not part of another word) with the string "newText".
	 */
	public static String replaceWord( String input, String oldText, String newText) {
		// Both texts are quoted, so regex and "$" characters are matched and inserted literally.
		// For example, replaceWord("x+xy", "x", "z") gives "z+xy".
		return input.replaceAll("(^|\\b)"+Pattern.quote(oldText)+"(\\b|$)", "$1"+Matcher.quoteReplacement(newText)+"$2");
	}
		
	/** 
	 * Converts the <code>Object[] items</code> array to a <code>String</code> representation
	 * by concatenating the string representations of every item in a way which is
	 * appropriate for debugging.
	 * 
	 * @return a String of <code>buffer.toString()</code>
	 */
	public static String arrayToString(StringBuffer buffer, Object[] items) {
		if (items == null) {
			buffer.append("\t\t(null)\n\n");
		} else {
			for (int i=0; i<items.length; i++) {
				buffer.append("\t"+items[i] + "\n\n");
			}
		}
		
		// The result includes whatever the buffer already held before this call.
		return buffer.toString();
	}
	
	// test
	public static void main( String args[] ) {
		String test = "alma  bela   cecil dumm     khmmm ";
		String result = trimSpaces(test);
		System.out.println(result);
	}
	
}
