/*
 * Passes Mars to NoProAlgorithmParameters, whose constructor takes Mars parameters from the first
 * other provider serving them.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** AlgorithmParameters Mars of IBMJCEHYBRID. */
public final class MARSParametersHybrid extends NoProAlgorithmParameters {
	public MARSParametersHybrid() throws NoSuchAlgorithmException {
		super("Mars");
	}
}
