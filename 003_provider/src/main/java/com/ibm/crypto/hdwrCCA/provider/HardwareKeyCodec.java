/*
 * Turns an EC key pair into a hardware key token, and reads an EC public key back out of such a
 * token, through native HIKM calls. encodeKeyPair packs the curve type, field size, private scalar
 * and encoded public point into a length-prefixed byte block. It picks rule bytes from the key
 * usage and hands both to encryptBlock, which calls CSNDPKBJ and keeps only the token length that
 * the call reports. decodePublicKey passes a token through decryptBlock (CSNDPKXJ), checks two
 * header bytes, reads the curve and point from fixed offsets and rebuilds the point on the
 * matching named curve. The static initializer sets all shared state once: the message table, the
 * tracer and the buffer size used for the packed key values and both native output buffers.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * Static-only helper; the private constructor keeps it from being instantiated, and all state is
 * the static fields set during class initialization.
 */
final class HardwareKeyCodec {

    /**
     * Capacity of the scratch key-value buffer and of each native output buffer: 3500 when the
     * 4096 RNGL capability is reported, otherwise 2500. The packed key values must fit in it, or
     * System.arraycopy throws IndexOutOfBoundsException.
     */
    private static final int bufferLength;
    /**
     * Null when tracing is off; every trace call below is guarded by a null check, so tracing
     * costs nothing when disabled.
     */
    private static Debug debug;
    private static String debugTag;
    /**
     * Created only when debug is non-null, so it is read only inside debug guards.
     */
    private static HexDumpEncoder hexEncoder;
    /**
     * Message and trace-name table, read by fixed index; each method uses one entry as its trace
     * name, for example 50 in encodeKeyPair and 46 in decodePublicKey.
     */
    private static final String[] strings;

    /**
     * Prevents instantiation; every member is static.
     */
    private HardwareKeyCodec() {
    }

    /**
     * Returns the token that CSNDPKBJ produces for the packed key values. Native and encoding
     * failures come back as unchecked exceptions. ecHwKeyAttributes is not null-checked, so it
     * must be non-null when getKeyUsage is reached.
     */
    static byte[] encodeKeyPair(final ECPublicKeySpec ecPublicKeySpec, final ECPrivateKeySpec ecPrivateKeySpec, final ECHWKeyAttributes ecHwKeyAttributes) {
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.entry(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[50], new Object[] {ecPublicKeySpec, ecPrivateKeySpec, ecHwKeyAttributes});
        }
        // Both specs are needed before anything reads them. The exception is traced and the exit
        // recorded before the throw, so trace entry and exit stay paired.
        if (ecPublicKeySpec == null || ecPrivateKeySpec == null) {
            final NullPointerException ex = new NullPointerException(HardwareKeyCodec.strings[35]);
            if (HardwareKeyCodec.debug != null) {
                HardwareKeyCodec.debug.exception(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[50], ex);
                HardwareKeyCodec.debug.exit(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[50]);
            }
            throw ex;
        }
        // ISO-8859-1 maps each char 0 to 255 to exactly one byte, so the rule text becomes rule
        // bytes one for one.
        final Charset charset = StandardCharsets.ISO_8859_1;
        // Passed as the rule count alongside whichever rule bytes the switch below selects.
        final hikmNativeInteger ruleArrayCount = new hikmNativeInteger(2);
        // Scratch buffer; the key values are written at explicit offsets and then trimmed to their
        // real length by truncate.
        final byte[] keyValues = new byte[HardwareKeyCodec.bufferLength];
        // Starts at 0 and is set once the whole block is packed; it is also the length passed to
        // the native call.
        final hikmNativeInteger keyValuesLength = new hikmNativeInteger(0);
        final ECParameterSpec params = ecPublicKeySpec.getParams();
        // Field size in bits, for example 256 for a 256-bit prime curve; it is stored in the block
        // as a short.
        final int fieldSize = params.getCurve().getField().getFieldSize();
        final String curveName = ECNamedCurve.getCurveName(params);
        // The curve type is needed for its one-byte id in the header; the name is used only for
        // this lookup and tracing.
        final ECNamedCurve.CurveType curveType = ECNamedCurve.getCurveType(curveName);
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.text(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[50], HardwareKeyCodec.strings[10] + curveName + HardwareKeyCodec.strings[33] + fieldSize + HardwareKeyCodec.strings[21] + curveType);
        }
        byte[] bytes;
        // Usage 3 selects strings[14], and usage 4 selects strings[12] but only if the hardware
        // reports ECC Diffie-Hellman support. Any other value falls back to DEFAULT_USAGE.
        switch (ecHwKeyAttributes.getKeyUsage()) {
            case 3: {
                bytes = new String(HardwareKeyCodec.strings[14]).getBytes(charset);
                break;
            }
            case 4: {
                // Usage 4 is refused with an InternalError when the capability is missing, before
                // any key bytes are packed.
                if (!HardwareCapabilities.getIsECCDiffieHellmanSupported()) {
                    final InternalError internalError = new InternalError(HardwareKeyCodec.strings[26]);
                    if (HardwareKeyCodec.debug != null) {
                        HardwareKeyCodec.debug.exception(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[50], internalError);
                        HardwareKeyCodec.debug.exit(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[50]);
                    }
                    throw internalError;
                }
                bytes = new String(HardwareKeyCodec.strings[12]).getBytes(charset);
                break;
            }
            default: {
                // The fallback copies case 3 when DEFAULT_USAGE is 3; otherwise it uses the same
                // rules as case 4 but without the capability check.
                if (ECHWKeyAttributes.DEFAULT_USAGE == 3) {
                    bytes = new String(HardwareKeyCodec.strings[14]).getBytes(charset);
                    break;
                }
                bytes = new String(HardwareKeyCodec.strings[12]).getBytes(charset);
                break;
            }
        }
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.text(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[50], HardwareKeyCodec.strings[68] + new String(bytes, charset));
        }
        // Key values: curve type, field size, private value length, public point length, then both values
        int n = 0;
        // ByteBuffer is big-endian by default, so this short is the curve id in the high byte and
        // zero in the low byte. For example, id 1 gives 0x0100.
        ByteBuffer buffer = ByteBuffer.allocate(2).put(curveType.getId()).put((byte) 0);
        // Header layout: offset 0 curve type, 2 field size, 4 private value length, 6 point
        // length, then the private value from offset 8 and the point right after it.
        writeShort(buffer.getShort(0), keyValues, n);
        // n += 2 runs before the call, so each header short lands two bytes after the previous
        // one.
        writeShort((short)fieldSize, keyValues, n += 2);
        // BigInteger.toByteArray adds a zero sign byte when the top bit is set. A 32-byte scalar
        // with its high bit set gives 33 bytes and is stripped back to 32, so only magnitude bytes
        // are stored, and its real length goes in the header.
        final byte[] privateValue = stripLeadingZeros(ecPrivateKeySpec.getS().toByteArray());
        writeShort((short)privateValue.length, keyValues, n += 2);
        final ECPoint publicPoint = ecPublicKeySpec.getW();
        final byte[] encodedPoint;
        try {
            // Encoded form of W on this curve; an IOException is wrapped in an unchecked
            // RuntimeException, since this method declares no checked exceptions.
            encodedPoint = ECParameters.encodePoint(publicPoint, params.getCurve());
        }
        catch (IOException ex2) {
            final RuntimeException ex3 = new RuntimeException(HardwareKeyCodec.strings[6], ex2);
            if (HardwareKeyCodec.debug != null) {
                HardwareKeyCodec.debug.exception(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[50], ex2);
                HardwareKeyCodec.debug.exception(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[50], ex3);
                HardwareKeyCodec.debug.exit(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[50]);
            }
            throw ex3;
        }
        // Point length at offset 6, written only once the encoded point exists.
        writeShort((short)encodedPoint.length, keyValues, n += 2);
        // Private value at offset 8; n is advanced past the header first.
        System.arraycopy(privateValue, 0, keyValues, n += 2, privateValue.length);
        // The point follows the private value directly. With a 32-byte scalar and a 65-byte point,
        // the point starts at 40 and the block is 105 bytes.
        System.arraycopy(encodedPoint, 0, keyValues, n += privateValue.length, encodedPoint.length);
        // Total packed length, 8 + private length + point length, for example 105.
        keyValuesLength.setValue(n += encodedPoint.length);
        // Copies the first n bytes into a new array; truncate also overwrites the whole scratch
        // buffer with the byte 32.
        final byte[] truncated = truncate(keyValues, keyValuesLength.getValue());
        final byte[] encryptBlock = encryptBlock(bytes, ruleArrayCount, truncated, keyValuesLength);
        // The trimmed copy holds the private scalar; it is overwritten once the native call has
        // returned a token.
        fill(truncated, (byte) 32);
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.exit(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[50], encryptBlock);
        }
        return encryptBlock;
    }
    
    /**
     * Rebuilds a public key from a token. Header, curve and point problems raise
     * InvalidKeyException; failures inside decryptBlock arrive as unchecked exceptions.
     */
    static ECPublicKey decodePublicKey(final byte[] keyToken) throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[46], keyToken);
        }
        final byte[] decryptBlock = decryptBlock(keyToken);
        // Bytes 8 and 9 of the decrypted block must be exactly 33 and 0; any other pair is
        // rejected with both values in the message.
        if (decryptBlock[8] != 33 || decryptBlock[9] != 0) {
            final InvalidKeyException ex = new InvalidKeyException(strings[7] + decryptBlock[8] + strings[51] + decryptBlock[9]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[46], ex);
                debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[46]);
            }
            throw ex;
        }
        // Fixed offsets in the decrypted block: 16 curve type id, 18 to 19 curve size, 20 to 21
        // point length, 22 onward the point bytes.
        final ECNamedCurve.CurveType curveType = ECNamedCurve.CurveType.fromId(decryptBlock[16]);
        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugTag, strings[46], strings[56] + curveType);
        }
        // Two bytes read as a big-endian short; for example 0x01, 0x00 gives a size of 256.
        final ByteBuffer put = ByteBuffer.allocate(2).put(decryptBlock[18]).put(decryptBlock[19]);
        final short curveSize = put.getShort(0);
        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugTag, strings[46], strings[60] + curveSize);
        }
        final ByteBuffer put2 = ByteBuffer.allocate(2).put(decryptBlock[20]).put(decryptBlock[21]);
        // Signed short: the point must lie inside the decrypted block, and a value above 32767
        // comes out negative, so the array allocation below throws NegativeArraySizeException.
        final short pointLength = put2.getShort(0);
        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugTag, strings[46], strings[1] + pointLength);
        }
        final byte[] pointBytes = new byte[pointLength];
        System.arraycopy(decryptBlock, 22, pointBytes, 0, pointLength);
        // Finds the named curve for this type and size; null means no such curve is known and ends
        // in InvalidKeyException.
        final ECParameterSpec params = ECNamedCurve.getParameterSpec(curveType, curveSize);
        if (params == null) {
            final InvalidKeyException ex2 = new InvalidKeyException(HardwareKeyCodec.strings[27] + curveType + HardwareKeyCodec.strings[31] + curveSize);
            if (HardwareKeyCodec.debug != null) {
                HardwareKeyCodec.debug.exception(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[46], ex2);
                HardwareKeyCodec.debug.exit(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[46]);
            }
            throw ex2;
        }
        ECPoint decodePoint = null;
        try {
            // A point that cannot be decoded on this curve becomes InvalidKeyException, and the
            // raw point bytes are hex-dumped to the trace.
            decodePoint = ECParameters.decodePoint(pointBytes, params.getCurve());
        }
        catch (IOException ex3) {
            final InvalidKeyException ex4 = new InvalidKeyException(HardwareKeyCodec.strings[39], ex3);
            if (HardwareKeyCodec.debug != null) {
                HardwareKeyCodec.debug.text(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[46], HardwareKeyCodec.strings[8] + HardwareKeyCodec.hexEncoder.encodeBuffer(pointBytes));
                HardwareKeyCodec.debug.exception(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[46], ex3);
                HardwareKeyCodec.debug.exception(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[46], ex4);
                HardwareKeyCodec.debug.exit(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[46]);
            }
            throw ex4;
        }
        ECPublicKey ecPublicKey;
        try {
            // The key is given the whole decrypted block as well as the decoded point and curve
            // parameters.
            ecPublicKey = new ECPublicKey(decryptBlock, decodePoint, params);
        }
        catch (InvalidParameterSpecException ex5) {
            final InvalidKeyException ex6 = new InvalidKeyException(HardwareKeyCodec.strings[54], ex5);
            if (HardwareKeyCodec.debug != null) {
                HardwareKeyCodec.debug.exception(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[46], ex5);
                HardwareKeyCodec.debug.exception(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[46], ex6);
                HardwareKeyCodec.debug.exit(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[46]);
            }
            throw ex6;
        }
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.exit(Debug.TYPE_PUBLIC, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[46], ecPublicKey);
        }
        return ecPublicKey;
    }
    
    /**
     * Calls CSNDPKBJ with the rule bytes and key values, and with every reserved field and the
     * exit data empty and zero length. It returns the token trimmed to the length the call
     * reports, or throws when the return code is nonzero.
     */
    private static byte[] encryptBlock(final byte[] ruleArray, final hikmNativeInteger ruleArrayCount, final byte[] keyValues, final hikmNativeInteger keyValuesLength) {
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.entry(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[49], new Object[] {ruleArray, ruleArrayCount, keyValues, keyValuesLength});
        }
        final HIKM hikm = new HIKM();
        final byte[] reserved1 = new byte[0];
        final byte[] reserved2 = new byte[0];
        final byte[] reserved3 = new byte[0];
        final byte[] reserved4 = new byte[0];
        final byte[] reserved5 = new byte[0];
        final byte[] reserved6 = new byte[0];
        final byte[] exitData = new byte[0];
        // Output buffer of bufferLength bytes; tokenLength starts at the same size and is read
        // back after the call as the number of bytes to keep.
        final byte[] token = new byte[HardwareKeyCodec.bufferLength];
        final hikmNativeInteger returnCode = new hikmNativeInteger(0);
        final hikmNativeInteger reasonCode = new hikmNativeInteger(0);
        final hikmNativeInteger reserved1Length = new hikmNativeInteger(0);
        final hikmNativeInteger reserved2Length = new hikmNativeInteger(0);
        final hikmNativeInteger reserved3Length = new hikmNativeInteger(0);
        final hikmNativeInteger reserved4Length = new hikmNativeInteger(0);
        final hikmNativeInteger reserved5Length = new hikmNativeInteger(0);
        final hikmNativeInteger reserved6Length = new hikmNativeInteger(0);
        final hikmNativeInteger exitDataLength = new hikmNativeInteger(0);
        final hikmNativeInteger tokenLength = new hikmNativeInteger(HardwareKeyCodec.bufferLength);
        // Cloned so the native call works on its own copy of the rule bytes rather than the
        // caller's array.
        final byte[] rules = ruleArray.clone();
        if (null != HardwareKeyCodec.debug) {
            final String string = "\n" + HardwareKeyCodec.hexEncoder.encodeBuffer(rules);
            final String string3 = "\n" + HardwareKeyCodec.hexEncoder.encodeBuffer(reserved6);
            final String encodeBuffer = HardwareKeyCodec.hexEncoder.encodeBuffer(reserved1);
            HardwareKeyCodec.debug.text(Debug.TYPE_FINEST, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[49], HardwareKeyCodec.strings[48] + returnCode.getValue() + HardwareKeyCodec.strings[17] + reasonCode.getValue() + HardwareKeyCodec.strings[3] + ruleArrayCount.getValue() + HardwareKeyCodec.strings[47] + string + HardwareKeyCodec.strings[65] + keyValuesLength.getValue() + HardwareKeyCodec.strings[9] + reserved6Length.getValue() + HardwareKeyCodec.strings[63] + string3 + HardwareKeyCodec.strings[59] + reserved1Length + HardwareKeyCodec.strings[40] + encodeBuffer + HardwareKeyCodec.strings[38] + tokenLength.getValue() + "\n");
        }
        try {
            // Every hikmNativeInteger is a holder that the call can update; returnCode, reasonCode
            // and tokenLength are read from them afterwards.
            hikm.CSNDPKBJ(returnCode, reasonCode, exitDataLength, exitData, ruleArrayCount, rules, keyValuesLength, keyValues, reserved6Length, reserved6, reserved1Length, reserved1, reserved2Length, reserved2, reserved3Length, reserved3, reserved4Length, reserved4, reserved5Length, reserved5, tokenLength, token);
        }
        catch (IllegalArgumentException ex) {
            final RuntimeException ex2 = new RuntimeException(HardwareKeyCodec.strings[29] + ex, ex);
            if (HardwareKeyCodec.debug != null) {
                HardwareKeyCodec.debug.exception(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[49], ex);
                HardwareKeyCodec.debug.exception(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[49], ex2);
                HardwareKeyCodec.debug.exit(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[49]);
            }
            throw ex2;
        }
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.text(Debug.TYPE_FINE, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[49], HardwareKeyCodec.strings[52] + returnCode.getValue() + HardwareKeyCodec.strings[11] + reasonCode.getValue());
        }
        // Trimming happens before the return-code check. A tokenLength below 0 or above the buffer
        // size throws here, and a length of 0 returns the full untrimmed buffer.
        final byte[] truncate = truncate(token, tokenLength.getValue());
        if (null != HardwareKeyCodec.debug) {
            HardwareKeyCodec.debug.text(Debug.TYPE_FINEST, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[49], HardwareKeyCodec.strings[44] + returnCode.getValue() + HardwareKeyCodec.strings[17] + reasonCode.getValue() + HardwareKeyCodec.strings[38] + tokenLength.getValue() + "\n");
        }
        // Only the return code decides failure; a zero return code with a nonzero reason code is
        // treated as success. Both codes are carried in the exception.
        if (returnCode.getValue() != 0) {
            final JCECCARuntimeException ex3 = new JCECCARuntimeException(1, HardwareKeyCodec.strings[30], HardwareKeyCodec.strings[58] + returnCode.getValue() + HardwareKeyCodec.strings[36] + reasonCode.getValue(), returnCode.getValue(), reasonCode.getValue());
            if (HardwareKeyCodec.debug != null) {
                HardwareKeyCodec.debug.exception(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[49], ex3);
                HardwareKeyCodec.debug.exit(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[49]);
            }
            throw ex3;
        }
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.exit(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[49], truncate);
        }
        return truncate;
    }
    
    /**
     * Calls CSNDPKXJ on a copy of the token with no rule bytes and a rule count of 0. It returns
     * the output trimmed to the length the call reports, or throws when the return code is
     * nonzero.
     */
    private static byte[] decryptBlock(final byte[] keyToken) {
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.entry(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[53], keyToken);
        }
        final HIKM hikm = new HIKM();
        final byte[] exitData = new byte[0];
        final byte[] ruleArray = new byte[0];
        final hikmNativeInteger returnCode = new hikmNativeInteger(0);
        final hikmNativeInteger reasonCode = new hikmNativeInteger(0);
        final hikmNativeInteger exitDataLength = new hikmNativeInteger(0);
        final hikmNativeInteger ruleArrayCount = new hikmNativeInteger(0);
        final hikmNativeInteger inputLength = new hikmNativeInteger(keyToken.length);
        // The caller's keyToken is never passed to the call or overwritten; only this clone is,
        // and it is filled with 32 after a successful call.
        final byte[] input = keyToken.clone();
        final byte[] output = new byte[HardwareKeyCodec.bufferLength];
        // The output buffer and its length holder both start at bufferLength; the value left in
        // outputLength decides how much output is kept.
        final hikmNativeInteger outputLength = new hikmNativeInteger(HardwareKeyCodec.bufferLength);
        if (null != HardwareKeyCodec.debug) {
            final String string = "\n" + HardwareKeyCodec.hexEncoder.encodeBuffer(exitData);
            final String string2 = "\n" + HardwareKeyCodec.hexEncoder.encodeBuffer(ruleArray);
            final String string3 = "\n" + HardwareKeyCodec.hexEncoder.encodeBuffer(input);
            HardwareKeyCodec.debug.text(Debug.TYPE_FINEST, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[53], HardwareKeyCodec.strings[25] + returnCode.getValue() + HardwareKeyCodec.strings[45] + reasonCode.getValue() + HardwareKeyCodec.strings[24] + exitDataLength.getValue() + HardwareKeyCodec.strings[2] + string + HardwareKeyCodec.strings[23] + ruleArrayCount.getValue() + HardwareKeyCodec.strings[41] + string2 + HardwareKeyCodec.strings[43] + inputLength.getValue() + HardwareKeyCodec.strings[55] + string3 + HardwareKeyCodec.strings[18] + outputLength.getValue() + "\n");
        }
        try {
            hikm.CSNDPKXJ(returnCode, reasonCode, exitDataLength, exitData, ruleArrayCount, ruleArray, inputLength, input, outputLength, output);
        }
        catch (IllegalArgumentException ex) {
            final RuntimeException ex2 = new RuntimeException(HardwareKeyCodec.strings[5] + ex, ex);
            if (HardwareKeyCodec.debug != null) {
                HardwareKeyCodec.debug.exception(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[53], ex);
                HardwareKeyCodec.debug.exception(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[53], ex2);
                HardwareKeyCodec.debug.exit(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[53]);
            }
            throw ex2;
        }
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.text(Debug.TYPE_FINE, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[53], HardwareKeyCodec.strings[20] + returnCode.getValue() + HardwareKeyCodec.strings[11] + reasonCode.getValue());
        }
        // Trimmed before the return-code check, so an out-of-range outputLength throws
        // RuntimeException from truncate, and 0 returns the whole buffer.
        final byte[] truncate = truncate(output, outputLength.getValue());
        if (null != HardwareKeyCodec.debug) {
            final String string4 = "\n" + HardwareKeyCodec.hexEncoder.encodeBuffer(exitData);
            final String string5 = "\n" + HardwareKeyCodec.hexEncoder.encodeBuffer(input);
            final String string6 = "\n" + HardwareKeyCodec.hexEncoder.encodeBuffer(truncate);
            HardwareKeyCodec.debug.text(Debug.TYPE_FINEST, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[53], HardwareKeyCodec.strings[22] + returnCode.getValue() + HardwareKeyCodec.strings[45] + reasonCode.getValue() + HardwareKeyCodec.strings[24] + exitDataLength.getValue() + HardwareKeyCodec.strings[2] + string4 + HardwareKeyCodec.strings[43] + inputLength.getValue() + HardwareKeyCodec.strings[55] + string5 + HardwareKeyCodec.strings[18] + outputLength.getValue() + HardwareKeyCodec.strings[66] + string6 + "\n");
        }
        // Failure is judged only by the return code, as in encryptBlock; the reason code is
        // reported but not tested.
        if (returnCode.getValue() != 0) {
            final JCECCARuntimeException ex3 = new JCECCARuntimeException(1, HardwareKeyCodec.strings[13], HardwareKeyCodec.strings[67] + returnCode.getValue() + HardwareKeyCodec.strings[36] + reasonCode.getValue(), returnCode.getValue(), reasonCode.getValue());
            if (HardwareKeyCodec.debug != null) {
                HardwareKeyCodec.debug.exception(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[53], ex3);
                HardwareKeyCodec.debug.exit(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[53]);
            }
            throw ex3;
        }
        // Overwrites the input clone once the call has succeeded.
        fill(input, (byte)32);
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.exit(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[53], truncate);
        }
        return truncate;
    }
    
    /**
     * Returns a new array holding the first n bytes and overwrites the source with the byte 32.
     * For example, a 2500-byte buffer and n of 105 give a 105-byte copy and a source of all 32s.
     * An n outside 0 to array.length throws RuntimeException.
     */
    private static byte[] truncate(final byte[] array, final int n) {
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.entry(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[64], new Object[] {array, new Integer(n)});
        }
        if (n > array.length || n < 0) {
            final RuntimeException ex = new RuntimeException(HardwareKeyCodec.strings[37] + array.length + HardwareKeyCodec.strings[16] + n);
            if (HardwareKeyCodec.debug != null) {
                HardwareKeyCodec.debug.exception(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[64], ex);
                HardwareKeyCodec.debug.exit(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[64]);
            }
            throw ex;
        }
        // A length of 0 returns the source array itself, unchanged and not overwritten.
        if (n == 0) {
            if (HardwareKeyCodec.debug != null) {
                HardwareKeyCodec.debug.text(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[64], HardwareKeyCodec.strings[61]);
                HardwareKeyCodec.debug.exit(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[64], array);
            }
            return array;
        }
        final byte[] array2 = new byte[n];
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.text(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[64], HardwareKeyCodec.strings[15] + array.length);
        }
        System.arraycopy(array, 0, array2, 0, n);
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.text(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[64], HardwareKeyCodec.strings[4] + array2.length);
        }
        // Happens only after the copy, so the returned bytes are unaffected; the source array
        // handed in by the caller is what is overwritten.
        fill(array, (byte)32);
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.exit(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[64], array2);
        }
        return array2;
    }
    
    /**
     * Sets every element to b; callers pass 32 to overwrite buffers that held key material. An
     * empty array is left as is.
     */
    private static void fill(final byte[] array, final byte b) {
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.entry(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[62], new Object[] {array, new Byte(b)});
        }
        for (int i = 0; i < array.length; ++i) {
            array[i] = b;
        }
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.exit(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[62]);
        }
    }
    
    /**
     * Writes n as two big-endian bytes at offset n2. BigInteger.toByteArray gives the shortest
     * two's-complement form, so values 0 to 127 come out as one byte and 128 to 32767 as two.
     * Callers pass lengths and sizes in that range.
     */
    private static void writeShort(final short n, final byte[] array, int n2) {
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.entry(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[0], new Object[] {new Short(n), array, new Integer(n2)});
        }
        final BigInteger bigInteger = new BigInteger(new Short(n).toString());
        // A one-byte result gets a leading zero byte first. For example, 32 is written as 0x00,
        // 0x20, while 256 already has two bytes, 0x01, 0x00.
        if (bigInteger.toByteArray().length != 2) {
            array[n2++] = 0;
        }
        System.arraycopy(bigInteger.toByteArray(), 0, array, n2, bigInteger.toByteArray().length);
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.exit(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[0]);
        }
    }
    
    /**
     * Skips leading zero bytes but always keeps the last byte, so an all-zero array yields one
     * zero byte. With no leading zero, the same array is returned rather than a copy.
     */
    private static byte[] stripLeadingZeros(final byte[] array) {
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.entry(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[57], array);
        }
        int i;
        // Stops one short of the end, which is what keeps at least one byte. For example, 0x00,
        // 0x8F, 0x01 stops at index 1 and gives 0x8F, 0x01.
        for (i = 0; i < array.length - 1 && array[i] == 0; ++i) {}
        if (i == 0) {
            if (HardwareKeyCodec.debug != null) {
                HardwareKeyCodec.debug.exit(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[57], array);
            }
            return array;
        }
        final byte[] array2 = new byte[array.length - i];
        System.arraycopy(array, i, array2, 0, array2.length);
        if (HardwareKeyCodec.debug != null) {
            HardwareKeyCodec.debug.entry(8192L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[57], array2);
        }
        return array2;
    }
    
    static {
        // Decode the string table: two blobs of length-prefixed chunks, each XOR-masked with its own key
        final String[] decoded = new String[70];
        // Count of entries stored so far; each decoded chunk is stored at the next index.
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        // The first chunk's length is set here; after that, each chunk's length is read from the
        // char that follows the previous chunk.
        int chunkLength = '\u0010';
        int position = -1;
        // Each blob has its own key: 10 for the first and 144 for the second, set when the loop
        // moves on.
        int key = 10;
        boolean lastBlob = false;
        while (true) {
            position++;
            final char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven chars within a chunk and is combined with the blob
                // key by XOR before it is applied to each char.
                switch (index % 7) {
                    case 0:
                        mask = 248;
                        break;
                    case 1:
                        mask = 60;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 246;
                        break;
                    case 4:
                        mask = 174;
                        break;
                    case 5:
                        mask = 231;
                        break;
                    default:
                        mask = 90;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Entries are interned and stored in chunk order across both blobs, so a table index
            // equals the chunk's position in that order.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // More chunks remain in this blob, so the char at the new position is taken as the
            // next chunk's length.
            if (position < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            // The loop ends after the second blob is consumed; after the first blob it resets
            // position, length and key and goes around again.
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = blob.length();
            chunkLength = '\f';
            position = -1;
            key = 144;
            lastBlob = true;
        }
        // The table must be filled before the lines below, since the tracer name and tag are read
        // from it.
        strings = decoded;
        HardwareKeyCodec.debug = Debug.getInstance(HardwareKeyCodec.strings[19]);
        HardwareKeyCodec.debugTag = HardwareKeyCodec.strings[28];
        // The hex encoder exists only when tracing is on, which matches the debug guards around
        // every use.
        HardwareKeyCodec.hexEncoder = ((HardwareKeyCodec.debug != null) ? new HexDumpEncoder() : null);
        // Hardware capabilities are queried during class initialization, so the first use of this
        // class fixes bufferLength for the life of the class.
        final boolean is4096RNGLSupported = HardwareCapabilities.getIs4096RNGLSupported();
        bufferLength = (is4096RNGLSupported ? 3500 : 2500);
        if (HardwareKeyCodec.debug != null) {
            // Records the reported capability level and the RNGL flag that chose the buffer size.
            HardwareKeyCodec.debug.text(Debug.TYPE_PUBLIC | 0x8000L, HardwareKeyCodec.debugTag, HardwareKeyCodec.strings[34], HardwareCapabilities.getICSFlevel() + HardwareKeyCodec.strings[32] + is4096RNGLSupported);
        }
    }
}
