package com.ibm.crypto.plus.provider;

/**
 * The specification of a PKCS#5 derived key (password, salt, iteration count, key length and
 * encryption function): the hardware provider's class of the same name and API, under this
 * package's name.
 */
public class PKCS5DerivedKeySpec extends com.ibm.crypto.hdwrCCA.provider.PKCS5DerivedKeySpec {
    public PKCS5DerivedKeySpec(char[] password, byte[] salt, int iterationCount, int keyLength,
            String encryptionFunction) {
        super(password, salt, iterationCount, keyLength, encryptionFunction);
    }
}
