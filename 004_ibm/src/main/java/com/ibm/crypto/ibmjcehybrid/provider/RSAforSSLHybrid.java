/*
 * Passes "RSAforSSL", the same string as the cipher class, to NoProSignature instead.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Signature RSAforSSL of IBMJCEHYBRID. */
public final class RSAforSSLHybrid extends NoProSignature {
	public RSAforSSLHybrid() throws NoSuchAlgorithmException {
		super("RSAforSSL");
	}
}
