/*
 * Produces GCM algorithm parameters for callers of an AlgorithmParameterGenerator. Either
 * engineInit fills the params field, and engineGenerateParameters hands that same object back. The
 * size-based init builds a fresh random IV and a fixed tag length, while the spec-based init wraps
 * a caller-supplied GCMParameterSpec. Both look up an AlgorithmParameters implementation from this
 * provider by a name held in STRINGS. An init call must come before generation, or null is
 * returned.
 */
package com.ibm.crypto.plus.provider;

import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.GCMParameterSpec;

public final class GCMParameterGenerator
        extends AlgorithmParameterGeneratorSpi
        implements AlgorithmParamsMarker, SharedParamsMarker {
    /**
     * Supplies both the SecureRandom and the AlgorithmParameters implementation, so it must be
     * non-null before either init runs.
     */
    private IBMJCEPlusProvider provider = null;

    private SecureRandom random;
    /**
     * Stays null until an init succeeds, and is set back to null when the lookup finds no
     * implementation.
     */
    private AlgorithmParameters params;               // the resulting GCM params

    // Encoded string constants, decoded once at class load
    private static final String[] STRINGS = { decode(""), decode("") };

    /**
     * Applies an XOR to each character with a key picked by its position modulo 5, then interns
     * the result so equal constants share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public GCMParameterGenerator(IBMJCEPlusProvider provider) {
        super();
        this.provider = provider;
    }

    /**
     * Generates GCM parameters with a random 16-byte IV and a 128-bit tag length.
     * 
     * @param size Ignored.
     * @param random Is source used to generate parameters.
     */
    @Override
    protected void engineInit(int size, SecureRandom random) {
        // The caller's random is passed through the provider, and whatever comes back is what
        // fills the IV below.
        this.random = provider.getSecureRandom(random);

        final byte[] iv = new byte[16];
        this.random.nextBytes(iv);

        GCMParameterSpec spec = new GCMParameterSpec(128, iv);

        try {
            AlgorithmParameters instance = AlgorithmParameters.getInstance(STRINGS[1],
                    this.provider);
            instance.init(spec);
            this.params = instance;
        } catch (NoSuchAlgorithmException e) {
            // A missing implementation is not reported here; engineGenerateParameters then returns
            // null.
            this.params = null;
        } catch (InvalidParameterSpecException e) {
            // This overload declares no checked exceptions, so a rejected spec is wrapped in the
            // unchecked ProviderException.
            throw new ProviderException(e.getMessage());
        }
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec genParamSpec,
            SecureRandom random) throws InvalidAlgorithmParameterException {
        this.random = provider.getSecureRandom(random);

        // Any other spec type, including null, is silently ignored, leaving params as an earlier
        // init left it.
        if (genParamSpec instanceof GCMParameterSpec) {
            try {
                AlgorithmParameters instance = AlgorithmParameters.getInstance(STRINGS[0],
                        this.provider);
                instance.init(genParamSpec);
                this.params = instance;
            } catch (NoSuchAlgorithmException e) {
                this.params = null;
            } catch (InvalidParameterSpecException e) {
                // Only the exception type is passed on; the original message and cause are
                // dropped.
                throw new InvalidAlgorithmParameterException();
            }
        }
    }

    @Override
    protected AlgorithmParameters engineGenerateParameters() {
        // Returns the same instance on every call rather than building a new one.
        return this.params;
    }
}
