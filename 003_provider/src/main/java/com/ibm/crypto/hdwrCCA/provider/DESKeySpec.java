package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidKeyException;
import java.security.spec.KeySpec;

/**
 * This class specifies a DES key, together with its key type, like
 * DESedeKeySpec does for triple-DES keys.
 *
 * <P> The key material is taken as given: clear key bytes, a key token
 * or a key label, as the key type says.
 *
 * @see DESedeKeySpec
 */
public class DESKeySpec implements KeySpec {

    /**
     * The length in bytes of a clear DES key.
     */
    public static final int DES_KEY_LEN = 8;

    private final byte[] keyData;
    private final String keyType;

    /**
     * Creates a DESKeySpec object of the given key type using the
     * key material in <code>key</code>.
     *
     * @param key the key material of the DES key.
     * @param keyType the key type
     *
     * @throws InvalidKeyException if <code>key</code> is null or empty,
     * or the key type is null.
     */
    public DESKeySpec(byte[] key, String keyType) throws InvalidKeyException {
        if (key == null || key.length == 0) {
            throw new InvalidKeyException("No DES key material");
        }
        if (keyType == null) {
            throw new InvalidKeyException("No DES key type");
        }
        this.keyData = key.clone();
        this.keyType = keyType;
    }

    /**
     * Returns the DES key material.
     */
    public byte[] getKey() {
        return keyData.clone();
    }

    /**
     * Returns the key type.
     */
    public String getType() {
        return keyType;
    }
}
