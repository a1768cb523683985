/*
 * Static pass-throughs to native key encapsulation: encapsulate takes the caller's wrappedKey and
 * secret arrays, already sized, for example 1088 ciphertext bytes for ML-KEM-768 per PQCKEMUtil;
 * decapsulate returns the recovered secret.
 */
package com.ibm.crypto.plus.provider.icc;

/**
 * Key encapsulation of the native library.
 */
public final class ICCKEM {
    private ICCKEM() {
    }

    public static void ICCKEM_encapsulate(long iccContext, long publicKeyId, byte[] wrappedKey, byte[] secret)
            throws ICCException {
        NativeInterface.KEM_encapsulate(iccContext, publicKeyId, wrappedKey, secret);
    }

    public static byte[] ICCKEM_decapsulate(long iccContext, long privateKeyId, byte[] wrappedKey)
            throws ICCException {
        return NativeInterface.KEM_decapsulate(iccContext, privateKeyId, wrappedKey);
    }
}
