/*
 * Presents a native DSAKey as a standard DSAPrivateKey. The constructor parses the key's PKCS#8
 * bytes with the JDK's SUN KeyFactory. x, the parameters and the encoding then come from that
 * parsed key, while the algorithm and format are fixed strings.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.DSAKey;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.interfaces.DSAParams;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * A DSA private key held by the native library, which gives it in its PKCS#8 form.
 */
final class DSAPrivateKey implements java.security.interfaces.DSAPrivateKey {
    private static final long serialVersionUID = 1L;

    /**
     * The SUN-parsed copy is the only state kept; the native DSAKey and the provider argument are
     * not stored.
     */
    private final java.security.interfaces.DSAPrivateKey privateKey;

    DSAPrivateKey(IBMJCEPlusProvider provider, DSAKey key) throws InvalidKeyException {
        // Any exception inside this block, such as a NullPointerException for a null key, a
        // missing SUN provider or malformed DER, becomes the InvalidKeyException below with the
        // original as its cause.
        try {
            privateKey = (java.security.interfaces.DSAPrivateKey) KeyFactory.getInstance("DSA", "SUN")
                    .generatePrivate(new PKCS8EncodedKeySpec(key.getPrivateKeyBytes()));
        } catch (Exception e) {
            throw new InvalidKeyException("Cannot read the DSA private key", e);
        }
    }

    /**
     * x and the parameters come from the same parsed key as getEncoded, so the three always agree.
     */
    public BigInteger getX() {
        return privateKey.getX();
    }

    public DSAParams getParams() {
        return privateKey.getParams();
    }

    public String getAlgorithm() {
        return "DSA";
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public byte[] getEncoded() {
        return privateKey.getEncoded();
    }
}
