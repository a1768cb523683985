/*
 * Passes "RSA" to the NoProKeyFactory constructor, and any NoSuchAlgorithmException reaches the
 * caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyFactory RSA of IBMJCEHYBRID. */
public final class RSAKeyFactoryHybrid extends NoProKeyFactory {
	public RSAKeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("RSA");
	}
}
