package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.security.util.ObjectIdentifier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;

/**
 * The named elliptic curves that the hardware supports: for each its
 * curve type (the byte that CCA key tokens carry), its field size in
 * bits, its name, its aliases and its object identifier. The domain
 * parameters themselves are taken from the JDK's EC AlgorithmParameters.
 */
final class ECNamedCurve {

    /**
     * The curve type byte of the CCA ECC key token.
     */
    enum CurveType {
        NISTPRIME((byte) 0),
        BRAINPOOL((byte) 1);

        private final byte id;

        CurveType(byte id) {
            this.id = id;
        }

        byte getId() {
            return id;
        }

        byte getCode() {
            return id;
        }

        byte toByte() {
            return id;
        }

        /**
         * Returns the curve type of a key token byte, or null if there is none.
         */
        static CurveType fromId(byte id) {
            for (CurveType type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return null;
        }

        static CurveType fromCode(byte code) {
            return fromId(code);
        }

        static CurveType fromByte(byte b) {
            return fromId(b);
        }
    }

    private static final class Curve {
        final CurveType type;
        final int size;
        final String oid;
        final String[] names;
        ECParameterSpec spec;

        Curve(CurveType type, int size, String oid, String... names) {
            this.type = type;
            this.size = size;
            this.oid = oid;
            this.names = names;
        }

        synchronized ECParameterSpec spec() {
            if (spec == null) {
                try {
                    AlgorithmParameters params = AlgorithmParameters.getInstance("EC");
                    params.init(new ECGenParameterSpec(oid));
                    spec = params.getParameterSpec(ECParameterSpec.class);
                } catch (Exception e) {
                    return null;
                }
            }
            return spec;
        }
    }

    private static final Curve[] CURVES = {
        new Curve(CurveType.NISTPRIME, 192, "1.2.840.10045.3.1.1", "secp192r1", "NIST P-192", "P-192", "prime192v1"),
        new Curve(CurveType.NISTPRIME, 224, "1.3.132.0.33", "secp224r1", "NIST P-224", "P-224"),
        new Curve(CurveType.NISTPRIME, 256, "1.2.840.10045.3.1.7", "secp256r1", "NIST P-256", "P-256", "prime256v1"),
        new Curve(CurveType.NISTPRIME, 384, "1.3.132.0.34", "secp384r1", "NIST P-384", "P-384"),
        new Curve(CurveType.NISTPRIME, 521, "1.3.132.0.35", "secp521r1", "NIST P-521", "P-521"),
        new Curve(CurveType.BRAINPOOL, 160, "1.3.36.3.3.2.8.1.1.1", "brainpoolP160r1"),
        new Curve(CurveType.BRAINPOOL, 192, "1.3.36.3.3.2.8.1.1.3", "brainpoolP192r1"),
        new Curve(CurveType.BRAINPOOL, 224, "1.3.36.3.3.2.8.1.1.5", "brainpoolP224r1"),
        new Curve(CurveType.BRAINPOOL, 256, "1.3.36.3.3.2.8.1.1.7", "brainpoolP256r1"),
        new Curve(CurveType.BRAINPOOL, 320, "1.3.36.3.3.2.8.1.1.9", "brainpoolP320r1"),
        new Curve(CurveType.BRAINPOOL, 384, "1.3.36.3.3.2.8.1.1.11", "brainpoolP384r1"),
        new Curve(CurveType.BRAINPOOL, 512, "1.3.36.3.3.2.8.1.1.13", "brainpoolP512r1"),
    };

    /** The curve type taken when only a key size is given. */
    static final CurveType defaultCurveType = CurveType.NISTPRIME;

    private ECNamedCurve() {
    }

    private static Curve byName(String name) {
        if (name == null) {
            return null;
        }
        String n = name.trim();
        for (Curve c : CURVES) {
            if (c.oid.equals(n)) {
                return c;
            }
            for (String alias : c.names) {
                if (alias.equalsIgnoreCase(n)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static Curve bySize(CurveType type, int size) {
        for (Curve c : CURVES) {
            if (c.type == type && c.size == size) {
                return c;
            }
        }
        return null;
    }

    private static Curve bySpec(ECParameterSpec spec) {
        if (spec == null) {
            return null;
        }
        for (Curve c : CURVES) {
            ECParameterSpec s = c.spec();
            if (s != null && s.getCurve().equals(spec.getCurve())
                    && s.getGenerator().equals(spec.getGenerator())
                    && s.getOrder().equals(spec.getOrder())
                    && s.getCofactor() == spec.getCofactor()) {
                return c;
            }
        }
        return null;
    }

    /** Returns the curve type of a curve name or OID, or null. */
    static CurveType getCurveType(String name) {
        Curve c = byName(name);
        return c == null ? null : c.type;
    }

    /** Returns the field size of a curve name or OID, or -1. */
    static int getKeySize(String name) {
        Curve c = byName(name);
        return c == null ? -1 : c.size;
    }

    /** Returns the name of the curve of the parameters, or null. */
    static String getCurveName(ECParameterSpec spec) {
        Curve c = bySpec(spec);
        return c == null ? null : c.names[0];
    }

    static String getNameForSpec(ECParameterSpec spec) {
        return getCurveName(spec);
    }

    static String getCurveNameForParameters(ECParameterSpec spec) {
        return getCurveName(spec);
    }

    /** Returns the object identifier (dotted) of the curve of the parameters, or null. */
    static String getCurveOID(ECParameterSpec spec) {
        Curve c = bySpec(spec);
        return c == null ? null : c.oid;
    }

    /** Returns the object identifier of the curve of the parameters, or null. */
    static ObjectIdentifier getOid(ECParameterSpec spec) {
        String oid = getCurveOID(spec);
        if (oid == null) {
            return null;
        }
        try {
            return new ObjectIdentifier(oid);
        } catch (IOException e) {
            throw new IllegalStateException("Invalid curve OID " + oid, e);
        }
    }

    /** Returns the DER encoding (tag, length, arcs) of an object identifier. */
    static byte[] encodeOid(ObjectIdentifier oid) {
        String[] parts = oid.toString().split("\\.");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 1; i < parts.length; i++) {
            BigInteger arc = new BigInteger(parts[i]);
            if (i == 1) {
                arc = arc.add(BigInteger.valueOf(40L * Integer.parseInt(parts[0])));
            }
            int groups = Math.max(1, (arc.bitLength() + 6) / 7);
            for (int g = groups - 1; g >= 0; g--) {
                int bits = arc.shiftRight(7 * g).intValue() & 0x7f;
                body.write(g == 0 ? bits : bits | 0x80);
            }
        }
        byte[] content = body.toByteArray();
        byte[] encoded = new byte[content.length + 2];
        encoded[0] = 0x06;
        encoded[1] = (byte) content.length;
        System.arraycopy(content, 0, encoded, 2, content.length);
        return encoded;
    }

    /** Returns the parameters of a curve name or OID, or null. */
    static ECParameterSpec getSpecForName(String name) {
        Curve c = byName(name);
        return c == null ? null : c.spec();
    }

    /** Returns the parameters of the curve of a type and field size, or null. */
    static ECParameterSpec getParameterSpec(CurveType type, int size) {
        Curve c = bySize(type, size);
        return c == null ? null : c.spec();
    }

    static boolean isSupportedKeySize(int size) {
        return bySize(defaultCurveType, size) != null;
    }

    /** Returns the name of the default-type curve of a key size, or null. */
    static String getNameForKeySize(int size) {
        Curve c = bySize(defaultCurveType, size);
        return c == null ? null : c.names[0];
    }

    static String getCurveNameForKeySize(int size) {
        return getNameForKeySize(size);
    }

    /** Returns the parameters of the default-type curve of a key size, or null. */
    static ECParameterSpec getSpecForKeySize(int size) {
        return getParameterSpec(defaultCurveType, size);
    }
}
