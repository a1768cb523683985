/*
 * Passes the full transformation "RSA/ECB/PKCS1Padding", not a bare algorithm, to NoProCipher; any
 * NoSuchAlgorithmException reaches the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher RSA/ECB/PKCS1Padding of IBMJCEHYBRID. */
public final class RSA_ECB_PKCS1_CipherHybrid extends NoProCipher {
	public RSA_ECB_PKCS1_CipherHybrid() throws NoSuchAlgorithmException {
		super("RSA/ECB/PKCS1Padding");
	}
}
