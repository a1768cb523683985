/*
 * Passes "RC4" to the NoProKeyGenerator constructor, and any NoSuchAlgorithmException it throws
 * reaches the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyGenerator RC4 of IBMJCEHYBRID. */
public final class RC4KeyGeneratorHybrid extends NoProKeyGenerator {
	public RC4KeyGeneratorHybrid() throws NoSuchAlgorithmException {
		super("RC4");
	}
}
