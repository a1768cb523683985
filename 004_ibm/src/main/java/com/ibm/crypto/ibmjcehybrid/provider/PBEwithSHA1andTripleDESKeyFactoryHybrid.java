/*
 * Gives NoProSecretKeyFactory the name PBEWithSHA1AndTripleDES; the lookup happens at
 * construction, so a name that cannot be served fails there.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory PBEWithSHA1AndTripleDES of IBMJCEHYBRID. */
public final class PBEwithSHA1andTripleDESKeyFactoryHybrid extends NoProSecretKeyFactory {
	public PBEwithSHA1andTripleDESKeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("PBEWithSHA1AndTripleDES");
	}
}
