/*
 * Passes "PBM" up to NoProMac, and any NoSuchAlgorithmException it throws reaches the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Mac PBM of IBMJCEHYBRID. */
public final class PBMHybrid extends NoProMac {
	public PBMHybrid() throws NoSuchAlgorithmException {
		super("PBM");
	}
}
