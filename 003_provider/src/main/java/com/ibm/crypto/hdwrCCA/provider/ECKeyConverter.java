/*
 * Converts elliptic-curve private keys between software form and hardware-backed form.
 * toPrivateHWKey derives the public point from the scalar and encodes both halves into a key
 * token. It imports that token through KeyPairUtils and, by the key type in the attributes, wraps
 * either the token pair or the result of buildKeyToken in an ECPrivateHWKey. The reverse path is
 * toPrivateKey, which calls toPrivateKeySpec; that method uses decodeScalar to read the scalar out
 * of the key's external token, and a KeyFactory then rebuilds a software key. Every method shares
 * the string table, tracer and hex encoder set up once in the static initializer.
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
 * Holds only static conversion helpers. Each method wraps its body so that any Throwable, checked
 * or not, is rethrown unchanged through sneakyThrow.
 */
final class ECKeyConverter {

    /**
     * Class name passed to every trace call. It is set from the string table.
     */
    private static String className;

    /**
     * Null when tracing is off. Every trace call is guarded by a null check, so a null here turns
     * all tracing into no-ops.
     */
    private static Debug debug;

    /**
     * Hex dumper for buffer contents in buildKeyToken's finest-level trace. It is created only
     * when debug is non-null, so it may only be used inside a debug check.
     */
    private static HexDumpEncoder traceHelper;

    /**
     * Messages, trace method names and lookup names, addressed by position. The indices used
     * across the class depend on decode order, so inserting or reordering segments shifts every
     * later index.
     */
    private static final String[] strings;

    static {
        try {

        // Decodes the string table: two encoded parts, each a run of length-prefixed segments.
        String[] decoded = new String[36];
        // Next free slot in decoded. The two parts together must not yield more than 36 segments,
        // or the store throws.
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Length of the first segment. After each segment, the char that follows it gives the next
        // segment's length.
        char segmentLength = '\u0016';
        int pos = -1;
        int xorKey = 130;
        boolean secondPart = false;
        while (true) {
            // pos is left on a length char, so one step forward lands on the segment's first char.
            // The starting value of -1 makes the first segment begin at index 0.
            pos++;
            String segment = data.substring(pos, pos + segmentLength);
            char[] chars = segment.toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the segment. The seventh
                // and each later seventh char take the default case.
                switch (i % 7) {
                    case 0:
                        mask = 34;
                        break;
                    case 1:
                        mask = 42;
                        break;
                    case 2:
                        mask = 147;
                        break;
                    case 3:
                        mask = 226;
                        break;
                    case 4:
                        mask = 218;
                        break;
                    case 5:
                        mask = 111;
                        break;
                    default:
                        mask = 100;
                        break;
                }
                // Each char is XORed with the part's key combined with the positional mask.
                chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
                i++;
            } while (i < chars.length);
            // Interned so that identical decoded entries share one instance.
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            // When more data remains, the char at pos is the next length and the loop continues.
            if (pos < dataLength) {
                segmentLength = data.charAt(pos);
                continue;
            }
            // The loop ends once the second part is also used up.
            if (secondPart) {
                break;
            }
            // Switches to the second part, with its own first length and key, and restarts pos
            // before its start.
            data = "";
            dataLength = data.length();
            segmentLength = '\t';
            pos = -1;
            xorKey = 69;
            secondPart = true;
        }
        strings = decoded;
        {
            try {
                debug = Debug.getInstance(strings[24]);       
                className = strings[25];
                // The hex encoder exists only when a tracer was found.
                traceHelper = (debug != null) ? new HexDumpEncoder() : null;            
            } catch (RuntimeException exparam) {
                throw asException(exparam);
            }    
        }

        } catch (Throwable t) {
            // Any failure during class setup is rethrown as is. The JVM then reports that the
            // class failed to initialize.
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a hardware key from a software EC private key. It needs the hardware attributes to
     * carry a key type of 0 or 2; any other value raises InternalError. Checked exceptions raised
     * in the body pass through unchanged.
     */
    static ECPrivateHWKey toPrivateHWKey(ECPrivateKey privateKey, ECHWKeyAttributes hwAttrs) throws InvalidKeyException {
        try {
        try {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[19], privateKey, hwAttrs);
        }
        } catch (RuntimeException exparam) {
            throw asException(exparam);
        }

        Object hwKey = null;

        BigInteger s = privateKey.getS();
        ECParameterSpec params = privateKey.getParams();

        // An ECPrivateKey carries only the scalar, so the public point Q = s·G is recomputed on
        // the key's own curve for the pair encoding.
        ECPoint publicPoint = ECPointMath.multiply(s, params.getGenerator(), params.getCurve());

        ECPublicKeySpec pubSpec = new ECPublicKeySpec(publicPoint, params);
        ECPrivateKeySpec privSpec = new ECPrivateKeySpec(s, params);

        byte[] externalPrivToken = null;

        // Both specs and the attributes are encoded together into one external key token.
        byte[] keyToken = ECKeyCodec.encodeKeyPair(pubSpec, privSpec, hwAttrs);

        KeyPairUtils keyPairUtils = new KeyPairUtils();
        // Imports the encoded token as an EC key pair. The result feeds both key-type branches
        // below.
        byte[] keyImport = keyPairUtils.importExternalToken(keyToken, KeyPairUtils.KeyPairAlgorithm.EC);

        try {
            switch (hwAttrs.getKeyType()) {
                // Type 2 keeps both the locally encoded token and the imported token in the
                // hardware key.
                case 2:
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, strings[19], strings[21]);
                   }

                    hwKey = new ECPrivateHWKey(keyToken, keyImport, params, hwAttrs);
                    break;

                // Type 0 passes the imported token through buildKeyToken and keeps only that
                // result as the key's external token.
                case 0:
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, strings[19], strings[13]);
                    }

                    externalPrivToken = buildKeyToken(keyImport);               

                    hwKey = new ECPrivateHWKey(externalPrivToken, params, hwAttrs);
                    break;

                // Any other key type is traced and thrown as InternalError with the type appended.
                // The parameter-spec handler below does not catch it.
                default:
                   InternalError inte = new InternalError(strings[5] + hwAttrs.getKeyType());
                   try {
                   if (debug != null) {
                       debug.exception(Debug.TYPE_PUBLIC, className, strings[19], inte);
                       debug.exit(Debug.TYPE_PUBLIC, className, strings[19]);
                   }
                   } catch (RuntimeException exparam) {
                       throw asException(exparam);
                   }       
                   throw inte;
            }
        } catch (InvalidParameterSpecException ipse) {
           // A parameter-spec failure from the key constructors becomes an InvalidKeyException,
           // with the original exception as its cause.
           InvalidKeyException re = new InvalidKeyException(strings[28], ipse);
           try {
           if (debug != null) {
               debug.exception(Debug.TYPE_PUBLIC, className, strings[19], ipse);
               debug.exception(Debug.TYPE_PUBLIC, className, strings[19], re);
               debug.exit(Debug.TYPE_PUBLIC, className, strings[19]);
           }
           } catch (RuntimeException exparam) {
               throw asException(exparam);
           }       
           throw re;
        }

        try {
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[19], hwKey);
        }
        } catch (RuntimeException exparam) {
            throw asException(exparam);
        }

        return (ECPrivateHWKey) hwKey;
        } catch (Throwable t) {
            // sneakyThrow rethrows without wrapping, so InvalidKeyException and InternalError
            // reach the caller with their own types.
            throw sneakyThrow(t);
        }
    }

    /**
     * Recovers the private scalar from a hardware key and pairs it with the key's curve
     * parameters. This only works for keys that hold an external token.
     */
    static ECPrivateKeySpec toPrivateKeySpec(ECPrivateHWKey hwKey) throws InvalidKeyException {
        try {
            try {
            if (debug != null) {
                debug.entry(Debug.TYPE_PUBLIC, className, strings[22], hwKey);
            }  
            } catch (RuntimeException exparam) {
                throw asException(exparam);
            }
        Object spec = null;

        byte[] privateToken = hwKey.getExternalKeyToken();

        // Without an external token there are no bytes to read the scalar from, so the key is
        // rejected.
        if (privateToken == null) {
            InvalidKeyException re = new InvalidKeyException(strings[6]);
            try {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[22], re);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[22]);
            }
            } catch (RuntimeException exparam) {
                throw asException(exparam);
            }
            throw re;
        }

        BigInteger s = decodeScalar(privateToken);

        spec = new ECPrivateKeySpec(s, hwKey.getParams());

        try {
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[22], spec);
        }
        } catch (RuntimeException exparam) {
            throw asException(exparam);
        }
        return (ECPrivateKeySpec) spec;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Turns a hardware key back into a software ECPrivateKey. toPrivateKeySpec supplies the spec,
     * and a KeyFactory chosen by algorithm and provider names from the string table builds the
     * key.
     */
    static ECPrivateKey toPrivateKey(ECPrivateHWKey hwKey) throws InvalidKeyException {
        try {
        try {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[33], hwKey);
        }            
        } catch (RuntimeException exparam) {
            throw asException(exparam);
        }

        ECPrivateKey priv = null;

        ECPrivateKeySpec keySpec = toPrivateKeySpec(hwKey);
        KeyFactory kf = null;

        try {
            // A missing provider or algorithm is raised as an unchecked RuntimeException rather
            // than as a key error.
            kf = KeyFactory.getInstance(strings[8], strings[30]);
        } catch (NoSuchProviderException nspe) {
           RuntimeException re = new RuntimeException(strings[32], nspe);
           try {
           if (debug != null) {
              debug.exception(Debug.TYPE_PUBLIC, className, strings[33], nspe);
              debug.exception(Debug.TYPE_PUBLIC, className, strings[33], re);
              debug.exit(Debug.TYPE_PUBLIC, className, strings[33]);
           }
           } catch (RuntimeException exparam) {
               throw asException(exparam);
           }       
           throw re;
        } catch (NoSuchAlgorithmException nsae) {
           RuntimeException re = new RuntimeException(strings[11], nsae);
           try {
           if (debug != null) {
               debug.exception(Debug.TYPE_PUBLIC, className, strings[33], nsae);
               debug.exception(Debug.TYPE_PUBLIC, className, strings[33], re);
               debug.exit(Debug.TYPE_PUBLIC, className, strings[33]);
           }
           } catch (RuntimeException exparam) {
               throw asException(exparam);
           }       
           throw re;
        }       

        try {
            // An invalid spec is reported as InvalidKeyException. The cast relies on the factory
            // producing an ECPrivateKey from an ECPrivateKeySpec.
            priv = (ECPrivateKey) kf.generatePrivate(keySpec);
        } catch (InvalidKeySpecException ikse) {
           InvalidKeyException re = new InvalidKeyException(strings[12], ikse);
           try {
           if (debug != null) {
              debug.exception(Debug.TYPE_PUBLIC, className, strings[33], ikse);
              debug.exception(Debug.TYPE_PUBLIC, className, strings[33], re);
              debug.exit(Debug.TYPE_PUBLIC, className, strings[33]);
           }
           } catch (RuntimeException exparam) {
               throw asException(exparam);
           }       
           throw re;
        }

        try {
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[33], priv);
        }
        } catch (RuntimeException exparam) {
            throw asException(exparam);
        }

        return priv;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads the unsigned scalar from a private key token. Three fixed header bytes are checked
     * first, then a big-endian offset and length locate the scalar after byte 84. A token too
     * short for any read throws ArrayIndexOutOfBoundsException.
     */
    private static BigInteger decodeScalar(byte[] privateKeyToken) throws InvalidKeyException {
        try {
        try {
        if (debug != null) {
            debug.entry(8192L, className, strings[26], privateKeyToken);
        }            
        } catch (RuntimeException exparam) {
            throw asException(exparam);
        }

        byte[] bytes = null;
        BigInteger sValue = null;

        byte activeVersion = 30;
        byte left = 8;
        byte right = 32;
        byte done = 0;
        short skip = 0;
        short num_bytes = 0;

        byte version = privateKeyToken[0];
        // Byte 0 must equal 30, or the token is rejected before any other field is read.
        if (version != activeVersion) {
           InvalidKeyException re = new InvalidKeyException(strings[3]);
           try {
           if (debug != null) {
              debug.exception(8192L, className, strings[26], re);
              debug.exit(8192L, className, strings[26]);
           }
           } catch (RuntimeException exparam) {
               throw asException(exparam);
           }
           throw re;
        }

        // Byte 8 must equal 32.
        if (privateKeyToken[left] != right) {
           InvalidKeyException re = new InvalidKeyException(strings[14]);
           try {
           if (debug != null) {
               debug.exception(8192L, className, strings[26], re);
               debug.exit(8192L, className, strings[26]);
           }
           } catch (RuntimeException exparam) {
               throw asException(exparam);
           }
           throw re;
        }
        // Byte 12 must be zero.
        if (privateKeyToken[12] != done) {
           InvalidKeyException re = new InvalidKeyException(strings[20]);
           try {
           if (debug != null) {
              debug.exception(8192L, className, strings[26], re);
              debug.exit(8192L, className, strings[26]);
           }
           } catch (RuntimeException exparam) {
               throw asException(exparam);
           }
           throw re;
        }

        // Offset of the scalar past the public part (bytes 80-81) and its length (bytes 82-83).
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.put(privateKeyToken[80]).put(privateKeyToken[81]);
        // ByteBuffer reads big-endian by default. For example, bytes 0x00 and 0x45 give skip = 69,
        // so the scalar starts at 84 + 69 = 153.
        skip = buffer.getShort(0);

        buffer = ByteBuffer.allocate(2);
        buffer.put(privateKeyToken[82]).put(privateKeyToken[83]);
        // For example, 0x00 and 0x20 give 32 bytes. A length above 0x7FFF reads as a negative
        // short, and the array allocation then throws NegativeArraySizeException.
        num_bytes = buffer.getShort(0);        

        bytes = new byte[num_bytes];
        System.arraycopy(privateKeyToken, 84 + skip, bytes, 0, num_bytes);

        // Signum 1 treats the bytes as an unsigned magnitude, so a leading 0xFF still yields a
        // positive value: the single byte 0xFF gives 255, not -1.
        sValue = new BigInteger(1, bytes);

        try {
            // Overwrites the temporary copy of the scalar. BigInteger is immutable, so sValue is
            // unaffected.
            fill(bytes, (byte) 32);
        } catch (RuntimeException exparam) {
            throw asException(exparam);
        } 

        try {
        if (debug != null) {
            debug.exit(8192L, className, strings[26]);
        }
        } catch (RuntimeException exparam) {
            throw asException(exparam);
        }

        return sValue;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Sends the imported token and a freshly generated 64-byte label through the native HIKM call.
     * A nonzero return code ends the method with JCECCARuntimeException.
     */
    private static byte[] buildKeyToken(byte[] privateKeyToken) {
        try {

        try {
        if (debug != null) {
            debug.entry(8192L, className, strings[7], privateKeyToken);
        }
        } catch (RuntimeException exparam) {
            throw asException(exparam);
        }

        byte[] exitParameterArray = new byte[0];
        byte[] ruleArray = new byte[0];

        // Fixed 64-byte label field handed to the native call.
        byte[] labelInBytes = new byte[64];

        hikmNativeInteger returnCode = new hikmNativeInteger(0);
        hikmNativeInteger reasonCode = new hikmNativeInteger(0);
        hikmNativeInteger exitDataLength = new hikmNativeInteger(0);
        // KRData starts as the token's length.
        hikmNativeInteger KRData = new hikmNativeInteger(privateKeyToken.length);
        hikmNativeInteger ruleArrayCount = new hikmNativeInteger(0);

        HIKM cca = new HIKM();

        String label = LabelUtils.generateLabel();
        byte[] labelBytes = label.getBytes(CharsetConverter.latin1Charset);

        try {
            // Pads the field with byte 32 and then copies the label over its front. A label longer
            // than 64 bytes makes the copy throw.
            fill(labelInBytes, (byte) 32);
            System.arraycopy(labelBytes, 0, labelInBytes, 0, labelBytes.length);
            if (debug != null) {
                debug.text(8192L, className, strings[7], strings[15]);
           }

        } catch (RuntimeException exparam) {
            throw asException(exparam);
        } 

        // When the alternate encoding flag is set, the padded label is converted from Latin-1 to
        // the native encoding. labelBytes stays in Latin-1.
        if (CharsetConverter.getAlternateEncodingFlag()) {
            labelInBytes = CharsetConverter.latin1ToNativeChecked(labelInBytes);
        }

        // Traces every input parameter before the call, including hex dumps of the exit data,
        // label and token.
        if (null != debug) {
            String debugMessage = strings[17] +
                returnCode.value() +
                strings[0] +
                reasonCode.value() +
                strings[9] +
                exitDataLength.value() +
                strings[29] +
                "\n" +
                traceHelper.encodeBuffer(exitParameterArray) +
                strings[2] +
                ruleArrayCount.value() +
                strings[23] +
                "\n" +
                traceHelper.encodeBuffer(labelInBytes) +
                strings[16] +
                KRData.value() +
                strings[31] +
                "\n" +
                traceHelper.encodeBuffer(privateKeyToken) +
                "\n";
            debug.text(Debug.TYPE_FINEST, className, strings[7], debugMessage);
        }

        try {
        // The holders pass values in and receive the return and reason codes back. The rule array
        // and exit data are empty, with a count of zero.
        cca.CSNDKRCJ(returnCode, reasonCode, 
                    exitDataLength, exitParameterArray, 
                    ruleArrayCount, ruleArray, 
                    labelInBytes, KRData, privateKeyToken);
        } catch (IllegalArgumentException iae) {
           // An IllegalArgumentException from the native binding is wrapped, with its text
           // appended to the message.
           RuntimeException re = new RuntimeException(strings[4] + iae, iae);
           try {
           if (debug != null) {
              debug.exception(8192L, className, strings[7], iae);
              debug.exception(8192L, className, strings[7], re);
              debug.exit(8192L, className, strings[7]);
           }
           } catch (RuntimeException exparam) {
               throw asException(exparam);
           }
           throw re;
        }

        // Traces the codes and exit data that the call wrote back.
        if (null != debug) {
            String debugMessage = strings[10] +
                returnCode.value() +
                strings[0] +
                reasonCode.value() +
                strings[9] +
                exitDataLength.value() +
                strings[29] +
                "\n" +
                traceHelper.encodeBuffer(exitParameterArray) +
                "\n";
            debug.text(Debug.TYPE_FINEST, className, strings[7], debugMessage);
        }

        try {
        if (debug != null) {
            debug.text(Debug.TYPE_FINE, className, strings[7], strings[18] + returnCode + strings[27] + reasonCode);
        }
        } catch (RuntimeException exparam) {
            throw asException(exparam);
        }

        // Zero is the only success code. Any other value raises JCECCARuntimeException carrying
        // both the return and reason codes.
        if (returnCode.value() != 0) {
           RuntimeException jcecce = new JCECCARuntimeException(1, strings[35],
                                                                    strings[1] +
                                                                    returnCode.value() +
                                                                    strings[27] +
                                                                    reasonCode.value(),
                                                                    returnCode.value(),
                                                                    reasonCode.value());
           try {
           if (debug != null) {
               debug.exception(8192L, className, strings[7], jcecce);
               debug.exit(8192L, className, strings[7]);
           }
           } catch (RuntimeException exparam) {
               throw asException(exparam);
           }
           throw jcecce;
        }

        try {
        if (debug != null) {
            debug.exit(8192L, className, strings[7], labelBytes);
        }
        } catch (RuntimeException exparam) {
            throw asException(exparam);
        }

        // Returns the Latin-1 label bytes, not labelInBytes, so the result holds neither the
        // padding nor any native conversion.
        return labelBytes;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Sets every element of the array to value. An empty array is left as is.
     */
    private static void fill(byte[] array, byte value) {
       try {
       try {
       if (debug != null) {
           debug.entry(8192L, className, strings[34], new Object[] {array, Byte.valueOf(value)});
       }
       } catch (RuntimeException exparam) {
                throw asException(exparam);
       }

       try {
       for (int i = 0; i < array.length; i++) {
           array[i] = value;
       }
       } catch (RuntimeException exparam) {
                throw asException(exparam);
       }

       try {
       if (debug != null) {
           debug.exit(8192L, className, strings[34]);
       }
       } catch (RuntimeException exparam) {
                throw asException(exparam);
       }
       } catch (Throwable t) {
           throw sneakyThrow(t);
       }
    }

    /**
     * No instances; all members are static.
     */
    private ECKeyConverter() {
    }
    /**
     * The unchecked cast lets any Throwable, including a checked one, escape a method that does
     * not declare it. The method never returns normally; callers write "throw" in front only so
     * the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }    
    /**
     * Returns its argument unchanged, so each "throw asException(e)" rethrows the same
     * RuntimeException.
     */
    private static Exception asException(Exception e) { return e; }
}
