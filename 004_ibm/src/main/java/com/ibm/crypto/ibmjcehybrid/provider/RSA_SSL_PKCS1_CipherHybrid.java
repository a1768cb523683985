/*
 * Passes the full transformation "RSA/SSL/PKCS1Padding" to NoProCipher; any
 * NoSuchAlgorithmException from that constructor reaches the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher RSA/SSL/PKCS1Padding of IBMJCEHYBRID. */
public final class RSA_SSL_PKCS1_CipherHybrid extends NoProCipher {
	public RSA_SSL_PKCS1_CipherHybrid() throws NoSuchAlgorithmException {
		super("RSA/SSL/PKCS1Padding");
	}
}
