package com.ibm.crypto.hdwrCCA.provider;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.DSAParameterSpec;
import java.security.spec.ECParameterSpec;
import java.util.Arrays;

/**
 * RSA, DSA and EC key pairs in the hardware: key generation, public key
 * tokens, the import of external key tokens and the PKDS (the key store
 * of the hardware, where keys are kept under 64-byte labels).
 *
 * <p>A key pair is generated in three steps, after the parameters are
 * set: a skeleton key token is built (PKA key token build, CSNDPKBJ), the
 * key is generated into it (PKA key generate, CSNDPKGJ; stored in the PKDS
 * when a label is set, CSNDKRCJ) and the key pair is made of the new
 * private key and its public key (PKA public key extract, CSNDPKXJ).
 * The callers name these steps differently; each name is served.
 *
 * <p>The hardware draws its own random numbers: the SecureRandom that
 * callers hand in is not used.
 *
 * <p>The key type of the attributes decides what the private key holds:
 * 0 the label of a PKDS record, 1 an internal key token (wrapped under the
 * master key), 2 an external clear key token.
 */
final class KeyPairUtils {

    /**
     * The algorithm of a key token to import.
     */
    enum KeyPairAlgorithm {
        RSA, EC
    }

    /** Room for the largest PKA key token. */
    private static final int TOKEN_LENGTH = 3500;
    /** The length of a key label, and of a null key identifier. */
    private static final int LABEL_LENGTH = 64;
    /** Section identifiers of the PKA key token. */
    private static final int RSA_PUBLIC_SECTION = 0x04;
    private static final int DSS_PUBLIC_SECTION = 0x05;
    private static final int ECC_PRIVATE_SECTION = 0x20;
    private static final BigInteger DEFAULT_EXPONENT = BigInteger.valueOf(65537L);

    private KeyPairAlgorithm algorithm = KeyPairAlgorithm.RSA;
    private DSAParameterSpec dsaParams;
    private ECNamedCurve.CurveType curveType;
    private int keySize;
    private KeyHWAttributes attributes;
    private byte[] label;

    // ------------------------------------------------------------------
    // Parameters
    // ------------------------------------------------------------------

    /**
     * Sets the parameters of an RSA key pair. A key size of 0 takes the
     * key pair that the label names.
     *
     * @throws InvalidParameterException if the key size is not supported.
     */
    void setKeyParameters(int keySize, SecureRandom random,
            KeyHWAttributes attributes, byte[] label) {
        if (keySize != 0 && (keySize < 512 || keySize > 4096)) {
            throw new InvalidParameterException("Unsupported RSA key size: " + keySize);
        }
        set(KeyPairAlgorithm.RSA, keySize, attributes, label);
        this.dsaParams = null;
    }

    void setParameters(int keySize, SecureRandom random,
            KeyHWAttributes attributes, byte[] label) {
        setKeyParameters(keySize, random, attributes, label);
    }

    void initialize(int keySize, SecureRandom random,
            KeyHWAttributes attributes, byte[] label) {
        setKeyParameters(keySize, random, attributes, label);
    }

    /**
     * Sets the parameters of an EC key pair.
     *
     * @throws InvalidParameterException if the curve is not supported.
     */
    void setKeyParameters(ECNamedCurve.CurveType curveType, int keySize,
            SecureRandom random, KeyHWAttributes attributes, byte[] label) {
        if (ECNamedCurve.getParameterSpec(curveType, keySize) == null) {
            throw new InvalidParameterException("Unsupported curve: " + curveType + " " + keySize);
        }
        set(KeyPairAlgorithm.EC, keySize, attributes, label);
        this.curveType = curveType;
        this.dsaParams = null;
    }

    void setParameters(ECNamedCurve.CurveType curveType, int keySize,
            SecureRandom random, KeyHWAttributes attributes, String label) {
        setKeyParameters(curveType, keySize, random, attributes,
                label == null ? null : CharsetConverter.toBytes(label));
    }

    /**
     * Sets the parameters of a DSA key pair.
     *
     * @throws InvalidParameterException if the size of the prime is not
     *         supported.
     */
    void validateParameters(int keySize, SecureRandom random,
            KeyHWAttributes attributes, byte[] label, DSAParameterSpec params) {
        if (keySize < 512 || keySize > 1024 || keySize % 64 != 0) {
            throw new InvalidParameterException("Unsupported DSA key size: " + keySize);
        }
        set(null, keySize, attributes, label);
        this.dsaParams = params;
    }

    void generate(int keySize, SecureRandom random,
            KeyHWAttributes attributes, byte[] label, DSAParameterSpec params) {
        validateParameters(keySize, random, attributes, label, params);
    }

    /**
     * Sets the parameters of a DSA key pair and generates it.
     */
    KeyPair generateKeyPair(int keySize, SecureRandom random,
            KeyHWAttributes attributes, byte[] label, DSAParameterSpec params) {
        validateParameters(keySize, random, attributes, label, params);
        return toKeyPair(generate(prepare((Key) null)));
    }

    private void set(KeyPairAlgorithm algorithm, int keySize,
            KeyHWAttributes attributes, byte[] label) {
        this.algorithm = algorithm;
        this.keySize = keySize;
        this.attributes = attributes;
        this.label = label == null ? null : padLabel(label);
    }

    // ------------------------------------------------------------------
    // Key generation
    // ------------------------------------------------------------------

    /**
     * Builds the skeleton key token of the key pair to generate. The
     * hardware chooses every key value, so the key is null.
     */
    byte[] prepare(Key key) {
        ByteArrayOutputStream values = new ByteArrayOutputStream();
        String tokenType;
        if (dsaParams != null) {
            byte[] p = magnitude(dsaParams.getP());
            byte[] q = magnitude(dsaParams.getQ());
            byte[] g = magnitude(dsaParams.getG());
            putShort(values, keySize);
            putShort(values, p.length);
            putShort(values, q.length);
            putShort(values, g.length);
            putShort(values, 0);
            putShort(values, 0);
            values.writeBytes(p);
            values.writeBytes(q);
            values.writeBytes(g);
            tokenType = "DSS-PRIV";
        } else if (algorithm == KeyPairAlgorithm.EC) {
            values.write(curveType.getId());
            values.write(0);
            putShort(values, keySize);
            putShort(values, 0);
            putShort(values, 0);
            tokenType = "ECC-PAIR";
        } else {
            byte[] e = magnitude(DEFAULT_EXPONENT);
            putShort(values, keySize);
            putShort(values, 0);
            putShort(values, e.length);
            if (keySize <= 1024) {
                putShort(values, 0);
                tokenType = "RSA-PRIV";
            } else {
                for (int i = 0; i < 5; i++) {
                    putShort(values, 0);
                }
                tokenType = "RSA-CRT";
            }
            values.write(e, 0, e.length);
        }
        return buildToken(keywords(tokenType, usageKeyword()), values.toByteArray());
    }

    byte[] createKey(Key key) {
        return prepare(key);
    }

    byte[] generateKey(Key key) {
        return prepare(key);
    }

    /**
     * Generates the key into a skeleton token. Returns the new key token,
     * or its label when a label is set (the key is then stored in the PKDS).
     */
    byte[] generate(byte[] skeleton) {
        boolean external = isExternal();
        byte[] rules = keywords(external ? "CLEAR" : "MASTER");
        byte[] regenerationData = new byte[0];
        byte[] transportKey = new byte[LABEL_LENGTH];
        byte[] generated = new byte[TOKEN_LENGTH];
        hikmNativeInteger rc = new hikmNativeInteger(0);
        hikmNativeInteger rsn = new hikmNativeInteger(0);
        hikmNativeInteger generatedLength = new hikmNativeInteger(generated.length);
        new HIKM().CSNDPKGJ(rc, rsn, new hikmNativeInteger(0), new byte[0],
                new hikmNativeInteger(rules.length / 8), rules,
                new hikmNativeInteger(regenerationData.length), regenerationData,
                new hikmNativeInteger(skeleton.length), skeleton,
                transportKey, generatedLength, generated);
        check("CSNDPKGJ", rc, rsn);
        byte[] token = Arrays.copyOf(generated, generatedLength.getValue());
        if (label != null && !external) {
            storeInPKDS(label, token);
            return label.clone();
        }
        return token;
    }

    byte[] completeKey(byte[] skeleton) {
        return generate(skeleton);
    }

    /**
     * Makes the key pair of a private key token or label: the public key
     * is extracted from it, the private key refers to it.
     */
    KeyPair toKeyPair(byte[] tokenOrLabel) {
        try {
            if (algorithm == KeyPairAlgorithm.EC) {
                ECPublicKey publicKey = HardwareKeyCodec.decodePublicKey(tokenOrLabel);
                ECParameterSpec params = publicKey.getParams();
                ECPrivateHWKey privateKey = new ECPrivateHWKey(tokenOrLabel, params,
                        (ECHWKeyAttributes) attributes);
                return new KeyPair(publicKey, privateKey);
            }
            byte[] publicToken = extractPublicToken(tokenOrLabel);
            int section = 8;
            if (algorithm == KeyPairAlgorithm.RSA) {
                if ((publicToken[section] & 0xff) != RSA_PUBLIC_SECTION) {
                    throw new ProviderException("Not an RSA public key token");
                }
                int exponentLength = getShort(publicToken, section + 6);
                int modulusLength = getShort(publicToken, section + 10);
                int offset = section + 12;
                BigInteger exponent = value(publicToken, offset, exponentLength);
                BigInteger modulus = value(publicToken, offset + exponentLength, modulusLength);
                RSAPublicKey publicKey = new RSAPublicKey(modulus, exponent);
                // an external token is also kept as such: the signatures import it
                RSAPrivateHWKey privateKey = new RSAPrivateHWKey(tokenOrLabel,
                        isExternal() ? tokenOrLabel : null, (RSAKeyHWAttributes) attributes);
                return new KeyPair(publicKey, privateKey);
            }
            if ((publicToken[section] & 0xff) != DSS_PUBLIC_SECTION) {
                throw new ProviderException("Not a DSA public key token");
            }
            int pLength = getShort(publicToken, section + 6);
            int qLength = getShort(publicToken, section + 8);
            int gLength = getShort(publicToken, section + 10);
            int yLength = getShort(publicToken, section + 12);
            int offset = section + 16;
            BigInteger p = value(publicToken, offset, pLength);
            BigInteger q = value(publicToken, offset += pLength, qLength);
            BigInteger g = value(publicToken, offset += qLength, gLength);
            BigInteger y = value(publicToken, offset + gLength, yLength);
            DSAPublicKey publicKey = new DSAPublicKey(y, p, q, g);
            DSAPrivateHWKey privateKey = new DSAPrivateHWKey(tokenOrLabel, p, q, g,
                    (DSAKeyHWAttributes) attributes);
            return new KeyPair(publicKey, privateKey);
        } catch (ProviderException e) {
            throw e;
        } catch (Exception e) {
            throw new ProviderException("Cannot make the key pair of the key token", e);
        }
    }

    KeyPair createKeyPair(byte[] tokenOrLabel) {
        return toKeyPair(tokenOrLabel);
    }

    /**
     * Returns the key pair that a PKDS label names.
     */
    KeyPair getKeyPair(byte[] label) {
        return toKeyPair(padLabel(label));
    }

    // ------------------------------------------------------------------
    // Tokens
    // ------------------------------------------------------------------

    /**
     * Builds the public key token of an RSA, DSA or EC public key.
     */
    byte[] buildPublicKeyToken(PublicKey key) {
        ByteArrayOutputStream values = new ByteArrayOutputStream();
        String tokenType;
        if (key instanceof java.security.interfaces.RSAPublicKey) {
            java.security.interfaces.RSAPublicKey rsa = (java.security.interfaces.RSAPublicKey) key;
            byte[] n = magnitude(rsa.getModulus());
            byte[] e = magnitude(rsa.getPublicExponent());
            putShort(values, rsa.getModulus().bitLength());
            putShort(values, n.length);
            putShort(values, e.length);
            putShort(values, 0);
            values.writeBytes(n);
            values.writeBytes(e);
            tokenType = "RSA-PUBL";
        } else if (key instanceof java.security.interfaces.DSAPublicKey) {
            java.security.interfaces.DSAPublicKey dsa = (java.security.interfaces.DSAPublicKey) key;
            byte[] p = magnitude(dsa.getParams().getP());
            byte[] q = magnitude(dsa.getParams().getQ());
            byte[] g = magnitude(dsa.getParams().getG());
            byte[] y = magnitude(dsa.getY());
            putShort(values, dsa.getParams().getP().bitLength());
            putShort(values, p.length);
            putShort(values, q.length);
            putShort(values, g.length);
            putShort(values, y.length);
            putShort(values, 0);
            values.writeBytes(p);
            values.writeBytes(q);
            values.writeBytes(g);
            values.writeBytes(y);
            tokenType = "DSS-PUBL";
        } else if (key instanceof java.security.interfaces.ECPublicKey) {
            java.security.interfaces.ECPublicKey ec = (java.security.interfaces.ECPublicKey) key;
            int size = ec.getParams().getCurve().getField().getFieldSize();
            byte[] point = encodePoint(ec.getW(), size);
            ECNamedCurve.CurveType type = ECNamedCurve.getCurveType(
                    ECNamedCurve.getCurveName(ec.getParams()));
            if (type == null) {
                throw new InvalidParameterException("Unsupported curve");
            }
            values.write(type.getId());
            values.write(0);
            putShort(values, size);
            putShort(values, 0);
            putShort(values, point.length);
            values.writeBytes(point);
            tokenType = "ECC-PUBL";
        } else {
            throw new InvalidParameterException("Unsupported public key: " + key);
        }
        return buildToken(keywords(tokenType), values.toByteArray());
    }

    byte[] createToken(PublicKey key) {
        return buildPublicKeyToken(key);
    }

    /**
     * Makes a hardware private key of a software RSA or DSA private key:
     * its external clear token is built and, unless the key type asks for
     * an external token, imported (into the PKDS when a label is set).
     */
    PrivateKey generatePrivateHWKey(PublicKey publicKey, PrivateKey privateKey) {
        ByteArrayOutputStream values = new ByteArrayOutputStream();
        String tokenType;
        if (privateKey instanceof RSAPrivateKey) {
            RSAPrivateKey rsa = (RSAPrivateKey) privateKey;
            BigInteger exponent = publicKey instanceof java.security.interfaces.RSAPublicKey
                    ? ((java.security.interfaces.RSAPublicKey) publicKey).getPublicExponent()
                    : DEFAULT_EXPONENT;
            byte[] n = magnitude(rsa.getModulus());
            byte[] e = magnitude(exponent);
            putShort(values, rsa.getModulus().bitLength());
            putShort(values, n.length);
            putShort(values, e.length);
            if (privateKey instanceof RSAPrivateCrtKey) {
                RSAPrivateCrtKey crt = (RSAPrivateCrtKey) privateKey;
                byte[][] parts = {
                    magnitude(crt.getPrimeP()), magnitude(crt.getPrimeQ()),
                    magnitude(crt.getPrimeExponentP()), magnitude(crt.getPrimeExponentQ()),
                    magnitude(crt.getCrtCoefficient())
                };
                for (byte[] part : parts) {
                    putShort(values, part.length);
                }
                values.writeBytes(n);
                values.writeBytes(e);
                for (byte[] part : parts) {
                    values.writeBytes(part);
                }
                tokenType = "RSA-CRT";
            } else {
                byte[] d = magnitude(rsa.getPrivateExponent());
                putShort(values, d.length);
                values.writeBytes(n);
                values.writeBytes(e);
                values.writeBytes(d);
                tokenType = "RSA-PRIV";
            }
        } else if (privateKey instanceof DSAPrivateKey) {
            DSAPrivateKey dsa = (DSAPrivateKey) privateKey;
            byte[] p = magnitude(dsa.getParams().getP());
            byte[] q = magnitude(dsa.getParams().getQ());
            byte[] g = magnitude(dsa.getParams().getG());
            byte[] y = magnitude(((java.security.interfaces.DSAPublicKey) publicKey).getY());
            byte[] x = magnitude(dsa.getX());
            putShort(values, dsa.getParams().getP().bitLength());
            putShort(values, p.length);
            putShort(values, q.length);
            putShort(values, g.length);
            putShort(values, y.length);
            putShort(values, x.length);
            values.writeBytes(p);
            values.writeBytes(q);
            values.writeBytes(g);
            values.writeBytes(y);
            values.writeBytes(x);
            tokenType = "DSS-PRIV";
        } else {
            throw new InvalidParameterException("Unsupported private key: " + privateKey);
        }
        byte[] externalToken = buildToken(keywords(tokenType, usageKeyword()), values.toByteArray());
        try {
            if (privateKey instanceof DSAPrivateKey) {
                // the DSA hardware key imports an external token itself
                DSAPrivateKey dsa = (DSAPrivateKey) privateKey;
                return new DSAPrivateHWKey(externalToken, dsa.getParams().getP(),
                        dsa.getParams().getQ(), dsa.getParams().getG(),
                        (DSAKeyHWAttributes) attributes);
            }
            byte[] token = isExternal() ? externalToken
                    : importExternalToken(externalToken, KeyPairAlgorithm.RSA);
            return new RSAPrivateHWKey(token, externalToken, (RSAKeyHWAttributes) attributes);
        } catch (java.security.InvalidKeyException e) {
            throw new ProviderException("Cannot make the hardware private key", e);
        }
    }

    /**
     * Imports an external key token (PKA key import, CSNDPKIJ) and returns
     * the internal token, or the label when a label is set (the key is then
     * stored in the PKDS under it).
     */
    byte[] importExternalToken(byte[] externalToken) {
        boolean ec = externalToken.length > 8 && (externalToken[8] & 0xff) == ECC_PRIVATE_SECTION;
        return importExternalToken(externalToken, ec ? KeyPairAlgorithm.EC : KeyPairAlgorithm.RSA);
    }

    byte[] importExternalToken(byte[] externalToken, KeyPairAlgorithm algorithm) {
        byte[] rules = algorithm == KeyPairAlgorithm.EC ? keywords("ECC") : new byte[0];
        byte[] source = externalToken.clone();
        byte[] importer = new byte[LABEL_LENGTH];
        byte[] target = new byte[TOKEN_LENGTH];
        if (label != null) {
            System.arraycopy(label, 0, target, 0, label.length);
        }
        hikmNativeInteger rc = new hikmNativeInteger(0);
        hikmNativeInteger rsn = new hikmNativeInteger(0);
        hikmNativeInteger targetLength = new hikmNativeInteger(label != null ? label.length : target.length);
        new HIKM().CSNDPKIJ(rc, rsn, new hikmNativeInteger(0), new byte[0],
                new hikmNativeInteger(rules.length / 8), rules,
                new hikmNativeInteger(source.length), source,
                importer, targetLength, target);
        check("CSNDPKIJ", rc, rsn);
        return Arrays.copyOf(target, targetLength.getValue());
    }

    /**
     * Deletes the PKDS record of a label (PKDS key record delete, CSNDKRDJ).
     */
    static void deletePKDSEntry(byte[] label) {
        byte[] rules = new byte[0];
        hikmNativeInteger rc = new hikmNativeInteger(0);
        hikmNativeInteger rsn = new hikmNativeInteger(0);
        new HIKM().CSNDKRDJ(rc, rsn, new hikmNativeInteger(0), new byte[0],
                new hikmNativeInteger(0), rules, padLabel(label));
        check("CSNDKRDJ", rc, rsn);
    }

    // ------------------------------------------------------------------
    // Verbs and helpers
    // ------------------------------------------------------------------

    private static void storeInPKDS(byte[] label, byte[] token) {
        byte[] rules = new byte[0];
        hikmNativeInteger rc = new hikmNativeInteger(0);
        hikmNativeInteger rsn = new hikmNativeInteger(0);
        new HIKM().CSNDKRCJ(rc, rsn, new hikmNativeInteger(0), new byte[0],
                new hikmNativeInteger(0), rules, label.clone(),
                new hikmNativeInteger(token.length), token.clone());
        check("CSNDKRCJ", rc, rsn);
    }

    private static byte[] buildToken(byte[] rules, byte[] keyValues) {
        byte[] token = new byte[TOKEN_LENGTH];
        hikmNativeInteger rc = new hikmNativeInteger(0);
        hikmNativeInteger rsn = new hikmNativeInteger(0);
        hikmNativeInteger tokenLength = new hikmNativeInteger(token.length);
        new HIKM().CSNDPKBJ(rc, rsn, new hikmNativeInteger(0), new byte[0],
                new hikmNativeInteger(rules.length / 8), rules,
                new hikmNativeInteger(keyValues.length), keyValues,
                new hikmNativeInteger(0), new byte[0],
                new hikmNativeInteger(0), new byte[0],
                new hikmNativeInteger(0), new byte[0],
                new hikmNativeInteger(0), new byte[0],
                new hikmNativeInteger(0), new byte[0],
                new hikmNativeInteger(0), new byte[0],
                tokenLength, token);
        check("CSNDPKBJ", rc, rsn);
        return Arrays.copyOf(token, tokenLength.getValue());
    }

    private static byte[] extractPublicToken(byte[] tokenOrLabel) {
        byte[] source = tokenOrLabel.clone();
        byte[] target = new byte[TOKEN_LENGTH];
        hikmNativeInteger rc = new hikmNativeInteger(0);
        hikmNativeInteger rsn = new hikmNativeInteger(0);
        hikmNativeInteger targetLength = new hikmNativeInteger(target.length);
        new HIKM().CSNDPKXJ(rc, rsn, new hikmNativeInteger(0), new byte[0],
                new hikmNativeInteger(0), new byte[0],
                new hikmNativeInteger(source.length), source, targetLength, target);
        check("CSNDPKXJ", rc, rsn);
        return Arrays.copyOf(target, targetLength.getValue());
    }

    private static void check(String verb, hikmNativeInteger rc, hikmNativeInteger rsn) {
        if (rc.getValue() != 0) {
            throw new JCECCARuntimeException(1, verb, verb + " failed: return code "
                    + rc.getValue() + ", reason code " + rsn.getValue(),
                    rc.getValue(), rsn.getValue());
        }
    }

    /** Whether the key type asks for an external clear key token. */
    private boolean isExternal() {
        return attributes != null && attributes.getKeyType() == 2;
    }

    private String usageKeyword() {
        return attributes != null && attributes.getKeyUsage() == 3 ? "SIG-ONLY" : "KEY-MGMT";
    }

    /** Rule array keywords: each padded with blanks to 8 characters. */
    private static byte[] keywords(String... words) {
        StringBuilder rules = new StringBuilder();
        for (String word : words) {
            rules.append(String.format("%-8s", word));
        }
        return CharsetConverter.toBytes(rules.toString());
    }

    /** A label padded with blanks to 64 bytes. */
    private static byte[] padLabel(byte[] label) {
        if (label.length >= LABEL_LENGTH) {
            return Arrays.copyOf(label, LABEL_LENGTH);
        }
        byte[] padded = CharsetConverter.toBytes(String.format("%-64s", ""));
        System.arraycopy(label, 0, padded, 0, label.length);
        return padded;
    }

    private static byte[] magnitude(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes.length > 1 && bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    private static byte[] encodePoint(java.security.spec.ECPoint point, int fieldSize) {
        int length = (fieldSize + 7) / 8;
        byte[] encoded = new byte[1 + 2 * length];
        encoded[0] = 4;
        byte[] x = magnitude(point.getAffineX());
        byte[] y = magnitude(point.getAffineY());
        System.arraycopy(x, 0, encoded, 1 + length - x.length, x.length);
        System.arraycopy(y, 0, encoded, 1 + 2 * length - y.length, y.length);
        return encoded;
    }

    private static void putShort(ByteArrayOutputStream out, int value) {
        out.write(value >> 8);
        out.write(value);
    }

    private static int getShort(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xff) << 8) | (bytes[offset + 1] & 0xff);
    }

    private static BigInteger value(byte[] bytes, int offset, int length) {
        return new BigInteger(1, Arrays.copyOfRange(bytes, offset, offset + length));
    }
}
