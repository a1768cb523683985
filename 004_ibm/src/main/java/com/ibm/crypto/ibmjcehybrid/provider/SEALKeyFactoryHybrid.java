/*
 * Passes the mixed-case name "Seal" to NoProSecretKeyFactory; any NoSuchAlgorithmException reaches
 * the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory Seal of IBMJCEHYBRID. */
public final class SEALKeyFactoryHybrid extends NoProSecretKeyFactory {
	public SEALKeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("Seal");
	}
}
