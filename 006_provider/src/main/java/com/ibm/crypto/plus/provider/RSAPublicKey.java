/*
 * Holds an RSA public key for this provider by parsing its X.509 bytes with the SunRsaSign
 * KeyFactory, and delegates the getters and getEncoded to the parsed key. The native RSAKey is
 * made from the X.509 encoding on the first getRSAKey call and reused after that.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.ICCException;
import com.ibm.crypto.plus.provider.icc.RSAKey;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * An RSA public key of this provider, made from its X.509 encoding; its native form is made
 * when a signature first needs it.
 */
final class RSAPublicKey implements java.security.interfaces.RSAPublicKey {
    private static final long serialVersionUID = 1L;

    private final transient IBMJCEPlusProvider provider;
    private final java.security.interfaces.RSAPublicKey publicKey;
    private transient RSAKey iccKey;

    RSAPublicKey(IBMJCEPlusProvider provider, byte[] encoded) throws InvalidKeyException {
        this.provider = provider;
        try {
            // Any failure, including malformed DER, is rethrown as InvalidKeyException.
            publicKey = (java.security.interfaces.RSAPublicKey) KeyFactory.getInstance("RSA", "SunRsaSign")
                    .generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            throw new InvalidKeyException("Cannot read the RSA public key", e);
        }
    }

    /**
     * Synchronized, so only one native key is ever created per instance, even when threads race on
     * the first call.
     */
    synchronized RSAKey getRSAKey() throws ICCException {
        if (iccKey == null)
            iccKey = RSAKey.createPublicKey(provider.getContext(), getEncoded());
        return iccKey;
    }

    public BigInteger getModulus() {
        return publicKey.getModulus();
    }

    public BigInteger getPublicExponent() {
        return publicKey.getPublicExponent();
    }

    public AlgorithmParameterSpec getParams() {
        return publicKey.getParams();
    }

    public String getAlgorithm() {
        return "RSA";
    }

    public String getFormat() {
        return "X.509";
    }

    public byte[] getEncoded() {
        return publicKey.getEncoded();
    }
}
