/*
 * Fixes PBE as the name under which the secret key factory delegate is looked up.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory PBE of IBMJCEHYBRID. */
public final class PBEKeyFactoryHybrid extends NoProSecretKeyFactory {
	public PBEKeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("PBE");
	}
}
