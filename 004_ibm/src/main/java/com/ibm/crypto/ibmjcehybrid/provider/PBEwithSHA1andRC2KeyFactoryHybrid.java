/*
 * Gives NoProSecretKeyFactory the algorithm string in the class comment, used for its delegate
 * lookup at construction time.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecretKeyFactory PBXIaaaIMZ1RvuNG1 of IBMJCEHYBRID. */
public final class PBEwithSHA1andRC2KeyFactoryHybrid extends NoProSecretKeyFactory {
	public PBEwithSHA1andRC2KeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("PBXIaaaIMZ1RvuNG1");
	}
}
