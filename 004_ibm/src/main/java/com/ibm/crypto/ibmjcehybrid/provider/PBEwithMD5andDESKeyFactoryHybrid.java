/*
 * Gives NoProSecretKeyFactory the name PBEWithMD5AndDES for its delegate lookup, which happens at
 * construction.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory PBEWithMD5AndDES of IBMJCEHYBRID. */
public final class PBEwithMD5andDESKeyFactoryHybrid extends NoProSecretKeyFactory {
	public PBEwithMD5andDESKeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("PBEWithMD5AndDES");
	}
}
