/*
 * Gives NoProSecretKeyFactory the algorithm string in the class comment, used for its delegate
 * lookup at construction.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory PBLCznhYA3LepBW7 of IBMJCEHYBRID. */
public final class PBEwithMD5andRC2KeyFactoryHybrid extends NoProSecretKeyFactory {
	public PBEwithMD5andRC2KeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("PBLCznhYA3LepBW7");
	}
}
