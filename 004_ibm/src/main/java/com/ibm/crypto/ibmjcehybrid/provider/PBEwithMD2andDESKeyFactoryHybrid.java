/*
 * Gives NoProSecretKeyFactory the name PBEWithMD2AndDES for its delegate lookup, which happens at
 * construction.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory PBEWithMD2AndDES of IBMJCEHYBRID. */
public final class PBEwithMD2andDESKeyFactoryHybrid extends NoProSecretKeyFactory {
	public PBEwithMD2andDESKeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("PBEWithMD2AndDES");
	}
}
