package com.ibm.crypto.plus.provider;

import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidParameterException;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A named elliptic curve over a prime field: its name, domain parameters and OID. The curve data
 * comes from the JDK's own EC parameters.
 */
final class NamedCurve {
    // the prime-field curves that ECParameters matches explicit parameters against
    private static final String[] NAMES = { "secp192r1", "secp224r1", "secp256r1", "secp384r1", "secp521r1",
            "secp256k1", "brainpoolP256r1", "brainpoolP320r1", "brainpoolP384r1", "brainpoolP512r1" };

    // the curves allowed in restricted mode: NIST P-224, P-256, P-384 and P-521
    private static final Set<String> ALLOWED_OIDS = Set.of("1.3.132.0.33", "1.2.840.10045.3.1.7",
            "1.3.132.0.34", "1.3.132.0.35");

    private static Map<String, ECParameterSpec> namedCurves;

    private final String name;
    private final ECParameterSpec spec;
    private final byte[] encoded;

    NamedCurve(String name) throws InvalidParameterException {
        try {
            AlgorithmParameters params = jdkParameters(name);
            this.name = name;
            this.spec = params.getParameterSpec(ECParameterSpec.class);
            this.encoded = params.getEncoded();
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            throw new InvalidParameterException("Unknown curve: " + name);
        }
    }

    private static AlgorithmParameters jdkParameters(String nameOrOid) throws GeneralSecurityException {
        AlgorithmParameters params = AlgorithmParameters.getInstance("EC", "SunEC");
        params.init(new ECGenParameterSpec(nameOrOid));
        return params;
    }

    String getName() {
        return name;
    }

    ECParameterSpec getParameterSpec() {
        return spec;
    }

    /** The DER encoding of the curve's OID. */
    byte[] getEncoded() {
        return encoded.clone();
    }

    /** The OID of the named curve, or null if the name is not known. */
    static ObjectIdentifier getOID(String name) {
        try {
            return new DerValue(new NamedCurve(name).encoded).getOID();
        } catch (InvalidParameterException | IOException e) {
            return null;
        }
    }

    /** Whether the curve may be used in restricted mode. */
    static boolean isAllowed(String oid) {
        return ALLOWED_OIDS.contains(oid);
    }

    static ECParameterSpec lookupParameterSpec(String oid) throws IOException {
        try {
            return new NamedCurve(oid).spec;
        } catch (InvalidParameterException e) {
            throw new IOException(e.getMessage());
        }
    }

    static synchronized Map<String, ECParameterSpec> getNamedCurves() {
        if (namedCurves == null) {
            Map<String, ECParameterSpec> curves = new LinkedHashMap<>();
            for (String name : NAMES) {
                try {
                    curves.put(name, new NamedCurve(name).spec);
                } catch (InvalidParameterException e) {
                    // not known to this JDK
                }
            }
            namedCurves = Collections.unmodifiableMap(curves);
        }
        return namedCurves;
    }
}
