/*
 * Gives NoProCipher the algorithm PBEWithSHAAnd40BitRC2, which also prefixes any later mode and
 * padding transformation.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher PBEWithSHAAnd40BitRC2 of IBMJCEHYBRID. */
public final class PBEwithSHAand40BitRC2CipherHybrid extends NoProCipher {
	public PBEwithSHAand40BitRC2CipherHybrid() throws NoSuchAlgorithmException {
		super("PBEWithSHAAnd40BitRC2");
	}
}
