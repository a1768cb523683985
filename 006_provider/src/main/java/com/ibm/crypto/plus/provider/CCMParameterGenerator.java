/*
 * Builds CCM algorithm parameters by obtaining an AlgorithmParameters object from the owning
 * provider and initializing it from a CCMParameterSpec. The size-based init creates that spec
 * itself from the caller's size and a fresh 13-byte random nonce. The spec-based init passes a
 * caller-supplied CCMParameterSpec through unchanged. Both inits store their result in params,
 * which engineGenerateParameters hands back as is, so an init must come first.
 */
package com.ibm.crypto.plus.provider;

import ibm.security.internal.spec.CCMParameterSpec;

import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * This class implements CCM parameter generation.
 *
 * The specified  parameters are returned as an <code>AlgorithmParameters</code>
 * object.
 */

public final class CCMParameterGenerator extends AlgorithmParameterGeneratorSpi implements CcmParameterMarker, ParameterGeneratorMarker
{

    /**
     * Set once by the constructor; every AlgorithmParameters lookup in both init methods is made
     * against this provider only.
     */
    private IBMJCEPlusProvider provider = null;

    // the source of randomness
    private SecureRandom random;

    /**
     * Holds the result of the latest init; it stays null before any init and is reset to null when
     * the provider lookup fails.
     */
    private AlgorithmParameters params;
    
    public CCMParameterGenerator(final IBMJCEPlusProvider provider)
    {
        this.provider = provider;
    }

    /**
     * Nothing new is generated here: repeated calls return the same object until another init
     * replaces it.
     */
    protected AlgorithmParameters engineGenerateParameters()
    {
        return params;
    }

    protected void engineInit (int size, SecureRandom random)
    {
        // A null random makes the method request a SecureRandom by the name in strings[5]; any
        // failure is rethrown unchecked, since this override declares no checked exceptions.
        if (random == null) {
            try {
                this.random = SecureRandom.getInstance(strings[5]);
            } catch (Exception e) {
                throw new RuntimeException(strings[6]);
            }
        } else
            this.random = random;
        
        // A new 13-byte nonce is drawn on every call, so two inits never share nonce bytes unless
        // the random source repeats.
        byte [] tmp = new byte[13];
        this.random.nextBytes(tmp);
        // The caller's size goes into the spec unchanged; no range check is made here.
        CCMParameterSpec spec = new CCMParameterSpec(size, tmp);
        AlgorithmParameters tempParams;
        try {
            // If the provider lacks the algorithm, params is cleared and the method returns
            // quietly, so the next generate call yields null rather than an older object.
            tempParams = AlgorithmParameters.getInstance (
                    strings[4],provider);
        } catch (NoSuchAlgorithmException nsae) {
            params = null;
            return;
        }
        try {
            tempParams.init(spec);
        } catch (InvalidParameterSpecException ipse) {
            // should not happen
            throw new ProviderException(ipse.getMessage());
        }
        // Assigned only after init succeeds; when init throws, params keeps whatever it held
        // before.
        params = tempParams;
    }

    protected void engineInit (AlgorithmParameterSpec genParamSpec,
                               SecureRandom random)
        throws InvalidAlgorithmParameterException
    {
        if (random == null) {
            try {
                this.random = SecureRandom.getInstance(strings[2]);
            } catch (Exception e) {
                throw new RuntimeException(strings[3]);
            }
        } else
            this.random = random;

        // Only a CCMParameterSpec is accepted, and no nonce is generated on this path: the
        // caller's spec is used exactly as given.
        if (genParamSpec instanceof CCMParameterSpec) {
            AlgorithmParameters tempParams;
            try {
                tempParams = AlgorithmParameters.getInstance (
                        strings[0],provider);
            } catch (NoSuchAlgorithmException nsae) {
                params = null;
                return;
            }
            try {
                // An init failure is reported as an InvalidAlgorithmParameterException with no
                // message, so the cause is dropped.
                tempParams.init(genParamSpec);
            } catch (InvalidParameterSpecException ipse) {
                // should not happen
                throw new InvalidAlgorithmParameterException();
            }
            params = tempParams;
        } else
            throw new InvalidAlgorithmParameterException(strings[1]);
    }
    
	/**
	 * Seven slots filled by the static block below; indexes 0 to 3 serve the spec-based init and 4
	 * to 6 the size-based init.
	 */
	private static final String[] strings;

	static {
		// Each pass XORs the characters of s with one of five values chosen by position mod 5,
		// interns the result and stores it at index k; j then advances the state, and case 5 fills
		// the last slot, index 6, and leaves the loop after seven passes.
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
					i2 = 79; // 'O'
					break;
				case 1: // '\001'
					i2 = 108; // 'l'
					break;
				case 2: // '\002'
					i2 = 108; // 'l'
					break;
				case 3: // '\003'
					i2 = 24; // '\030'
					break;
				default:
					i2 = 58; // ':'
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
