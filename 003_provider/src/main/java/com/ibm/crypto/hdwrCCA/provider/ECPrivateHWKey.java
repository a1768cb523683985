/*
 * Represents an elliptic-curve private key held as hardware key material: an internal token or
 * label, plus an external token when the key type is 2, with curve parameters and key attributes,
 * while still behaving as a PKCS#8 PrivateKeyInfo. Three constructors fill the same state. One
 * parses a PKCS#8 encoding and regenerates the key through ECKeyFactory. One takes a single token
 * and, for type 2, imports it through KeyPairUtils to get the internal token. One takes both
 * tokens directly. Each constructor ends by storing the internal token as the key bits, wrapped in
 * a DER SEQUENCE holding one OCTET STRING. The accessors, the encoders and the PKDS deletion then
 * branch on the stored key type.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

/**
 * Key type 2 marks a key that also carries an external token. getEncoded, getFormat and
 * getSoftwareECPrivateKey all branch on it, and getS always refuses to reveal the private scalar.
 */
public final class ECPrivateHWKey extends PrivateKeyInfo implements java.security.interfaces.ECPrivateKey,
        java.security.interfaces.ECKey, java.io.Serializable {
    static final long serialVersionUID = 3503623093811037403L;
    /**
     * Set only when the key type is 2; otherwise it stays null and getExternalKeyToken returns
     * null.
     */
    private byte[] externalKeyToken = null;
    /**
     * Holds the token or label passed to the hardware calls; it is also the payload of the DER key
     * bits built in every constructor.
     */
    private byte[] internalKeyTokenOrLabel = null;
    /**
     * Filled by the constructors that take a spec, or by parseKeyBits from algid; the first
     * constructor needs it set before it builds its ECPrivateKeySpec.
     */
    private ECParameterSpec parameterSpec = null;
    /**
     * Always a fresh ECHWKeyAttributes built from type and usage, so later changes to a caller's
     * attributes object do not reach this key.
     */
    private ECHWKeyAttributes keyAttributes = null;
    /**
     * When null, every method skips its entry, exit and exception tracing; the calls are guarded,
     * not routed through a no-op.
     */
    private static Debug debug = null;
    private static String className = null;
    /**
     * Message, method-name and format strings indexed throughout the class, filled once by the
     * static initializer.
     */
    private static final String strings[];
    static {
        // Decodes the encrypted string table: two blobs of length-prefixed segments,
        // the first segment of each blob having an implicit length.
        String decoded[] = new String[36];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        // Length of the first segment in the first blob; every later segment's length is read from
        // the character that precedes it.
        int segmentLength = '\t';
        // Per-blob key combined with a position-dependent mask; the second blob switches to a
        // different key.
        int blobKey = 185;
        boolean secondBlob = false;
        int pos = -1;
        while (true) {
            pos++;
            // pos points just past the length character, so this takes exactly segmentLength
            // characters as one entry.
            char chars[] = blob.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask repeats every seven characters, so character j uses the value for j mod
                // 7.
                switch (j % 7) {
                case 0:
                    mask = 185;
                    break;
                case 1:
                    mask = 157;
                    break;
                case 2:
                    mask = 131;
                    break;
                case 3:
                    mask = 242;
                    break;
                case 4:
                    mask = 240;
                    break;
                case 5:
                    mask = 4;
                    break;
                default:
                    mask = 25;
                    break;
                }
                // Each character is XORed with the blob key XORed with the cycled mask; applying
                // the same XOR again would restore the input.
                chars[j] = (char) (chars[j] ^ (blobKey ^ mask));
                j++;
            } while (j < chars.length);
            // Entries are interned and stored in order across both blobs, so an index names one
            // fixed entry.
            decoded[count++] = new String(chars).intern();
            // After a segment, the next character, if any, is the length of the following segment.
            if ((pos += segmentLength) < blobLength) {
                segmentLength = blob.charAt(pos);
                continue;
            }
            // The loop ends only after the second blob is used up; the first blob running out
            // switches to the second.
            if (secondBlob)
                break;
            blob = "";
            blobLength = blob.length();
            segmentLength = '1';
            blobKey = 115;
            pos = -1;
            secondBlob = true;
        }
        strings = decoded;
        // The tracer is looked up under one table entry; className, used as the tracing source,
        // comes from another.
        debug = Debug.getInstance(strings[14]);
        className = strings[26];
    }

    /**
     * Builds the key from PKCS#8 bytes. The private value is parsed, turned back into hardware
     * tokens by ECKeyFactory, and the key bits are then replaced with the internal token.
     */
    ECPrivateHWKey(byte encodedKey[]) throws InvalidKeyException {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[30], encodedKey);
        // A null encoding is rejected with InvalidKeyException before any parsing, so decode never
        // sees null.
        if (encodedKey == null) {
            InvalidKeyException invalidKeyException = new InvalidKeyException(strings[9]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[30], invalidKeyException);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
            }
            throw invalidKeyException;
        }

        try {
            // Inherited PKCS#8 decoding fills algid and key; the code below reads the private-key
            // structure out of key.
            decode(encodedKey);
            DerInputStream derInputStream = new DerInputStream(key);
            DerValue derValue = derInputStream.getDerValue();
            // Tag 48 is 0x30, a DER SEQUENCE; any other outer tag is reported as malformed.
            if (derValue.getTag() != 48) {
                IOException ioException = new IOException(strings[24]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, strings[30], ioException);
                    debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
                }
                throw ioException;
            }
            DerInputStream sequenceData = derValue.getData();
            // Only version 1 of the EC private-key structure is accepted. Version 0 or 2 raises an
            // IOException, which the catch below turns into InvalidKeyException.
            int version = sequenceData.getInteger().intValue();
            if (version != 1) {
                IOException ioException = new IOException(strings[11]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, strings[30], ioException);
                    debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
                }
                throw ioException;
            }
            byte privateValueBytes[] = sequenceData.getOctetString();
            // Signum 1 reads the octets as an unsigned magnitude, so a leading byte 0xFF gives 255
            // rather than a negative number.
            BigInteger privateValue = new BigInteger(1, privateValueBytes);
            ECKeyFactory keyFactory = new ECKeyFactory();
            // The factory is assumed to return an ECPrivateHWKey; its tokens and attributes are
            // copied into this object, and the temporary key is then discarded.
            ECPrivateHWKey hwKey = (ECPrivateHWKey) keyFactory
                    .engineGeneratePrivate(new ECPrivateKeySpec(privateValue, parameterSpec));
            externalKeyToken = hwKey.getExternalKeyToken();
            // getToken returns a copy, so this object does not share the array held by the
            // temporary key.
            internalKeyTokenOrLabel = hwKey.getToken();
            keyAttributes = new ECHWKeyAttributes(hwKey.getType(), hwKey.getUsage());
            DerValue values[] = new DerValue[1];
            // Tag 4 is an OCTET STRING. The parsed private value is dropped from the key bits,
            // which keep only the token.
            values[0] = new DerValue((byte) 4, internalKeyTokenOrLabel);
            DerOutputStream derOutputStream = new DerOutputStream();
            derOutputStream.putSequence(values);
            key = derOutputStream.toByteArray();
        } catch (IOException ioException) {
            InvalidKeyException invalidKeyException = new InvalidKeyException(strings[2], ioException);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[30], ioException);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[30], invalidKeyException);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
            }
            throw invalidKeyException;
        } catch (InvalidKeySpecException invalidKeySpecException) {
            InvalidKeyException invalidKeyException = new InvalidKeyException(strings[15], invalidKeySpecException);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[30], invalidKeySpecException);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[30], invalidKeyException);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
            }
            throw invalidKeyException;
        }
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
    }

    /**
     * Builds the key from a single token. For type 2 the token is external and is imported to get
     * the internal one; for any other type it is used as the internal token or label.
     */
    ECPrivateHWKey(byte token[], ECParameterSpec ecParameterSpec, ECHWKeyAttributes attributes)
            throws InvalidKeyException, InvalidParameterSpecException {
        if (debug != null) {
            Object arguments[] = {
                    token, ecParameterSpec, attributes
            };
            debug.entry(Debug.TYPE_PUBLIC, className, strings[30], arguments);
        }
        // A null token gives InvalidKeyException, while missing spec or attributes give
        // NullPointerException, so callers can tell the two cases apart.
        if (token == null) {
            InvalidKeyException invalidKeyException = new InvalidKeyException(strings[29]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[30], invalidKeyException);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
            }
            throw invalidKeyException;
        }
        if (ecParameterSpec == null || attributes == null) {
            NullPointerException nullPointerException = new NullPointerException(strings[20]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[30], nullPointerException);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
            }
            throw nullPointerException;
        }
        if (attributes.getKeyType() == 2) {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, strings[30], strings[10]);
            // The clone is kept as the external token, and the import runs on the stored copy
            // rather than on the caller's array.
            externalKeyToken = token.clone();
            internalKeyTokenOrLabel = (new KeyPairUtils()).importExternalToken(externalKeyToken);
        } else {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, strings[30], strings[6]);
            // Non-type-2 keys keep no external token, which leaves externalKeyToken null for
            // getEncoded and getExternalKeyToken.
            internalKeyTokenOrLabel = token.clone();
        }
        parameterSpec = ecParameterSpec;
        keyAttributes = new ECHWKeyAttributes(attributes.getKeyType(), attributes.getKeyUsage());
        // algid is rebuilt from the spec here, because these constructors do not go through PKCS#8
        // decoding.
        algid = new AlgorithmId(AlgorithmId.EC_oid, ECParameters.toAlgorithmParameters(ecParameterSpec));
        try {
            // Same key-bit layout as the other constructors: a SEQUENCE holding one OCTET STRING
            // with the internal token.
            DerValue values[] = new DerValue[1];
            values[0] = new DerValue((byte) 4, internalKeyTokenOrLabel);
            DerOutputStream derOutputStream = new DerOutputStream();
            derOutputStream.putSequence(values);
            key = derOutputStream.toByteArray();
        } catch (IOException ioException) {
            InvalidKeyException invalidKeyException = new InvalidKeyException(strings[3] + ioException.getMessage(),
                    ioException);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[30], ioException);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[30], invalidKeyException);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
            }
            throw invalidKeyException;
        }
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
    }

    /**
     * Builds a type-2 key when both tokens are already known, so no import step runs.
     */
    ECPrivateHWKey(byte externalToken[], byte internalToken[], ECParameterSpec ecParameterSpec,
            ECHWKeyAttributes attributes) throws InvalidKeyException, InvalidParameterSpecException {
        if (debug != null) {
            Object arguments[] = {
                    externalToken, internalToken, ecParameterSpec, attributes
            };
            debug.entry(Debug.TYPE_PUBLIC, className, strings[30], arguments);
        }
        // Both tokens are required. A null in either one is an invalid key, not a null argument.
        if (externalToken == null || internalToken == null) {
            InvalidKeyException invalidKeyException = new InvalidKeyException(strings[1]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[30], invalidKeyException);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
            }
            throw invalidKeyException;
        }
        if (ecParameterSpec == null || attributes == null) {
            NullPointerException nullPointerException = new NullPointerException(strings[20]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[30], nullPointerException);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
            }
            throw nullPointerException;
        }
        // Only type 2 keys carry an external token, so any other type is rejected here.
        if (attributes.getKeyType() != 2) {
            InvalidKeyException invalidKeyException = new InvalidKeyException(strings[23]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[30], invalidKeyException);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
            }
            throw invalidKeyException;
        }
        // Both arrays are cloned, so later changes to the caller's arrays do not affect this key.
        externalKeyToken = externalToken.clone();
        internalKeyTokenOrLabel = internalToken.clone();
        parameterSpec = ecParameterSpec;
        keyAttributes = new ECHWKeyAttributes(attributes.getKeyType(), attributes.getKeyUsage());
        algid = new AlgorithmId(AlgorithmId.EC_oid, ECParameters.toAlgorithmParameters(ecParameterSpec));
        try {
            DerValue values[] = new DerValue[1];
            values[0] = new DerValue((byte) 4, internalKeyTokenOrLabel);
            DerOutputStream derOutputStream = new DerOutputStream();
            derOutputStream.putSequence(values);
            key = derOutputStream.toByteArray();
        } catch (IOException ioException) {
            InvalidKeyException invalidKeyException = new InvalidKeyException(strings[3] + ioException.getMessage(),
                    ioException);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[30], ioException);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[30], invalidKeyException);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
            }
            throw invalidKeyException;
        }
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
    }

    /**
     * Pulls the curve parameters out of algid into parameterSpec; it fails if algid carries no
     * parameters.
     */
    protected void parseKeyBits() throws IOException {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[27]);
        try {
            AlgorithmParameters algorithmParameters = algid.getAlgParameters();
            if (algorithmParameters == null) {
                IOException ioException = new IOException(strings[8]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, strings[27], ioException);
                    debug.exit(Debug.TYPE_PUBLIC, className, strings[27]);
                }
                throw ioException;
            }
            // The parameters must convert to ECParameterSpec; a conversion failure is caught
            // below.
            parameterSpec = algorithmParameters.getParameterSpec(ECParameterSpec.class);
        } catch (Exception exception) {
            IOException ioException = new IOException(exception.getMessage(), exception);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[27], exception);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[27], ioException);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[27]);
            }
            throw ioException;
        }
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[27]);
    }

    /**
     * Returns a copy of the internal token or label, so callers cannot change the stored array;
     * returns null when none is set.
     */
    public byte[] getToken() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[21]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[21], internalKeyTokenOrLabel);
        }
        if (internalKeyTokenOrLabel != null)
            return internalKeyTokenOrLabel.clone();
        else
            return null;
    }

    /**
     * Returns a copy of the external token, or null for keys whose type is not 2.
     */
    public byte[] getExternalKeyToken() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[5]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[5], externalKeyToken);
        }
        if (externalKeyToken != null)
            return externalKeyToken.clone();
        else
            return null;
    }

    /**
     * Reads the type from the attributes copy; keyAttributes is set by every constructor before
     * this can be called.
     */
    public byte getType() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[35]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[35], keyAttributes.getKeyType());
        }
        return keyAttributes.getKeyType();
    }

    public byte getUsage() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[28]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[28], keyAttributes.getKeyUsage());
        }
        return keyAttributes.getKeyUsage();
    }

    /**
     * The private scalar is never exposed and is not stored on this object, so this always throws
     * UnsupportedOperationException.
     */
    @Override
    public BigInteger getS() {
        UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException(strings[32]);
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[18]);
            debug.exception(Debug.TYPE_PUBLIC, className, strings[18], unsupportedOperationException);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[18]);
        }
        throw unsupportedOperationException;
    }

    /**
     * Returns the stored spec itself, not a copy.
     */
    @Override
    public ECParameterSpec getParams() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[7]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[7], parameterSpec);
        }
        return parameterSpec;
    }

    /**
     * Returns the raw token rather than the DER key bits: the external token for type 2, otherwise
     * the internal token. Both come back as copies.
     */
    @Override
    public synchronized byte[] getEncoded() {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[13]);
        if (keyAttributes.getKeyType() == 2) {
            byte externalToken[] = getExternalKeyToken();
            if (debug != null)
                debug.exit(Debug.TYPE_PUBLIC, className, strings[13], externalToken);
            return externalToken;
        }
        byte token[] = getToken();
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[13], token);
        return token;
    }

    /**
     * Names the format of whatever getEncoded returns, with one string for type 2 and another for
     * every other type.
     */
    @Override
    public String getFormat() {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[16]);
        if (keyAttributes.getKeyType() == 2) {
            if (debug != null)
                debug.exit(Debug.TYPE_PUBLIC, className, strings[16], strings[31]);
            return strings[31];
        }
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[16], strings[0]);
        return strings[0];
    }

    /**
     * Only type 2 keys can be turned into a software ECPrivateKey. The conversion is done by
     * ECPrivateKeyConverter on this object.
     */
    public ECPrivateKey getSoftwareECPrivateKey() throws InvalidKeyException {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[33]);
        if (keyAttributes.getKeyType() != 2) {
            InvalidKeyException invalidKeyException = new InvalidKeyException(strings[12]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[33], invalidKeyException);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[33]);
            }
            throw invalidKeyException;
        }
        ECPrivateKey ecPrivateKey = ECPrivateKeyConverter.toPrivateKey(this);
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[33], ecPrivateKey);
        return ecPrivateKey;
    }

    /**
     * Shows a header followed by a hex dump of the internal token or label. Curve parameters and
     * attributes are not included.
     */
    @Override
    public String toString() {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[25]);
        String header = new String(strings[17]);
        String tokenDump = (new HexDumpEncoder()).encodeBuffer(internalKeyTokenOrLabel);
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[25]);
        return header + strings[19] + tokenDump + "\n";
    }

    /**
     * Removes the PKDS entry that this key's label names. It is allowed only for type 0 keys whose
     * stored value fits in 64 bytes.
     */
    public void deletePKDSEntry() throws InvalidKeyException {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[22]);
        // Any type other than 0 is refused with InvalidKeyException before the token is read.
        if (getType() != 0) {
            InvalidKeyException invalidKeyException = new InvalidKeyException(strings[34]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[22], invalidKeyException);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[22]);
            }
            throw invalidKeyException;
        }
        byte token[] = getToken();
        // Only a label (at most 64 bytes) can name a PKDS entry
        if (token.length > 64) {
            RuntimeException runtimeException = new RuntimeException(strings[4]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[22], runtimeException);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[22]);
            }
            throw runtimeException;
        }
        // The label is a copy from getToken, so the deletion call cannot change the stored value.
        KeyPairUtils.deletePKDSEntry(token);
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[22]);
    }
}
