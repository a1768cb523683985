/*
 * Passes DiffieHellman to NoProAlgorithmParameterGenerator, which fetches that generator from the
 * first other provider serving it.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** AlgorithmParameterGenerator DiffieHellman of IBMJCEHYBRID. */
public final class DiffieHellmanParameterGeneratorHybrid extends NoProAlgorithmParameterGenerator {
	public DiffieHellmanParameterGeneratorHybrid() throws NoSuchAlgorithmException {
		super("DiffieHellman");
	}
}
