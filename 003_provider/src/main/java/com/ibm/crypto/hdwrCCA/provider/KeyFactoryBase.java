/*
 * Converts between KeyLabelKeySpec and HMACKey for one algorithm name fixed at construction.
 * Generating makes an HMACKey from the spec's label, and getting a key spec reads the label back.
 * Translating accepts only an HMACKey of the same algorithm, compared ignoring case, and returns
 * it unchanged. Other spec or key types are rejected.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;

/**
 * The base of the HMAC key factories: an HMAC key of this provider is held in
 * the CKDS and is made from, and turned back into, a KeyLabelKeySpec.
 */
abstract class KeyFactoryBase extends SecretKeyFactorySpi {

    private final String algorithm;

    KeyFactoryBase(String algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    protected SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
        if (!(keySpec instanceof KeyLabelKeySpec)) {
            throw new InvalidKeySpecException(String.valueOf(keySpec));
        }
        try {
            return HMACKey.fromLabel(algorithm, ((KeyLabelKeySpec) keySpec).getLabel());
        } catch (InvalidKeyException e) {
            // InvalidKeyException is rewrapped, keeping its cause, because this SPI method may
            // only throw InvalidKeySpecException.
            throw new InvalidKeySpecException(e.getMessage(), e);
        }
    }

    @Override
    protected KeySpec engineGetKeySpec(SecretKey key, Class<?> keySpec) throws InvalidKeySpecException {
        // isAssignableFrom accepts a request for KeyLabelKeySpec or any supertype of it, such as
        // KeySpec.
        if (!(key instanceof HMACKey) || !keySpec.isAssignableFrom(KeyLabelKeySpec.class)) {
            throw new InvalidKeySpecException(keySpec.getName());
        }
        try {
            return new KeyLabelKeySpec(((HMACKey) key).getLabelString());
        } catch (InvalidKeyException e) {
            throw new InvalidKeySpecException(e.getMessage(), e);
        }
    }

    @Override
    protected SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {
        if (!(key instanceof HMACKey) || !algorithm.equalsIgnoreCase(key.getAlgorithm())) {
            throw new InvalidKeyException(key == null ? null : key.getAlgorithm());
        }
        return key;
    }
}
