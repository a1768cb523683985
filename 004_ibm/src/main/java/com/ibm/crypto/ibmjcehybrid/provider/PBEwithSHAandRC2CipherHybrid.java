/*
 * Gives NoProCipher the algorithm PBEWithSHAAndRC2, which also prefixes any mode and padding
 * transformation.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher PBEWithSHAAndRC2 of IBMJCEHYBRID. */
public final class PBEwithSHAandRC2CipherHybrid extends NoProCipher {
	public PBEwithSHAandRC2CipherHybrid() throws NoSuchAlgorithmException {
		super("PBEWithSHAAndRC2");
	}
}
