/*
 * Gives NoProCipher the algorithm string in the class comment, which also prefixes any mode and
 * padding transformation.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher PBVFfttDF7OsjBG6 of IBMJCEHYBRID. */
public final class PBEwithMD2andRC2CipherHybrid extends NoProCipher {
	public PBEwithMD2andRC2CipherHybrid() throws NoSuchAlgorithmException {
		super("PBVFfttDF7OsjBG6");
	}
}
