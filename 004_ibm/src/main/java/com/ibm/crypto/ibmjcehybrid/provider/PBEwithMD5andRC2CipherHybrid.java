/*
 * Gives NoProCipher the algorithm string in the class comment, which also prefixes any mode and
 * padding transformation.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher PBLCznhYA3LepBW7 of IBMJCEHYBRID. */
public final class PBEwithMD5andRC2CipherHybrid extends NoProCipher {
	public PBEwithMD5andRC2CipherHybrid() throws NoSuchAlgorithmException {
		super("PBLCznhYA3LepBW7");
	}
}
