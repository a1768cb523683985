/*
 * Passes DSA to NoProAlgorithmParameters, whose constructor takes DSA parameters from another
 * provider.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** AlgorithmParameters DSA of IBMJCEHYBRID. */
public final class DSAParametersHybrid extends NoProAlgorithmParameters {
	public DSAParametersHybrid() throws NoSuchAlgorithmException {
		super("DSA");
	}
}
