/*
 * Fixes PBKDF1 as the name under which the secret key factory delegate is looked up.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory PBKDF1 of IBMJCEHYBRID. */
public final class PBKDF1KeyFactoryHybrid extends NoProSecretKeyFactory {
	public PBKDF1KeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("PBKDF1");
	}
}
