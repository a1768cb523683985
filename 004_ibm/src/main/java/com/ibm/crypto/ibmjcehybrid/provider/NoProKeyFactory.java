/*
 * Implements a key factory engine that forwards key generation from specs, spec extraction and key
 * translation to one KeyFactory delegate, taken from HybridUtils.getInstance when constructed. No
 * state is kept besides that delegate, and results and exceptions pass through unchanged.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyFactorySpi;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

/** KeyFactory of IBMJCEHYBRID: hands each call to the first other provider that serves it. */
public class NoProKeyFactory extends KeyFactorySpi {
	private final KeyFactory keyFactory;

	public NoProKeyFactory() throws NoSuchAlgorithmException {
		this("KeyFactNoPro");
	}

	/**
	 * Subclasses supply the algorithm name; the no-argument form passes KeyFactNoPro as it stands.
	 */
	protected NoProKeyFactory(String algorithm) throws NoSuchAlgorithmException {
		keyFactory = HybridUtils.getInstance(algorithm, KeyFactory::getInstance);
	}

	protected PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
		return keyFactory.generatePublic(keySpec);
	}

	protected PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
		return keyFactory.generatePrivate(keySpec);
	}

	/**
	 * The requested spec class goes straight to the delegate, whose result is already typed as T.
	 */
	protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec) throws InvalidKeySpecException {
		return keyFactory.getKeySpec(key, keySpec);
	}

	protected Key engineTranslateKey(Key key) throws InvalidKeyException {
		return keyFactory.translateKey(key);
	}
}
