/*
 * Passes "RC2" to the NoProAlgorithmParameters constructor, and any NoSuchAlgorithmException it
 * throws reaches the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** AlgorithmParameters RC2 of IBMJCEHYBRID. */
public final class RC2ParametersHybrid extends NoProAlgorithmParameters {
	public RC2ParametersHybrid() throws NoSuchAlgorithmException {
		super("RC2");
	}
}
