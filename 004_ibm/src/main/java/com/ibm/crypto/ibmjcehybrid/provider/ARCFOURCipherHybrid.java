/*
 * Passes the name ARCFOUR to NoProCipher and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher ARCFOUR of IBMJCEHYBRID. */
public final class ARCFOURCipherHybrid extends NoProCipher {
	public ARCFOURCipherHybrid() throws NoSuchAlgorithmException {
		super("ARCFOUR");
	}
}
