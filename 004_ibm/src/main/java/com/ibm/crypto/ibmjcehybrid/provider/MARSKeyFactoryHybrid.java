/*
 * Passes the name Mars to NoProSecretKeyFactory and lets its NoSuchAlgorithmException propagate to
 * the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory Mars of IBMJCEHYBRID. */
public final class MARSKeyFactoryHybrid extends NoProSecretKeyFactory {
	public MARSKeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("Mars");
	}
}
