/*
 * Passes "PKCS5Key" to the NoProSecretKeyFactory constructor, and any NoSuchAlgorithmException it
 * throws reaches the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory PKCS5Key of IBMJCEHYBRID. */
public final class PKCS5KeyFactoryHybrid extends NoProSecretKeyFactory {
	public PKCS5KeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("PKCS5Key");
	}
}
