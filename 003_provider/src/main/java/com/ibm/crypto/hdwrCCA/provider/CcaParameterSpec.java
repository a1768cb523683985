package com.ibm.crypto.hdwrCCA.provider;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.PBEParameterSpec;

/**
 * The parameters that CcaAlgorithmParameters holds: the key data (the salt),
 * the iteration count and the parameters of the cipher.
 */
class CcaParameterSpec extends PBEParameterSpec {

    CcaParameterSpec(byte[] keyData, int iterations, AlgorithmParameterSpec paramSpec) {
        super(keyData, iterations, paramSpec);
    }

    byte[] getKeyData() {
        return getSalt();
    }

    int getIterations() {
        return getIterationCount();
    }
}
