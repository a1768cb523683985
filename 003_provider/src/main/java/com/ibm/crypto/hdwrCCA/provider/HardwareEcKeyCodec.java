/*
 * Packs an elliptic-curve key pair into a length-prefixed clear-value structure and hands it to a
 * native call through HIKM, which returns a key token. It also turns such a token back into a
 * public key, using a second native call and then reading fixed offsets of the recovered block.
 * encodeKeyPair builds the structure, copies it with copyPrefix and passes the copy to runCipher;
 * decodePublicKey calls decryptBlock and then parses the curve type, curve id and encoded point.
 * The methods share the static strings table for trace labels and messages, the optional debug
 * tracer, and blockSize, which sets the size of the native output buffers. On the success paths,
 * several working buffers that held key values are overwritten with 0x20 once they have been
 * copied or used.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;
import com.ibm.misc.HexDumpEncoder;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * Holds only static helpers; the private constructor keeps it from being instantiated.
 */
final class HardwareEcKeyCodec
{
    /**
     * Stays null unless Debug.getInstance returns a tracer; every trace call and every use of
     * encoder is guarded by a null check on it.
     */
    private static Debug debug = null;
    private static String className ;
    /**
     * Capacity in bytes of the clear key-value buffer and of both native output buffers. It is
     * fixed once at class load: 3500 when HardwareCheck reports 4096 support, and 2500 otherwise.
     */
    private static final int blockSize;
    /**
     * Created only when debug is non-null, so it is dereferenced only inside debug-guarded blocks.
     */
    private static HexDumpEncoder encoder = null;
    /**
     * Filled once by the static initializer; its entries are used by index as method labels for
     * tracing and as fragments of exception messages.
     */
    private static final String[] strings;

    static {
        /*
         * Each encoded string is a sequence of chunks, every chunk preceded
         * by its length; the characters of a chunk are XOR-ed with a key and
         * a position-dependent mask.
         */
        String[] tempStrings = new String[70];
        // Counts decoded chunks; each chunk is interned into the next slot of tempStrings, which
        // has room for 70 entries.
        int stringsIndex = 0;
        String encryptedString = "";
        int stringLength = encryptedString.length();
        char chunkLength = '\t';
        int xorKey = 6;
        boolean lastPart = false;
        int position = -1;

        while (true) {
            position++;
            char[] decrypted = encryptedString.substring(position,
                    position + chunkLength).toCharArray();
            int keyChar = 0;
            do {
                // The mask for each character combines xorKey with one of seven constants picked
                // by the character's index modulo 7, so the pattern repeats every seven characters
                // within a chunk.
                int keyAdjust = keyChar % 7;

                decrypted[keyChar] ^= xorKey ^ (keyAdjust == 0 ? 91
                        : keyAdjust == 1           ? 89
                            : keyAdjust == 2           ? 62
                                : keyAdjust == 3           ? 240
                                  : keyAdjust == 4           ? 127
                                        : keyAdjust == 5
                                          ? 143 : 152);
                keyChar++;
            } while (keyChar < decrypted.length);

            tempStrings[stringsIndex++] = new String(decrypted).intern();
            // Moves position onto the length character that follows the chunk; the increment at
            // the top of the loop then steps past it to the first data character.
            position += chunkLength;
            if (position < stringLength) {
                chunkLength = encryptedString.charAt(position);
                continue;
            }
            // When the current string is used up, the loop switches once to a second encoded
            // string with its own key and first chunk length; lastPart makes the second exhaustion
            // end the loop.
            if (lastPart) {
                break;
            }
            encryptedString = "";
            stringLength = encryptedString.length();
            chunkLength = '/';
            position = -1;
            xorKey = 91;
            lastPart = true;
        }

        strings = tempStrings;

        // The tracer name and className are both taken from the decoded table, so the table must
        // be complete before this point.
        debug = Debug.getInstance(strings[64]);
        className = strings[11];
        if (debug != null) {
            encoder = new HexDumpEncoder();
        }
        // Queried once; the answer governs blockSize for as long as the class is loaded.
        boolean is4096 = HardwareCheck.getIs4096RNGLSupported();
        blockSize = is4096 ? 3500 : 2500;

        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC | 0x8000L, className, strings[3],
                    HardwareCheck.getICSFlevel() + strings[47]
                            + is4096);
        }
    }

    /**
     * Builds the clear structure from pub and priv and returns the token produced by runCipher.
     * pub and priv must be non-null, and attrs is dereferenced unconditionally for its key usage.
     * The curve parameters come from pub alone and are not checked against priv.
     */
    static byte[] encodeKeyPair(ECPublicKeySpec pub, ECPrivateKeySpec priv,
            ECHWKeyAttributes attrs)
    {
        if (debug != null) {
            debug
                    .entry(Debug.TYPE_PUBLIC, className, strings[30],
                            new Object[] {pub, priv, attrs});
        }

        // Both specs are checked before any buffer is allocated, so a null fails fast with a
        // traced NullPointerException.
        if (pub == null || priv == null) {
            NullPointerException ex = new NullPointerException(strings[50]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[30], ex);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
            }
            throw ex;
        }

        byte[] procECbuff = null;
        // Passed to runCipher as the rule-array count that goes with extraBytes.
        hikmNativeInteger sendKeyLen = new hikmNativeInteger(2);
        // No overall size check is made; if 8 header bytes plus both values exceed blockSize, the
        // arraycopy calls below throw IndexOutOfBoundsException.
        byte[] contBuf = new byte[blockSize];
        hikmNativeInteger contBufLen = new hikmNativeInteger(0);

        int version = 0;
        ECParameterSpec s = pub.getParams();
        // Field size in bits, for example 256 for a 256-bit prime field; it is written as the
        // second header short.
        int leftPad = s.getCurve().getField().getFieldSize();
        
        String curveName = ECNamedCurve.getCurveName(s);
        ECNamedCurve.CurveType fieldType = ECNamedCurve.getCurveType(curveName);
        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, strings[30],
                    strings[21] + curveName + strings[4]
                            + leftPad + strings[36] + fieldType);
        }

        byte[] extraBytes = null;
        // Usage 3 selects strings[45]. Usage 4 selects strings[23], but only when the hardware
        // reports ECC Diffie-Hellman support; otherwise it fails with InternalError. Any other
        // value falls back to DEFAULT_USAGE, which picks one of the same two rule strings.
        switch (attrs.getKeyUsage()) {
            case 3:
                extraBytes = CharsetConverter
                        .toBytes(strings[45]);
                break;
            case 4:
                if (HardwareCheck.getIsECCDiffieHellmanSupported()) {
                    extraBytes = CharsetConverter
                            .toBytes(strings[23]);
                } else {
                    InternalError ex = new InternalError(
                            strings[29]);
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className, strings[30], ex);
                        debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
                    }
                    throw ex;
                }
                break;
            default:
                if (ECHWKeyAttributes.DEFAULT_USAGE == 3) {
                    extraBytes = CharsetConverter
                        .toBytes(strings[45]);
                } else {
                    extraBytes = CharsetConverter
                        .toBytes(strings[23]);

                }
                break;
        }
        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, strings[30], strings[14]
                    + new String(extraBytes));
        }

        /*
         * Header: curve type and version, field size, private value length,
         * public value length (2 bytes each), followed by the values.
         */
        int off = 0;
        // The type code goes in the high byte and version 0 in the low byte, and they are read
        // back big-endian as one short. For example, code 0x01 gives 0x0100 = 256, which
        // writeShort stores as 0x01 0x00.
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.put(fieldType.getCode()).put((byte) version);
        writeShort(byteBuffer.getShort(off), contBuf, off);
        off += 2;

        // Stored as two big-endian bytes; 256 becomes 0x01 0x00.
        writeShort((short) leftPad, contBuf, off);
        off += 2;

        // toByteArray of a positive scalar can carry a leading sign byte: a 32-byte value with its
        // top bit set yields 33 bytes, which are stripped back to 32 before the length is
        // recorded.
        byte[] privateValue = stripLeadingZeros(priv.getS().toByteArray());
        writeShort((short) privateValue.length, contBuf, off);
        off += 2;

        byte[] publicValue = null;
        try {
            // The point encoding depends on the curve from pub's params. An IOException here is
            // rethrown unchecked, since the method declares no checked exceptions.
            publicValue = ECParameters.encodePoint(pub.getW(),
                    s.getCurve());
        } catch (IOException e) {
            RuntimeException ex = new RuntimeException(strings[34], e);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[30], e);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[30], ex);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
            }
            throw ex;
        }
        writeShort((short) publicValue.length, contBuf, off);
        off += 2;

        // Values follow the 8-byte header: the private value at offset 8, then the public value.
        // With a 32-byte scalar and a 65-byte point, the point starts at 40 and off ends at 105.
        System.arraycopy(privateValue, 0, contBuf, off, privateValue.length);
        off += privateValue.length;

        System.arraycopy(publicValue, 0, contBuf, off, publicValue.length);
        off += publicValue.length;

        contBufLen.setValue(off);

        // copyPrefix returns exactly off bytes and overwrites all of contBuf with 0x20, so only
        // contBufKey carries the values into runCipher.
        byte[] contBufKey = copyPrefix(contBuf, contBufLen.getValue());
        procECbuff = runCipher(extraBytes, sendKeyLen, contBufKey, contBufLen);
        /*
         * Erase the temporary copy of the key values.
         */
        fill(contBufKey, (byte) 0x20);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[30], procECbuff);
        }
        return procECbuff;
    }

    /**
     * Recovers a block with decryptBlock and builds an ECPublicKey from fixed offsets in it. Bad
     * headers, unknown curves and undecodable points raise InvalidKeyException. A recovered block
     * shorter than 22 bytes fails with ArrayIndexOutOfBoundsException instead.
     */
    static ECPublicKey decodePublicKey(byte[] encodedKey)
            throws InvalidKeyException
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[52], encodedKey);
        }
        byte[] decodedKey = decryptBlock(encodedKey);
        // The block is rejected only when byte 8 differs from 0x21 and byte 9 is nonzero at the
        // same time; if either check matches, the block passes.
        if (decodedKey[8] != 0x21 && decodedKey[9] != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(strings[1])
                    .append(decodedKey[8])
                    .append(strings[27])
                    .append(decodedKey[9]);
            InvalidKeyException ex = new InvalidKeyException(sb.toString());
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[52], ex);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[52]);
            }
            throw ex;
        }

        /*
         * cual byte is an enum value identifying the type of the curve in
         * decodedKey[16]
         */
        ECNamedCurve.CurveType cual = ECNamedCurve.CurveType
                .fromCode(decodedKey[16]);
        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, strings[52], strings[63]
                    + cual);
        }

        // Bytes 18 and 19 form a big-endian curve id; for example, 0x00 0x03 gives 3.
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.put(decodedKey[18]);
        byteBuffer.put(decodedKey[19]);
        short curveName = byteBuffer.getShort(0);
        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, strings[52], strings[7]
                    + (short) curveName);
        }

        byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.put(decodedKey[20]);
        byteBuffer.put(decodedKey[21]);
        // Bytes 20 and 21 give the length of the encoded point; for example, 0x00 0x41 gives 65. A
        // value with the high bit set is negative and makes the array allocation throw
        // NegativeArraySizeException.
        short encodedLen = byteBuffer.getShort(0);
        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, strings[52], strings[41]
                    + (short) encodedLen);
        }
        byte[] encoded = new byte[encodedLen];
        // The point starts at offset 22, right after its length. A length running past the end of
        // the block makes this copy throw.
        System.arraycopy(decodedKey, 22, encoded, 0, encoded.length);
        // Returns null when no parameters are known for this type and id pair; that case is
        // reported as InvalidKeyException just below.
        ECParameterSpec xKeySpec = ECNamedCurve.getParameterSpec(cual,
                curveName);
        if (xKeySpec == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(strings[51])
                    .append(cual)
                    .append(strings[62])
                    .append(curveName);
            InvalidKeyException ex = new InvalidKeyException(sb.toString());
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[52], ex);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[52]);
            }
            throw ex;
        }
        ECPoint pubPoint = null;
        try {
            pubPoint = ECParameters
                    .decodePoint(encoded, xKeySpec.getCurve());
        } catch (IOException e) {
            InvalidKeyException ex = new InvalidKeyException(
                    strings[59], e);
            if (debug != null) {
                // The hex dump of the undecodable point is built only when tracing is on, which is
                // the only time encoder exists.
                debug.text(Debug.TYPE_PUBLIC, className, strings[52],
                        strings[31] + encoder.encodeBuffer(encoded));
                debug.exception(Debug.TYPE_PUBLIC, className, strings[52], e);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[52], ex);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[52]);
            }
            throw ex;
        }

        ECPublicKey encodedPublicKey = null;
        try {
            // The whole recovered block is handed to the key along with the decoded point and the
            // curve parameters.
            encodedPublicKey = new ECPublicKey(decodedKey, pubPoint,
                    xKeySpec);
        } catch (InvalidParameterSpecException e) {
            InvalidKeyException ex = new InvalidKeyException(
                    strings[44], e);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[52], e);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[52], ex);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[52]);
            }
            throw ex;
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[52],
                    encodedPublicKey);
        }
        return encodedPublicKey;
    }

    /**
     * Calls HIKM.CSNDPKBJ with the rule array and key values, leaving every other optional input
     * empty. It returns the first encryptedKeyLen bytes of the output buffer. A nonzero return
     * code becomes a JCECCARuntimeException that carries both the return code and the reason code.
     */
    private static byte[] runCipher(byte[] ruleArray, hikmNativeInteger ruleArrayCount,
            byte[] keyValues, hikmNativeInteger keyValuesLen)
    {
        if (debug != null) {
            debug.entry(8192L, className, strings[15],
                    new Object[] {ruleArray, ruleArrayCount, keyValues, keyValuesLen});
        }

        HIKM kCndpkbj = new HIKM();

        // Unused inputs are passed as empty arrays with matching length holders set to 0.
        byte[] userData = new byte[0];
        byte[] derivationData = new byte[0];
        byte[] reserved1 = new byte[0];
        byte[] reserved2 = new byte[0];
        byte[] reserved3 = new byte[0];
        byte[] keyName = new byte[0];
        byte[] exitData = new byte[0];

        // The output buffer and its length holder both start at blockSize, so the call is told the
        // full capacity available.
        byte[] encryptedKey = new byte[blockSize];

        hikmNativeInteger hikmRtnCode = new hikmNativeInteger(0);
        hikmNativeInteger hikmRsnCde = new hikmNativeInteger(0);
        hikmNativeInteger userDataLen = new hikmNativeInteger(0);
        hikmNativeInteger derivationDataLen = new hikmNativeInteger(0);
        hikmNativeInteger reserved1Len = new hikmNativeInteger(0);
        hikmNativeInteger reserved2Len = new hikmNativeInteger(0);
        hikmNativeInteger reserved3Len = new hikmNativeInteger(0);
        hikmNativeInteger keyNameLen = new hikmNativeInteger(0);
        hikmNativeInteger exitDataLen = new hikmNativeInteger(0);
        hikmNativeInteger encryptedKeyLen = new hikmNativeInteger(blockSize);

        ruleArray = ruleArray.clone(); //To prevent changes to ruleArray
        if (null != debug) {
            String debugStr0 = "\n" + encoder.encodeBuffer(ruleArray);
            String debugStr1 = "\n" + keyValues.length;
            String debugStr2 = "\n" + encoder.encodeBuffer(keyName);
            String debugStr3 = encoder.encodeBuffer(userData);
            StringBuilder sb = new StringBuilder();
            sb.append(strings[38])
                    .append(hikmRtnCode.getValue())
                    .append(strings[8])
                    .append(hikmRsnCde.getValue())
                    .append(strings[32]).append(ruleArrayCount.getValue())
                    .append(strings[55]).append(debugStr0).append(strings[2])
                    .append(keyValuesLen.getValue()).append(strings[42])
                    .append(debugStr1).append(strings[58])
                    .append(keyNameLen.getValue()).append(strings[69])
                    .append(debugStr2).append(strings[33])
                    .append(userDataLen).append(strings[40])
                    .append(debugStr3).append(strings[6])
                    .append(encryptedKeyLen.getValue()).append("\n");
            debug.text(Debug.TYPE_FINEST, className, strings[15], sb.toString());
        }

        try {
            // Return code, reason code and output length are read back from the holders after this
            // call. An IllegalArgumentException from the call is wrapped unchecked together with
            // its message.
            kCndpkbj.CSNDPKBJ(hikmRtnCode, hikmRsnCde, exitDataLen,
                    exitData, ruleArrayCount, ruleArray, keyValuesLen,
                    keyValues, keyNameLen, keyName, userDataLen,
                    userData, derivationDataLen, derivationData, reserved1Len,
                    reserved1, reserved2Len, reserved2,
                    reserved3Len, reserved3, encryptedKeyLen,
                    encryptedKey);
        } catch (IllegalArgumentException x) {
            RuntimeException ex = new RuntimeException(strings[26] + x, x);
            if (debug != null) {
                debug.exception(8192L, className, strings[15], x);
                debug.exception(8192L, className, strings[15], ex);
                debug.exit(8192L, className, strings[15]);
            }
            throw ex;
        }

        if (debug != null) {
            debug.text(Debug.TYPE_FINE, className, strings[15], strings[9]
                    + hikmRtnCode.getValue() + strings[19] + hikmRsnCde.getValue());
        }

        // The output is trimmed before the return code is checked. copyPrefix rejects a length
        // outside 0..blockSize and overwrites encryptedKey with 0x20. A length of 0 returns the
        // whole buffer untouched.
        byte[] returnKey = copyPrefix(encryptedKey,
                encryptedKeyLen.getValue());

        if (null != debug) {
            String modifiedKeyStr = "\n" + encoder.encodeBuffer(returnKey);
            debug.text(Debug.TYPE_FINEST, className, strings[15],
                    strings[16] + hikmRtnCode.getValue()
                            + strings[8]
                            + hikmRsnCde.getValue() + strings[6]
                            + encryptedKeyLen.getValue() + strings[20]
                            + modifiedKeyStr + "\n");
        }

        // Any nonzero return code is treated as failure, and the reason code is included only in
        // the message and the exception fields.
        if (hikmRtnCode.getValue() != 0) {
            JCECCARuntimeException ex = new JCECCARuntimeException(1, 
                                  strings[35],
                                  strings[5]
                                          + hikmRtnCode.getValue() + strings[37]
                                          + hikmRsnCde.getValue(),
                                  hikmRtnCode.getValue(), hikmRsnCde.getValue());

            if (debug != null) {
                debug.exception(8192L, className, strings[15], ex);
                debug.exit(8192L, className, strings[15]);
            }
            throw ex;
        }

        if (debug != null) {
            debug.exit(8192L, className, strings[15], returnKey);
        }

        return returnKey;
    }

    /**
     * Passes a copy of the key block to HIKM.CSNDPKXJ with an empty key identifier and an empty
     * rule array. It returns the first encodedRecKeyLen bytes of the output, or throws
     * JCECCARuntimeException on a nonzero return code.
     */
    private static byte[] decryptBlock(byte[] encodedKeyBlock)
    {
        if (null != debug) {
            debug.entry(8192L, className, strings[61], encodedKeyBlock);
        }

        HIKM hikminst = new HIKM();
        byte[] keyIdentifier = new byte[0];
        byte[] ruleArray = new byte[0];

        hikmNativeInteger zHIKMRtnCd = new hikmNativeInteger(0);
        hikmNativeInteger zHIKMRsn = new hikmNativeInteger(0);
        hikmNativeInteger keyIdentifierLen = new hikmNativeInteger(0);
        hikmNativeInteger ruleArrayLen = new hikmNativeInteger(0);
        // The input length is taken before the block is copied and converted.
        hikmNativeInteger userKeyLen = new hikmNativeInteger(encodedKeyBlock.length);

        // Working on a clone keeps the charset conversion and the final fill from touching the
        // caller's array.
        encodedKeyBlock = encodedKeyBlock.clone();
        // When the alternate-encoding flag is set, the block is converted from Latin-1 to the
        // native encoding before it reaches the native call.
        if (CharsetConverter.getAlternateEncodingFlag())
            encodedKeyBlock = CharsetConverter.latin1ToNativeChecked(encodedKeyBlock);

        // The output capacity is blockSize, and encodedRecKeyLen tells the call that capacity.
        byte[] encodedRecoveredKey = new byte[blockSize];
        hikmNativeInteger encodedRecKeyLen = new hikmNativeInteger(blockSize);

        if (null != debug) {
            String debugStr0 = "\n" + encoder.encodeBuffer(keyIdentifier);
            String debugStr1 = "\n" + encoder.encodeBuffer(ruleArray);
            String debugStr2 = "\n" + encoder.encodeBuffer(encodedKeyBlock);
            StringBuilder sb = new StringBuilder();
            sb.append(strings[43])
                    .append(zHIKMRtnCd.getValue())
                    .append(strings[57])
                    .append(zHIKMRsn.getValue())
                    .append(strings[12]).append(keyIdentifierLen.getValue())
                    .append(strings[13]).append(debugStr0)
                    .append(strings[53]).append(ruleArrayLen.getValue())
                    .append(strings[22]).append(debugStr1)
                    .append(strings[49]).append(userKeyLen.getValue())
                    .append(strings[56]).append(debugStr2)
                    .append(strings[66]).append(encodedRecKeyLen.getValue())
                    .append("\n");
            debug.text(Debug.TYPE_FINEST, className, strings[61], sb.toString());
        }

        try {
            hikminst.CSNDPKXJ(zHIKMRtnCd, zHIKMRsn, keyIdentifierLen,
                    keyIdentifier, ruleArrayLen, ruleArray, userKeyLen,
                    encodedKeyBlock, encodedRecKeyLen, encodedRecoveredKey);
        } catch (IllegalArgumentException x) {
            RuntimeException ex = new RuntimeException(strings[18] + x, x);
            if (null != debug) {
                debug.exception(8192L, className, strings[61], x);
                debug.exception(8192L, className, strings[61], ex);
                debug.exit(8192L, className, strings[61]);
            }
            throw ex;
        }

        if (null != debug) {
            debug.text(Debug.TYPE_FINE, className, strings[61],
                    strings[24] + zHIKMRtnCd.getValue()
                            + strings[19]
                            + zHIKMRsn.getValue());
        }

        // Trimming also overwrites encodedRecoveredKey with 0x20, so the returned array is the
        // only copy of the recovered block.
        byte[] recoveredKey = copyPrefix(encodedRecoveredKey,
                encodedRecKeyLen.getValue());

        if (null != debug) {
            String debugStr0 = "\n" + encoder.encodeBuffer(keyIdentifier);
            String debugStr1 = "\n" + encoder.encodeBuffer(encodedKeyBlock);
            String debugStr2 = "\n" + encoder.encodeBuffer(recoveredKey);
            StringBuilder sb = new StringBuilder();
            sb.append(strings[10])
                    .append(zHIKMRtnCd.getValue())
                    .append(strings[57])
                    .append(zHIKMRsn.getValue())
                    .append(strings[12]).append(keyIdentifierLen.getValue())
                    .append(strings[13]).append(debugStr0)
                    .append(strings[49]).append(userKeyLen.getValue())
                    .append(strings[56]).append(debugStr1)
                    .append(strings[66]).append(encodedRecKeyLen.getValue())
                    .append(strings[39]).append(debugStr2).append("\n");
            debug.text(Debug.TYPE_FINEST, className, strings[61], sb.toString());
        }

        // The working copy of the block is filled only after this check passes; on failure the
        // method throws first.
        if (zHIKMRtnCd.getValue() != 0) {
            JCECCARuntimeException ex = new JCECCARuntimeException(1, 
                                  strings[48],
                                  strings[68]
                                          + zHIKMRtnCd.getValue() + strings[37]
                                          + zHIKMRsn.getValue(),
                                  zHIKMRtnCd.getValue(), zHIKMRsn.getValue());
            if (null != debug) {
                debug.exception(8192L, className, strings[61], ex);
                debug.exit(8192L, className, strings[61]);
            }
            throw ex;
        }
        /*
         * Erase the working copy of the key block.
         */
        fill(encodedKeyBlock, (byte) 0x20);
        if (debug != null) {
            debug.exit(8192L, className, strings[61], recoveredKey);
        }
        return recoveredKey;
    }

    /**
     * Returns the first okblen bytes as a new array and overwrites the whole source with 0x20. For
     * example, a 2500-byte buffer with okblen 105 yields a 105-byte array, and all 2500 source
     * bytes become 0x20. okblen outside 0..length throws RuntimeException.
     */
    private static byte[] copyPrefix(byte[] prefixedEncrytedKey, int okblen)
    {
        if (debug != null) {
            debug.entry(8192L, className, strings[0], new Object[] {prefixedEncrytedKey,
                    new Integer(okblen)});
        }

        if (okblen > prefixedEncrytedKey.length || okblen < 0) {
            RuntimeException ex = new RuntimeException(strings[46]
                    + prefixedEncrytedKey.length + strings[25]
                    + (okblen));
            if (debug != null) {
                debug.exception(8192L, className, strings[0], ex);
                debug.exit(8192L, className, strings[0]);
            }
            throw ex;
        }

        // A zero length returns the source array itself, neither copied nor erased.
        if (okblen == 0) {
            if (debug != null) {
                debug.text(8192L, className, strings[0], strings[67]);
                debug.exit(8192L, className, strings[0], prefixedEncrytedKey);
            }
            return prefixedEncrytedKey;
        }

        byte[] truncatedEncrytedKey = new byte[okblen];

        if (debug != null) {
            debug.text(8192L, className, strings[0], strings[54]
                    + prefixedEncrytedKey.length);
        }
        System.arraycopy(prefixedEncrytedKey, 0, truncatedEncrytedKey, 0,
                okblen);
        if (debug != null) {
            debug.text(8192L, className, strings[0], strings[17]
                    + truncatedEncrytedKey.length);
        }

        /*
         * Erase the source buffer in case the caller doesn't clear it.
         */ 
        fill(prefixedEncrytedKey, (byte) 0x20);

        if (debug != null) {
            debug.exit(8192L, className, strings[0], truncatedEncrytedKey);
        }
        return truncatedEncrytedKey;
    }

    /**
     * Sets every element of the array to b; callers pass 0x20 to overwrite key material.
     */
    private static void fill(byte[] erasedKey, byte b)
    {
        if (debug != null) {
            debug.entry(8192L, className, strings[65], new Object[] {erasedKey,
                    new Byte(b)});
        }
        for (int i = 0; i < erasedKey.length; i++)
            erasedKey[i] = b;

        if (debug != null) {
            debug.exit(8192L, className, strings[65]);
        }
    }

    /**
     * Writes s at off as two big-endian bytes, built from BigInteger's minimal two's-complement
     * form. For example, 256 gives 0x01 0x00 directly, while 32 gives the single byte 0x20, so a
     * zero byte is written before it. If fewer than two bytes remain after off, the write throws.
     */
    private static void writeShort(short s, byte[] dst, int off)
    {
        if (debug != null) {
            debug.entry(8192L, className, strings[28], new Object[] {
                    new Short(s), dst, new Integer(off)});
        }
        Short name = new Short(s);
        BigInteger bInt = new BigInteger(name.toString());
        // A one-byte form needs a leading zero so that the value still takes two bytes and lines
        // up with the fixed header offsets.
        if (bInt.toByteArray().length != 2) {
            dst[off] = (byte) 0;
            off = off + 1;
        }
        System.arraycopy(bInt.toByteArray(), 0, dst, off,
                bInt.toByteArray().length);
        if (debug != null) {
            debug.exit(8192L, className, strings[28]);
        }
    }

    /*
     * Strips leading bytes of zeros but always leaves at least one byte
     */
    private static byte[] stripLeadingZeros(byte[] val)
    {
        if (debug != null) {
            debug.entry(8192L, className, strings[60], val);
        }
        // i stops at val.length - 1, so at least one byte always remains. For example, [0,0,5]
        // gives i = 2 and the result [5], and [0,0] gives [0]. When there is no leading zero, the
        // same array is returned rather than a copy.
        int i = 0;
        while (i < (val.length - 1) && val[i] == 0)
            i++;
        if (i == 0) {
            if (debug != null) {
                debug.exit(8192L, className, strings[60], val);
            }
            return val;
        }
        byte[] tmp = new byte[val.length - i];
        System.arraycopy(val, i, tmp, 0, tmp.length);

        if (debug != null) {
            debug.entry(8192L, className, strings[60], tmp);
        }
        return tmp;
    }

    /**
     * Private so that the class cannot be instantiated; all of its members are static.
     */
    private HardwareEcKeyCodec()
    {

    }
}
