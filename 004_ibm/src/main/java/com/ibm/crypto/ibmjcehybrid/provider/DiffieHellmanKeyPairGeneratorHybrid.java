/*
 * Passes the name DiffieHellman to NoProKeyPairGenerator and lets its NoSuchAlgorithmException
 * propagate to the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyPairGenerator DiffieHellman of IBMJCEHYBRID. */
public final class DiffieHellmanKeyPairGeneratorHybrid extends NoProKeyPairGenerator {
	public DiffieHellmanKeyPairGeneratorHybrid() throws NoSuchAlgorithmException {
		super("DiffieHellman");
	}
}
