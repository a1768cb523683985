package com.ibm.crypto.hdwrCCA.provider;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * The DES CipherSpi that DCNP hands its calls to: the DES block cipher
 * DESCipher in the given mode and padding.
 */
final class DESCipherSpi extends SymmetricCipherSpi {

    DESCipherSpi(String mode, String padding) throws NoSuchAlgorithmException,
            NoSuchPaddingException {
        super(new DESCipher(), "DES", mode, padding);
    }
}
