/*
 * Passes the name ARCFOUR to NoProKeyGenerator and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyGenerator ARCFOUR of IBMJCEHYBRID. */
public final class ARCFOURKeyGeneratorHybrid extends NoProKeyGenerator {
	public ARCFOURKeyGeneratorHybrid() throws NoSuchAlgorithmException {
		super("ARCFOUR");
	}
}
