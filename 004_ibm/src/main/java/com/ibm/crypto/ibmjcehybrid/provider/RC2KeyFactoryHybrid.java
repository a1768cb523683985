/*
 * Passes "RC2" to the NoProSecretKeyFactory constructor, and any NoSuchAlgorithmException reaches
 * the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory RC2 of IBMJCEHYBRID. */
public final class RC2KeyFactoryHybrid extends NoProSecretKeyFactory {
	public RC2KeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("RC2");
	}
}
