/*
 * Gives NoProSecretKeyFactory the algorithm string in the class comment, used for its delegate
 * lookup at construction.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory PBVFfttDF7OsjBG6 of IBMJCEHYBRID. */
public final class PBEwithMD2andRC2KeyFactoryHybrid extends NoProSecretKeyFactory {
	public PBEwithMD2andRC2KeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("PBVFfttDF7OsjBG6");
	}
}
