package com.ibm.crypto.plus.provider;

import java.security.AlgorithmParameterGenerator;
import java.security.GeneralSecurityException;
import java.security.spec.DSAParameterSpec;

/**
 * DSA domain parameter generation, handed on to the JDK's generator.
 */
final class DSAParameterGenerator {
    private DSAParameterGenerator() {
    }

    /** New DSA parameters with a p of keySize bits, or null if none can be made. */
    static DSAParameterSpec generateParameters(int keySize, IBMJCEPlusProvider provider) {
        try {
            AlgorithmParameterGenerator generator = AlgorithmParameterGenerator.getInstance("DSA", "SUN");
            generator.init(keySize, provider.getSecureRandom(null));
            return generator.generateParameters().getParameterSpec(DSAParameterSpec.class);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }
}
