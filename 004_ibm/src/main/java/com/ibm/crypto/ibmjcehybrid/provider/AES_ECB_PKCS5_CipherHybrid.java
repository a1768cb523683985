/*
 * Passes the full transformation AES/ECB/PKCS5Padding to NoProCipher and lets its
 * NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher AES/ECB/PKCS5Padding of IBMJCEHYBRID. */
public final class AES_ECB_PKCS5_CipherHybrid extends NoProCipher {
	public AES_ECB_PKCS5_CipherHybrid() throws NoSuchAlgorithmException {
		super("AES/ECB/PKCS5Padding");
	}
}
