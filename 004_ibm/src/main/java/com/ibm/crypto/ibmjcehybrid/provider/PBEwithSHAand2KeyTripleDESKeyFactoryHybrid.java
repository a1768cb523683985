/*
 * Gives NoProSecretKeyFactory the name PBEWithSHAAnd2KeyTripleDES; the lookup happens at
 * construction, so a name that cannot be served fails right there.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory PBEWithSHAAnd2KeyTripleDES of IBMJCEHYBRID. */
public final class PBEwithSHAand2KeyTripleDESKeyFactoryHybrid extends NoProSecretKeyFactory {
	public PBEwithSHAand2KeyTripleDESKeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("PBEWithSHAAnd2KeyTripleDES");
	}
}
