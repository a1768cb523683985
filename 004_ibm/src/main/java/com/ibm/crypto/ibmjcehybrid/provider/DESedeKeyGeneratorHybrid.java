/*
 * Passes the name DESede to NoProKeyGenerator and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyGenerator DESede of IBMJCEHYBRID. */
public final class DESedeKeyGeneratorHybrid extends NoProKeyGenerator {
	public DESedeKeyGeneratorHybrid() throws NoSuchAlgorithmException {
		super("DESede");
	}
}
