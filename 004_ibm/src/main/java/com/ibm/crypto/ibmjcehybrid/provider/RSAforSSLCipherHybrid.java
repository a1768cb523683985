/*
 * Passes "RSAforSSL" to the NoProCipher constructor, and any NoSuchAlgorithmException reaches the
 * caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher RSAforSSL of IBMJCEHYBRID. */
public final class RSAforSSLCipherHybrid extends NoProCipher {
	public RSAforSSLCipherHybrid() throws NoSuchAlgorithmException {
		super("RSAforSSL");
	}
}
