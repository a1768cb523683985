/*
 * Passes the name DSAforSSL to NoProSignature and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Signature DSAforSSL of IBMJCEHYBRID. */
public final class DSAforSSLHybrid extends NoProSignature {
	public DSAforSSLHybrid() throws NoSuchAlgorithmException {
		super("DSAforSSL");
	}
}
