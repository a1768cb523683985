/*
 * Gives NoProSecretKeyFactory the name PBEWithSHAAnd3KeyTripleDES; the lookup happens at
 * construction, so a name that cannot be served fails right there.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory PBEWithSHAAnd3KeyTripleDES of IBMJCEHYBRID. */
public final class PBEwithSHAand3KeyTripleDESKeyFactoryHybrid extends NoProSecretKeyFactory {
	public PBEwithSHAand3KeyTripleDESKeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("PBEWithSHAAnd3KeyTripleDES");
	}
}
