/*
 * Implements a secret key factory engine that forwards secret generation, spec extraction and key
 * translation to one SecretKeyFactory delegate, made through HybridUtils.getInstance at
 * construction. It is the base for the PBE and PBKDF key factory classes here, which only choose
 * the algorithm name.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.SecretKeyFactorySpi;

/** SecretKeyFactory of IBMJCEHYBRID: hands each call to the first other provider that serves it. */
public class NoProSecretKeyFactory extends SecretKeyFactorySpi {
	private final SecretKeyFactory secretKeyFactory;

	public NoProSecretKeyFactory() throws NoSuchAlgorithmException {
		this("SecretKeyFactNoPro");
	}

	/**
	 * A name that cannot be served fails here with NoSuchAlgorithmException.
	 */
	protected NoProSecretKeyFactory(String algorithm) throws NoSuchAlgorithmException {
		secretKeyFactory = HybridUtils.getInstance(algorithm, SecretKeyFactory::getInstance);
	}

	protected SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
		return secretKeyFactory.generateSecret(keySpec);
	}

	/**
	 * The wanted spec class passes through untyped, as SecretKeyFactorySpi declares it.
	 */
	protected KeySpec engineGetKeySpec(SecretKey key, Class<?> keySpec) throws InvalidKeySpecException {
		return secretKeyFactory.getKeySpec(key, keySpec);
	}

	protected SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {
		return secretKeyFactory.translateKey(key);
	}
}
