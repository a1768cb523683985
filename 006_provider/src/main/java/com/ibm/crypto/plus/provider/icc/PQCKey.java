/*
 * Wraps a native ML-KEM or ML-DSA key id together with the algorithm name it was made for. Keys
 * come from native generation or from private or public byte imports. The key bytes are read from
 * the library on every call. Unlike the RSA, DSA and EC keys, no separate PKEY is created:
 * getPKeyId returns the key id itself, so it needs no lazy state or locking.
 */
package com.ibm.crypto.plus.provider.icc;

/**
 * A post-quantum (ML-KEM / ML-DSA) key of the native library; its key id serves as its PKEY id.
 */
public final class PQCKey implements AsymmetricKey {
    private final ICCContext context;
    private final String algorithm;
    private final long mlKeyId;

    private PQCKey(ICCContext context, String algorithm, long mlKeyId) {
        this.context = context;
        // The name is stored as given and is never checked against the native key.
        this.algorithm = algorithm;
        this.mlKeyId = mlKeyId;
    }

    public static PQCKey generateKeyPair(ICCContext context, String algorithm) throws ICCException {
        return new PQCKey(context, algorithm, NativeInterface.MLKEY_generate(context.getId(), algorithm));
    }

    public static PQCKey createPrivateKey(ICCContext context, String algorithm, byte[] privateKeyBytes)
            throws ICCException {
        return new PQCKey(context, algorithm,
                NativeInterface.MLKEY_createPrivateKey(context.getId(), algorithm, privateKeyBytes));
    }

    public static PQCKey createPublicKey(ICCContext context, String algorithm, byte[] publicKeyBytes)
            throws ICCException {
        return new PQCKey(context, algorithm,
                NativeInterface.MLKEY_createPublicKey(context.getId(), algorithm, publicKeyBytes));
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public byte[] getPrivateKeyBytes() throws ICCException {
        return NativeInterface.MLKEY_getPrivateKeyBytes(context.getId(), mlKeyId);
    }

    public byte[] getPublicKeyBytes() throws ICCException {
        return NativeInterface.MLKEY_getPublicKeyBytes(context.getId(), mlKeyId);
    }

    /**
     * Returns the native key id directly, so signatures and KEM calls use the same handle that
     * creation returned.
     */
    public long getPKeyId() {
        return mlKeyId;
    }
}
