/*
 * Passes the full transformation AES/ECB/NoPadding to NoProCipher and lets its
 * NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher AES/ECB/NoPadding of IBMJCEHYBRID. */
public final class AES_ECB_NoPad_CipherHybrid extends NoProCipher {
	public AES_ECB_NoPad_CipherHybrid() throws NoSuchAlgorithmException {
		super("AES/ECB/NoPadding");
	}
}
