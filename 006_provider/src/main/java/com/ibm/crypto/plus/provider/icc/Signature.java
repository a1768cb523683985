/*
 * Runs a native digest-then-sign operation. getInstance creates a native digest for the algorithm
 * name. initialize resets that digest and stores the key and the conversion flag. update feeds
 * data, and sign or verify finishes with the key's PKEY id. initialize must come before sign or
 * verify, otherwise they throw IllegalStateException.
 */
package com.ibm.crypto.plus.provider.icc;

/**
 * A digest-and-sign operation of the native library.
 */
public final class Signature {
    private final ICCContext context;
    private final long digestId;
    private AsymmetricKey key;
    /**
     * Passed unchanged to the native sign and verify calls.
     */
    private boolean convertKey;

    private Signature(ICCContext context, String algorithm) throws ICCException {
        this.context = context;
        this.digestId = NativeInterface.DIGEST_create(context.getId(), algorithm);
    }

    public static Signature getInstance(ICCContext context, String algorithm) throws ICCException {
        if (context == null)
            throw new IllegalArgumentException("context is null");
        return new Signature(context, algorithm);
    }

    public void initialize(AsymmetricKey key) throws ICCException {
        initialize(key, false);
    }

    public synchronized void initialize(AsymmetricKey key, boolean convertKey) throws ICCException {
        if (key == null)
            throw new IllegalArgumentException("key is null");
        // Resetting discards any data fed before this call, so a re-initialized signature starts
        // from an empty digest.
        NativeInterface.DIGEST_reset(context.getId(), digestId);
        this.key = key;
        this.convertKey = convertKey;
    }

    public synchronized void update(byte[] input, int offset, int length) throws ICCException {
        NativeInterface.DIGEST_update(context.getId(), digestId, input, offset, length);
    }

    public synchronized byte[] sign() throws ICCException {
        checkInitialized();
        // getPKeyId may create the native PKEY here on first use, which can throw ICCException.
        return NativeInterface.SIGNATURE_sign(context.getId(), digestId, key.getPKeyId(), convertKey);
    }

    public synchronized boolean verify(byte[] signature) throws ICCException {
        checkInitialized();
        // Passes the whole array; there is no offset form.
        return NativeInterface.SIGNATURE_verify(context.getId(), digestId, key.getPKeyId(), signature,
                signature.length);
    }

    private void checkInitialized() {
        if (key == null)
            throw new IllegalStateException("signature not initialized");
    }
}
