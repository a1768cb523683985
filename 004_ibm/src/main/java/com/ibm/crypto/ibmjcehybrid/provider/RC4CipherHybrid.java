/*
 * Passes "RC4" to the NoProCipher constructor, whose NoSuchAlgorithmException reaches the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher RC4 of IBMJCEHYBRID. */
public final class RC4CipherHybrid extends NoProCipher {
	public RC4CipherHybrid() throws NoSuchAlgorithmException {
		super("RC4");
	}
}
