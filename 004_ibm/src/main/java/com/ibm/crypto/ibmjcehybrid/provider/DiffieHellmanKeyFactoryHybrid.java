/*
 * Passes the name DiffieHellman to NoProKeyFactory and lets its NoSuchAlgorithmException propagate
 * to the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyFactory DiffieHellman of IBMJCEHYBRID. */
public final class DiffieHellmanKeyFactoryHybrid extends NoProKeyFactory {
	public DiffieHellmanKeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("DiffieHellman");
	}
}
