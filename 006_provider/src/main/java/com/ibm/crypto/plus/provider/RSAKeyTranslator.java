package com.ibm.crypto.plus.provider;

import java.security.InvalidKeyException;
import java.security.Key;

/**
 * Translates RSA keys of other providers into this provider's keys; this provider's own keys
 * are returned as they are.
 */
final class RSAKeyTranslator {
    private RSAKeyTranslator() {
    }

    static Key translate(IBMJCEPlusProvider provider, Key key) throws InvalidKeyException {
        if (key instanceof RSAPublicKey || key instanceof RSAPrivateCrtKey)
            return key;
        if (key instanceof java.security.interfaces.RSAPublicKey)
            return new RSAPublicKey(provider, key.getEncoded());
        if (key instanceof java.security.interfaces.RSAPrivateCrtKey)
            return new RSAPrivateCrtKey(provider, key.getEncoded());
        throw new InvalidKeyException("Not an RSA public or private CRT key: "
                + (key == null ? null : key.getClass().getName()));
    }
}
