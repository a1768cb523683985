/*
 * Passes the name Mars to NoProKeyGenerator and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyGenerator Mars of IBMJCEHYBRID. */
public final class MARSKeyGeneratorHybrid extends NoProKeyGenerator {
	public MARSKeyGeneratorHybrid() throws NoSuchAlgorithmException {
		super("Mars");
	}
}
