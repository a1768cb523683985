/*
 * Implements a key pair generator engine whose initialize and generateKeyPair methods forward to
 * one KeyPairGenerator delegate, obtained through HybridUtils.getInstance at construction. These
 * methods are public because KeyPairGeneratorSpi declares them public. The delegate holds the
 * settings that each later generateKeyPair uses.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/** KeyPairGenerator of IBMJCEHYBRID: hands each call to the first other provider that serves it. */
public class NoProKeyPairGenerator extends KeyPairGeneratorSpi {
	private final KeyPairGenerator keyPairGenerator;

	public NoProKeyPairGenerator() throws NoSuchAlgorithmException {
		this("KeyPairGenNoPro");
	}

	protected NoProKeyPairGenerator(String algorithm) throws NoSuchAlgorithmException {
		keyPairGenerator = HybridUtils.getInstance(algorithm, KeyPairGenerator::getInstance);
	}

	/**
	 * Key size and randomness pass through unchanged, and validation is left to the delegate.
	 */
	public void initialize(int keysize, SecureRandom random) {
		keyPairGenerator.initialize(keysize, random);
	}

	public void initialize(AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidAlgorithmParameterException {
		keyPairGenerator.initialize(params, random);
	}

	public KeyPair generateKeyPair() {
		return keyPairGenerator.generateKeyPair();
	}
}
