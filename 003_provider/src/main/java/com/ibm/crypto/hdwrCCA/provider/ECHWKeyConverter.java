/*
 * Converts elliptic-curve private keys between the standard software form and hardware-held key
 * objects. toHardwareKey computes the public point from the private scalar, encodes both halves
 * into an external token through KeyBlobCodec, and has KeyPairUtils import it as an internal
 * token. The key type then decides the result: type 0 stores the internal token under a fresh
 * label through HIKM.CSNDKRCJ and keeps only that label, while type 2 keeps both tokens. Going
 * back, toKeySpec reads the scalar out of the retained external token, and toPrivateKey runs that
 * spec through a KeyFactory. All messages, the debug handle and the hex encoder are static state
 * set once by the static initializer.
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

final class ECHWKeyConverter {
    /**
     * Lookup table of every trace and exception text in the class, filled by the static
     * initializer; code reads it only by fixed index.
     */
    private static final String[] messages;
    /**
     * Null means tracing is off, and every trace call is guarded by a null check on it.
     */
    private static Debug debug = null;
    private static String className = null;
    /**
     * Created only when debug is non-null, so the hex dumps in deriveToken, which sit inside debug
     * checks, never see it null.
     */
    private static HexDumpEncoder hexEncoder = null;

    /**
     * Only static methods, so no instances are needed.
     */
    private ECHWKeyConverter() {
    }

    static ECPrivateHWKey toHardwareKey(ECPrivateKey privateKey, ECHWKeyAttributes attributes) throws InvalidKeyException {
        if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, messages[27], privateKey, attributes);
        byte[] internalToken = null;
        BigInteger scalar = privateKey.getS();
        ECParameterSpec params = privateKey.getParams();
        // An ECPrivateKey carries only the scalar, so the public point Q = s·G is recomputed here
        // because the key blob needs both public and private parts.
        ECPoint publicPoint = ECPointMath.multiply(scalar, params.getGenerator(), params.getCurve());
        ECPublicKeySpec publicSpec = new ECPublicKeySpec(publicPoint, params);
        ECPrivateKeySpec privateSpec = new ECPrivateKeySpec(scalar, params);

        byte[] externalToken = KeyBlobCodec.encodeKeyBlob(publicSpec, privateSpec, attributes);

        internalToken = (new KeyPairUtils()).importExternalToken(externalToken);

        ECPrivateHWKey hwKey = null;
        try {
            // Type 0 yields a label-only key and type 2 a token-holding key; type 1 and every
            // other value throw InternalError.
            switch(attributes.getKeyType()) {
                case 0:
                    if (debug != null) debug.text(Debug.TYPE_PUBLIC, className, messages[27], messages[29]);

                    byte[] label;
                    // The internal token is stored under a newly created label, and the key object
                    // then holds only that label and no token bytes.
                    label = deriveToken(internalToken);
                    hwKey = new ECPrivateHWKey(label, params, attributes);
                    break;
                case 1:
                // Case 1 shares the default branch, so type 1 is rejected exactly like an unknown
                // value.
                default:
                    InternalError error = new InternalError(messages[26] + attributes.getKeyType());
                    if (null != debug) {
                        debug.exception(Debug.TYPE_PUBLIC, className, messages[27], error);
                        debug.exit(Debug.TYPE_PUBLIC, className, messages[27]);
                    }

                    throw error;
                case 2:
                    if (debug != null) debug.text(Debug.TYPE_PUBLIC, className, messages[27], messages[15]);

                    // Both tokens are kept, which is what later lets toKeySpec read the scalar
                    // back from the external token.
                    hwKey = new ECPrivateHWKey(externalToken, internalToken, params, attributes);
            }
        } catch (InvalidParameterSpecException e) {
            InvalidKeyException keyException = new InvalidKeyException(messages[28], e);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, messages[27], e);
                debug.exception(Debug.TYPE_PUBLIC, className, messages[27], keyException);
                debug.exit(Debug.TYPE_PUBLIC, className, messages[27]);
            }

            throw keyException;
        }

        if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, messages[27], hwKey);

        return hwKey;
    }

    /**
     * Only keys that still hold an external token can be exported; a label-only key from the type
     * 0 path has none and is rejected with InvalidKeyException.
     */
    static ECPrivateKeySpec toKeySpec(ECPrivateHWKey key) throws InvalidKeyException {
        if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, messages[10], key);

        byte[] externalToken = key.getExternalKeyToken();
        if (externalToken == null) {
            InvalidKeyException keyException = new InvalidKeyException(messages[34]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, messages[10], keyException);
                debug.exit(Debug.TYPE_PUBLIC, className, messages[10]);
            }

            throw keyException;
        } else {
            BigInteger scalar = parseScalar(externalToken);
            ECPrivateKeySpec spec = new ECPrivateKeySpec(scalar, key.getParams());
            if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, messages[10], spec);

            return spec;
        }
    }

    /**
     * Builds a software key from toKeySpec's output using the algorithm and provider named by
     * messages[6] and messages[20]. A missing provider or algorithm becomes an unchecked
     * RuntimeException, since the method declares only InvalidKeyException.
     */
    static ECPrivateKey toPrivateKey(ECPrivateHWKey key) throws InvalidKeyException {
        if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, messages[2], key);

        ECPrivateKeySpec spec = toKeySpec(key);
        KeyFactory keyFactory = null;

        ECPrivateKey privateKey;
        try {
            keyFactory = KeyFactory.getInstance(messages[6], messages[20]);
        } catch (NoSuchProviderException e) {
            RuntimeException runtimeException = new RuntimeException(messages[1], e);
            if (null != debug) {
                debug.exception(Debug.TYPE_PUBLIC, className, messages[2], e);
                debug.exception(Debug.TYPE_PUBLIC, className, messages[2], runtimeException);
                debug.exit(Debug.TYPE_PUBLIC, className, messages[2]);
            }

            throw runtimeException;
        } catch (NoSuchAlgorithmException e) {
            RuntimeException runtimeException = new RuntimeException(messages[14], e);
            if (null != debug) {
                debug.exception(Debug.TYPE_PUBLIC, className, messages[2], e);
                debug.exception(Debug.TYPE_PUBLIC, className, messages[2], runtimeException);
                debug.exit(Debug.TYPE_PUBLIC, className, messages[2]);
            }

            throw runtimeException;
        }

        try {
            privateKey = (ECPrivateKey)keyFactory.generatePrivate(spec);
        } catch (InvalidKeySpecException e) {
            InvalidKeyException keyException = new InvalidKeyException(messages[17], e);
            if (null != debug) {
                debug.exception(Debug.TYPE_PUBLIC, className, messages[2], e);
                debug.exception(Debug.TYPE_PUBLIC, className, messages[2], keyException);
                debug.exit(Debug.TYPE_PUBLIC, className, messages[2]);
            }

            throw keyException;
        }

        if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, messages[2], privateKey);

        return privateKey;
    }

    /**
     * Validates three header bytes, then reads a 2-byte offset at 80 and a 2-byte length at 82 and
     * copies the scalar from position 84 plus the offset. Example: bytes 80..83 of 00 00 00 20
     * give offset 0 and length 32, so bytes 84 through 115 are copied.
     */
    private static BigInteger parseScalar(byte[] token) throws InvalidKeyException {
        if (debug != null) debug.entry(8192L, className, messages[18], token);

        byte[] scalarBytes = null;
        int scalarLength = 0;

        // Each header check has its own message, so a failure reports which fixed position held an
        // unexpected value.
        if (token[0] != 30) {
            InvalidKeyException keyException = new InvalidKeyException(messages[13]);
            if (debug != null) {
                debug.exception(8192L, className, messages[18], keyException);
                debug.exit(8192L, className, messages[18]);
            }

            throw keyException;
        } else if (token[8] != 32) {
            InvalidKeyException keyException = new InvalidKeyException(messages[31]);
            if (debug != null) {
                debug.exception(8192L, className, messages[18], keyException);
                debug.exit(8192L, className, messages[18]);
            }

            throw keyException;
        } else if (token[12] != 0) {
            InvalidKeyException keyException = new InvalidKeyException(messages[0]);
            if (debug != null) {
                debug.exception(8192L, className, messages[18], keyException);
                debug.exit(8192L, className, messages[18]);
            }

            throw keyException;
        } else {
            // ByteBuffer is big-endian by default, so token[80] becomes the high byte of the
            // short.
            ByteBuffer buffer = ByteBuffer.allocate(2);
            buffer.put(token[80]).put(token[81]);
            short offset = buffer.getShort(0);

            buffer = ByteBuffer.allocate(2);
            buffer.put(token[82]).put(token[83]);
            scalarLength = buffer.getShort(0);
            scalarBytes = new byte[scalarLength];
            System.arraycopy(token, 84 + offset, scalarBytes, 0, scalarLength);

            // Signum 1 keeps the scalar non-negative even when its first byte has the top bit set,
            // for example 0x80.
            BigInteger scalar = new BigInteger(1, scalarBytes);
            // Overwrite the copied key material once it has been converted
            fillBytes(scalarBytes, (byte)32);
            if (debug != null) debug.exit(8192L, className, messages[18], scalar);

            return scalar;
        }
    }

    /**
     * Calls the native HIKM.CSNDKRCJ with empty exit data and rule array, a 64-byte label field
     * and the token. The return and reason holders are written by the call; a non-zero return code
     * becomes a JCECCARuntimeException carrying both codes. On success the unpadded label from
     * LabelUtils is returned, not the 64-byte field.
     */
    private static byte[] deriveToken(byte[] token) {
        if (debug != null) debug.entry(8192L, className, messages[24], token);


        byte[] exitData = new byte[0];
        // The call takes a fixed 64-byte label field, filled below with spaces and then the label.
        byte[] keyLabel = new byte[64];
        byte[] ruleArray = new byte[0];
        hikmNativeInteger returnCode = new hikmNativeInteger(0);
        hikmNativeInteger reasonCode = new hikmNativeInteger(0);
        hikmNativeInteger exitDataLength = new hikmNativeInteger(0);
        hikmNativeInteger tokenLength = new hikmNativeInteger(token.length);
        hikmNativeInteger ruleArrayCount = new hikmNativeInteger(0);
        HIKM hikm = new HIKM();
        byte[] label = LabelUtils.createLabel();

        // Space-padded 64-byte key label
        fillBytes(keyLabel, (byte)32);
        // A label longer than 64 bytes would make arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(label, 0, keyLabel, 0, label.length);
        if (debug != null) debug.text(8192L, className, messages[24], messages[33]);

        // Traces every input value before the call at the finest level.
        if (null != debug) {
            String exitDataDump = "\n" + hexEncoder.encodeBuffer(exitData);
            String keyLabelDump = "\n" + hexEncoder.encodeBuffer(keyLabel);
            String tokenDump = "\n" + hexEncoder.encodeBuffer(token);
            StringBuilder builder = (new StringBuilder()).append(messages[7]).append(returnCode.getValue()).append(messages[32]).append(reasonCode.getValue()).append(messages[8]).append(exitDataLength.getValue()).append(messages[5]).append(exitDataDump).append(messages[19]).append(ruleArrayCount.getValue()).append(messages[22]).append(keyLabelDump).append(messages[12]).append(tokenLength.getValue()).append(messages[21]).append(tokenDump).append("\n");
            String text = builder.toString();
            debug.text(Debug.TYPE_FINEST, className, messages[24], text);
        }

        try {
            // The integer holders are passed by reference, so returnCode, reasonCode and
            // exitDataLength show the call's outputs afterwards.
            hikm.CSNDKRCJ(returnCode, reasonCode, exitDataLength, exitData, ruleArrayCount, ruleArray, keyLabel, tokenLength, token);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the native call is rethrown unchecked, with its
            // text appended to the message.
            RuntimeException runtimeException = new RuntimeException(messages[3] + e, e);
            if (null != debug) {
                debug.exception(8192L, className, messages[24], e);
                debug.exception(8192L, className, messages[24], runtimeException);
                debug.exit(8192L, className, messages[24]);
            }

            throw runtimeException;
        }

        // Traces the output holders and the exit data after the call.
        if (null != debug) {
            String exitDataDump = "\n" + hexEncoder.encodeBuffer(exitData);
            String text = (new StringBuilder()).append(messages[16]).append(returnCode.getValue()).append(messages[32]).append(reasonCode.getValue()).append(messages[8]).append(exitDataLength.getValue()).append(messages[5]).append(exitDataDump).append("\n").toString();
            debug.text(Debug.TYPE_FINEST, className, messages[24], text);
        }

        if (debug != null) debug.text(Debug.TYPE_FINE, className, messages[24], messages[23] + returnCode + messages[9] + reasonCode);

        // Only return code 0 counts as success; the reason code is reported but not checked on its
        // own.
        if (returnCode.getValue() != 0) {
            JCECCARuntimeException ccaException = new JCECCARuntimeException(1, messages[4], messages[11] + returnCode.getValue() + messages[9] + reasonCode.getValue(), returnCode.getValue(), reasonCode.getValue());
            if (debug != null) {
                debug.exception(8192L, className, messages[24], ccaException);
                debug.exit(8192L, className, messages[24]);
            }

            throw ccaException;
        } else {
            if (debug != null) debug.exit(8192L, className, messages[24], label);

            return label;
        }
    }

    /**
     * Used both to space-pad the label field and to overwrite the copied scalar bytes once
     * converted.
     */
    private static void fillBytes(byte[] bytes, byte value) {
        if (debug != null) debug.entry(8192L, className, messages[30], new Object[]{bytes, new Byte(value)});


        for(int i = 0; i < bytes.length; ++i) {
            bytes[i] = value;
        }

        if (debug != null) debug.exit(8192L, className, messages[30]);
    }
    static {
        // Builds the 36-entry messages table in two passes over a data string. Each entry is a
        // chunk whose length is the character just before it, except the first of each pass, whose
        // length is a constant. Each character is XORed with the pass key combined with a mask
        // picked by its position modulo 7.
        String[] decoded = new String[36];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = '/';
        int position = -1;
        int key = 117;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 223;
                        break;
                    case 1:
                        mask = 238;
                        break;
                    case 2:
                        mask = 167;
                        break;
                    case 3:
                        mask = 168;
                        break;
                    case 4:
                        mask = 25;
                        break;
                    case 5:
                        mask = 224;
                        break;
                    default:
                        mask = 200;
                        break;
                }
                // Position mod 7 picks the mask, so the mask pattern repeats every seven
                // characters within a chunk.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();

            // While data remains, the character at the new position gives the next chunk's length
            // and position moves past it on the next loop.
            if ((position += chunkLength) < dataLength) {
                // Each following entry is prefixed by its length
                chunkLength = data.charAt(position);
                continue;
            }
            // The second pass ends the loop; the first pass resets the state below with a new key
            // and first length.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '@';
            position = -1;
            key = 60;
            secondBlock = true;
        }
        messages = decoded;
        // Must come after messages is assigned, because the debug name is messages[35].
        debug = Debug.getInstance(messages[35]);
        className = messages[25];
        // The hex encoder exists only when tracing is on, matching the guarded dump code.
        hexEncoder = debug != null ? new HexDumpEncoder() : null;
    }
}
