/*
 * Implements a key agreement engine by holding one KeyAgreement delegate and forwarding every
 * init, phase and secret call to it unchanged. The delegate comes from HybridUtils.getInstance at
 * construction and is never replaced, so all phases of one agreement run in that same delegate.
 * Callers must keep the JCA order of init, then doPhase, then generateSecret.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyAgreement;
import javax.crypto.KeyAgreementSpi;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;

/** KeyAgreement of IBMJCEHYBRID: hands each call to the first other provider that serves it. */
public class NoProKeyAgreement extends KeyAgreementSpi {
	/**
	 * Final delegate whose state carries across the init, doPhase and generateSecret calls.
	 */
	private final KeyAgreement keyAgreement;

	public NoProKeyAgreement() throws NoSuchAlgorithmException {
		this("KeyAgreeNoPro");
	}

	protected NoProKeyAgreement(String algorithm) throws NoSuchAlgorithmException {
		keyAgreement = HybridUtils.getInstance(algorithm, KeyAgreement::getInstance);
	}

	protected void engineInit(Key key, SecureRandom random) throws InvalidKeyException {
		keyAgreement.init(key, random);
	}

	protected void engineInit(Key key, AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		keyAgreement.init(key, params, random);
	}

	protected Key engineDoPhase(Key key, boolean lastPhase) throws InvalidKeyException {
		return keyAgreement.doPhase(key, lastPhase);
	}

	protected byte[] engineGenerateSecret() {
		return keyAgreement.generateSecret();
	}

	/**
	 * Writes the secret into sharedSecret starting at offset and returns the byte count the
	 * delegate reports.
	 */
	protected int engineGenerateSecret(byte[] sharedSecret, int offset) throws ShortBufferException {
		return keyAgreement.generateSecret(sharedSecret, offset);
	}

	protected SecretKey engineGenerateSecret(String algorithm) throws NoSuchAlgorithmException, InvalidKeyException {
		return keyAgreement.generateSecret(algorithm);
	}
}
