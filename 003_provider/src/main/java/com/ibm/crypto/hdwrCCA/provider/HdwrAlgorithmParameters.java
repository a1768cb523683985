/*
 * Builds an AlgorithmParameters object from a given SPI, provider and algorithm name, tracing its
 * construction when a debug tracer exists. At class load, a static initializer fills a string
 * table, then uses it to look up the tracer and to set the class label used in traces.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.AlgorithmParameters;
import java.security.AlgorithmParametersSpi;
import java.security.Provider;

final class HdwrAlgorithmParameters extends AlgorithmParameters {

	private static com.ibm.misc.Debug debug = null;
	private static String debugClass = null;
	private static final String[] strings;

	protected HdwrAlgorithmParameters(AlgorithmParametersSpi algParmSpi, Provider provider,
			String algorithm) {

		super(algParmSpi, provider, algorithm);
		// Tracing happens only if the static initializer obtained a tracer.
		if (debug != null) {
			Object parameters[] = { algParmSpi, provider, algorithm };
			debug.entry(16384L, debugClass, strings[2], parameters);
			debug.exit(16384L, debugClass, strings[0]);
		}

	}

	// Decodes the string table, chunk by chunk, from two encoded parts.
	static {
		String[] decoded = new String[4];
		int count = 0;
		String s = "";
		int i = s.length();
		int l = 22;
		int k = -1;
		int key = 15;
		boolean secondPart = false;
		while (true) {
			k++;
			// Each chunk starts at k+1; the first is 22 characters, and each later length is read
			// from the character just before it.
			char[] chars = s.substring(k, k + l).toCharArray();
			int i1 = 0;
			do {
				int mask;
				switch (i1 % 7) {
				case 0:
					mask = 35;
					break;

				case 1:
					mask = 4;
					break;

				case 2:
					mask = 65;
					break;

				case 3:
					mask = 73;
					break;

				case 4:
					mask = 103;
					break;

				case 5:
					mask = 104;
					break;

				default:
					mask = 117;
					break;
				}
				// The mask repeats every seven positions within a chunk and is XORed with the
				// current part's key.
				chars[i1] = (char) (chars[i1] ^ (key ^ mask));
				i1++;
			} while (i1 < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((k += l) < i) {
				l = s.charAt(k);
				continue;
			}
			// The second part uses a different key, and the loop ends once that part is used up.
			if (secondPart) {
				break;
			}
			s = "";
			i = s.length();
			l = 22;
			k = -1;
			key = 102;
			secondPart = true;
		}
		strings = decoded;
		debug = com.ibm.misc.Debug.getInstance(strings[1]);
		debugClass = strings[3];
	}

}
