/*
 * Passes DES to NoProAlgorithmParameters, whose constructor takes DES parameters from the first
 * other provider serving them.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** AlgorithmParameters DES of IBMJCEHYBRID. */
public final class DESParametersHybrid extends NoProAlgorithmParameters {
	public DESParametersHybrid() throws NoSuchAlgorithmException {
		super("DES");
	}
}
