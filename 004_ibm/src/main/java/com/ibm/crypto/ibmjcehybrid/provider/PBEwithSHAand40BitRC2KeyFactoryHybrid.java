/*
 * Gives NoProSecretKeyFactory the name PBEWithSHAAnd40BitRC2; the lookup happens at construction,
 * so a name that cannot be served fails there.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory PBEWithSHAAnd40BitRC2 of IBMJCEHYBRID. */
public final class PBEwithSHAand40BitRC2KeyFactoryHybrid extends NoProSecretKeyFactory {
	public PBEwithSHAand40BitRC2KeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("PBEWithSHAAnd40BitRC2");
	}
}
