/*
 * Gives NoProCipher the algorithm PBEWithSHAAnd128BitRC4, which also prefixes any mode and padding
 * transformation it builds.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher PBEWithSHAAnd128BitRC4 of IBMJCEHYBRID. */
public final class PBEwithSHAand128BitRC4CipherHybrid extends NoProCipher {
	public PBEwithSHAand128BitRC4CipherHybrid() throws NoSuchAlgorithmException {
		super("PBEWithSHAAnd128BitRC4");
	}
}
