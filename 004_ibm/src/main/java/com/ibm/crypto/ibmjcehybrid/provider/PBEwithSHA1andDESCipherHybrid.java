/*
 * Gives NoProCipher the algorithm PBEWithSHA1AndDES, which also prefixes any mode and padding
 * transformation built later.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher PBEWithSHA1AndDES of IBMJCEHYBRID. */
public final class PBEwithSHA1andDESCipherHybrid extends NoProCipher {
	public PBEwithSHA1andDESCipherHybrid() throws NoSuchAlgorithmException {
		super("PBEWithSHA1AndDES");
	}
}
