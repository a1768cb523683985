/*
 * Passes the name Mars to NoProCipher and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher Mars of IBMJCEHYBRID. */
public final class MARSCipherHybrid extends NoProCipher {
	public MARSCipherHybrid() throws NoSuchAlgorithmException {
		super("Mars");
	}
}
