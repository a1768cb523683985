/*
 * Gives NoProCipher the algorithm PBEWithMD5AndTripleDES, which also prefixes any mode and padding
 * transformation it builds.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher PBEWithMD5AndTripleDES of IBMJCEHYBRID. */
public final class PBEwithMD5andTripleDESCipherHybrid extends NoProCipher {
	public PBEwithMD5andTripleDESCipherHybrid() throws NoSuchAlgorithmException {
		super("PBEWithMD5AndTripleDES");
	}
}
