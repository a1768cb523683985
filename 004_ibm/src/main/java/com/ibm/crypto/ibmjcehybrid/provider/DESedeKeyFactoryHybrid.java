/*
 * Passes the name DESede to NoProSecretKeyFactory and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory DESede of IBMJCEHYBRID. */
public final class DESedeKeyFactoryHybrid extends NoProSecretKeyFactory {
	public DESedeKeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("DESede");
	}
}
