/*
 * Passes the name AES to NoProCipher and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher AES of IBMJCEHYBRID. */
public final class AESCipherHybrid extends NoProCipher {
	public AESCipherHybrid() throws NoSuchAlgorithmException {
		super("AES");
	}
}
