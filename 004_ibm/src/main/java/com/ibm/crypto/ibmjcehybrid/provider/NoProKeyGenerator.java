/*
 * Implements a secret key generator engine that forwards every init form and generateKey to one
 * KeyGenerator delegate, built at construction through HybridUtils.getInstance. The delegate keeps
 * whatever init settings were applied last, and generateKey uses them.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/** KeyGenerator of IBMJCEHYBRID: hands each call to the first other provider that serves it. */
public class NoProKeyGenerator extends KeyGeneratorSpi {
	private final KeyGenerator keyGenerator;

	public NoProKeyGenerator() throws NoSuchAlgorithmException {
		this("KeyGenNoPro");
	}

	/**
	 * If the lookup fails, NoSuchAlgorithmException is thrown here, before any init call.
	 */
	protected NoProKeyGenerator(String algorithm) throws NoSuchAlgorithmException {
		keyGenerator = HybridUtils.getInstance(algorithm, KeyGenerator::getInstance);
	}

	protected void engineInit(SecureRandom random) {
		keyGenerator.init(random);
	}

	protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidAlgorithmParameterException {
		keyGenerator.init(params, random);
	}

	/**
	 * The key size is passed as given, and range checks are left to the delegate.
	 */
	protected void engineInit(int keysize, SecureRandom random) {
		keyGenerator.init(keysize, random);
	}

	protected SecretKey engineGenerateKey() {
		return keyGenerator.generateKey();
	}
}
