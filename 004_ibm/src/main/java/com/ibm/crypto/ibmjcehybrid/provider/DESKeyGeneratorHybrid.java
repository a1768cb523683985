/*
 * Passes the name DES to NoProKeyGenerator and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyGenerator DES of IBMJCEHYBRID. */
public final class DESKeyGeneratorHybrid extends NoProKeyGenerator {
	public DESKeyGeneratorHybrid() throws NoSuchAlgorithmException {
		super("DES");
	}
}
