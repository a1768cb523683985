package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidParameterException;

/**
 * An implementation of the KeyHWAttributes interface defining key type
 * and key usage parameters for EC keys.
 */
public final class ECHWKeyAttributes implements KeyHWAttributes {

    /**
     * The key usage taken when none is given: key management and signatures.
     */
    public static final byte DEFAULT_USAGE = 4;

    private final byte keyType;
    private final byte keyUsage;

    /**
     * Create a set of hardware key attributes for a hardware EC key.
     *
     * @param keyType The key type: 0, 1 or 2.
     * @param keyUsage The key usage: 3 or 4.
     * @exception InvalidParameterException Invalid key type or key usage.
     */
    public ECHWKeyAttributes(byte keyType, byte keyUsage)
            throws InvalidParameterException {
        if (keyType != 0 && keyType != 1 && keyType != 2) {
            throw new InvalidParameterException("Invalid key type: " + keyType);
        }
        if (keyUsage != 3 && keyUsage != 4) {
            throw new InvalidParameterException("Invalid key usage: " + keyUsage);
        }
        this.keyType = keyType;
        this.keyUsage = keyUsage;
    }

    @Override
    public byte getKeyType() {
        return keyType;
    }

    @Override
    public byte getKeyUsage() {
        return keyUsage;
    }

    @Override
    public String toString() {
        return "EC key attributes: key type " + keyType + ", key usage " + keyUsage;
    }
}
