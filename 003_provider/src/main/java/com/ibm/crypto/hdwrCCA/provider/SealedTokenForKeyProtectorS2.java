package com.ibm.crypto.hdwrCCA.provider;

import javax.crypto.spec.PBEParameterSpec;

/**
 * Bytes that PBES2KeyProtector encrypted, with the PBES2 parameters (salt,
 * iteration count and IV) that decrypt them.
 */
final class SealedTokenForKeyProtectorS2 {

    private final byte[] encryptedBytes;

    private final PBEParameterSpec parameterSpec;

    SealedTokenForKeyProtectorS2(byte[] encryptedBytes, PBEParameterSpec parameterSpec) {
        this.encryptedBytes = encryptedBytes.clone();
        this.parameterSpec = parameterSpec;
    }

    byte[] getEncryptedBytes() {
        return encryptedBytes.clone();
    }

    PBEParameterSpec getParameterSpec() {
        return parameterSpec;
    }
}
