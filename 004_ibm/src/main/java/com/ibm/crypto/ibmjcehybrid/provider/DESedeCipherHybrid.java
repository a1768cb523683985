/*
 * Passes the name DESede to NoProCipher and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher DESede of IBMJCEHYBRID. */
public final class DESedeCipherHybrid extends NoProCipher {
	public DESedeCipherHybrid() throws NoSuchAlgorithmException {
		super("DESede");
	}
}
