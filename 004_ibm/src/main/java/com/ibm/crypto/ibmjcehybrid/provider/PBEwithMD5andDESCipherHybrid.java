/*
 * Gives NoProCipher the algorithm PBEWithMD5AndDES, which also prefixes any mode and padding
 * transformation.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher PBEWithMD5AndDES of IBMJCEHYBRID. */
public final class PBEwithMD5andDESCipherHybrid extends NoProCipher {
	public PBEwithMD5andDESCipherHybrid() throws NoSuchAlgorithmException {
		super("PBEWithMD5AndDES");
	}
}
