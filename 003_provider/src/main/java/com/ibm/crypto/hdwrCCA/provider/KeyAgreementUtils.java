package com.ibm.crypto.hdwrCCA.provider;

/**
 * Names shared by the EC Diffie-Hellman key agreement classes.
 */
final class KeyAgreementUtils {

    /**
     * The algorithm of the secret key that a key agreement derives.
     */
    enum SecretKeyAlgorithm {
        DES, DESEDE, AES
    }

    private KeyAgreementUtils() {
    }
}
