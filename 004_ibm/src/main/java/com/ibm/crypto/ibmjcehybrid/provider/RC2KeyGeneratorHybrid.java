/*
 * Passes "RC2" to the NoProKeyGenerator constructor, and any NoSuchAlgorithmException it throws
 * reaches the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyGenerator RC2 of IBMJCEHYBRID. */
public final class RC2KeyGeneratorHybrid extends NoProKeyGenerator {
	public RC2KeyGeneratorHybrid() throws NoSuchAlgorithmException {
		super("RC2");
	}
}
