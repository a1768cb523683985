/*
 * Wraps a native RSA key id imported from encoded public or private key bytes. The PKEY id that
 * signing uses is created on first request and cached.
 */
package com.ibm.crypto.plus.provider.icc;

/**
 * An RSA key of the native library, made from the key's encoded bytes.
 */
public final class RSAKey implements AsymmetricKey {
    private final ICCContext context;
    private final long rsaKeyId;
    /**
     * Zero until the first getPKeyId call creates the PKEY.
     */
    private long pkeyId;

    private RSAKey(ICCContext context, long rsaKeyId) {
        this.context = context;
        this.rsaKeyId = rsaKeyId;
    }

    public static RSAKey createPublicKey(ICCContext context, byte[] publicKeyBytes) throws ICCException {
        return new RSAKey(context, NativeInterface.RSAKEY_createPublicKey(context.getId(), publicKeyBytes));
    }

    public static RSAKey createPrivateKey(ICCContext context, byte[] privateKeyBytes) throws ICCException {
        return new RSAKey(context, NativeInterface.RSAKEY_createPrivateKey(context.getId(), privateKeyBytes));
    }

    /**
     * Synchronized, so one PKEY is created per key even under concurrent first use.
     */
    public synchronized long getPKeyId() throws ICCException {
        if (pkeyId == 0)
            pkeyId = NativeInterface.RSAKEY_createPKey(context.getId(), rsaKeyId);
        return pkeyId;
    }
}
