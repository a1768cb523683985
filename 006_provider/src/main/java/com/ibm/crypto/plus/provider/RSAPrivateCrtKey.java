/*
 * Holds an RSA private CRT key for this provider by parsing its PKCS#8 bytes with the SunRsaSign
 * KeyFactory. All RSA getters and getEncoded delegate to that parsed key. The native RSAKey is
 * created only on the first getRSAKey call, from the PKCS#8 encoding, and is then reused.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.ICCException;
import com.ibm.crypto.plus.provider.icc.RSAKey;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * An RSA private CRT key of this provider, made from its PKCS#8 encoding; its native form is made
 * when a signature first needs it.
 */
final class RSAPrivateCrtKey implements java.security.interfaces.RSAPrivateCrtKey {
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so serialization drops the provider and the native key.
     */
    private final transient IBMJCEPlusProvider provider;
    private final java.security.interfaces.RSAPrivateCrtKey privateKey;
    private transient RSAKey iccKey;

    RSAPrivateCrtKey(IBMJCEPlusProvider provider, byte[] encoded) throws InvalidKeyException {
        this.provider = provider;
        try {
            // Any parse or provider lookup failure is wrapped in InvalidKeyException, so callers
            // see a single exception type.
            privateKey = (java.security.interfaces.RSAPrivateCrtKey) KeyFactory.getInstance("RSA", "SunRsaSign")
                    .generatePrivate(new PKCS8EncodedKeySpec(encoded));
        } catch (Exception e) {
            throw new InvalidKeyException("Cannot read the RSA private CRT key", e);
        }
    }

    /**
     * Synchronized, so concurrent first calls create only one native key, which all later calls
     * share.
     */
    synchronized RSAKey getRSAKey() throws ICCException {
        if (iccKey == null)
            iccKey = RSAKey.createPrivateKey(provider.getContext(), getEncoded());
        return iccKey;
    }

    public BigInteger getModulus() {
        return privateKey.getModulus();
    }

    public BigInteger getPublicExponent() {
        return privateKey.getPublicExponent();
    }

    public BigInteger getPrivateExponent() {
        return privateKey.getPrivateExponent();
    }

    public BigInteger getPrimeP() {
        return privateKey.getPrimeP();
    }

    public BigInteger getPrimeQ() {
        return privateKey.getPrimeQ();
    }

    public BigInteger getPrimeExponentP() {
        return privateKey.getPrimeExponentP();
    }

    public BigInteger getPrimeExponentQ() {
        return privateKey.getPrimeExponentQ();
    }

    public BigInteger getCrtCoefficient() {
        return privateKey.getCrtCoefficient();
    }

    public AlgorithmParameterSpec getParams() {
        return privateKey.getParams();
    }

    public String getAlgorithm() {
        return "RSA";
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public byte[] getEncoded() {
        return privateKey.getEncoded();
    }
}
