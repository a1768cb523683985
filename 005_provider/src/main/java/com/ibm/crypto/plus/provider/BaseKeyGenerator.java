/*
 * Provides shared random secret-key generation for any algorithm name a subclass supplies,
 * together with a default key length in bytes. engineInit(int, SecureRandom) rounds a bit size up
 * to whole bytes, with no range check, and takes the random through the provider. Generated keys
 * are returned as SecretKeySpec, and the temporary buffer is wiped afterwards.
 */
package com.ibm.crypto.plus.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

abstract class BaseKeyGenerator extends KeyGeneratorSpi {
	private IBMJCEPlusProvider provider = null;
	private final String algorithm;
	/**
	 * Length in bytes, taken from the subclass default until engineInit(int, SecureRandom)
	 * replaces it.
	 */
	private int keySize;
	private SecureRandom random;

	BaseKeyGenerator(IBMJCEPlusProvider provider, String algorithm,
			int defaultKeySize) {
		super();
		// Construction succeeds only when the provider reports the concrete subclass as trusted.
		if (IBMJCEPlusProvider.isClassTrusted(getClass())) {
			this.provider = provider;
			this.algorithm = algorithm;
			keySize = defaultKeySize;
			random = null;
		} else
			throw new SecurityException(ds[0] + provider.getName());
	}

	protected void engineInit(SecureRandom random) {
		this.random = provider.getSecureRandom(random);
	}

	protected void engineInit(AlgorithmParameterSpec params,
			SecureRandom random) throws InvalidAlgorithmParameterException {
		throw new InvalidAlgorithmParameterException(algorithm
				+ ds[1]);
	}

	protected void engineInit(int keysize, SecureRandom random) {
		// Rounds up: 128 gives 16 bytes and 100 gives 13. A size of 0 gives an empty key, which
		// the SecretKeySpec constructor rejects with IllegalArgumentException.
		keySize = (keysize + 7) / 8;
		engineInit(random);
	}

	protected SecretKey engineGenerateKey() {
		if (random == null)
			random = provider.getSecureRandom((SecureRandom) null);
		byte keyBytes[] = new byte[keySize];
		random.nextBytes(keyBytes);
		try {
			return new SecretKeySpec(keyBytes, algorithm);
		} finally {
			// SecretKeySpec keeps its own copy of the array, so clearing the local buffer leaves
			// the returned key intact.
			Arrays.fill(keyBytes, (byte) 0);
		}
	}

	private static final String ds[];
	// Decodes the string table
	static {
		String as[] = new String[2];
		int index = 0;
		String s = "";
		int next = -1;
		// The first pass writes slot 0, and state 0 writes slot 1 and ends the loop.
		while (true) {
			int state = next;
			char ac[] = s.toCharArray();
			for (int l = 0; l < ac.length; l++) {
				int key;
				switch (l % 5) {
				case 0:
					key = 118;
					break;

				case 1:
					key = 31;
					break;

				case 2:
					key = 66;
					break;

				case 3:
					key = 112;
					break;

				default:
					key = 21;
					break;
				}
				ac[l] = (char) (ac[l] ^ key);
			}
			String decoded = (new String(ac)).intern();
			switch (state) {
			case 0:
				as[index] = decoded;
				break;

			default:
				as[index] = decoded;
				index = 1;
				s = "";
				next = 0;
				continue;
			}
			break;
		}
		ds = as;
	}
}
