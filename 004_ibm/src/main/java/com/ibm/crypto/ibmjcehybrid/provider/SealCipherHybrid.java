/*
 * Passes "Seal" to the NoProCipher constructor, whose NoSuchAlgorithmException reaches the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher Seal of IBMJCEHYBRID. */
public final class SealCipherHybrid extends NoProCipher {
	public SealCipherHybrid() throws NoSuchAlgorithmException {
		super("Seal");
	}
}
