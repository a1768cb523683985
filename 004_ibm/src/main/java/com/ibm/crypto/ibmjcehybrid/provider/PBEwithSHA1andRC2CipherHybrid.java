/*
 * Gives NoProCipher the algorithm string in the class comment, which also prefixes any later mode
 * and padding transformation.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher PBXIaaaIMZ1RvuNG1 of IBMJCEHYBRID. */
public final class PBEwithSHA1andRC2CipherHybrid extends NoProCipher {
	public PBEwithSHA1andRC2CipherHybrid() throws NoSuchAlgorithmException {
		super("PBXIaaaIMZ1RvuNG1");
	}
}
