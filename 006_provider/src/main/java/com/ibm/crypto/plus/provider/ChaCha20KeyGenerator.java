/*
 * Generates 32-byte ChaCha20 secret keys. Construction fails with a SecurityException unless the
 * provider verifies this class. The init overloads only set up the random source: the size-based
 * one accepts nothing but 256 bits, and the spec-based one always rejects. Key generation gets a
 * random source lazily if none was set, fills a buffer, wraps it in a ChaCha20Key and then wipes
 * the buffer.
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

/**
 * This class generates ChaCha20 key.
 *
 */

public final class ChaCha20KeyGenerator extends KeyGeneratorSpi implements ChaCha20Constants
{
    /**
     * Supplies the random source and is passed into every generated key.
     */
    private IBMJCEPlusProvider provider = null;

    // Default Key size
    private int keySize = 32;

    // the source of randomness
    private SecureRandom random;
    
    /**
     * Creates a ChaCha20KeyGenerator object.
     */
    public ChaCha20KeyGenerator(IBMJCEPlusProvider provider)
    {
        // The provider name is appended to the message, so the exception shows which provider
        // refused; no instance is created when verification fails.
        if (!IBMJCEPlusProvider.isClassVerified(getClass()))
                throw new SecurityException(strings[1] + provider.getName());
        this.provider = provider;
    }

    protected SecretKey engineGenerateKey()
    {
        // Without a prior init, the random source is requested once from the provider with a null
        // argument and then kept for later calls.
        if (random == null)
            random = provider.getSecureRandom(null);
        // keySize is in bytes; it starts at 32, and 32 is also the only value engineInit(int) can
        // store.
        byte [] keyBytes = new byte[keySize];
        SecretKey aesKey = null;
        random.nextBytes(keyBytes);
        try {
            aesKey = new ChaCha20Key(provider, keyBytes);
        } catch (InvalidKeyException e) {
            // should never happen
            throw new ProviderException(e.getMessage());
        } finally {
            // The finally block wipes the local buffer even when construction throws; ChaCha20Key
            // copies its input, so the wipe does not touch the key it returned.
            Arrays.fill(keyBytes, (byte)0x00);
        }
        return aesKey;
    }

    /**
     * Initializes this key generator.
     */
    protected void engineInit(SecureRandom random)
    {
        this.random = provider.getSecureRandom(random);
    }

    protected void engineInit(AlgorithmParameterSpec spec,
                              SecureRandom random)
        throws InvalidAlgorithmParameterException
    {
        // Parameter specs are never supported, so this overload always throws.
        throw new InvalidAlgorithmParameterException(strings[2]);
    }    

    protected void engineInit(int keysize, SecureRandom random)
    {
        // keysize is in bits and integer division drops any remainder: 256 gives 32 and is
        // accepted, 257 also gives 32, and 128 gives 16 and throws.
        int tempKeySize = keysize/8;
        if (tempKeySize != 32) {
            throw new InvalidParameterException(strings[0]);
        }
        keySize = tempKeySize;
        // Delegates so that the random source is chosen the same way as in the single-argument
        // init.
        engineInit(random);
    }
        
	/**
	 * Three slots filled by the static block below: index 0 for the size error, 1 for the
	 * constructor and 2 for the spec-based init.
	 */
	private static final String[] strings;

	static {
		// Each pass XORs s character by character with a value chosen by position mod 5, interns
		// it and stores it at index k; case 1 fills index 2 and ends the loop after three passes.
		String[] tmp = new String[3];
		String[] as = tmp;
		int k = 0;
		String s = "";
		int j = -1;
		String s1;
		decode:
		do {
			char[] ac = s.toCharArray();
			int l = ac.length;
			char[] ac1 = ac;
			for (int i1 = 0; (l = l) > i1; i1++) {
				char c = ac1[i1];
				int i2;
				switch (i1 % 5) {
				case 0: // '\0'
					i2 = 111; // 'o'
					break;
				case 1: // '\001'
					i2 = 69; // 'E'
					break;
				case 2: // '\002'
					i2 = 77; // 'M'
					break;
				case 3: // '\003'
					i2 = 97; // 'a'
					break;
				default:
					i2 = 10; // '\n'
					break;
				}
				ac1[i1] = (char) (c ^ i2);
			}

			s1 = (new String(ac1)).intern();
			l = l;
			switch (j) {
			default:
				as[k] = s1;
				as = tmp;
				k = 1;
				s = "";
				j = 0;
				break;

			case 0: // '\0'
				as[k] = s1;
				as = tmp;
				k = 2;
				s = "";
				j = 1;
				break;

			case 1: // '\001'
				as[k] = s1;
				break decode;
			}
		} while (true);
		strings = tmp;
	}
}
