package com.ibm.crypto.hdwrCCA.provider;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * The AES CipherSpi that AESCBCNoPadding, AESCBCPKCS5Padding,
 * AESECBNoPadding and AESECBPKCS5Padding hand their calls to: the AES key
 * holder AesCipher in the given mode and padding.
 */
final class AESCipher extends SymmetricCipherSpi {

    AESCipher(String mode, String padding) throws NoSuchAlgorithmException,
            NoSuchPaddingException {
        super(new AesCipher(), "AES", mode, padding);
    }
}
