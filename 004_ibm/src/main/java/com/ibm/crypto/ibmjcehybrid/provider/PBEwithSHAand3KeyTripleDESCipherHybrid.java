/*
 * Gives NoProCipher the algorithm PBEWithSHAAnd3KeyTripleDES, which also prefixes any mode and
 * padding transformation it builds.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher PBEWithSHAAnd3KeyTripleDES of IBMJCEHYBRID. */
public final class PBEwithSHAand3KeyTripleDESCipherHybrid extends NoProCipher {
	public PBEwithSHAand3KeyTripleDESCipherHybrid() throws NoSuchAlgorithmException {
		super("PBEWithSHAAnd3KeyTripleDES");
	}
}
