/*
 * Passes the name Blowfish to NoProCipher and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher Blowfish of IBMJCEHYBRID. */
public final class BlowFishCipherHybrid extends NoProCipher {
	public BlowFishCipherHybrid() throws NoSuchAlgorithmException {
		super("Blowfish");
	}
}
