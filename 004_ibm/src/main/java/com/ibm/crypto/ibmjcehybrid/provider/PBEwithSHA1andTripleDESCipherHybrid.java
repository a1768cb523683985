/*
 * Gives NoProCipher the name PBEWithSHA1AndDESede, used both for the construction lookup and as
 * the transformation prefix.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher PBEWithSHA1AndTripleDES of IBMJCEHYBRID. */
public final class PBEwithSHA1andTripleDESCipherHybrid extends NoProCipher {
	public PBEwithSHA1andTripleDESCipherHybrid() throws NoSuchAlgorithmException {
		super("PBEWithSHA1AndDESede");
	}
}
