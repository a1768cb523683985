/*
 * Passes the full transformation AES/CBC/NoPadding to NoProCipher and lets its
 * NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher AES/CBC/NoPadding of IBMJCEHYBRID. */
public final class AES_CBC_NoPad_CipherHybrid extends NoProCipher {
	public AES_CBC_NoPad_CipherHybrid() throws NoSuchAlgorithmException {
		super("AES/CBC/NoPadding");
	}
}
