/*
 * Gives NoProCipher the algorithm PBEWithSHAAnd40BitRC4, which also prefixes any later mode and
 * padding transformation.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher PBEWithSHAAnd40BitRC4 of IBMJCEHYBRID. */
public final class PBEwithSHAand40BitRC4CipherHybrid extends NoProCipher {
	public PBEwithSHAand40BitRC4CipherHybrid() throws NoSuchAlgorithmException {
		super("PBEWithSHAAnd40BitRC4");
	}
}
