/*
 * Passes the name AES to NoProSecretKeyFactory and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory AES of IBMJCEHYBRID. */
public final class AESKeyFactoryHybrid extends NoProSecretKeyFactory {
	public AESKeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("AES");
	}
}
