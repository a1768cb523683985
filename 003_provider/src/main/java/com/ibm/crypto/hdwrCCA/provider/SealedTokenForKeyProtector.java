package com.ibm.crypto.hdwrCCA.provider;

import javax.crypto.spec.PBEParameterSpec;

/**
 * A key token that KeyProtector encrypted, with the PBE parameters (salt and
 * iteration count) that decrypt it.
 */
final class SealedTokenForKeyProtector {

    private final byte[] encryptedToken;

    private final PBEParameterSpec parameterSpec;

    SealedTokenForKeyProtector(byte[] encryptedToken, PBEParameterSpec parameterSpec) {
        this.encryptedToken = encryptedToken.clone();
        this.parameterSpec = parameterSpec;
    }

    byte[] getEncryptedToken() {
        return encryptedToken.clone();
    }

    PBEParameterSpec getParameterSpec() {
        return parameterSpec;
    }
}
