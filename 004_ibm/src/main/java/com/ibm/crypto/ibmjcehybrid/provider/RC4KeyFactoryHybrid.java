/*
 * Passes "RC4" to the NoProSecretKeyFactory constructor, and any NoSuchAlgorithmException reaches
 * the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory RC4 of IBMJCEHYBRID. */
public final class RC4KeyFactoryHybrid extends NoProSecretKeyFactory {
	public RC4KeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("RC4");
	}
}
