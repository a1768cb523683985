package com.ibm.crypto.plus.provider;

/**
 * The post-quantum algorithms with their standard names and OIDs (FIPS 203 and 204).
 */
enum PQCKnownOIDs {
    ML_KEM_512("ML-KEM-512", "2.16.840.1.101.3.4.4.1"),
    ML_KEM_768("ML-KEM-768", "2.16.840.1.101.3.4.4.2"),
    ML_KEM_1024("ML-KEM-1024", "2.16.840.1.101.3.4.4.3"),
    ML_DSA_44("ML-DSA-44", "2.16.840.1.101.3.4.3.17"),
    ML_DSA_65("ML-DSA-65", "2.16.840.1.101.3.4.3.18"),
    ML_DSA_87("ML-DSA-87", "2.16.840.1.101.3.4.3.19");

    private final String stdName;
    private final String oid;

    PQCKnownOIDs(String stdName, String oid) {
        this.stdName = stdName;
        this.oid = oid;
    }

    String stdName() {
        return stdName;
    }

    String value() {
        return oid;
    }

    /** The entry whose standard name (in any case, with or without dashes) or OID is s, else null. */
    static PQCKnownOIDs findMatch(String s) {
        if (s == null)
            return null;
        String plain = s.replace("-", "").replace("_", "");
        for (PQCKnownOIDs o : values()) {
            if (o.oid.equals(s) || o.stdName.replace("-", "").equalsIgnoreCase(plain))
                return o;
        }
        return null;
    }
}
