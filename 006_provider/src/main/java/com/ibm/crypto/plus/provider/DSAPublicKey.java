/*
 * Wraps a DSA public key that the native library exports as X.509 bytes. The constructor parses
 * those bytes once through the SUN provider's DSA KeyFactory. Each accessor except the fixed
 * algorithm and format names then forwards to that parsed key.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.DSAKey;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.interfaces.DSAParams;
import java.security.spec.X509EncodedKeySpec;

/**
 * A DSA public key held by the native library, which gives it in its X.509 form.
 */
final class DSAPublicKey implements java.security.interfaces.DSAPublicKey {
    private static final long serialVersionUID = 1L;

    private final java.security.interfaces.DSAPublicKey publicKey;

    DSAPublicKey(IBMJCEPlusProvider provider, DSAKey key) throws InvalidKeyException {
        try {
            // Any failure, whether an unavailable algorithm or provider or malformed bytes, is
            // rethrown as InvalidKeyException with the cause kept.
            publicKey = (java.security.interfaces.DSAPublicKey) KeyFactory.getInstance("DSA", "SUN")
                    .generatePublic(new X509EncodedKeySpec(key.getPublicKeyBytes()));
        } catch (Exception e) {
            throw new InvalidKeyException("Cannot read the DSA public key", e);
        }
    }

    public BigInteger getY() {
        return publicKey.getY();
    }

    public DSAParams getParams() {
        return publicKey.getParams();
    }

    public String getAlgorithm() {
        return "DSA";
    }

    public String getFormat() {
        return "X.509";
    }

    public byte[] getEncoded() {
        return publicKey.getEncoded();
    }
}
