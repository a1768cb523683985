/*
 * Wraps a native DSA key id and reads its parameters and key bytes through NativeInterface. The
 * separate PKEY id that signatures need is created lazily on the first getPKeyId call and cached.
 */
package com.ibm.crypto.plus.provider.icc;

/**
 * A DSA key (pair) of the native library.
 */
public final class DSAKey implements AsymmetricKey {
    private final ICCContext context;
    private final long dsaKeyId;
    /**
     * Zero means no PKEY has been created yet, and getPKeyId fills it on first use.
     */
    private long pkeyId;

    private DSAKey(ICCContext context, long dsaKeyId) {
        this.context = context;
        this.dsaKeyId = dsaKeyId;
    }

    public static DSAKey generateKeyPair(ICCContext context, byte[] encodedParameters) throws ICCException {
        return new DSAKey(context, NativeInterface.DSAKEY_generate(context.getId(), encodedParameters));
    }

    public byte[] getParameters() throws ICCException {
        return NativeInterface.DSAKEY_getParameters(context.getId(), dsaKeyId);
    }

    public byte[] getPublicKeyBytes() throws ICCException {
        return NativeInterface.DSAKEY_getPublicKeyBytes(context.getId(), dsaKeyId);
    }

    public byte[] getPrivateKeyBytes() throws ICCException {
        return NativeInterface.DSAKEY_getPrivateKeyBytes(context.getId(), dsaKeyId);
    }

    /**
     * Synchronized, so two concurrent first callers cannot each create a native PKEY.
     */
    public synchronized long getPKeyId() throws ICCException {
        if (pkeyId == 0)
            pkeyId = NativeInterface.DSAKEY_createPKey(context.getId(), dsaKeyId);
        return pkeyId;
    }
}
