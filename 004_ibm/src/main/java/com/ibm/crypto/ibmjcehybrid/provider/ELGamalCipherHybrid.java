/*
 * Passes the name ELGamal to NoProCipher and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Cipher ELGamal of IBMJCEHYBRID. */
public final class ELGamalCipherHybrid extends NoProCipher {
	public ELGamalCipherHybrid() throws NoSuchAlgorithmException {
		super("ELGamal");
	}
}
