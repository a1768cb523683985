/*
 * Gives NoProCipher the algorithm PBEWithSHAAnd128BitRC2, which also prefixes any mode and padding
 * transformation it builds.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher PBEWithSHAAnd128BitRC2 of IBMJCEHYBRID. */
public final class PBEwithSHAand128BitRC2CipherHybrid extends NoProCipher {
	public PBEwithSHAand128BitRC2CipherHybrid() throws NoSuchAlgorithmException {
		super("PBEWithSHAAnd128BitRC2");
	}
}
