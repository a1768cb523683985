/*
 * Gives NoProCipher the algorithm PBEWithMD2AndTripleDES, which also prefixes any mode and padding
 * transformation it builds.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher PBEWithMD2AndTripleDES of IBMJCEHYBRID. */
public final class PBEwithMD2andTripleDESCipherHybrid extends NoProCipher {
	public PBEwithMD2andTripleDESCipherHybrid() throws NoSuchAlgorithmException {
		super("PBEWithMD2AndTripleDES");
	}
}
