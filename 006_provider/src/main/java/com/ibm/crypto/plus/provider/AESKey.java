/*
 * Builds an AES SecretKeySpec from raw bytes, then rejects any length that AESUtils.isKeySizeValid
 * refuses.
 */
package com.ibm.crypto.plus.provider;

import java.security.InvalidKeyException;

import javax.crypto.spec.SecretKeySpec;

/**
 * An AES key in its raw form.
 */
final class AESKey extends SecretKeySpec {
    private static final long serialVersionUID = 1L;

    AESKey(byte[] key) throws InvalidKeyException {
        super(key, "AES");
        // Runs after super(...), which must come first; for example, a 20-byte array throws here.
        if (!AESUtils.isKeySizeValid(key.length))
            throw new InvalidKeyException("Invalid AES key length: " + key.length + " bytes");
    }
}
