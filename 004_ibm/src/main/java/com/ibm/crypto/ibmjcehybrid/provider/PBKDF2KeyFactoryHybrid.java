/*
 * Fixes PBKDF2 as the name under which the secret key factory delegate is looked up.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory PBKDF2 of IBMJCEHYBRID. */
public final class PBKDF2KeyFactoryHybrid extends NoProSecretKeyFactory {
	public PBKDF2KeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("PBKDF2");
	}
}
