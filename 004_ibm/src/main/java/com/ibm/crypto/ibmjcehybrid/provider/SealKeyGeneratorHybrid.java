/*
 * Passes "Seal" to the NoProKeyGenerator constructor, and any NoSuchAlgorithmException reaches the
 * caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyGenerator Seal of IBMJCEHYBRID. */
public final class SealKeyGeneratorHybrid extends NoProKeyGenerator {
	public SealKeyGeneratorHybrid() throws NoSuchAlgorithmException {
		super("Seal");
	}
}
