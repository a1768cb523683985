/*
 * Passes the name AES to NoProKeyGenerator and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyGenerator AES of IBMJCEHYBRID. */
public final class AESKeyGeneratorHybrid extends NoProKeyGenerator {
	public AESKeyGeneratorHybrid() throws NoSuchAlgorithmException {
		super("AES");
	}
}
