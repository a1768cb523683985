package com.ibm.crypto.plus.provider;

/**
 * The ML-KEM parameter sets: their names and ciphertext sizes (FIPS 203).
 */
final class PQCKEMUtil {
    private PQCKEMUtil() {
    }

    /** The standard name of the ML-KEM parameter set that algorithm names, else null. */
    static String normalizeAlgorithm(String algorithm) {
        PQCKnownOIDs known = PQCKnownOIDs.findMatch(algorithm);
        if (known == null || !known.stdName().startsWith("ML-KEM"))
            return null;
        return known.stdName();
    }

    static int getCipherTextSize(String algorithm) {
        String name = normalizeAlgorithm(algorithm);
        if ("ML-KEM-512".equals(name))
            return 768;
        if ("ML-KEM-768".equals(name))
            return 1088;
        if ("ML-KEM-1024".equals(name))
            return 1568;
        throw new IllegalArgumentException("Not an ML-KEM parameter set: " + algorithm);
    }
}
