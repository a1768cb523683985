/*
 * Wraps a native EC key id created by one of three generator overloads (by curve OID, by encoded
 * parameters, or by key size) or imported from public bytes with parameters, or from private bytes
 * alone. Encoded curve parameters can also be produced without a key, from a size or a curve name.
 * Getters read parameters and key bytes from the library on each call, and the PKEY id used for
 * signing is created once and cached.
 */
package com.ibm.crypto.plus.provider.icc;

import java.security.SecureRandom;

/**
 * An EC key (pair) of the native library. The library draws its own randomness, so the
 * SecureRandom that the generators hand in is not used.
 */
public final class ECKey implements AsymmetricKey {
    private final ICCContext context;
    private final long ecKeyId;
    /**
     * Zero until getPKeyId first creates the native PKEY.
     */
    private long pkeyId;

    private ECKey(ICCContext context, long ecKeyId) {
        this.context = context;
        this.ecKeyId = ecKeyId;
    }

    public static ECKey generateKeyPair(ICCContext context, String curveOid, SecureRandom random)
            throws ICCException {
        return new ECKey(context, NativeInterface.ECKEY_generate(context.getId(), curveOid));
    }

    public static ECKey generateKeyPair(ICCContext context, byte[] parameters, SecureRandom random)
            throws ICCException {
        return new ECKey(context, NativeInterface.ECKEY_generate(context.getId(), parameters));
    }

    /**
     * The size alone selects the curve inside the library.
     */
    public static ECKey generateKeyPair(ICCContext context, int keySize, SecureRandom random)
            throws ICCException {
        return new ECKey(context, NativeInterface.ECKEY_generate(context.getId(), keySize));
    }

    public static byte[] generateParameters(ICCContext context, int keySize) throws ICCException {
        return NativeInterface.ECKEY_generateParameters(context.getId(), keySize);
    }

    public static byte[] generateParameters(ICCContext context, String curveName) throws ICCException {
        return NativeInterface.ECKEY_generateParameters(context.getId(), curveName);
    }

    /**
     * Public key bytes need the curve parameters alongside them, while the private import below
     * takes only the bytes.
     */
    public static ECKey createPublicKey(ICCContext context, byte[] publicKeyBytes, byte[] parameters)
            throws ICCException {
        return new ECKey(context, NativeInterface.ECKEY_createPublicKey(context.getId(), publicKeyBytes, parameters));
    }

    public static ECKey createPrivateKey(ICCContext context, byte[] privateKeyBytes) throws ICCException {
        return new ECKey(context, NativeInterface.ECKEY_createPrivateKey(context.getId(), privateKeyBytes));
    }

    public byte[] getParameters() throws ICCException {
        return NativeInterface.ECKEY_getParameters(context.getId(), ecKeyId);
    }

    public byte[] getPublicKeyBytes() throws ICCException {
        return NativeInterface.ECKEY_getPublicKeyBytes(context.getId(), ecKeyId);
    }

    public byte[] getPrivateKeyBytes() throws ICCException {
        return NativeInterface.ECKEY_getPrivateKeyBytes(context.getId(), ecKeyId);
    }

    /**
     * Synchronized lazy creation, so repeated or concurrent calls all return the same PKEY id.
     */
    public synchronized long getPKeyId() throws ICCException {
        if (pkeyId == 0)
            pkeyId = NativeInterface.ECKEY_createPKey(context.getId(), ecKeyId);
        return pkeyId;
    }
}
