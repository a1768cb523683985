/*
 * Passes the full transformation AES/CBC/PKCS5Padding to NoProCipher and lets its
 * NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher AES/CBC/PKCS5Padding of IBMJCEHYBRID. */
public final class AES_CBC_PKCS5_CipherHybrid extends NoProCipher {
	public AES_CBC_PKCS5_CipherHybrid() throws NoSuchAlgorithmException {
		super("AES/CBC/PKCS5Padding");
	}
}
