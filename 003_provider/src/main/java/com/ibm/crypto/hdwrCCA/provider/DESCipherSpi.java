package com.ibm.crypto.hdwrCCA.provider;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * The DES CipherSpi that DCNP hands its calls to: the DES block cipher
 * DESCipher in the given mode and padding.
 */
final class DESCipherSpi extends SymmetricCipherSpi {

    private final DESCipher des;

    DESCipherSpi(String mode, String padding) throws NoSuchAlgorithmException,
            NoSuchPaddingException {
        this(new DESCipher(), mode, padding);
    }

    private DESCipherSpi(DESCipher des, String mode, String padding)
            throws NoSuchAlgorithmException, NoSuchPaddingException {
        super(des, "DES", mode, padding);
        this.des = des;
    }

    @Override
    void prepareKey(boolean forward) {
        // DESCipher keeps the key bytes; its subkeys give the direction
        des.setupKeys(forward);
    }
}
