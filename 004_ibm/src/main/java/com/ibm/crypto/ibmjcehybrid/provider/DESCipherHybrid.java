/*
 * Passes the name DES to NoProCipher and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher DES of IBMJCEHYBRID. */
public final class DESCipherHybrid extends NoProCipher {
	public DESCipherHybrid() throws NoSuchAlgorithmException {
		super("DES");
	}
}
