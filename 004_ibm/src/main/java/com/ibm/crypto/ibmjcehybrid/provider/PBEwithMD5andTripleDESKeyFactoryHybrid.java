/*
 * Gives NoProSecretKeyFactory the name PBEWithMD5AndTripleDES; the lookup happens at construction,
 * so a name that cannot be served fails there.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory PBEWithMD5AndTripleDES of IBMJCEHYBRID. */
public final class PBEwithMD5andTripleDESKeyFactoryHybrid extends NoProSecretKeyFactory {
	public PBEwithMD5andTripleDESKeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("PBEWithMD5AndTripleDES");
	}
}
