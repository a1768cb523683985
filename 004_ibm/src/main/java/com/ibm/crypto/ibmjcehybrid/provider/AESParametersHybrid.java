/*
 * Passes AES to NoProAlgorithmParameters, whose constructor takes AES parameters from the first
 * other provider serving them.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** AlgorithmParameters AES of IBMJCEHYBRID. */
public final class AESParametersHybrid extends NoProAlgorithmParameters {
	public AESParametersHybrid() throws NoSuchAlgorithmException {
		super("AES");
	}
}
