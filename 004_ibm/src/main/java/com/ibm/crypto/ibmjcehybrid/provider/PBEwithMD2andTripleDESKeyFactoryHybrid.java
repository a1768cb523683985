/*
 * Gives NoProSecretKeyFactory the name PBEWithMD2AndTripleDES; the lookup happens at construction,
 * so a name that cannot be served fails there.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory PBEWithMD2AndTripleDES of IBMJCEHYBRID. */
public final class PBEwithMD2andTripleDESKeyFactoryHybrid extends NoProSecretKeyFactory {
	public PBEwithMD2andTripleDESKeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("PBEWithMD2AndTripleDES");
	}
}
