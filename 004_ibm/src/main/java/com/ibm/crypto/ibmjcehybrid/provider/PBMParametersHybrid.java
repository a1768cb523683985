/*
 * Passes "PBM" to the NoProAlgorithmParameters constructor, and any NoSuchAlgorithmException it
 * throws reaches the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** AlgorithmParameters PBM of IBMJCEHYBRID. */
public final class PBMParametersHybrid extends NoProAlgorithmParameters {
	public PBMParametersHybrid() throws NoSuchAlgorithmException {
		super("PBM");
	}
}
