/*
 * Gives NoProCipher the algorithm PBEWithMD2AndDES, which also prefixes any mode and padding
 * transformation.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher PBEWithMD2AndDES of IBMJCEHYBRID. */
public final class PBEwithMD2andDESCipherHybrid extends NoProCipher {
	public PBEwithMD2andDESCipherHybrid() throws NoSuchAlgorithmException {
		super("PBEWithMD2AndDES");
	}
}
