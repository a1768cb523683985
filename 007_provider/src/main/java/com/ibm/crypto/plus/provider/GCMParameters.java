/*
 * Holds a GCM IV and tag length for this provider's AlgorithmParameters, taking them only from a
 * GCMParameterSpec and handing them back as a new GCMParameterSpec. There is no byte form. Each
 * decoding init and each encoding request throws IOException, whatever format is named, because
 * the format-taking overloads simply delegate. The tag length starts out unset and is replaced by
 * the spec's value at init.
 */
package com.ibm.crypto.plus.provider;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.GCMParameterSpec;

/**
 * This class holds the parameter set used by GCM encryption: an IV and a
 * tag length, which defaults to 128 bits when not set.
 */
public final class GCMParameters extends AlgorithmParametersSpi
        implements AlgorithmParamsMarker, SharedParamsMarker {
    
    /**
     * Private copy of the caller's IV, so later changes to the spec's array do not reach this
     * object.
     */
    private byte[] iv;
    private byte[] encoding;
    /**
     * -1 is the marker for no tag length set; engineGetParameterSpec substitutes 128 for it.
     */
    private int tagLength = -1;

    // Encoded string constants, decoded once at class load
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec paramSpec)
            throws InvalidParameterSpecException {
        try {
            // Anything other than a GCMParameterSpec, including null, is rejected before any field
            // changes.
            if (!(paramSpec instanceof GCMParameterSpec)) {
                throw new InvalidParameterSpecException(STRINGS[1]);
            }
        } catch (InvalidParameterSpecException e) {
            throw e;
        }
        // Cloned so the caller cannot alter the stored IV through the array it passed in.
        this.iv = ((GCMParameterSpec)paramSpec).getIV().clone();
        this.tagLength = ((GCMParameterSpec)paramSpec).getTLen();
    }

    @Override
    protected void engineInit(byte[] params) throws IOException {
        // Byte-form input is never accepted, and the current IV and tag length are left unchanged.
        throw new IOException(STRINGS[3]);
    }

    @Override
    protected void engineInit(byte[] params, String format) throws IOException {
        // The format name is ignored; the call fails the same way as the single-argument form.
        engineInit(params);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T extends AlgorithmParameterSpec> T
            engineGetParameterSpec(Class<T> paramSpec)
                    throws InvalidParameterSpecException {
        try {
            // The requested class must be GCMParameterSpec or a subtype of it; any other class
            // falls through to InvalidParameterSpecException.
            if (GCMParameterSpec.class.isAssignableFrom(paramSpec)) {
                // Both branches build the result the same way: the stored tag length if set, else
                // 128. For example, after init with a tag length of 96, a spec with 96 and the
                // stored IV comes back.
                if (this.encoding != null) {
                    if (this.tagLength != -1) {
                        return paramSpec.cast(new GCMParameterSpec(this.tagLength, this.iv));
                    }
                    return paramSpec.cast(new GCMParameterSpec(128, this.iv));
                }
                if (this.tagLength != -1) {
                    return paramSpec.cast(new GCMParameterSpec(this.tagLength, this.iv));
                }
                return paramSpec.cast(new GCMParameterSpec(128, this.iv));
            }
            throw new InvalidParameterSpecException(STRINGS[0]);
        } catch (InvalidParameterSpecException e) {
            throw e;
        }
    }

    @Override
    protected byte[] engineGetEncoded() throws IOException {
        // No encoded form exists, so every encoding request ends here.
        throw new IOException(STRINGS[2]);
    }

    @Override
    protected byte[] engineGetEncoded(String mode) throws IOException {
        return engineGetEncoded();
    }

    /*
     * No string form is provided.
     */
    @Override
    protected String engineToString() {
        // Callers that print these parameters get null rather than text and must handle that.
        return null;
    }
}
