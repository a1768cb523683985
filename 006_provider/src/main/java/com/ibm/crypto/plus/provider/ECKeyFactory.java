/*
 * Converts any Key into this package's EC key classes. Keys already of those classes pass through
 * unchanged. Other public keys are rebuilt natively from their point and curve parameters, and
 * other private keys from their encoding. Any other input raises InvalidKeyException.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.ECKey;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.ECParameterSpec;

/**
 * Translates EC keys of other providers into this provider's keys.
 */
final class ECKeyFactory {
    private ECKeyFactory() {
    }

    static Key a(IBMJCEPlusProvider provider, Key key) throws InvalidKeyException {
        // Returns the very same object, so a key made by this package never goes through a second
        // native creation.
        if (key instanceof ECPublicKey || key instanceof ECPrivateKey)
            return key;
        try {
            if (key instanceof java.security.interfaces.ECPublicKey) {
                java.security.interfaces.ECPublicKey ecKey = (java.security.interfaces.ECPublicKey) key;
                ECParameterSpec params = ecKey.getParams();
                // The point is encoded against the key's own curve and the parameters to DER by
                // ECParameters, then both go to ECKey.createPublicKey in the provider's context.
                return new ECPublicKey(provider, ECKey.createPublicKey(provider.getContext(),
                        ECParameters.encodePoint(ecKey.getW(), params.getCurve()), ECParameters.encodeParams(params)));
            }
            if (key instanceof java.security.interfaces.ECPrivateKey)
                return new ECPrivateKey(provider, ECKey.createPrivateKey(provider.getContext(), key.getEncoded()));
        } catch (InvalidKeyException e) {
            throw e;
        } catch (Exception e) {
            throw new InvalidKeyException("Cannot translate the EC key", e);
        }
        // Reached for null and for non-EC keys; a null key gives the message "Not an EC key:
        // null".
        throw new InvalidKeyException("Not an EC key: " + (key == null ? null : key.getClass().getName()));
    }
}
