/*
 * Passes the full transformation DES/CBC/NoPadding to NoProCipher and lets its
 * NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher DES/CBC/NoPadding of IBMJCEHYBRID. */
public final class DES_CBC_NoPad_CipherHybrid extends NoProCipher {
	public DES_CBC_NoPad_CipherHybrid() throws NoSuchAlgorithmException {
		super("DES/CBC/NoPadding");
	}
}
