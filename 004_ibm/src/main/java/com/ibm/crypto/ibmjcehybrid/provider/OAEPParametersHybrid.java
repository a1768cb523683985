/*
 * Fixes OAEP as the algorithm name given to the NoProAlgorithmParameters constructor; nothing else
 * is added.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** AlgorithmParameters OAEP of IBMJCEHYBRID. */
public final class OAEPParametersHybrid extends NoProAlgorithmParameters {
	public OAEPParametersHybrid() throws NoSuchAlgorithmException {
		super("OAEP");
	}
}
