/*
 * Gives NoProSecretKeyFactory the name PBEWithSHAAnd128BitRC4; the lookup happens at construction,
 * so a name that cannot be served fails there.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory PBEWithSHAAnd128BitRC4 of IBMJCEHYBRID. */
public final class PBEwithSHAand128BitRC4KeyFactoryHybrid extends NoProSecretKeyFactory {
	public PBEwithSHAand128BitRC4KeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("PBEWithSHAAnd128BitRC4");
	}
}
