/*
 * Gives NoProCipher the algorithm PBEWithSHAAnd2KeyTripleDES, which also prefixes any mode and
 * padding transformation it builds.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher PBEWithSHAAnd2KeyTripleDES of IBMJCEHYBRID. */
public final class PBEwithSHAand2KeyTripleDESCipherHybrid extends NoProCipher {
	public PBEwithSHAand2KeyTripleDESCipherHybrid() throws NoSuchAlgorithmException {
		super("PBEWithSHAAnd2KeyTripleDES");
	}
}
