/*
 * Gives NoProSecretKeyFactory the name PBEWithSHAAndTripleDES; the lookup happens at construction,
 * so a name that cannot be served fails there.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory PBEWithSHAAndTripleDES of IBMJCEHYBRID. */
public final class PBEwithSHAandTripleDESKeyFactoryHybrid extends NoProSecretKeyFactory {
	public PBEwithSHAandTripleDESKeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("PBEWithSHAAndTripleDES");
	}
}
