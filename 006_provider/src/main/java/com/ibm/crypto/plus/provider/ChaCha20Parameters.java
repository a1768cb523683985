/*
 * Holds a 12-byte ChaCha20 nonce and a counter, taken from a ChaCha20ParameterSpec and later
 * returned as a new spec of the same kind. Encoded forms are not supported in either direction:
 * both byte-array inits and both getEncoded overloads throw IOException. The spec must be set
 * through engineInit before engineGetParameterSpec can return anything built from it.
 */
package com.ibm.crypto.plus.provider;

import ibm.security.internal.spec.ChaCha20ParameterSpec;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * This class implements AlgorithmParameters for ChaCha20.
 *
 */

public final class ChaCha20Parameters extends AlgorithmParametersSpi implements ChaCha20Constants
{
private IBMJCEPlusProvider provider = null;

    /**
     * The Initialization Vector. Doesn't include the 32-bit counter.
     */
    private byte[] nonce;
    /**
     * Copied from the spec on init; it is 0 until an init succeeds.
     */
    int counter;
        
    public ChaCha20Parameters(IBMJCEPlusProvider provider)
    {
        this.provider = provider;
    }

    protected void engineInit(AlgorithmParameterSpec paramSpec)
        throws InvalidParameterSpecException
    {
        // Any spec type other than ChaCha20ParameterSpec is refused before its fields are read.
        if (!(paramSpec instanceof ChaCha20ParameterSpec)) {
            throw new InvalidParameterSpecException(strings[4]);
        }

        byte[] inNonce = ((ChaCha20ParameterSpec)paramSpec).getNonce();
        // The nonce length must be exactly 12 bytes; an 8-byte or 16-byte nonce is rejected, and
        // the counter is then left unchanged.
        if (inNonce.length != 12) {
        	throw new InvalidParameterSpecException(strings[3]);
        }
        // Cloning keeps a private copy, so later changes to the caller's array cannot alter the
        // stored nonce.
        this.nonce = inNonce.clone();
        this.counter = ((ChaCha20ParameterSpec)paramSpec).getCounter();
    }

    protected void engineInit(byte[] params) throws IOException
    {
        // Decoding from an encoded form is not supported
        throw new IOException(strings[6]);
    }

    protected void engineInit(byte[] params, String format)
        throws IOException
    {
        // The format is ignored; this overload always ends in the same IOException.
        engineInit(params);
    }

    protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramSpec)
        throws InvalidParameterSpecException
    {

        try {
        	// The requested type must be the class named by strings[1] or one of its supertypes;
        	// otherwise the call fails. A failed class load is also reported as
        	// InvalidParameterSpecException, with strings[0] prefixed to the loader's message.
        	if (!paramSpec.isAssignableFrom(Class.forName(strings[1]))) {
            	throw new InvalidParameterSpecException(strings[2]);
        	}
		} catch (ClassNotFoundException e) {
            throw new InvalidParameterSpecException(strings[0] + e.getMessage());
		}
        
        // A new spec is built from the stored nonce and counter on each call, and the cast checks
        // it against the requested type.
        return paramSpec.cast(new ChaCha20ParameterSpec(nonce, counter));
    }
    
    // No format checking
    protected byte[] engineGetEncoded() throws IOException
    {
        // Encoding is not supported
        throw new IOException(strings[5]);
    }
    
    // No format checking
    protected byte[] engineGetEncoded (String format)
        throws IOException
    {
        // The format argument is ignored, so this overload behaves exactly like the one without
        // it.
        return engineGetEncoded();
    }
    
    // toString
    protected String engineToString()
    {
        return null;
    }
    
	/**
	 * Seven slots filled by the static block below and used as exception messages and the spec
	 * class name.
	 */
	private static final String[] strings;

	static {
		// Each pass XORs the characters of s with one of five values chosen by position mod 5,
		// interns the result and stores it at index k; case 5 fills index 6 and ends the loop
		// after seven passes.
		String[] tmp = new String[7];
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
					i2 = 107; // 'k'
					break;
				case 1: // '\001'
					i2 = 60; // '<'
					break;
				case 2: // '\002'
					i2 = 35; // '#'
					break;
				case 3: // '\003'
					i2 = 89; // 'Y'
					break;
				default:
					i2 = 104; // 'h'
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
				as = tmp;
				k = 3;
				s = "";
				j = 2;
				break;

			case 2: // '\002'
				as[k] = s1;
				as = tmp;
				k = 4;
				s = "";
				j = 3;
				break;

			case 3: // '\003'
				as[k] = s1;
				as = tmp;
				k = 5;
				s = "";
				j = 4;
				break;

			case 4: // '\004'
				as[k] = s1;
				as = tmp;
				k = 6;
				s = "";
				j = 5;
				break;

			case 5: // '\005'
				as[k] = s1;
				break decode;
			}
		} while (true);
		strings = tmp;
	}
}
