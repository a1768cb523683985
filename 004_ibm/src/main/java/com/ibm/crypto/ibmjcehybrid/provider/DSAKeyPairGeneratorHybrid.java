/*
 * Passes the name DSA to NoProKeyPairGenerator and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyPairGenerator DSA of IBMJCEHYBRID. */
public final class DSAKeyPairGeneratorHybrid extends NoProKeyPairGenerator {
	public DSAKeyPairGeneratorHybrid() throws NoSuchAlgorithmException {
		super("DSA");
	}
}
