/*
 * Generates random AES secret keys. The key length is held in bytes and starts at 16;
 * engineInit(int, SecureRandom) converts a bit size into bytes after validating it, then stores a
 * SecureRandom obtained from the provider. engineGenerateKey fetches a provider SecureRandom on
 * first use if none was set, fills a fresh buffer, wraps it in an AESKey and wipes the buffer.
 * Exception messages come from the static ds table, which is filled once when the class loads.
 */
package com.ibm.crypto.plus.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class AESKeyGenerator extends KeyGeneratorSpi {
	private IBMJCEPlusProvider provider = null;
	/**
	 * Length in bytes, not bits; remains 16 unless engineInit(int, SecureRandom) accepts another
	 * size.
	 */
	private int keySize = 16;
	private SecureRandom random;

	public AESKeyGenerator(IBMJCEPlusProvider provider) {
		super();
		// Construction succeeds only when the provider reports this class as trusted; otherwise it
		// fails with a SecurityException that includes the provider name.
		if (IBMJCEPlusProvider.isClassTrusted(getClass()))
			this.provider = provider;
		else
			throw new SecurityException(ds[0] + provider.getName());
	}

	protected void engineInit(SecureRandom random) {
		this.random = provider.getSecureRandom(random);
	}

	protected void engineInit(AlgorithmParameterSpec params,
			SecureRandom random) throws InvalidAlgorithmParameterException {
		throw new InvalidAlgorithmParameterException(ds[2]);
	}

	protected void engineInit(int keysize, SecureRandom random) {
		// The size is given in bits and must be a whole number of bytes that AESUtils accepts. For
		// example, 256 becomes 32 bytes, while 100 is rejected because 100 % 8 = 4.
		if (keysize % 8 != 0 || !AESUtils.isKeySizeValid((keysize / 8)))
			throw new InvalidParameterException(ds[1]);
		keySize = keysize / 8;
		// Goes through engineInit(SecureRandom) so the supplied random is always passed through
		// provider.getSecureRandom.
		engineInit(random);
	}

	protected SecretKey engineGenerateKey() {
		// Lazy default: with no prior init call, the provider is asked for a SecureRandom using
		// null.
		if (random == null)
			random = provider.getSecureRandom((SecureRandom) null);
		byte keyBytes[] = new byte[keySize];
		random.nextBytes(keyBytes);
		try {
			return new AESKey(keyBytes);
		} catch (InvalidKeyException e) {
			// engineGenerateKey declares no checked exceptions, so an AESKey rejection is rethrown
			// unchecked.
			throw new ProviderException(e.getMessage());
		} finally {
			// Runs whether AESKey construction succeeds or throws, so the local buffer never keeps
			// key material.
			Arrays.fill(keyBytes, (byte) 0);
		}
	}

	private static final String ds[];
	// Decodes the string table
	static {
		String as[] = new String[3];
		int index = 0;
		String s = "";
		int next = -1;
		// Fills the slots in index order: the first pass (default state) writes slot 0, state 0
		// writes slot 1, and state 1 writes slot 2 and leaves the loop.
		while (true) {
			int state = next;
			char ac[] = s.toCharArray();
			for (int l = 0; l < ac.length; l++) {
				int key;
				// Each character is XORed with a key selected by its position modulo 5.
				switch (l % 5) {
				case 0:
					key = 118;
					break;

				case 1:
					key = 2;
					break;

				case 2:
					key = 39;
					break;

				case 3:
					key = 5;
					break;

				default:
					key = 62;
					break;
				}
				ac[l] = (char) (ac[l] ^ key);
			}
			String decoded = (new String(ac)).intern();
			switch (state) {
			case 0:
				as[index] = decoded;
				index = 2;
				s = "";
				next = 1;
				continue;
			case 1:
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
