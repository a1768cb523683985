/*
 * Passes "RSA" to the NoProKeyPairGenerator constructor, and any NoSuchAlgorithmException it
 * throws reaches the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyPairGenerator RSA of IBMJCEHYBRID. */
public final class RSAKeyPairGeneratorHybrid extends NoProKeyPairGenerator {
	public RSAKeyPairGeneratorHybrid() throws NoSuchAlgorithmException {
		super("RSA");
	}
}
