/*
 * Packs an elliptic-curve key pair into a length-prefixed byte structure and passes it, with a
 * usage selector, to a native HIKM call, returning that call's trimmed output. In the other
 * direction, it passes a byte token to a second native call and rebuilds an ECPublicKey from fixed
 * offsets of the returned bytes. encodeKeyPair and decodePublicKey are the entry points, and
 * hwEncrypt and hwDecrypt wrap the native calls, throwing JCECCARuntimeException when the first
 * status value comes back nonzero. Byte helpers are shared by both paths, and several working
 * buffers are overwritten with byte 32 once their contents have been copied or handed on. Buffer
 * capacity comes from blobSize, which the static initializer fixes once from a hardware probe.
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

final class ECKeyCodec {
    /**
     * Stays null when Debug.getInstance returns null; every logging statement below is guarded by
     * a null check on this field.
     */
    private static Debug debug = null;
    /**
     * Created only when debug is non-null, so every encodeBuffer call sits inside a debug check.
     */
    private static HexDumpEncoder encoder = null;
    private static String debugClassName = null;
    /**
     * Capacity of every fixed-size working and native output buffer in this class; it is chosen
     * once and never changes.
     */
    private static final int blobSize;
    /**
     * Holds the method names and message fragments used for logging and exceptions, indexed by
     * position; filled by the two decodeStrings calls before any other static field that reads it.
     */
    private static final String[] strings;

    static {
        // Seventy slots; the two calls together must not produce more entries than this, or the
        // store in decodeStrings overruns the array.
        String[] decoded = new String[70];
        int count = decodeStrings("", '\u0018', 105, decoded, 0);
        // Starts at the count returned by the first call, so the second table's entries follow the
        // first without overwriting them.
        decodeStrings("", 'a', 14, decoded, count);
        strings = decoded;

        // Must run after strings is assigned, because the debug lookup and the class name both
        // read entries from it.
        debug = Debug.getInstance(strings[38]);
        debugClassName = strings[11];
        encoder = debug != null ? new HexDumpEncoder() : null;

        boolean is4096RNGLSupported = HardwareProbe.getIs4096RNGLSupported();
        // Both the native output buffers and the key-pair structure are allocated at this size, so
        // a larger structure cannot be built when the probe reports false.
        blobSize = is4096RNGLSupported ? 3500 : 2500;

        if (debug != null) debug.text(0x8000 | Debug.TYPE_PUBLIC,
                debugClassName, strings[9], HardwareProbe.getICSFlevel() + strings[13] + is4096RNGLSupported);
    }

    private ECKeyCodec() {
    }

    // Decodes the length-prefixed chunks of an encoded string table into out, starting at count
    private static int decodeStrings(String encoded, int firstLength, int key, String[] out, int count)
    {
        // The first chunk's length is passed in; each later chunk's length is the single char
        // stored just after the previous chunk.
        int length = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = encoded.substring(pos, pos + length).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period seven over the position inside the current chunk and
                // restarts at zero for each new chunk.
                switch (index % 7) {
                    case 0:
                        mask = 248;
                        break;
                    case 1:
                        mask = 247;
                        break;
                    case 2:
                        mask = 156;
                        break;
                    case 3:
                        mask = 191;
                        break;
                    case 4:
                        mask = 31;
                        break;
                    case 5:
                        mask = 221;
                        break;
                    default:
                        mask = 39;
                        break;
                }
                // Each char is XORed with the key combined with the positional mask, so the same
                // key and mask sequence applied again restores the input.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal table entries share one String instance.
            out[count++] = new String(chars).intern();
            pos += length;
            // Stops when a chunk ends at or past the end of the input, returning the next free
            // slot so a later call can continue filling the same array.
            if (pos >= encoded.length()) {
                return count;
            }
            length = encoded.charAt(pos);
            pos++;
        }
    }

    /**
     * Builds the structure header, copies in the private scalar and the encoded public point, then
     * passes the trimmed structure to hwEncrypt with the usage bytes and returns that call's
     * output. Both specs must be non-null. The attributes object is dereferenced without a null
     * check. The public spec's parameters alone determine the curve name, type and field size
     * written into the header.
     */
    static byte[] encodeKeyPair(ECPublicKeySpec paramECPublicKeySpec, ECPrivateKeySpec paramECPrivateKeySpec, ECHWKeyAttributes paramECHWKeyAttributes)
    {
        String str1 = strings[61];

        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, debugClassName, str1, new Object[]{paramECPublicKeySpec, paramECPrivateKeySpec, paramECHWKeyAttributes});
        String str2;
        // Either spec being null raises NullPointerException before any buffer is allocated.
        if ((paramECPublicKeySpec == null) || (paramECPrivateKeySpec == null)) {
            str2 = strings[21];
            RuntimeException localNullPointerException = new NullPointerException(str2);

            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, str1, localNullPointerException);
                debug.exit(Debug.TYPE_PUBLIC, debugClassName, str1);
            }

            throw localNullPointerException;
        }
        Object localObject = null;
        // Value 2 travels with the usage bytes into the native call as their accompanying count.
        hikmNativeInteger localhikmNativeInteger1 = new hikmNativeInteger(2);
        byte[] arrayOfByte1 = new byte[blobSize];
        // Starts at zero and is set to the finished structure length once the key material has
        // been copied in; the same object then serves as the length passed to the native call.
        hikmNativeInteger localhikmNativeInteger2 = new hikmNativeInteger(0);

        ECParameterSpec localECParameterSpec = paramECPublicKeySpec.getParams();
        int i = localECParameterSpec.getCurve().getField().getFieldSize();
        String str3 = ECNamedCurve.getCurveName(localECParameterSpec);
        ECNamedCurve.CurveType localCurveType = ECNamedCurve.getCurveType(str3);

        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugClassName, str1, new StringBuilder(strings[17]).append(str3).append(strings[3]).append(i).append(strings[6]).append(localCurveType).toString());
        }

        // Usage 3 and usage 4 pick different byte strings. Usage 4 is allowed only when the
        // probe's Diffie-Hellman flag is set and otherwise throws InternalError. Any other usage
        // falls back to whichever of the two strings matches ECHWKeyAttributes.DEFAULT_USAGE.
        switch (paramECHWKeyAttributes.getKeyUsage()) {
            case 3:
                localObject = CharsetConverter.toBytes(strings[41]);
                break;
            case 4:
                if (HardwareProbe.getIsECCDiffieHellmanSupported()) {
                    localObject = CharsetConverter.toBytes(strings[52]);
                }
                else {
                    InternalError localInternalError = new InternalError(strings[68]);

                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, debugClassName, str1, localInternalError);
                        debug.exit(Debug.TYPE_PUBLIC, debugClassName, str1);
                    }

                    throw localInternalError;
                }
                break;
            default:
                if (ECHWKeyAttributes.DEFAULT_USAGE == 3) {
                    localObject = CharsetConverter.toBytes(strings[41]);
                }
                else {
                    localObject = CharsetConverter.toBytes(strings[52]);
                }

                break;
        }

        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugClassName, str1, new StringBuilder(strings[43]).append(new String((byte[])localObject)).toString());
        }

        // Header: curve type, field size, private key length and public point length, two bytes each
        Object localObject1 = ByteBuffer.allocate(2);
        ((ByteBuffer)localObject1).put(localCurveType.getCode());
        ((ByteBuffer)localObject1).put((byte)0);
        // The two-byte buffer holds the curve code followed by zero, so getShort reads code times
        // 256. For example, code 1 gives 0x0100, and putShort writes bytes 01 00 at offsets 0 and
        // 1.
        putShort(((ByteBuffer)localObject1).getShort(0), arrayOfByte1, 0);
        // For example, a field size of 256 is written as 01 00 at offsets 2 and 3.
        putShort((short)i, arrayOfByte1, 2);
        // BigInteger.toByteArray can prepend a zero sign byte. For example, a scalar whose top
        // byte is 0x8F comes back as 00 8F ..., and stripping drops that leading zero so the
        // stored length counts only significant bytes.
        byte[] localObject2 = stripLeadingZeros(paramECPrivateKeySpec.getS().toByteArray());
        putShort((short)localObject2.length, arrayOfByte1, 4);
        Object localObject3 = paramECPublicKeySpec.getW();
        byte[] arrayOfByte2 = null;
        try {
            // encodePoint's IOException is rewrapped as an unchecked RuntimeException, so callers
            // see no checked exception from this method.
            arrayOfByte2 = ECParameters.encodePoint((ECPoint)localObject3, localECParameterSpec.getCurve());
        }
        catch (IOException localIOException) {
            String str4 = strings[20];
            RuntimeException localRuntimeException = new RuntimeException(str4, localIOException);

            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, str1, localIOException);
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, str1, localRuntimeException);
                debug.exit(Debug.TYPE_PUBLIC, debugClassName, str1);
            }

            throw localRuntimeException;
        }

        // Offsets 6 and 7 hold the encoded point length, so the layout is four two-byte big-endian
        // fields followed by the scalar and then the point.
        putShort((short)arrayOfByte2.length, arrayOfByte1, 6);

        // Key material starts right after the 8-byte header. For example, a 32-byte scalar and a
        // 65-byte point give j = 8 + 32 + 65 = 105. If j exceeds blobSize, System.arraycopy throws
        // before any native call.
        int j = 8;
        System.arraycopy(localObject2, 0, arrayOfByte1, j, localObject2.length);
        j += localObject2.length;
        System.arraycopy(arrayOfByte2, 0, arrayOfByte1, j, arrayOfByte2.length);
        j += arrayOfByte2.length;
        localhikmNativeInteger2.setValue(j);

        // Copies exactly j bytes into a new array, and resizeBytes fills the blobSize buffer with
        // byte 32, so only the trimmed copy still holds the scalar.
        byte[] arrayOfByte3 = resizeBytes(arrayOfByte1, localhikmNativeInteger2.getValue());

        byte[] arrayOfByte4 = hwEncrypt((byte[])localObject, localhikmNativeInteger1, arrayOfByte3, localhikmNativeInteger2);

        // Runs after the native call has consumed the structure, overwriting the trimmed copy,
        // including the private scalar, with byte 32.
        fillBytes(arrayOfByte3, (byte)32);

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugClassName, str1, arrayOfByte4);
        }

        return arrayOfByte4;
    }

    /**
     * Passes the token through hwDecrypt and then reads the returned bytes at fixed offsets. Byte
     * 16 is the curve code, bytes 18–19 the field size, bytes 20–21 the point length and bytes 22
     * onward the encoded point. An ECPublicKey is built from the point, the matching named-curve
     * parameters and the whole returned array. Every failure after the native call is reported as
     * InvalidKeyException.
     */
    static ECPublicKey decodePublicKey(byte[] paramArrayOfByte)
        throws InvalidKeyException
    {
        InvalidKeyException localObject1 = null;
        byte[] arrayOfByte2 = null;

        ByteBuffer localByteBuffer = null;
        byte[] arrayOfByte3 = null;
        ECParameterSpec localECParameterSpec = null;
        ECPoint localECPoint = null;
        String str = strings[29];
        String str1;

        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugClassName, str, paramArrayOfByte);
        }

        // hwDecrypt throws an unchecked exception when the native status is nonzero, so everything
        // below sees a successful result.
        arrayOfByte3 = hwDecrypt(paramArrayOfByte);

        if ((arrayOfByte3[8] != 33) && (arrayOfByte3[9] != 0)) {
            str1 = new StringBuilder().append(strings[25]).append(arrayOfByte3[8]).append(strings[19]).append(arrayOfByte3[9]).toString();
            localObject1 = new InvalidKeyException(str1);

            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, str, (Throwable)localObject1);
                debug.exit(Debug.TYPE_PUBLIC, debugClassName, str);
            }

            throw localObject1;
        }

        ECNamedCurve.CurveType localCurveType = ECNamedCurve.CurveType.fromCode(arrayOfByte3[16]);

        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugClassName, str, new StringBuilder().append(strings[34]).append(localCurveType).toString());
        }

        // A ByteBuffer reads big-endian by default, so bytes 18 and 19 of 01 00 give a field size
        // of 256.
        localByteBuffer = ByteBuffer.allocate(2);
        localByteBuffer.put(arrayOfByte3[18]).put(arrayOfByte3[19]);

        Short localShort = new Short(localByteBuffer.getShort(0));

        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugClassName, str, new StringBuilder().append(strings[15]).append(localShort).toString());
        }

        // Bytes 20–21 give the point length. For example, 00 41 yields 65, so 65 bytes are copied
        // starting at offset 22.
        localByteBuffer = ByteBuffer.allocate(2);
        localByteBuffer.put(arrayOfByte3[20]).put(arrayOfByte3[21]);

        Short localShort1 = new Short(localByteBuffer.getShort(0));

        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugClassName, str, new StringBuilder().append(strings[33]).append(localShort1).toString());
        }

        arrayOfByte2 = new byte[localShort1.shortValue()];
        System.arraycopy(arrayOfByte3, 22, arrayOfByte2, 0, localShort1.shortValue());

        // A null result means no named curve matches this code and field size, and it becomes an
        // InvalidKeyException carrying both values.
        localECParameterSpec = ECNamedCurve.getParameterSpec(localCurveType, localShort.shortValue());

        if (localECParameterSpec == null) {
            str1 = new StringBuilder().append(strings[7]).append(localCurveType).append(strings[10]).append(localShort).toString();
            localObject1 = new InvalidKeyException(str1);

            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, str, (Throwable)localObject1);
                debug.exit(Debug.TYPE_PUBLIC, debugClassName, str);
            }

            throw localObject1;
        }

        try {
            // When the point fails to decode, the debug path hex-dumps the raw point bytes before
            // wrapping the IOException.
            localECPoint = ECParameters.decodePoint(arrayOfByte2, localECParameterSpec.getCurve());
        }
        catch (IOException localIOException)
        {
            String str3 = strings[8];
            InvalidKeyException localInvalidKeyException2 = new InvalidKeyException(str3, localIOException);

            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugClassName, str,
                        new StringBuilder().append(strings[64]).append(encoder.encodeBuffer(arrayOfByte2)).toString());

                debug.exception(Debug.TYPE_PUBLIC, debugClassName, str, localIOException);
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, str, localInvalidKeyException2);
                debug.exit(Debug.TYPE_PUBLIC, debugClassName, str);
            }

            throw localInvalidKeyException2;
        }

        ECPublicKey localECPublicKey = null;
        try {
            // Receives the full decrypted array, not just the point bytes, along with the decoded
            // point and the curve parameters.
            localECPublicKey = new ECPublicKey(arrayOfByte3, localECPoint, localECParameterSpec);
        }
        catch (InvalidParameterSpecException localInvalidParameterSpecException)
        {
            String str2 = strings[31];
            InvalidKeyException localInvalidKeyException1 = new InvalidKeyException(str2, localInvalidParameterSpecException);

            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, str, localInvalidParameterSpecException);
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, str, localInvalidKeyException1);
                debug.exit(Debug.TYPE_PUBLIC, debugClassName, str);
            }

            throw localInvalidKeyException1;
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugClassName, str, localECPublicKey);
        }

        return localECPublicKey;
    }

    /**
     * Calls HIKM.CSNDPKBJ with the given rule bytes and count, the caller's data buffer and
     * length, and a blobSize output buffer. It then trims the output to the length the call
     * reports and throws JCECCARuntimeException if the first status value is nonzero. The
     * remaining inputs are passed as empty arrays with zero lengths.
     */
    private static byte[] hwEncrypt(byte[] paramArrayOfByte1, hikmNativeInteger paramhikmNativeInteger1, byte[] paramArrayOfByte2, hikmNativeInteger paramhikmNativeInteger2)
    {
        String str1 = strings[27];

        if (debug != null) {
            debug.entry(8192L, debugClassName, str1, new Object[] { paramArrayOfByte1, paramhikmNativeInteger1, paramArrayOfByte2, paramhikmNativeInteger2 });
        }

        HIKM localHIKM = new HIKM();
        byte[] arrayOfByte1 = new byte[0];
        byte[] arrayOfByte2 = new byte[0];
        byte[] arrayOfByte3 = new byte[0];
        byte[] arrayOfByte4 = new byte[0];
        byte[] arrayOfByte5 = new byte[0];
        byte[] arrayOfByte6 = new byte[0];
        byte[] arrayOfByte7 = new byte[0];
        // Output buffer allocated at full capacity; its used portion is given by the last native
        // integer after the call.
        byte[] arrayOfByte8 = new byte[blobSize];
        hikmNativeInteger localhikmNativeInteger1 = new hikmNativeInteger(0);
        hikmNativeInteger localhikmNativeInteger2 = new hikmNativeInteger(0);
        hikmNativeInteger localhikmNativeInteger4 = new hikmNativeInteger(0);
        hikmNativeInteger localhikmNativeInteger5 = new hikmNativeInteger(0);
        hikmNativeInteger localhikmNativeInteger6 = new hikmNativeInteger(0);
        hikmNativeInteger localhikmNativeInteger7 = new hikmNativeInteger(0);
        hikmNativeInteger localhikmNativeInteger8 = new hikmNativeInteger(0);
        hikmNativeInteger localhikmNativeInteger9 = new hikmNativeInteger(0);
        hikmNativeInteger localhikmNativeInteger10 = new hikmNativeInteger(0);
        // Starts at blobSize to state the output capacity, and is read back after the call as the
        // number of bytes produced.
        hikmNativeInteger localhikmNativeInteger11 = new hikmNativeInteger(blobSize);

        // The rule bytes are cloned, so anything the native call writes into them lands in the
        // copy rather than in the caller's array.
        byte[] arrayOfByte9 = (byte[])paramArrayOfByte1.clone();

        if (null != debug) {
            String str2 = new StringBuilder().append("\n").append(encoder.encodeBuffer(arrayOfByte9)).toString();
            String str3 = new StringBuilder().append("\n").append(encoder.encodeBuffer(paramArrayOfByte2)).toString();
            String str4 = new StringBuilder().append("\n").append(encoder.encodeBuffer(arrayOfByte7)).toString();
            String str5 = encoder.encodeBuffer(arrayOfByte1);

            String str6 = new StringBuilder().append(strings[47]).append(localhikmNativeInteger1.getValue()).append(strings[51]).append(localhikmNativeInteger2.getValue()).append(strings[50]).append(paramhikmNativeInteger1.getValue()).append(strings[35]).append(str2).append(strings[4]).append(paramhikmNativeInteger2.getValue()).append(strings[56]).append(str3).append(strings[23]).append(localhikmNativeInteger9.getValue()).append(strings[5]).append(str4).append(strings[60]).append(localhikmNativeInteger4).append(strings[36]).append(str5).append(strings[28]).append(localhikmNativeInteger11.getValue()).append("\n").toString();

            debug.text(Debug.TYPE_FINEST, debugClassName, str1, str6);
        }
        try
        {
            // An IllegalArgumentException from the native wrapper is rewrapped as a
            // RuntimeException whose message includes the original text.
            localHIKM.CSNDPKBJ(localhikmNativeInteger1, localhikmNativeInteger2, localhikmNativeInteger10, arrayOfByte6, paramhikmNativeInteger1, arrayOfByte9, paramhikmNativeInteger2, paramArrayOfByte2, localhikmNativeInteger9, arrayOfByte7, localhikmNativeInteger4, arrayOfByte1, localhikmNativeInteger5, arrayOfByte2, localhikmNativeInteger6, arrayOfByte3, localhikmNativeInteger7, arrayOfByte4, localhikmNativeInteger8, arrayOfByte5, localhikmNativeInteger11, arrayOfByte8);
        }
        catch (IllegalArgumentException localIllegalArgumentException1)
        {
            String str7 = new StringBuilder().append(strings[2]).append(localIllegalArgumentException1).toString();
            RuntimeException localRuntimeException = new RuntimeException(str7, localIllegalArgumentException1);

            if (debug != null) {
                debug.exception(8192L, debugClassName, str1, localIllegalArgumentException1);
                debug.exception(8192L, debugClassName, str1, localRuntimeException);
                debug.exit(8192L, debugClassName, str1);
            }

            throw localRuntimeException;
        }

        if (debug != null) {
            debug.text(Debug.TYPE_FINE, debugClassName, str1, new StringBuilder().append(strings[58]).append(localhikmNativeInteger1.getValue()).append(strings[22]).append(localhikmNativeInteger2.getValue()).toString());
        }

        // Trimming happens before the status check, so the debug dump below also covers failed
        // calls. A reported length of 0 makes resizeBytes return the whole untrimmed blobSize
        // buffer.
        byte[] arrayOfByte10 = resizeBytes(arrayOfByte8, localhikmNativeInteger11.getValue());

        if (null != debug) {
            String str8 = new StringBuilder().append("\n").append(encoder.encodeBuffer(arrayOfByte10)).toString();

            String str9 = new StringBuilder().append(strings[42]).append(localhikmNativeInteger1.getValue()).append(strings[51]).append(localhikmNativeInteger2.getValue()).append(strings[28]).append(localhikmNativeInteger11.getValue()).append(strings[59]).append(str8).append("\n").toString();

            debug.text(Debug.TYPE_FINEST, debugClassName, str1, str9);
        }

        // The first native integer is the status value. It is nonzero on failure, and both it and
        // the second value are carried in the exception.
        if (localhikmNativeInteger1.getValue() != 0) {
            String str10 = strings[24];
            String str11 = new StringBuilder().append(strings[67]).append(localhikmNativeInteger1.getValue()).append(strings[69]).append(localhikmNativeInteger2.getValue()).toString();

            JCECCARuntimeException localJCECCARuntimeException = new JCECCARuntimeException(1, str10, str11, localhikmNativeInteger1.getValue(), localhikmNativeInteger2.getValue());

            if (debug != null) {
                debug.exception(8192L, debugClassName, str1, localJCECCARuntimeException);
                debug.exit(8192L, debugClassName, str1);
            }

            throw localJCECCARuntimeException;
        }

        if (debug != null) {
            debug.exit(8192L, debugClassName, str1, arrayOfByte10);
        }

        return arrayOfByte10;
    }

    /**
     * Calls HIKM.CSNDPKXJ with a copy of the token and its length and a blobSize output buffer,
     * trims the output to the reported length and checks the status value as hwEncrypt does. The
     * other inputs are empty arrays with zero lengths.
     */
    private static byte[] hwDecrypt(byte[] paramArrayOfByte1)
    {
        String str1 = strings[44];

        if (debug != null) {
            debug.entry(8192L, debugClassName, str1, paramArrayOfByte1);
        }

        HIKM localHIKM = new HIKM();
        byte[] arrayOfByte1 = new byte[0];
        byte[] arrayOfByte2 = new byte[0];
        hikmNativeInteger localhikmNativeInteger1 = new hikmNativeInteger(0);
        hikmNativeInteger localhikmNativeInteger2 = new hikmNativeInteger(0);
        hikmNativeInteger localhikmNativeInteger3 = new hikmNativeInteger(0);
        Object localObject1 = new hikmNativeInteger(0);
        // Holds the caller's original length, taken before any charset conversion of the copy
        // below.
        hikmNativeInteger localhikmNativeInteger4 = new hikmNativeInteger(paramArrayOfByte1.length);

        byte[] arrayOfByte3 = (byte[])paramArrayOfByte1.clone();
        // When the converter's alternate-encoding flag is set, the copied token is converted with
        // latin1ToNativeChecked before it is passed on, while the caller's array stays untouched.
        if (CharsetConverter.getAlternateEncodingFlag()) {
            arrayOfByte3 = CharsetConverter.latin1ToNativeChecked(arrayOfByte3);
        }

        byte[] arrayOfByte4 = new byte[blobSize];
        Object localObject3 = new hikmNativeInteger(blobSize);

        if (null != debug) {
            String localObject2 = new StringBuilder().append("\n").append(encoder.encodeBuffer(arrayOfByte1)).toString();
            String local2 = new StringBuilder().append("\n").append(encoder.encodeBuffer(arrayOfByte2)).toString();
            Object localObject4 = new StringBuilder().append("\n").append(encoder.encodeBuffer(arrayOfByte3)).toString();

            Object localObject5 = new StringBuilder().append(strings[30]).append(localhikmNativeInteger1.getValue()).append(strings[16]).append(localhikmNativeInteger2.getValue()).append(strings[12]).append(localhikmNativeInteger3.getValue()).append(strings[37]).append((String)localObject2).append(strings[18]).append(((hikmNativeInteger)localObject1).getValue()).append(strings[62]).append(local2).append(strings[26]).append(localhikmNativeInteger4.getValue()).append(strings[46]).append((String)localObject4).append(strings[40]).append(((hikmNativeInteger)localObject3).getValue()).append("\n").toString();

            debug.text(Debug.TYPE_FINEST, debugClassName, str1, (String)localObject5);
        }
        try
        {
            localHIKM.CSNDPKXJ(localhikmNativeInteger1, localhikmNativeInteger2, localhikmNativeInteger3, arrayOfByte1, (hikmNativeInteger)localObject1, arrayOfByte2, localhikmNativeInteger4, arrayOfByte3, (hikmNativeInteger)localObject3, arrayOfByte4);
        }
        catch (IllegalArgumentException localIllegalArgumentException1)
        {
            String localObject2 = new StringBuilder().append(strings[48]).append(localIllegalArgumentException1).toString();
            RuntimeException localObject4 = new RuntimeException(localObject2, localIllegalArgumentException1);

            if (debug != null) {
                debug.exception(8192L, debugClassName, str1, localIllegalArgumentException1);
                debug.exception(8192L, debugClassName, str1, (Throwable)localObject4);
                debug.exit(8192L, debugClassName, str1);
            }

            throw localObject4;
        }

        if (debug != null) {
            debug.text(Debug.TYPE_FINE, debugClassName, str1, new StringBuilder().append(strings[49]).append(localhikmNativeInteger1.getValue()).append(strings[22]).append(localhikmNativeInteger2.getValue()).toString());
        }

        // As in hwEncrypt, a reported length of 0 leaves the full blobSize buffer as the result.
        byte[] arrayOfByte5 = resizeBytes(arrayOfByte4, ((hikmNativeInteger)localObject3).getValue());

        if (null != debug) {
            Object localObject2 = new StringBuilder().append("\n").append(encoder.encodeBuffer(arrayOfByte1)).toString();
            String local2 = new StringBuilder().append("\n").append(encoder.encodeBuffer(arrayOfByte3)).toString();
            Object localObject4 = new StringBuilder().append("\n").append(encoder.encodeBuffer(arrayOfByte5)).toString();

            Object localObject5 = new StringBuilder().append(strings[53]).append(localhikmNativeInteger1.getValue()).append(strings[16]).append(localhikmNativeInteger2.getValue()).append(strings[12]).append(localhikmNativeInteger3.getValue()).append(strings[37]).append((String)localObject2).append(strings[26]).append(localhikmNativeInteger4.getValue()).append(strings[46]).append(local2).append(strings[40]).append(((hikmNativeInteger)localObject3).getValue()).append(strings[54]).append((String)localObject4).append("\n").toString();

            debug.text(Debug.TYPE_FINEST, debugClassName, str1, (String)localObject5);
        }

        // A nonzero status throws here, before the input copy is overwritten at the step below.
        if (localhikmNativeInteger1.getValue() != 0) {
            String localObject2 = strings[1];
            String local2 = new StringBuilder().append(strings[65]).append(localhikmNativeInteger1.getValue()).append(strings[69]).append(localhikmNativeInteger2.getValue()).toString();

            JCECCARuntimeException localObject4 = new JCECCARuntimeException(1, (String)localObject2, local2, localhikmNativeInteger1.getValue(), localhikmNativeInteger2.getValue());

            if (debug != null) {
                debug.exception(8192L, debugClassName, str1, (Throwable)localObject4);
                debug.exit(8192L, debugClassName, str1);
            }

            throw localObject4;
        }

        // Overwrites the working copy of the token with byte 32 only after a successful call.
        fillBytes(arrayOfByte3, (byte)32);

        if (debug != null) {
            debug.exit(8192L, debugClassName, str1, arrayOfByte5);
        }

        return arrayOfByte5;
    }

    /**
     * Returns a new array holding the first paramInt bytes, then fills the source with byte 32. A
     * length above the source size or below zero throws a RuntimeException. A length of zero
     * returns the source itself, unfilled and untrimmed. For example, a 2500-byte buffer and
     * length 105 give a 105-byte copy and a buffer of 2500 bytes of 32.
     */
    private static byte[] resizeBytes(byte[] paramArrayOfByte, int paramInt)
    {
        String str1 = strings[39];

        if (debug != null) {
            debug.entry(8192L, debugClassName, str1, new Object[] { paramArrayOfByte, Integer.valueOf(paramInt) });
        }

        if ((paramInt > paramArrayOfByte.length) || (paramInt < 0)) {
            String str2 = new StringBuilder().append(strings[57]).append(paramArrayOfByte.length).append(strings[63]).append(paramInt).toString();

            RuntimeException localRuntimeException = new RuntimeException(str2);

            if (debug != null) {
                debug.exception(8192L, debugClassName, str1, localRuntimeException);
                debug.exit(8192L, debugClassName, str1);
            }

            throw localRuntimeException;
        }if (paramInt == 0) {
            if (debug != null) {
                debug.text(8192L, debugClassName, str1, strings[45]);
                debug.exit(8192L, debugClassName, str1, paramArrayOfByte);
            }

            return paramArrayOfByte;
        }

        // The new array is allocated only after the bounds checks, so System.arraycopy below
        // cannot go out of range.
        byte[] arrayOfByte = new byte[paramInt];

        if (debug != null) {
            debug.text(8192L, debugClassName, str1, new StringBuilder().append(strings[0]).append(paramArrayOfByte.length).toString());
        }

        System.arraycopy(paramArrayOfByte, 0, arrayOfByte, 0, paramInt);

        if (debug != null) {
            debug.text(8192L, debugClassName, str1, new StringBuilder().append(strings[66]).append(arrayOfByte.length).toString());
        }

        // Runs after the copy, so callers must keep only the returned array, because the source's
        // contents are gone.
        fillBytes(paramArrayOfByte, (byte)32);

        if (debug != null) {
            debug.exit(8192L, debugClassName, str1, arrayOfByte);
        }

        return arrayOfByte;
    }

    /**
     * Sets every element to paramByte; an empty array is left as it is.
     */
    private static void fillBytes(byte[] paramArrayOfByte, byte paramByte)
    {
        String str1 = strings[55];

        if (debug != null) {
            debug.entry(8192L, debugClassName, str1, new Object[] { paramArrayOfByte, Byte.valueOf(paramByte) });
        }

        for (int i = 0; i < paramArrayOfByte.length; i++) {
            paramArrayOfByte[i] = paramByte;
        }

        if (debug != null)
            debug.exit(8192L, debugClassName, str1);
    }

    /**
     * Writes a non-negative short as two big-endian bytes at paramInt. BigInteger.toByteArray
     * gives one byte for 0–127 and two bytes for 128–32767, so a one-byte result is padded with a
     * leading zero. For example, 5 becomes 00 05, 200 becomes 00 C8 and 521 becomes 02 09.
     */
    private static void putShort(short paramShort, byte[] paramArrayOfByte, int paramInt)
    {
        String str = strings[14];

        if (debug != null) {
            debug.entry(8192L, debugClassName, str, new Object[] { Short.valueOf(paramShort), paramArrayOfByte, Integer.valueOf(paramInt) });
        }

        // Goes through the decimal string, so the BigInteger holds exactly the short's value.
        Short localShort = new Short(paramShort);
        BigInteger localBigInteger = new BigInteger(localShort.toString());

        // The zero pad advances paramInt, so the single significant byte lands in the second
        // position.
        if (localBigInteger.toByteArray().length != 2) {
            paramArrayOfByte[(paramInt++)] = 0;
        }

        System.arraycopy(localBigInteger.toByteArray(), 0, paramArrayOfByte, paramInt, localBigInteger.toByteArray().length);

        if (debug != null)
            debug.exit(8192L, debugClassName, str);
    }

    /**
     * Skips leading zero bytes but always keeps at least one. For example, 00 00 07 becomes 07,
     * and 00 00 stays 00 because the loop stops at the last index. Input with no leading zero, or
     * an empty array, is returned as the same array.
     */
    private static byte[] stripLeadingZeros(byte[] paramArrayOfByte)
    {
        String str = strings[32];

        if (debug != null) {
            debug.entry(8192L, debugClassName, str, paramArrayOfByte);
        }

        int i = 0;
        // The length minus one bound keeps the final byte even when it is zero.
        while ((i < paramArrayOfByte.length - 1) && (paramArrayOfByte[i] == 0)) {
            i++;
        }

        if (i == 0) {
            if (debug != null) {
                debug.exit(8192L, debugClassName, str, paramArrayOfByte);
            }

            return paramArrayOfByte;
        }

        // The copy runs from the first nonzero byte, or from the last byte when all are zero, to
        // the end.
        byte[] arrayOfByte = new byte[paramArrayOfByte.length - i];
        System.arraycopy(paramArrayOfByte, i, arrayOfByte, 0, arrayOfByte.length);

        if (debug != null) {
            debug.exit(8192L, debugClassName, str, arrayOfByte);
        }

        return arrayOfByte;
    }
}
