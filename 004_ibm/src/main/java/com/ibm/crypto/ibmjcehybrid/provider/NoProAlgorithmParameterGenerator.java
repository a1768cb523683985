/*
 * Serves AlgorithmParameterGenerator by forwarding each call to a generator from another installed
 * provider, chosen once at construction. Subclasses fix the algorithm through the protected
 * constructor; size or spec, and the randomness source, pass to the delegate unchanged.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/** AlgorithmParameterGenerator of IBMJCEHYBRID: hands each call to the first other provider that serves it. */
public class NoProAlgorithmParameterGenerator extends AlgorithmParameterGeneratorSpi {
	private final AlgorithmParameterGenerator generator;

	/**
	 * Looks up the name AlgParmGenNoPro as it stands, so construction fails unless another
	 * provider offers it.
	 */
	public NoProAlgorithmParameterGenerator() throws NoSuchAlgorithmException {
		this("AlgParmGenNoPro");
	}

	/**
	 * Fails with NoSuchAlgorithmException when no provider other than IBMJCEHYBRID serves the
	 * algorithm.
	 */
	protected NoProAlgorithmParameterGenerator(String algorithm) throws NoSuchAlgorithmException {
		generator = HybridUtils.getInstance(algorithm, AlgorithmParameterGenerator::getInstance);
	}

	protected void engineInit(int size, SecureRandom random) {
		generator.init(size, random);
	}

	protected void engineInit(AlgorithmParameterSpec genParamSpec, SecureRandom random)
			throws InvalidAlgorithmParameterException {
		generator.init(genParamSpec, random);
	}

	protected AlgorithmParameters engineGenerateParameters() {
		return generator.generateParameters();
	}
}
