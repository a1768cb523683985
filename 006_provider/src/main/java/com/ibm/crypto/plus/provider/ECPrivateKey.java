/*
 * Pairs a native ECKey with a JDK copy that the SunEC KeyFactory parses from its PKCS#8 bytes.
 * getECKey returns the native key for package code. The scalar, curve parameters and encoding come
 * from the parsed copy.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.ECKey;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.spec.ECParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * An EC private key held by the native library, which gives it in its PKCS#8 form.
 */
final class ECPrivateKey implements java.security.interfaces.ECPrivateKey {
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so a deserialized instance holds null here, while the serialized privateKey still
     * answers getS, getParams and getEncoded.
     */
    private final transient ECKey key;
    private final java.security.interfaces.ECPrivateKey privateKey;

    ECPrivateKey(IBMJCEPlusProvider provider, ECKey key) throws InvalidKeyException {
        this.key = key;
        try {
            privateKey = (java.security.interfaces.ECPrivateKey) KeyFactory.getInstance("EC", "SunEC")
                    .generatePrivate(new PKCS8EncodedKeySpec(key.getPrivateKeyBytes()));
        } catch (Exception e) {
            throw new InvalidKeyException("Cannot read the EC private key", e);
        }
    }

    ECKey getECKey() {
        return key;
    }

    public BigInteger getS() {
        return privateKey.getS();
    }

    public ECParameterSpec getParams() {
        return privateKey.getParams();
    }

    public String getAlgorithm() {
        return "EC";
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public byte[] getEncoded() {
        return privateKey.getEncoded();
    }
}
