/*
 * Passes the name DES to NoProSecretKeyFactory and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory DES of IBMJCEHYBRID. */
public final class DESKeyFactoryHybrid extends NoProSecretKeyFactory {
	public DESKeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("DES");
	}
}
