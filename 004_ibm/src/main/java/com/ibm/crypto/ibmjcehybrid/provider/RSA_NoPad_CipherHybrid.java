/*
 * Passes "RSAwithNoPad" to the NoProCipher constructor, and any NoSuchAlgorithmException it throws
 * reaches the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher RSAwithNoPad of IBMJCEHYBRID. */
public final class RSA_NoPad_CipherHybrid extends NoProCipher {
	public RSA_NoPad_CipherHybrid() throws NoSuchAlgorithmException {
		super("RSAwithNoPad");
	}
}
