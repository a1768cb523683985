/*
 * Passes PBEWithMD5AndDES, not a bare PBE name, to the NoProAlgorithmParameters constructor as its
 * algorithm.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** AlgorithmParameters PBE of IBMJCEHYBRID. */
public final class PBEParametersHybrid extends NoProAlgorithmParameters {
	public PBEParametersHybrid() throws NoSuchAlgorithmException {
		super("PBEWithMD5AndDES");
	}
}
