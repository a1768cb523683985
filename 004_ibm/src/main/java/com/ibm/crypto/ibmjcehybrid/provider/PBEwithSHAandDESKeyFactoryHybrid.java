/*
 * Gives NoProSecretKeyFactory the name PBEWithSHAAndDES for its delegate lookup, which happens at
 * construction.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory PBEWithSHAAndDES of IBMJCEHYBRID. */
public final class PBEwithSHAandDESKeyFactoryHybrid extends NoProSecretKeyFactory {
	public PBEwithSHAandDESKeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("PBEWithSHAAndDES");
	}
}
