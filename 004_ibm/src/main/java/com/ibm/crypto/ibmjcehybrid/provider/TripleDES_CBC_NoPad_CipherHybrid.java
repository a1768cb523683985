/*
 * Passes the JCA transformation "DESede/CBC/NoPadding" to NoProCipher; any
 * NoSuchAlgorithmException from that constructor reaches the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher TripleDES/CBC/NoPadding of IBMJCEHYBRID. */
public final class TripleDES_CBC_NoPad_CipherHybrid extends NoProCipher {
	public TripleDES_CBC_NoPad_CipherHybrid() throws NoSuchAlgorithmException {
		super("DESede/CBC/NoPadding");
	}
}
