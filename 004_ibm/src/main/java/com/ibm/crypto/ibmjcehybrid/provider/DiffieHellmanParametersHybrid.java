/*
 * Passes DiffieHellman to NoProAlgorithmParameters, whose constructor takes these parameters from
 * another installed provider.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** AlgorithmParameters DiffieHellman of IBMJCEHYBRID. */
public final class DiffieHellmanParametersHybrid extends NoProAlgorithmParameters {
	public DiffieHellmanParametersHybrid() throws NoSuchAlgorithmException {
		super("DiffieHellman");
	}
}
