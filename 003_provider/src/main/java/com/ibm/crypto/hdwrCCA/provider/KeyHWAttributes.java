package com.ibm.crypto.hdwrCCA.provider;

/**
 * The key type and key usage of a hardware key pair.
 *
 * <p>The key type is 0 (the key is kept in the PKDS under a label),
 * 1 (an internal key token, wrapped under the master key) or 2 (an
 * external key token, which is imported before use). The key usage
 * is 3 (signatures only) or 4 (key management and signatures).
 */
public interface KeyHWAttributes {

    /**
     * Returns the key type.
     */
    byte getKeyType();

    /**
     * Returns the key usage.
     */
    byte getKeyUsage();
}
