package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

/** Key factory for HMAC-SHA1 keys.
 */
public final class HMACSHA1KeyFactory
extends KeyFactoryBase {

	/** Debug tracer, or null when tracing is off.
	 */
	private static Debug debug;
	/** The tag passed to every debugging statement of this class.
	 */
	private static String className;

	private final static String algorithmName;

	private static final String lookupStrings[];

	static {
		String[] strings = new String[4];
		int count = unpackStrings(strings, 0, "", '\u0012', 213);
		unpackStrings(strings, count, "", '\t', 254);
		lookupStrings = strings;

		algorithmName = lookupStrings[3];
		debug = Debug.getInstance(lookupStrings[2]);
		className = lookupStrings[1];
	}

	//----------------------------------------------------------------------
	/** Unpacks the masked strings held in {@code packed} into {@code target},
	 * starting at index {@code count}, and returns the new count.  Each string
	 * but the first is preceded by a char that holds its length.
	 */
	private static int unpackStrings(String[] target, int count, String packed,
			int firstLength, int seed) {
		int[] mask = { 2, 9, 50, 178, 86, 235, 215 };
		int length = packed.length();
		int pos = 0;
		int partLength = firstLength;
		while (true) {
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (seed ^ mask[index % 7]));
				index++;
			} while (index < chars.length);
			target[count++] = new String(chars).intern();
			pos += partLength;
			if (pos >= length) {
				return count;
			}
			partLength = packed.charAt(pos);
			pos++;
		}
	}

	//----------------------------------------------------------------------
	/** 
	 * Constructor
	 */
	public HMACSHA1KeyFactory() {
		super(algorithmName);
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, className,
					lookupStrings[0]);
		}
	}
}
