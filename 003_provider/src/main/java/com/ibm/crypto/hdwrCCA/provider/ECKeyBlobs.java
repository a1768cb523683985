/*
 * Packs an elliptic-curve key pair into a length-prefixed byte block and passes it through the
 * HIKM CSNDPKBJ call. In the other direction, it runs a stored block through CSNDPKXJ and parses
 * curve type, field size and point into an ECPublicKey. encodeKeyPair and decodeECPublicKey are
 * the entry points, and encryptBlock and decryptBlock wrap the two native calls. resizeArray trims
 * each fixed-capacity output buffer to the length the native layer reports, and writeShort,
 * stripLeadingZeros and fillArray handle byte layout and overwriting of working buffers. Shared
 * static state (string table, tracer, hex encoder, buffer capacity) is set once in the static
 * initializer, and every method passes any throwable through rethrow, so it reaches the caller
 * unwrapped.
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
 * Static-only helper; the private constructor below keeps it from being instantiated.
 */
final class ECKeyBlobs
{
    /**
     * Stays null unless the static initializer obtains a tracer; every trace call in this class
     * checks it first, so tracing costs nothing when it is off.
     */
    private static Debug debug = null;
    /**
     * Capacity in bytes of every working and native output buffer in this class; fixed once at
     * class initialization from a hardware capability flag.
     */
    private static final int keyBlockSize ;

    /**
     * Filled by the static initializer and read only by fixed index, for trace method names and
     * message fragments, so every index used below depends on the table's order.
     */
    private static final String strings[];
    private static final String debugClassName;
    /**
     * Non-null exactly when debug was non-null at initialization, so the debug checks that guard
     * every encoder use also keep it from being dereferenced as null.
     */
    private static final HexDumpEncoder encoder;

    static
    {
        try
        {
            // Decodes the string table: each encoded string is read in chunks whose length
            // follows the previous chunk, and every chunk is XORed with the part's key.
            String[] decoded = new String[70];
            int count = 0;
            String encoded = "";
            int encodedLength = encoded.length();
            char chunkLength = '\n';
            int pos = -1;
            int key = 55;
            boolean secondPart = false;
            while (true) {
                pos++;
                char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
                int charCount = chars.length;
                int j = 0;
                do {
                    int mask;
                    switch (j % 7) {
                        case 0:
                            mask = 175;
                            break;
                        case 1:
                            mask = 126;
                            break;
                        case 2:
                            mask = 30;
                            break;
                        case 3:
                            mask = 79;
                            break;
                        case 4:
                            mask = 58;
                            break;
                        case 5:
                            mask = 183;
                            break;
                        default:
                            mask = 101;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ (key ^ mask));
                    j++;
                } while (j < charCount);
                decoded[count++] = new String(chars).intern();
                pos += chunkLength;
                if (pos < encodedLength) {
                    chunkLength = encoded.charAt(pos);
                    continue;
                }
                // Running off the end of the first encoded text switches the loop once to a second
                // text with its own key and chunk length; running off the end of that one ends the
                // loop.
                if (secondPart) {
                    break;
                }
                encoded = "";
                encodedLength = encoded.length();
                chunkLength = '\u0016';
                pos = -1;
                key = 128;
                secondPart = true;
            }
            strings = decoded;
            // The encoder is created only when a tracer is returned, which is what ties the two
            // fields together.
            if ((debug = Debug.getInstance(strings[62])) != null) {
                encoder = new HexDumpEncoder();
            } else {
                encoder = null; 
            }
            debugClassName = strings[45];
            boolean is4096RNGLSupported = com.ibm.crypto.hdwrCCA.provider.HardwareCapabilities.getIs4096RNGLSupported();
            // Larger hardware support gives the bigger capacity: 3500 bytes when the 4096 flag is
            // set, otherwise 2500; a key blob or native result longer than this cannot fit.
            keyBlockSize
                = (is4096RNGLSupported)? 3500
                                : 2500;
            if (debug != null) {
                debug.text(32768 | Debug.TYPE_PUBLIC, debugClassName, strings[25]
                            , com.ibm.crypto.hdwrCCA.provider.HardwareCapabilities.getICSFlevel() 
                                + strings[69] + is4096RNGLSupported);
            }
        } catch (Throwable thrown) {
            // Any failure here escapes the static initializer, so a non-Error exception surfaces
            // to the first user of the class as ExceptionInInitializerError and the class stays
            // unusable.
            throw rethrow(thrown);
        }
    }


    private ECKeyBlobs()
    { }

    /**
     * Builds a plaintext blob with an 8-byte header (curve type with pad, field size, scalar
     * length, point length), then the private scalar S and the encoded public point W. It trims
     * the blob to its real length and returns what encryptBlock produces from it under a usage
     * rule chosen from keyAttributes. A null keyAttributes fails with NullPointerException at the
     * getKeyUsage call.
     */
    static byte[] encodeKeyPair(ECPublicKeySpec ecPubKeySpec,
            ECPrivateKeySpec ecPrivKeySpec,
            ECHWKeyAttributes keyAttributes)
    {
        try {
        if (debug != null)
        {
            Object[] myArgs = { ecPubKeySpec, ecPrivKeySpec, keyAttributes};
            debug.entry(Debug.TYPE_PUBLIC, debugClassName,
                    strings[60], myArgs);
        }
        // Both specs are needed because S comes from the private spec and W and the curve
        // parameters from the public spec.
        if ((ecPubKeySpec == null) || (ecPrivKeySpec == null))
        {
            NullPointerException re = new NullPointerException(strings[6]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,
                    debugClassName, strings[60], re);
		
                debug.exit(Debug.TYPE_PUBLIC,
                    debugClassName, strings[60]);
            }
            throw re;
        }
        // Passed to encryptBlock as the rule-array count, paired with the usage bytes chosen below
        // as the rule array.
        hikmNativeInteger iRetVal = new hikmNativeInteger(2);
        byte[] rcVal = new byte[keyBlockSize];
        hikmNativeInteger iKeyValueLength = new hikmNativeInteger(0);
        ECParameterSpec ecParams = ecPubKeySpec.getParams();
        // Field size in bits, stored as a 2-byte big-endian value, e.g. 256 becomes 0x01 0x00.
        int fieldSize = ecParams.getCurve().getField().getFieldSize();
        String curveName = ECNamedCurve.getCurveName(ecParams);
        ECNamedCurve.CurveType curveType = ECNamedCurve.getCurveType(curveName);
        
        if(debug!= null) debug.text( Debug.TYPE_PUBLIC, debugClassName
                        , strings[60]
                        , strings[5] + curveName
                                + strings[35] + fieldSize
                                + strings[48] + curveType);
        
        byte[] usage;
        // Usage 4 needs ECC Diffie-Hellman support from the hardware and otherwise fails with
        // InternalError; usage 3 selects the other rule string.
        switch (keyAttributes.getKeyUsage())
        {
            case 4:
                if (!com.ibm.crypto.hdwrCCA.provider.HardwareCapabilities.getIsECCDiffieHellmanSupported()) {
                    InternalError ie = new InternalError(strings[38]);
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC,
                                debugClassName, strings[60], ie);
                        debug.exit(Debug.TYPE_PUBLIC,
                                debugClassName, strings[60]);
                    }
                    throw ie;
                }
                usage = CharsetCodec.stringToBytes(strings[3]);
                break;
            case 3:
                usage =  CharsetCodec.stringToBytes(strings[41]);
                break;
            default:
                // Unrecognized usages fall back to the rule of DEFAULT_USAGE, but the case-4 bytes
                // are taken here without the Diffie-Hellman capability check.
                if (ECHWKeyAttributes.DEFAULT_USAGE == 3) {
                    usage =  CharsetCodec.stringToBytes(strings[41]);
                } else {
                    usage = CharsetCodec.stringToBytes(strings[3]);
                }
        }
        
        if(debug!= null) debug.text( Debug.TYPE_PUBLIC, debugClassName
                    , strings[60]
                    , strings[67] + (new String(usage)));

        int i = 0;
        // Puts the curve type byte and a zero pad byte into a big-endian short, so writeShort lays
        // them down as type then pad, e.g. type 0x01 gives short 256 and bytes 0x01 0x00.
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.put(curveType.toByte()).put((byte) 0);
        writeShort(buffer.getShort(0), rcVal, i);
        i += 2;
        writeShort((short)fieldSize, rcVal, i);
        i += 2;
        byte[] bigSArray;
        // BigInteger.toByteArray can prepend a 0x00 sign byte, e.g. a 32-byte scalar with its top
        // bit set comes back as 33 bytes; stripping restores the unsigned 32-byte magnitude before
        // its length is recorded.
        bigSArray = stripLeadingZeros(ecPrivKeySpec.getS().toByteArray());
        writeShort((short)bigSArray.length, rcVal, i);
        i += 2;
        ECPoint ecPoint = ecPubKeySpec.getW();
        byte[] pointArray;
        
        try {
            // The IOException is wrapped in an unchecked exception because this method declares no
            // checked exceptions.
            pointArray = ECParameters.encodePoint(ecPoint, ecParams.getCurve());
        } catch (IOException e) {
            RuntimeException re = new RuntimeException(strings[9], e);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName,
                        strings[60], e);
                debug.exception(Debug.TYPE_PUBLIC, debugClassName,
                        strings[60], re);
                debug.exit(Debug.TYPE_PUBLIC, debugClassName,
                        strings[60]);
            }
            throw re; 
        }
        writeShort((short) pointArray.length, rcVal, i);
        i += 2;
        // The body starts right after the 8-byte header; if header plus S plus point exceeds
        // keyBlockSize, arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(bigSArray, 0, rcVal, i, bigSArray.length);
        i += bigSArray.length;
        System.arraycopy(pointArray, 0, rcVal, i, pointArray.length);
        i += pointArray.length;
        
        // i is now the blob's total length, e.g. 8 + 32 + 65 = 105 for a 32-byte scalar and a
        // 65-byte point.
        iKeyValueLength.setValue(i);
        // resizeArray also overwrites the full-capacity rcVal with 0x20, so after this only the
        // trimmed copy holds S.
        byte[] resizedKey = resizeArray(rcVal, iKeyValueLength.getValue());
        byte[] ECBlock = encryptBlock(usage, iRetVal, resizedKey, iKeyValueLength);
        // Once encryptBlock has returned, the trimmed plaintext copy is overwritten too, so
        // neither buffer that held S keeps it; if encryptBlock throws, this step is not reached.
        fillArray(resizedKey, (byte)0x20);
            if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, debugClassName,
                    strings[60], ECBlock);
        return ECBlock;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs the stored block through decryptBlock and reads curve type, field size and public point
     * from fixed offsets of the result. It looks up the curve parameters for that type and size
     * and builds an ECPublicKey from the whole decrypted block, the decoded point and those
     * parameters. Every parse or lookup failure is reported as InvalidKeyException.
     */
    static ECPublicKey decodeECPublicKey(byte[] paramArrayOfByte) throws InvalidKeyException {
        try {
        ECPublicKey ecPubKey = null;
        ECPoint ecPoint = null;
        byte[] pointArray = null;
        if(debug!= null) debug.entry( Debug.TYPE_PUBLIC, debugClassName, strings[51], paramArrayOfByte);
        // decryptBlock throws on a nonzero native result code, so from here on ECBlock is the
        // native output trimmed to its reported length.
        byte[] ECBlock = decryptBlock(paramArrayOfByte);
        if (ECBlock[8] != (byte)33 && ECBlock[9] != (byte)0)
        {
            StringBuilder strBuilder = new StringBuilder();
            InvalidKeyException re = new InvalidKeyException( strBuilder.append(strings[64])
                    .append(ECBlock[8])
                    .append(strings[59])
                    .append(ECBlock[9]).toString());
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName,
                        strings[51], re);
	
                debug.exit(Debug.TYPE_PUBLIC, debugClassName,
                        strings[51]);
            }
            throw re;
        }
        
        // Decoded layout read from here on: curve type at 16, pad at 17, field size at 18-19,
        // point length at 20-21, point bytes from 22.
        int i = 16;
        ECNamedCurve.CurveType curveType = ECNamedCurve.CurveType.fromByte(ECBlock[i++]);
        
        if(debug!= null) debug.text( Debug.TYPE_PUBLIC, debugClassName, strings[51], strings[55] + curveType);
        //skipping the pad byte
        i++;
        ByteBuffer fieldLenarray = ByteBuffer.allocate(2);
        // Two bytes read big-endian, e.g. 0x02 0x09 gives a field size of 521.
        fieldLenarray.put(ECBlock[i++]).put(ECBlock[i++]);
        short fieldSize = fieldLenarray.getShort(0);
        
        if(debug!= null) debug.text( Debug.TYPE_PUBLIC, debugClassName, strings[51], strings[66] + fieldSize);
        
        ByteBuffer publicLenarray = ByteBuffer.allocate(2);
        publicLenarray.put(ECBlock[i++]).put(ECBlock[i++]);
        short pointLen = publicLenarray.getShort(0);
        
        if(debug!= null) debug.text( Debug.TYPE_PUBLIC, debugClassName, strings[51], strings[34] + pointLen);
        
        // Copies pointLen bytes starting at offset 22; arraycopy throws IndexOutOfBoundsException
        // if the block is shorter than that.
        pointArray = new byte[pointLen];
        System.arraycopy(ECBlock, i, pointArray, 0, pointLen);
        // A null result means no known curve matches this type and size pair, which is reported
        // below with both values.
        ECParameterSpec ecParams = ECNamedCurve.getParameterSpec(curveType, fieldSize);
        if(ecParams != null){
            try {
                ecPoint = ECParameters.decodePoint(pointArray,ecParams.getCurve());
            } catch (IOException e) {
                InvalidKeyException re = new InvalidKeyException(strings[54], e);
                if (debug != null) {
                    debug.text( Debug.TYPE_PUBLIC
                                    , debugClassName, strings[51]
                                    , strings[16] + encoder.encodeBuffer(pointArray));
                    debug.exception( Debug.TYPE_PUBLIC
                                    , debugClassName, strings[51], e);
                    debug.exception( Debug.TYPE_PUBLIC
                                    , debugClassName, strings[51], re);
                    debug.exit( Debug.TYPE_PUBLIC
                                    , debugClassName, strings[51]);
                }
                throw re;
            }
        }else{
            StringBuilder strBuilder = new StringBuilder();
            InvalidKeyException re = new InvalidKeyException(strBuilder.append(strings[26])
                    .append(curveType)
                    .append(strings[13])
                    .append(fieldSize).toString());
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName,
                        strings[51], re);
	
                debug.exit(Debug.TYPE_PUBLIC, debugClassName,
                        strings[51]);
            }
            throw re;
        }
        try
        {
            // The key receives the full decrypted block, not only the point bytes, along with the
            // parsed point and parameters.
            ecPubKey = new ECPublicKey(ECBlock, ecPoint, ecParams);
        }
        catch (InvalidParameterSpecException e)
        {
            InvalidKeyException re = new InvalidKeyException(strings[24], e);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName,
                        strings[51], e);
	
                debug.exception(Debug.TYPE_PUBLIC, debugClassName,
                        strings[51], re);
	
                debug.exit(Debug.TYPE_PUBLIC, debugClassName,
                        strings[51]);
            }
            throw re;
        }
            if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, debugClassName,
                    strings[51], ecPubKey);
        return (ecPubKey);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Makes the CSNDPKBJ native call with the given rule array, its count and the key bytes, and
     * returns the output block trimmed to the length the call reports. The rule array is cloned
     * first so the native call cannot change the caller's usage bytes. A nonzero return code
     * becomes a JCECCARuntimeException that carries both the return and reason codes.
     */
    private static byte[] encryptBlock(byte[] rule_array, hikmNativeInteger rule_array_count
                                  , byte[] key, hikmNativeInteger keyLen) {
        try {
        if(debug != null) debug.entry(8192L,
                                                debugClassName, strings[44],
                                                new Object[] {rule_array, rule_array_count,
                                                                key, keyLen});
	
        HIKM hikm = new HIKM();
        // Parameters this call does not use are passed as empty arrays with zero lengths.
        byte[] returnData = new byte[] {};
        byte[] keyToken = new byte[] {};
        byte[] initializationVector = new byte[] {};
        byte[] PKAEnvBlock = new byte[] {};
        byte[] PKARandomNumber = new byte[] {};
        byte[] PKAVerbData = new byte[] {};
        byte[] exitData = new byte[] {};

        byte[] outputBlock = new byte[keyBlockSize];
        hikmNativeInteger returnCode = new hikmNativeInteger(0);
        hikmNativeInteger reasonCode = new hikmNativeInteger(0);
        hikmNativeInteger supporting_environment_length = new hikmNativeInteger(0);
        hikmNativeInteger supporting_environment_count = new hikmNativeInteger(0);
        hikmNativeInteger inputLength = new hikmNativeInteger(0);
        hikmNativeInteger iv_length = new hikmNativeInteger(0);
        hikmNativeInteger keyTokenLength = new hikmNativeInteger(0);
        hikmNativeInteger ruleCount = new hikmNativeInteger(0);
        hikmNativeInteger exitDataLength = new hikmNativeInteger(0);
        
        // Goes in as the capacity of outputBlock and comes back as the length actually written; a
        // reported length above capacity makes resizeArray throw.
        hikmNativeInteger outputLength = new hikmNativeInteger(keyBlockSize);
        
        byte[] ruleArrayCopy = rule_array.clone();
        
        // The parameter dump is built only while tracing, since encoding buffers as hex is work
        // done purely for the log.
        if (null != debug) {
                String ruleArrayStr      = "\n" + encoder.encodeBuffer(ruleArrayCopy);
                String verbDataStr       = "\n" + encoder.encodeBuffer(PKAVerbData);
                String returnDataStr     = encoder.encodeBuffer(returnData);
                
                String log = new StringBuilder()
                                .append(strings[7]).append(returnCode.getValue())
                                .append(strings[29]).append(reasonCode.getValue())
                                .append(strings[42]).append(rule_array_count.getValue())
                                .append(strings[68]).append(ruleArrayStr)
                                .append(strings[10]).append(keyLen.getValue())
                                .append(strings[33])
                                .append(strings[32]).append(ruleCount.getValue())
                                .append(strings[63]).append(verbDataStr)
                                .append(strings[56])
                                .append(supporting_environment_length)
                                .append(strings[46]).append(returnDataStr)
                                .append(strings[52]).append(outputLength.getValue()).append("\n").toString();
        
                debug.text(Debug.TYPE_FINEST, debugClassName
                                                , strings[44], log);
        
        }
        
        try {
            hikm.CSNDPKBJ(returnCode, reasonCode, exitDataLength,
                          exitData, rule_array_count, ruleArrayCopy,
                          keyLen, key, ruleCount, PKAVerbData, supporting_environment_length, 
                          returnData, supporting_environment_count, keyToken, inputLength, initializationVector,
                          iv_length, PKAEnvBlock, keyTokenLength, PKARandomNumber, outputLength, outputBlock);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException raised by the native wrapper is rethrown as a
            // RuntimeException carrying the original as its cause.
            RuntimeException re = new RuntimeException(strings[11] + e, e);
            if (debug != null) {
                debug.exception(8192L,
                        debugClassName, strings[44], e);
                debug.exception(8192L,
                        debugClassName, strings[44], re);
                debug.exit(8192L,
                        debugClassName, strings[44]);
            }
            throw re;
        }
        if(debug != null) debug.text( Debug.TYPE_FINE
                                          , debugClassName, strings[44]
                                          , strings[27] + returnCode.getValue() 
                                                          + strings[18] + reasonCode.getValue());
        // Trimming also overwrites the full-capacity outputBlock with 0x20.
        byte[] outBlock = resizeArray(outputBlock, outputLength.getValue());
        
        if (null != debug) {
            String outputStr = "\n" + encoder.encodeBuffer(outBlock);
            String log = new StringBuilder()
                            .append(strings[53])
                            .append(returnCode.getValue()).append(strings[29])
                            .append(reasonCode.getValue()).append(strings[52])
                            .append(outputLength.getValue()).append(strings[8])
                            .append(outputStr).append("\n")
                            .toString();

           debug.text(Debug.TYPE_FINEST,
                debugClassName, strings[44], log);
        }
    
        // The return code decides success; the reason code is only reported, both in the message
        // and as fields of the exception.
        if (returnCode.getValue() != 0) {
            JCECCARuntimeException e = new JCECCARuntimeException(1,
                    strings[4],
                    strings[14] + returnCode.getValue() 
                        + strings[30] + reasonCode.getValue() 
                        , returnCode.getValue(), reasonCode.getValue());
            if (debug != null) {
                debug.exception(8192L,
                        debugClassName, strings[44], e);
                debug.exit(8192L,
                        debugClassName, strings[44]);
            }
            throw e;
        }
        if (debug != null)
            debug.exit(8192L, debugClassName,
	                   strings[44], outBlock);
        return outBlock;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Makes the CSNDPKXJ native call on a copy of inputBlock and returns the output trimmed to the
     * length the call reports. A nonzero result code becomes a JCECCARuntimeException, and a
     * successful call ends by overwriting the working copy of the input with 0x20.
     */
    private static byte[] decryptBlock(byte[] inputBlock) {
        try {
        if(debug != null) debug.entry(8192L,
                                            debugClassName, strings[49],
                                            inputBlock);
	
        HIKM hikm = new HIKM();
        byte[] keyToken = new byte[] {};
        byte[] PKAVerbData = new byte[] {};
        
        hikmNativeInteger retResultAndReason = new hikmNativeInteger(0);
        hikmNativeInteger resultAndRSReason = new hikmNativeInteger(0);
        hikmNativeInteger supporting_environment_length = new hikmNativeInteger(0);
        hikmNativeInteger  tokenLength = new hikmNativeInteger(0);
        // The input length comes from the caller's array as given.
        hikmNativeInteger  inputBlockLength = new hikmNativeInteger(inputBlock.length);
        hikmNativeInteger  outBlockLength;
        
        // Working on a copy keeps the charset conversion and the final overwrite from touching the
        // caller's array.
        byte[] inputBlockData = inputBlock.clone();
        // The input bytes are converted through CharsetCodec only when its JVM property check
        // matches; otherwise the plain copy is passed.
        if(CharsetCodec.getJvmPropertyMatchB()){
            inputBlockData = CharsetCodec.latin1ToNamedChecked(inputBlockData );
        }
        
        byte[] outputBlock = new byte[keyBlockSize];
        // Capacity in, actual output length out, as with outputLength in encryptBlock.
        outBlockLength = new hikmNativeInteger(keyBlockSize);
        
        if (null != debug) {
                String inEnvBlockStr       = "\n" + encoder.encodeBuffer(PKAVerbData);
                String inKeyTokenStr       = "\n" + encoder.encodeBuffer(keyToken);
                String inInputBlockStr     = "\n" + encoder.encodeBuffer(inputBlockData);
                String log = new StringBuilder()
                                .append(strings[36]).append(resultAndRSReason.getValue())
                                .append(strings[23]).append(retResultAndReason.getValue())
                                .append(strings[22]).append(supporting_environment_length.getValue())
                                .append(strings[17]).append(inEnvBlockStr)
                                .append(strings[61]).append(tokenLength.getValue())
                                .append(strings[1]).append(inKeyTokenStr)
                                .append(strings[15]).append(inputBlockLength.getValue())
                                .append(strings[50]).append(inInputBlockStr)
                                .append(strings[57]).append(outBlockLength.getValue())
                                .append("\n").toString();
        
             debug.text(Debug.TYPE_FINEST, debugClassName
                                                , strings[49], log);
        
        }
        
        try {
                    hikm.CSNDPKXJ(resultAndRSReason, retResultAndReason, supporting_environment_length,
                          PKAVerbData, tokenLength, keyToken, inputBlockLength, inputBlockData, 
                          outBlockLength, outputBlock);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the native wrapper is turned into a
            // RuntimeException with that exception appended to the message and kept as the cause.
            RuntimeException re = new RuntimeException(strings[58] + e, e);
            if (debug != null) {
                debug.exception(8192L,
                        debugClassName, strings[49], e);
                debug.exception(8192L,
                        debugClassName, strings[49], re);
                debug.exit(8192L,
                        debugClassName, strings[49]);
            }
            throw re;
        }
        if(debug != null) debug.text( Debug.TYPE_FINE
                                          , debugClassName, strings[49]
                                          , strings[19] + resultAndRSReason.getValue() 
                                                          + strings[18] + retResultAndReason.getValue());
        // Trimming also overwrites the full-capacity outputBlock with 0x20.
        byte[] outBlock = resizeArray(outputBlock, outBlockLength.getValue());
        
        if (null != debug) {
            String inEnvBlockStr       = "\n" + encoder.encodeBuffer(PKAVerbData);
            String inInputBlockStr     = "\n" + encoder.encodeBuffer(inputBlockData);
            String outBlockStr         = "\n" + encoder.encodeBuffer(outBlock);
            String log = new StringBuilder()
                            .append(strings[2]).append(resultAndRSReason.getValue())
                            .append(strings[23]).append(retResultAndReason.getValue())
                            .append(strings[22]).append(supporting_environment_length.getValue())
                            .append(strings[17]).append(inEnvBlockStr)
                            .append(strings[15]).append(inputBlockLength.getValue())
                            .append(strings[50]).append(inInputBlockStr)
                            .append(strings[57]).append(outBlockLength.getValue())
                            .append(strings[31]).append(outBlockStr)
                            .append("\n")
                            .toString();

           debug.text(Debug.TYPE_FINEST,
                debugClassName, strings[49], log);
        }
    
        // Only the first code decides failure; the second is carried along as the reason.
        if (resultAndRSReason.getValue() != 0) {
            JCECCARuntimeException e = new JCECCARuntimeException(1,
                    strings[12],
                    strings[21] + resultAndRSReason.getValue() 
                        + strings[30] + retResultAndReason.getValue() 
                        , resultAndRSReason.getValue(), retResultAndReason.getValue());
            if (debug != null) {
                debug.exception(8192L,
                        debugClassName, strings[49], e);
                debug.exit(8192L,
                        debugClassName, strings[49]);
            }
            throw e;
        }
        
        // The working input is overwritten only on this success path, after the native call has
        // consumed it.
        fillArray(inputBlockData, (byte)0x20);
        if (debug != null)
            debug.exit(8192L, debugClassName,
	                   strings[49], outBlock);
        return outBlock;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Returns a new array holding the first resizeTo bytes of orgnlArray and overwrites orgnlArray
     * with 0x20. A size below zero or above the array's length throws. For example, a 2500-byte
     * buffer with a reported length of 105 yields a new 105-byte array while all 2500 original
     * bytes become 0x20.
     */
    private static byte[] resizeArray(byte[] orgnlArray, int resizeTo) {
        try {
            if (debug != null)
                debug.entry(8192L,
                                    debugClassName, strings[39],
                                    new Object[] {orgnlArray, new Integer(resizeTo)});
        	
            // A length reported above the buffer's capacity is refused here instead of being
            // copied past the end.
            if ((resizeTo > orgnlArray.length) || (resizeTo < 0)) {
                RuntimeException re = new RuntimeException(strings[28] + orgnlArray.length
                                       + strings[40] + resizeTo);
                if (debug != null) {
                    debug.exception(8192L,
                        debugClassName, strings[39], re);
        	            
                    debug.exit(8192L,
                        debugClassName, strings[39]);
                }
                throw re;
            }
        
            // A size of zero returns the original array itself, neither copied nor overwritten, so
            // the caller receives the full-capacity buffer.
            if (resizeTo == 0) {
                if (debug != null) {
                    debug.text(8192L,
                            debugClassName, strings[39], strings[65]);
	            
                    debug.exit(8192L,
                            debugClassName, strings[39], orgnlArray);
                }
                return orgnlArray;
            }
    
            byte[] resizedArray = null;
            resizedArray = new byte[resizeTo] ;
            if (debug != null) {
                debug.text(8192L,
                        debugClassName, strings[39], strings[47] + orgnlArray.length);
            }
            System.arraycopy(orgnlArray, 0, resizedArray, 0, resizeTo);
            if (debug != null) {
                debug.text(8192L,
                        debugClassName, strings[39], strings[43] + resizedArray.length);
            }
            // The original is overwritten only after its prefix has been copied out.
            fillArray(orgnlArray, (byte)0x20);
            if (debug != null)
                debug.exit(8192L, debugClassName,
                        strings[39], resizedArray);
            return resizedArray; 
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Overwrites every element of array in place with fillByte; an empty array is left as is, and
     * a null array's NullPointerException is rethrown unchanged.
     */
    private static void fillArray(byte[] array, byte fillByte) {
        try {
            if(debug != null) debug.entry( 8192L,
                                           debugClassName,  strings[20],
                                           new Object[] {array, new Byte(fillByte)});
            for (int i=0; i<array.length; i++)
                array[i] = fillByte;
            if(debug != null) debug.exit( 8192L,
                                               debugClassName,  strings[20]);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Writes val as two big-endian bytes at bufferpos using BigInteger.toByteArray. A two-byte
     * result is copied as is, e.g. 256 gives 0x01 0x00. A one-byte result, which covers -128 to
     * 127, is preceded by a zero byte, e.g. 32 gives 0x00 0x20.
     */
    private static void writeShort(short val, byte[] buffer, int bufferpos) {
        try {
        int dstStartIndex = 0;
        if(debug != null) debug.entry( 8192L,
                                       debugClassName,  strings[37],
                                       new Object[] {new Short(val), buffer, new Integer(bufferpos)});
        Short firstByte = new Short(val);
        BigInteger bi = new BigInteger(firstByte.toString());
        // toByteArray returns one byte for values -128 to 127 and two bytes for all other shorts,
        // so only the one-byte case needs the leading zero.
        if (bi.toByteArray().length != 2 ) {
            buffer[bufferpos] = 0;
            dstStartIndex = bufferpos + 1;
        } else {
            dstStartIndex = bufferpos;
        }
        System.arraycopy(bi.toByteArray(), 0, buffer, dstStartIndex, bi.toByteArray().length);
        if(debug != null) debug.exit( 8192L,
                                           debugClassName,  strings[37]);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Drops leading zero bytes but always keeps at least one byte, e.g. {0x00, 0x8F, 0x12} becomes
     * {0x8F, 0x12} and {0x00} stays {0x00}.
     */
    private static byte[] stripLeadingZeros(byte[] source)
    {
        try {
        if (debug != null)
            debug.entry(8192L, debugClassName,
                    strings[0], source);
        int numZeros = 0;
        // Stopping one short of the end keeps the final byte even when every byte is zero.
        while (numZeros < source.length - 1 && source[numZeros] == 0)
            numZeros++;
        // With nothing to strip, the same array is returned rather than a copy.
        if (numZeros == 0) {
            if (debug != null)
                debug.exit(8192L,
                        debugClassName, strings[0], source);
            return source;
        }
        // The result holds the bytes that follow the leading zeros, so its length is the source
        // length minus their count.
        byte[] temp = new byte[source.length - numZeros];
        System.arraycopy(source, numZeros, temp, 0, temp.length);
        if (debug != null)
            debug.entry(8192L, debugClassName,
                    strings[0], temp);
        return temp;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchanged, checked exceptions included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
