/*
 * Converts elliptic-curve private keys between the software form (ECPrivateKey or
 * ECPrivateKeySpec) and the hardware key class ECPrivateHWKey. toHardwareKey derives the public
 * point from the private scalar, encodes the key pair and imports it as an external token.
 * Depending on the attribute key type, it then either registers that token under a new label
 * through the CSNDKRCJ hardware call or stores the token inside the key. The reverse path,
 * toPrivateKey through toKeySpec, reads the scalar out of the key's external token with
 * parseScalar and rebuilds a software key through a KeyFactory. All methods share the string
 * table, tracer and hex encoder that the static initializer sets up once.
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

/**
 * Internal class used for converting keys between the hardware counterpart
 * representation and software sensitive keys
 */
final class HwKeyConverter {
    /**
     * Null means tracing is off. Every trace call below is guarded by a null check, so the
     * conversion logic runs the same with or without tracing.
     */
    private static Debug debug;
    private static String className;
    /**
     * Created only when debug is non-null, so it is only touched inside debug-guarded blocks.
     */
    private static HexDumpEncoder hexDumpEncoder;
    /**
     * Filled once by the static initializer. Every message, method name and lookup name used here
     * is taken from it by index, so the indices must stay in step with the order in which entries
     * are decoded.
     */
    private final static String strings[];
    
    /**
     * Converts an ECPrivateKey to an ECPrivateHWKey
     *
     * @param keyToConvert the ECPrivateKey to convert to a hardware representation
     * @param attributes the attributes of the hardware key
     * @return the resulting hardware key
     * @throws InvalidKeyException is thrown if the hardware key cannot be
     * created from the converted data
     */
    static ECPrivateHWKey toHardwareKey(ECPrivateKey keyToConvert,
                                        ECHWKeyAttributes attributes)
    throws InvalidKeyException {
        final String methodName = strings[14];
        
        if(debug != null)
            debug.entry(Debug.TYPE_PUBLIC,
                        className,
                        methodName,
                        keyToConvert,
                        attributes);
        
        ECPrivateHWKey toReturn = null;
        // An ECPrivateKey exposes only the scalar and the curve parameters, but the encoder needs
        // a full pair, so the public point is recomputed as S times the curve generator.
        BigInteger privateS = keyToConvert.getS();
        ECParameterSpec keyParams = keyToConvert.getParams();
        
        ECPoint publicPoint = ECPointMath.multiply(
            privateS, keyParams.getGenerator(), keyParams.getCurve());
        
        // Both specs share keyParams, so the encoded public and private halves always name the
        // same curve.
        byte[] keyBytes = HardwareKeyCodec.encodeKeyPair(
            new ECPublicKeySpec(publicPoint, keyParams),
            new ECPrivateKeySpec(privateS, keyParams),
            attributes);
        
        KeyPairUtils kpUtils = new KeyPairUtils();
        // The imported token is used in both branches below: type 0 hands it to the hardware for
        // registration, and type 2 keeps it inside the key next to keyBytes.
        byte[] token = kpUtils.importExternalToken(keyBytes);
        
        try {
            // The key type chooses the storage form. Type 0 gives a key referred to only by a
            // label, and type 2 gives a key carrying the encoded bytes and the token. Any other
            // value raises the unchecked InternalError, which is not an InvalidKeyException.
            switch(attributes.getKeyType()) {
                case 0:
                    if(debug != null)
                        debug.text(Debug.TYPE_PUBLIC,
                                   className,
                                   methodName,
                                   strings[9]);
                    
                    // transformToken throws only unchecked exceptions, so its failures pass
                    // through the catch below unchanged.
                    byte[] label = transformToken(token);
                    toReturn = new ECPrivateHWKey(label, keyParams, attributes);
                    break;
                case 2:
                    if(debug != null)
                        debug.text(Debug.TYPE_PUBLIC,
                                   className,
                                   methodName,
                                   strings[15]);
                    
                    toReturn = new ECPrivateHWKey(keyBytes, token, keyParams, attributes);
                    break;
                default:
                    InternalError iE = new InternalError(strings[5]
                        + attributes.getKeyType());
                    if(debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className, methodName, iE);
                        debug.exit(Debug.TYPE_PUBLIC, className, methodName);
                    }
                    throw iE;
            }
        } catch(InvalidParameterSpecException ipsE) {
            // Wrapping keeps InvalidKeyException as the method's only checked exception, and the
            // original is kept as the cause.
            InvalidKeyException ikE = new InvalidKeyException(strings[35], ipsE);
            
            if(debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,
                                className,
                                methodName,
                                ipsE);
                debug.exception(Debug.TYPE_PUBLIC,
                                className,
                                methodName,
                                ikE);
                debug.exit(Debug.TYPE_PUBLIC, className, methodName);
            }
            
            throw ikE;
        }
        
        if(debug != null) {
            // toReturn is non-null here because every switch branch either assigns it or throws.
            debug.exit(Debug.TYPE_PUBLIC, className, methodName, toReturn);
        }
        
        return toReturn;
    }
    
    /**
     * Converts an ECPrivateHWKey to an ECPrivateKeySpec
     *
     * @param hardwareKey the hardware key to convert
     * @return an ECPrivateKeySpec containing sensitive keying material
     * @throws InvalidKeyException is thrown if any exception occurs in
     * the conversion
     */
    static ECPrivateKeySpec toKeySpec(ECPrivateHWKey hardwareKey)
    throws InvalidKeyException {
        final String methodName = strings[18];
        
        if(debug != null)
            debug.entry(Debug.TYPE_PUBLIC,
                        className,
                        methodName,
                        hardwareKey);
        
        ECPrivateKeySpec toReturn = null;
        byte[] externalToken = hardwareKey.getExternalKeyToken();
        
        /*
         * If an external token does not exist, it means
         * we cannot convert this key
         */
        if(externalToken == null) {
            InvalidKeyException ikE =
                new InvalidKeyException(strings[4]);
            if(debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, methodName, ikE);
                debug.exit(Debug.TYPE_PUBLIC, className, methodName);
            }
            throw ikE;
        } else {
            // parseScalar checks the token header before reading lengths. The curve parameters
            // come from the hardware key, because the token read yields only the scalar.
            BigInteger keyScalar = parseScalar(externalToken);
            toReturn = new ECPrivateKeySpec(keyScalar, hardwareKey.getParams());
        }
        
        if(debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, methodName, toReturn);
        }
        
        return toReturn;
    }
    
    /**
     * Converts an ECPrivateHWKey to an ECPrivateKey
     *
     * @param hardwareKey the ECPrivateHWKey to convert
     * @return an ECPrivateKey that contains sensitive information
     * @throws InvalidKeyException for problems occuring during the conversion
     */
    static ECPrivateKey toPrivateKey(ECPrivateHWKey hardwareKey)
        throws InvalidKeyException {
        final String methodName = strings[16];
        
        if(debug != null)
            debug.entry(Debug.TYPE_PUBLIC,
                        className,
                        methodName,
                        hardwareKey);
        
        ECPrivateKey toReturn = null;
        // The spec is built first, so a missing token or a bad header surfaces as
        // InvalidKeyException before any provider lookup happens.
        ECPrivateKeySpec keySpec = toKeySpec(hardwareKey);
        KeyFactory keyFactory = null;
        
        try {
            // Algorithm and provider names come from the string table. A failed lookup is a setup
            // problem rather than a key problem, so it is rethrown as an unchecked
            // RuntimeException with the cause attached.
            keyFactory = KeyFactory.getInstance(strings[11], strings[3]);
        } catch(NoSuchProviderException nspE) {
            RuntimeException rE = new RuntimeException(strings[24], nspE);
            
            if(debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,
                                className,
                                methodName,
                                nspE);
                debug.exception(Debug.TYPE_PUBLIC,
                                className,
                                methodName,
                                rE);
                debug.exit(Debug.TYPE_PUBLIC, className, methodName);
            }
            
            throw rE;
        } catch(NoSuchAlgorithmException nsaE) {
            RuntimeException rE = new RuntimeException(strings[17], nsaE);
            
            if(debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,
                                className,
                                methodName,
                                nsaE);
                debug.exception(Debug.TYPE_PUBLIC,
                                className,
                                methodName,
                                rE);
                debug.exit(Debug.TYPE_PUBLIC, className, methodName);
            }
            
            throw rE;
        }
        
        try {
            // The cast relies on the factory returning an ECPrivateKey for an ECPrivateKeySpec. If
            // the factory rejects the spec, an InvalidKeyException results.
            toReturn = (ECPrivateKey) keyFactory.generatePrivate(keySpec);
        } catch(InvalidKeySpecException e) {
            InvalidKeyException ikE = new InvalidKeyException(strings[30], e);

            if(debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,
                                className,
                                methodName,
                                e);
                debug.exception(Debug.TYPE_PUBLIC,
                                className,
                                methodName,
                                ikE);
                debug.exit(Debug.TYPE_PUBLIC, className, methodName);
            }

            throw ikE;
        }
        
        if(debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, methodName, toReturn);
        }
        
        return toReturn;
    }
    
    /**
     * @param externalTokenBytes a byte array of an external token containing
     * the key scalar
     * @return the key scalar as a BigInteger
     * @throws InvalidKeyException if the token header bytes are incorrect
     */
    private static BigInteger parseScalar(byte[] externalTokenBytes)
    throws InvalidKeyException {
        // Private helpers trace under level 8192L, while the package-level methods use
        // Debug.TYPE_PUBLIC.
        final String methodName = strings[29];
        
        if(debug != null)
            debug.entry(8192L,
                        className,
                        methodName,
                        externalTokenBytes);
        
        BigInteger toReturn = null;
        /*
         * The key scalar
         */
        byte[] keyScalar = null;
        byte[] keyScalarQuad = null;
        byte[] encBlobQuad = null;
        
        int keyScalarLength = 0;
        int keyScalarQuadLength= 0;
        int encBlobQuadLength = 0;
                
        /*
         * Check the header byte at offset 0
         */
        if(0x1e != externalTokenBytes[0]) {
            // The first header byte must be 0x1e. The two checks that follow require byte 8 to be
            // 0x20 and byte 12 to be zero, and all three run before any length field is read.
            InvalidKeyException iE = new InvalidKeyException(strings[2]);
            
            if(debug != null) {
                debug.exception(8192L, className, methodName, iE);
                debug.exit(8192L, className, methodName);
            }
            
            throw iE;
        }
        
        /*
         * Check the header byte at offset 8
         */
        if(0x20 != externalTokenBytes[8]) {
            InvalidKeyException iE = new InvalidKeyException(strings[23]);
            
            if(debug != null) {
                debug.exception(8192L, className, methodName, iE);
                debug.exit(8192L, className, methodName);
            }
            
            throw iE;
        }
        
        /*
         * Check the header byte at offset 12
         */
        if(0x0 != externalTokenBytes[12]) {
            InvalidKeyException iE = new InvalidKeyException(strings[10]);
            
            if(debug != null) {
                debug.exception(8192L, className, methodName, iE);
                debug.exit(8192L, className, methodName);
            }
            
            throw iE;
        }
        
        /*
         * Determine the length of the encBlob
         */
        encBlobQuad = new byte[2];
        // Offsets 80 to 83 are read without a bounds check, so a token shorter than 84 bytes
        // throws ArrayIndexOutOfBoundsException instead of InvalidKeyException.
        encBlobQuad[0] = externalTokenBytes[80];
        encBlobQuad[1] = externalTokenBytes[81];

        ByteBuffer eBuff = ByteBuffer.allocate(2);
        eBuff.put(encBlobQuad[0]);
        eBuff.put(encBlobQuad[1]);
        
        // A new ByteBuffer is big-endian, so byte 80 is the high byte; for example, bytes 0x00 and
        // 0x10 give a length of 16.
        encBlobQuadLength = eBuff.getShort(0);
                
        /*
         * Determine the length of the key scalar
         * in bytes
         */
        keyScalarQuad = new byte[2];
        keyScalarQuad[0] = externalTokenBytes[82];
        keyScalarQuad[1] = externalTokenBytes[83];
        
        ByteBuffer keyScalarBB = ByteBuffer.allocate(2);
        
        keyScalarBB.put(keyScalarQuad[0]);
        keyScalarBB.put(keyScalarQuad[1]);
        
        // Read the same way: bytes 0x00 and 0x20 at offsets 82 and 83 give a scalar of 32 bytes.
        keyScalarQuadLength = keyScalarBB.getShort(0);

        /* the scalar follows the two length fields and the encBlob */
        keyScalar = new byte[keyScalarQuadLength];
        // The scalar starts right after the encBlob, which begins at offset 84. With an encBlob of
        // 16 and a scalar of 32, bytes 100 to 131 are copied.
        System.arraycopy(externalTokenBytes,
            (80 + 2 + 2) + encBlobQuadLength,
            keyScalar, 0, keyScalarQuadLength);
        
        // Signum 1 treats the bytes as an unsigned magnitude, so a scalar whose first byte is 0x80
        // or above still gives a positive value.
        toReturn = new BigInteger(1, keyScalar);

        /*
         * Overwrite the scalar bytes before returning
         */
        fillArray(keyScalar, (byte) 0x20);

        if(debug != null) {
            debug.exit(8192L, className, methodName);
        }
        
        return toReturn;
    }
    
    /**
     * @param externalKeyToken the external token containing the key to
     * transform.
     * @return the generated label under which the key is registered
     * @throws RuntimeException if the hardware call rejects an argument
     * @throws JCECCARuntimeException if the hardware call returns a non-zero
     * return code
     */
    private static byte[] transformToken(byte[] externalKeyToken) {
        final String methodName = strings[21];
        
        if(debug != null)
            debug.entry(8192L,
                        className,
                        methodName,
                        externalKeyToken);
        
        /*
         *  Control Values
         */
        /* return code value */
        hikmNativeInteger returnCode = new hikmNativeInteger(0);
        /* reason code value */
        hikmNativeInteger reasonCode = new hikmNativeInteger(0);
        /* exit data length */
        hikmNativeInteger exitDataLength = new hikmNativeInteger(0);
        /* rule array count */
        hikmNativeInteger ruleArrayCount = new hikmNativeInteger(0);
        
        // keyToken refers to the caller's array, so nothing is copied before the call.
        byte[] keyToken = externalKeyToken;
        int keyTokenLength = externalKeyToken.length;
        hikmNativeInteger keyTokenLengthN = new hikmNativeInteger(keyTokenLength);
        // The hardware call takes a fixed 64-byte key identifier.
        byte[] keyIdentifier = new byte[64];
        /* exit data - empty */
        byte[] exitData = new byte[0];
        
         /*
          * Rule array - empty
          */
        byte[] ruleArray = new byte[0];
        
        HIKM hwKMA = new HIKM();

        /*
         * Generate a label for the key
         */
        byte[] label = LabelUtils.createLabel();
        
        /* the key identifier is the label padded with spaces */
        fillArray(keyIdentifier, (byte) 0x20);
        // The space fill must come before this copy, or it would erase the label. A label longer
        // than 64 bytes makes arraycopy throw.
        System.arraycopy(label, 0, keyIdentifier, 0, label.length);
        if(debug != null)
            debug.text(8192L,
                       className,
                       methodName,
                       strings[0]);
        
        if (null != debug) {
            // These dumps show the inputs exactly as they are passed to the hardware call.
            String inExitData = "\n" + hexDumpEncoder.encodeBuffer(exitData);
            String inKeyIdentifier = "\n" + hexDumpEncoder.encodeBuffer(keyIdentifier);
            String inKeyToken = "\n" + hexDumpEncoder.encodeBuffer(keyToken);
            
            debug.text(Debug.TYPE_FINEST,
                       className,
                       methodName,
                       strings[22] + returnCode.getValue() + strings[8]
                       + reasonCode.getValue() + strings[26] + exitDataLength.getValue()
                       + strings[33] + inExitData + strings[7] + ruleArrayCount.getValue()
                       + strings[31] + inKeyIdentifier + strings[34] + keyTokenLengthN.getValue()
                       + strings[25] + inKeyToken + "\n");
        }
        
        try {
            hwKMA.CSNDKRCJ(returnCode,  reasonCode, exitDataLength, exitData,
                ruleArrayCount, ruleArray, keyIdentifier, keyTokenLengthN, keyToken);
        } catch (IllegalArgumentException e) {
            // An argument rejected by the call becomes an unchecked RuntimeException; the original
            // message is in the text and the exception is kept as the cause.
            RuntimeException rE = new RuntimeException(strings[6] + e, e);
            
            if(debug != null) {
                debug.exception(8192L,
                                className,
                                methodName,
                                e);
                debug.exception(8192L,
                                className,
                                methodName,
                                rE);
                debug.exit(8192L, className, methodName);
            }
            
            throw rE;
        }
        
        if (null != debug) {
            String inExitData = "\n" + hexDumpEncoder.encodeBuffer(exitData);
            debug.text(Debug.TYPE_FINEST,
                       className,
                       methodName,
                       strings[27] + returnCode.getValue() + strings[8]
                       + reasonCode.getValue() + strings[26] + exitDataLength.getValue()
                       + strings[33] + inExitData + "\n");
        }
        
        if (debug != null) {
            debug.text(Debug.TYPE_FINE,
                       className,
                       methodName,
                       strings[28] + returnCode + strings[1] + reasonCode);
        }
        
        // Any non-zero return code fails the registration. The reason code is carried into the
        // exception alongside it for diagnosis.
        if (0 != returnCode.getValue()) {
            JCECCARuntimeException jcEr = new JCECCARuntimeException(1,
                strings[19],
                strings[13] + returnCode.getValue() + strings[1] +
                reasonCode.getValue(), returnCode.getValue(), reasonCode.getValue());
            
            if(debug != null) {
                debug.exception(8192L, className, methodName, jcEr);
                debug.exit(8192L, className, methodName);
            }
            
            throw jcEr;
        }
        
        if(debug != null)
            debug.exit(8192L, className, methodName, label);
        
        // Returns the unpadded label from LabelUtils, not the space-padded keyIdentifier that was
        // sent to the hardware.
        return label;

    }
    
    /**
     * Fills an array with the given value
     *
     * @param input the input array to fill
     * @param value the fill value
     */
    private static void fillArray(byte[] input, byte value) {
        final String methodName = strings[20];
        
        if(debug != null) {
            // The byte is boxed because entry takes the values as an Object array.
            Object[] vals = { input, new Byte(value) };
            
            debug.entry(8192L,
                        className,
                        methodName,
                        vals);
        }
        
        // Every element is overwritten in place; an empty array is left unchanged.
        for(int i = 0; i < input.length; i++)
            input[i] = value;
        
        if(debug != null) {
            debug.exit(8192L, className, methodName);
        }
    }
    
    /**
     * Private constructor to disallow anything from creating this class
     */
    private HwKeyConverter() {
    }
    
    /**
     * Static initializer
     */
    static {
        /*
         * Decode the string table: each blob holds length-prefixed
         * segments, each XOR-masked with a per-blob key
         */
        String[] decoded = new String[36];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        // The first segment's length is given here. Each later length is the char that comes just
        // before its segment.
        int segmentLength = '/';
        // Per-blob key; it is combined with the position mask below.
        int key = 115;
        boolean lastBlob = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven constants by the char's position in the segment,
                // so position 7 reuses the mask of position 0.
                switch (index % 7) {
                    case 0:
                        mask = 238;
                        break;
                    case 1:
                        mask = 140;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 81;
                        break;
                    case 4:
                        mask = 185;
                        break;
                    case 5:
                        mask = 40;
                        break;
                    default:
                        mask = 126;
                        break;
                }
                // Each char is XORed with key XOR mask, so one blob's key changes every char of
                // that blob.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so that equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            // If the blob still has chars, the char at pos gives the next segment's length and
            // decoding continues from the next char.
            if (pos < blobLength) {
                segmentLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            // Once the first blob is used up, decoding switches to the second blob with its own
            // first length and key; the loop ends when the second blob is used up.
            lastBlob = true;
            blob = "";
            blobLength = blob.length();
            segmentLength = '\u0016';
            key = 98;
            pos = -1;
        }
        // Assigned only after decoding is done, because the three assignments below read entries
        // from the table.
        strings = decoded;
        
        debug = Debug.getInstance(strings[12]);
        className = strings[32];
        // The encoder exists only while tracing is on, which matches the debug guards around each
        // use.
        hexDumpEncoder = debug != null ? new HexDumpEncoder() : null;
    }
}
