/*
 * Passes "RC2" to the NoProCipher constructor, whose NoSuchAlgorithmException reaches the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher RC2 of IBMJCEHYBRID. */
public final class RC2CipherHybrid extends NoProCipher {
	public RC2CipherHybrid() throws NoSuchAlgorithmException {
		super("RC2");
	}
}
