/*
 * Passes DSA to NoProAlgorithmParameterGenerator, which fetches a DSA generator from the first
 * other provider serving it.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** AlgorithmParameterGenerator DSA of IBMJCEHYBRID. */
public final class DSAParameterGeneratorHybrid extends NoProAlgorithmParameterGenerator {
	public DSAParameterGeneratorHybrid() throws NoSuchAlgorithmException {
		super("DSA");
	}
}
