/*
 * Passes "RSA" to the NoProCipher constructor, whose NoSuchAlgorithmException reaches the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher RSA of IBMJCEHYBRID. */
public final class RSACipherHybrid extends NoProCipher {
	public RSACipherHybrid() throws NoSuchAlgorithmException {
		super("RSA");
	}
}
