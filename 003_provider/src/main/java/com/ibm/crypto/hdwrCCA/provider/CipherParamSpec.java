package com.ibm.crypto.hdwrCCA.provider;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.PBEParameterSpec;

/**
 * The parameters that HardwareAlgorithmParameters holds: the IV (the salt),
 * the version (the iteration count) and the parameters of the cipher.
 */
class CipherParamSpec extends PBEParameterSpec {

    CipherParamSpec(byte[] iv, int version, AlgorithmParameterSpec paramSpec) {
        super(iv, version, paramSpec);
    }

    byte[] getIv() {
        return getSalt();
    }

    int getVersion() {
        return getIterationCount();
    }
}
