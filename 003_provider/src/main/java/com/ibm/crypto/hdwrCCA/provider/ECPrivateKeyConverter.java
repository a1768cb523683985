/*
 * Converts elliptic-curve private keys between a software form and a hardware-token form. toHWKey
 * derives the public point from the private scalar, encodes both halves into a token and imports
 * it to get a label. For key type 0 it then passes that label through transformToken. toKeySpec
 * and toPrivateKey go the other way: decodeScalar reads the scalar back out of a key's external
 * token, and the result is handed to a KeyFactory. All methods share the static debug tracer and
 * the string table decoded once in the static initializer, whose entries supply trace method
 * names, messages and the factory's algorithm and provider.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

final class ECPrivateKeyConverter {

    /**
     * Tracer from Debug.getInstance; when it is null every trace call in this class is skipped, so
     * tracing never changes a result.
     */
    private static Debug debug = null;
    private static String className = null;

    /**
     * Created only when debug is non-null and read only inside debug checks, so it is not
     * dereferenced while null.
     */
    private static HexDumpEncoder hexEncoder = null;

    /**
     * Decoded text used for trace method names, exception messages and the KeyFactory algorithm
     * and provider; filled by index in the static block and not reassigned afterwards.
     */
    private static final String[] strings;

    static {
        // Decodes the string table: two encoded blocks, each a run of segments
        // whose length char precedes them (the first segment's length is fixed).
        String[] decoded = new String[36];
        // Up to 36 entries are produced, one per decoded segment, in the order the segments appear
        // across both blocks.
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int segmentLength = 2;
        int mask = 86;
        boolean lastBlock = false;
        int pos = -1;
        while (true) {
            pos++;
            // pos was pre-incremented past the length char that introduced this segment, or from
            // -1 to 0 for a block's first segment, so the slice starts at the segment's first
            // char.
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int i = 0;
            do {
                int keyByte;
                // The key value cycles with the char position inside the segment, so position 8
                // reuses the key of position 1; it is combined with the block's mask before the
                // XOR.
                switch (i % 7) {
                case 0:
                    keyByte = 207;
                    break;
                case 1:
                    keyByte = 93;
                    break;
                case 2:
                    keyByte = 218;
                    break;
                case 3:
                    keyByte = 194;
                    break;
                case 4:
                    keyByte = 119;
                    break;
                case 5:
                    keyByte = 52;
                    break;
                default:
                    keyByte = 131;
                    break;
                }
                chars[i] = (char) (chars[i] ^ (mask ^ keyByte));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            // A remaining char means another segment follows, and that char is its length;
            // otherwise the current block is finished.
            if (pos < dataLength) {
                segmentLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // Switches to the second block with its own first-segment length and mask; lastBlock
            // makes the loop stop after this block instead of restarting it.
            data = "";
            dataLength = data.length();
            segmentLength = 9;
            mask = 64;
            pos = -1;
            lastBlock = true;
        }
        strings = decoded;

        // Tracing is enabled only if Debug returns an instance for this table entry; className is
        // then used as the class tag in every trace call.
        debug = Debug.getInstance(strings[34]);
        className = strings[17];

        if (debug != null)
            hexEncoder = new HexDumpEncoder();
    }

    /**
     * Only static methods are offered, and the private constructor prevents instances.
     */
    private ECPrivateKeyConverter() {
    }

    /**
     * Imports a software EC private key into hardware storage and wraps the outcome in an
     * ECPrivateHWKey whose shape depends on the attributes' key type.
     */
    static ECPrivateHWKey toHWKey(ECPrivateKey key, ECHWKeyAttributes attrs)
            throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[7], key, attrs);
        }

        ECPrivateHWKey result = null;

        BigInteger s = key.getS();
        ECParameterSpec params = key.getParams();
        // The public point W = s·G is recomputed from the scalar, the curve generator and the
        // curve, because the token encoding below takes a full public and private pair.
        ECPoint w = ECPointMath
                .multiply(s, params.getGenerator(), params.getCurve());

        ECPublicKeySpec pubKeySpec = new ECPublicKeySpec(w, params);
        ECPrivateKeySpec privKeySpec = new ECPrivateKeySpec(s, params);
        byte[] pair = HardwareKeyCodec.encodeKeyPair(pubKeySpec, privKeySpec,
                attrs);

        KeyPairUtils kpu = new KeyPairUtils();
        // The import runs before the try block, so any exception it throws propagates unchanged
        // rather than being wrapped below.
        byte[] label = kpu.importExternalToken(pair);
        try {
            // Type 0 stores the label returned by transformToken; type 2 keeps both the encoded
            // pair and the imported label; any other type raises InternalError with the type value
            // appended to its message.
            switch (attrs.getKeyType()) {
            case 0:
                if (debug != null)
                    debug.text(Debug.TYPE_PUBLIC, className, strings[7],
                            strings[27]);

                byte[] newToken = transformToken(label);
                result = new ECPrivateHWKey(newToken, params, attrs);
                break;
            case 2:
                if (debug != null)
                    debug.text(Debug.TYPE_PUBLIC, className, strings[7],
                            strings[3]);

                result = new ECPrivateHWKey(pair, label, params, attrs);
                break;
            default:
                InternalError e = new InternalError(
                        strings[14] + attrs.getKeyType());
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className,
                            strings[7], e);
                    debug.exit(Debug.TYPE_PUBLIC, className,
                            strings[7]);
                }
                throw e;
            }
        } catch (InvalidParameterSpecException e) {
            InvalidKeyException ike = new InvalidKeyException(
                    strings[26], e);

            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[7], e);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[7], ike);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[7]);
            }
            throw ike;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[7], result);
        }

        return result;
    }

    /**
     * Recovers the scalar from the key's external token and pairs it with the key's own curve
     * parameters; a key without a token is rejected before any parsing.
     */
    static ECPrivateKeySpec toKeySpec(ECPrivateHWKey key)
            throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className,
                    strings[8], key);
        }

        ECPrivateKeySpec result = null;
        byte[] fmtToken = key.getExternalKeyToken();
        if (fmtToken == null) {
            InvalidKeyException e = new InvalidKeyException(
                    strings[18]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className,
                        strings[8], e);

                debug.exit(Debug.TYPE_PUBLIC, className,
                        strings[8]);
            }
            throw e;
        }

        BigInteger s = decodeScalar(fmtToken);
        result = new ECPrivateKeySpec(s, key.getParams());

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className,
                    strings[8], result);
        }

        return result;
    }

    /**
     * Builds a software ECPrivateKey by running toKeySpec and feeding the spec to a KeyFactory for
     * the algorithm and provider named in the table.
     */
    static ECPrivateKey toPrivateKey(ECPrivateHWKey key)
            throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className,
                    strings[20], key);
        }
        ECPrivateKey result = null;
        ECPrivateKeySpec spec = toKeySpec(key);

        KeyFactory kf = null;
        // A missing provider or algorithm surfaces as an unchecked RuntimeException, while a spec
        // the factory rejects becomes an InvalidKeyException.
        try {
            kf = KeyFactory.getInstance(strings[0], strings[1]);
        } catch (NoSuchProviderException e) {
            RuntimeException re = new RuntimeException(
                    strings[16], e);

            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className,
                        strings[20], e);

                debug.exception(Debug.TYPE_PUBLIC, className,
                        strings[20], re);

                debug.exit(Debug.TYPE_PUBLIC, className,
                        strings[20]);
            }
            throw re;
        } catch (NoSuchAlgorithmException e) {
            RuntimeException re = new RuntimeException(
                    strings[33],
                    e);

            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className,
                        strings[20], e);

                debug.exception(Debug.TYPE_PUBLIC, className,
                        strings[20], re);

                debug.exit(Debug.TYPE_PUBLIC, className,
                        strings[20]);
            }
            throw re;
        }

        try {
            result = (ECPrivateKey) kf.generatePrivate(spec);
        } catch (InvalidKeySpecException e) {
            InvalidKeyException ike = new InvalidKeyException(
                    strings[21], e);

            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className,
                        strings[20], e);

                debug.exception(Debug.TYPE_PUBLIC, className,
                        strings[20], ike);

                debug.exit(Debug.TYPE_PUBLIC, className,
                        strings[20]);
            }
            throw ike;
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className,
                    strings[20], result);
        }

        return result;
    }

    /**
     * Parses the fixed token layout field by field; idx tracks the current byte position.
     */
    private static BigInteger decodeScalar(byte[] fmtToken)
            throws InvalidKeyException {
        if (debug != null) {
            debug.entry(8192L, className,
                    strings[12], fmtToken.length);
        }

        BigInteger s = BigInteger.ZERO;

        int idx = 0;
        // Byte 0 must be 30 and byte 8 must be 32; either mismatch throws InvalidKeyException
        // before any length field is read.
        if (fmtToken[idx] != 30) {
            InvalidKeyException e = new InvalidKeyException(
                    strings[31]);
            if (debug != null) {
                debug.exception(8192L, className,
                        strings[12], e);

                debug.exit(8192L, className,
                        strings[12]);
            }
            throw e;
        }
        idx += 8;

        if (fmtToken[idx] != 32) {
            InvalidKeyException e = new InvalidKeyException(
                    strings[22]);
            if (debug != null) {
                debug.exception(8192L, className,
                        strings[12], e);

                debug.exit(8192L, className,
                        strings[12]);
            }
            throw e;
        }
        idx++;

        // idx is 9 here, so this requires byte 12 to be zero; idx then advances through
        // fixed-width fields, 12 + 32 + 34 + 2, to reach 80.
        if (fmtToken[idx + 3] != 0) {
            InvalidKeyException e = new InvalidKeyException(
                    strings[15]);
            if (debug != null) {
                debug.exception(8192L, className,
                        strings[12], e);

                debug.exit(8192L, className,
                        strings[12]);
            }
            throw e;
        }
        idx += 3;

        idx += 32;

        idx += 34;

        idx += 2;

        // Offset and length of the private key data, stored at bytes 80-83
        ByteBuffer offset = ByteBuffer.allocate(2);
        offset.put(fmtToken[idx]).put(fmtToken[(idx + 1)]);
        short keyOffset = offset.getShort(0);
        idx += 2;

        ByteBuffer size = ByteBuffer.allocate(2);
        size.put(fmtToken[idx]).put(fmtToken[(idx + 1)]);
        short keySize = size.getShort(0);
        idx += 2;

        // Example: offset 0 and size 32 at bytes 80-83 copy bytes 84-115, read as an unsigned
        // big-endian number because ByteBuffer is big-endian by default. A token shorter than the
        // fields read raises an index exception rather than InvalidKeyException, and a negative
        // size fails when the array is allocated.
        byte[] sBytes = new byte[keySize];
        System.arraycopy(fmtToken, idx + keyOffset, sBytes, 0,
                keySize);
        s = new BigInteger(1, sBytes);
        // Overwrites the temporary copy of the scalar once the BigInteger holds its value.
        fillBytes(sBytes, (byte) 32);

        if (debug != null) {
            debug.exit(8192L, className,
                    strings[12]);
        }

        return s;
    }

    /**
     * Passes an imported token to the HIKM call CSNDKRCJ together with a freshly created label and
     * returns that label, so toHWKey builds its type 0 key from the label, not from the token
     * passed in.
     */
    private static byte[] transformToken(byte[] token) {
        if (debug != null)
            debug.entry(8192L, className,
                    strings[28], token);

        byte[] pad = new byte[0];

        // 64-byte buffer that is filled with 32 and then overlaid by the label at its start; a
        // label longer than 64 bytes would make the arraycopy throw.
        byte[] hashBuf = new byte[64];

        byte[] masterKey = new byte[0];

        hikmNativeInteger orm = new hikmNativeInteger(0);

        hikmNativeInteger returnCode = new hikmNativeInteger(0);

        hikmNativeInteger errorCode = new hikmNativeInteger(0);

        hikmNativeInteger hKeyLen = new hikmNativeInteger(0);

        // Starts out holding the token's length.
        hikmNativeInteger hashLength = new hikmNativeInteger(
                token.length);

        HIKM cipher = new HIKM();

        byte[] key = LabelUtils.createLabel();

        fillBytes(hashBuf, (byte) 32);
        System.arraycopy(key, 0, hashBuf, 0, key.length);

        if (debug != null) {
            debug.text(8192L, className,
                    strings[28],
                    strings[13]);
        }

        // Dumps every argument at the finest trace level before the call; returnCode, errorCode,
        // hKeyLen and orm still hold 0 at this point.
        if (debug != null) {
            String ormHex = "\n" + hexEncoder.encodeBuffer(pad);

            String cvHex = "\n" + hexEncoder.encodeBuffer(hashBuf);

            String bufHex = "\n" + hexEncoder.encodeBuffer(token);
            StringBuilder msg = new StringBuilder();
            msg.append(strings[23]).append(returnCode.getValue())
                    .append(strings[19]).append(errorCode.getValue());

            msg.append(strings[9]).append(hKeyLen.getValue());
            msg.append(strings[25]).append(ormHex);

            msg.append(strings[29]).append(orm.getValue());
            msg.append(strings[24]).append(cvHex);

            msg.append(strings[5]).append(hashLength.getValue());
            msg.append(strings[10]).append(bufHex);
            msg.append("\n");
            debug.text(Debug.TYPE_FINEST, className,
                    strings[28], msg.toString());
        }

        // An IllegalArgumentException from the call is rethrown as a RuntimeException whose
        // message has the original exception's text appended.
        try {
            cipher.CSNDKRCJ(returnCode, errorCode, hKeyLen, pad, orm,
                    masterKey, hashBuf, hashLength, token);
        } catch (IllegalArgumentException iae) {
            RuntimeException re = new RuntimeException(
                    strings[32] + iae,
                    iae);

            if (debug != null) {
                debug.exception(8192L, className,
                        strings[28], iae);

                debug.exception(8192L, className,
                        strings[28], re);

                debug.exit(8192L, className,
                        strings[28]);
            }

            throw re;
        }

        // The trace after the call shows the codes and pad again, since the result of CSNDKRCJ is
        // read only through these holders.
        if (debug != null) {
            String ormHex = "\n" + hexEncoder.encodeBuffer(pad);

            StringBuilder msg = new StringBuilder();
            msg.append(strings[6]).append(returnCode.getValue())
                    .append(strings[19]).append(errorCode.getValue());

            msg.append(strings[9]).append(hKeyLen.getValue());
            msg.append(strings[25]).append(ormHex);
            msg.append("\n");

            debug.text(
                    Debug.TYPE_FINEST,
                    className,
                    strings[28], msg.toString());
        }

        if (debug != null) {
            debug
                    .text(
                            Debug.TYPE_FINE,
                            className,
                            strings[28], strings[11]
                                    + returnCode + strings[30]
                                    + errorCode);
        }

        // Any nonzero return code fails the conversion with a JCECCARuntimeException carrying both
        // codes; a nonzero error code with a zero return code is not treated as a failure.
        if (returnCode.getValue() != 0) {
            JCECCARuntimeException hdwre = new JCECCARuntimeException(1,
                    strings[4],
                    strings[2] + returnCode.getValue() + strings[30]
                            + errorCode.getValue(), returnCode.getValue(),
                    errorCode.getValue());

            if (debug != null) {
                debug.exception(8192L, className,
                        strings[28], hdwre);

                debug.exit(8192L, className,
                        strings[28]);
            }

            throw hdwre;
        }

        if (debug != null) {
            debug.exit(8192L, className,
                    strings[28], key);
        }

        return key;
    }

    /**
     * Sets every element to b, and a zero-length array is left unchanged; it pads hashBuf in
     * transformToken and overwrites the scalar copy in decodeScalar.
     */
    private static void fillBytes(byte[] bytes, byte b) {
        if (debug != null) {
            Object[] arg = { bytes.length, new Byte(b)};
            debug.entry(8192L, className,
                    strings[35], arg);
        }

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = b;
        }

        if (debug != null)
            debug.exit(8192L, className,
                    strings[35]);
    }

}
