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
 * Renders EC key specifications into a CCA key blob and decodes a
 * public key from a key blob.
 */
final class KeyBlobCodec {

  /** Size of the buffers handed to the CCA calls. */
  private static final int BLOB_SIZE;
  /** Debug object maintained by debug class Debug */
  private static Debug debug;
  /** Name used by debugger */
  private static final String debugName;
  /** Used to encode hexadecimal bytes */
  private static HexDumpEncoder hexEncoder;
  /** Decoded message and trace strings. */
  private static final String[] strings;

  // Value used to overwrite sensitive data.
  private static final byte BLANK_SPACE = 0x20;
  // Each length field in the key value structure takes two bytes.
  private static final int KEY_TOKEN_FIELD_SIZE_IN_BYTES = 2;

  static {
    // Decode the table of encoded strings.
    String[] table = new String[70];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int segmentLength = '\t';
    int index = -1;
    int key = 3;
    while (true) {
      char[] chars = packed.substring(++index, index + segmentLength).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 94;
            break;
          case 1:
            mask = 46;
            break;
          case 2:
            mask = 177;
            break;
          case 3:
            mask = 130;
            break;
          case 4:
            mask = 217;
            break;
          case 5:
            mask = 174;
            break;
          default:
            mask = 113;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
      }
      table[count++] = new String(chars).intern();
      if ((index += segmentLength) < packedLength) {
        segmentLength = packed.charAt(index);
        continue;
      }
      if (key == 212) {
        break;
      }
      // Continue with the second encoded block.
      packed = "";
      packedLength = packed.length();
      segmentLength = 'a';
      index = -1;
      key = 212;
    }
    strings = table;

    debug = Debug.getInstance(strings[45]);
    debugName = strings[23];
    hexEncoder = (null != debug ? new HexDumpEncoder() : null);
    boolean is4096RNGLSupported = CryptoCapabilities.getIs4096RNGLSupported();
    BLOB_SIZE = is4096RNGLSupported ? 3500 : 2500;
    // Trace the ICSF level and the 4096-bit RNGL support.
    if (debug != null) {
      debug.text((Debug.TYPE_PUBLIC | 0x8000L), debugName,
          strings[32], CryptoCapabilities.getICSFlevel() +
          strings[34] + is4096RNGLSupported);
    }
  }

    /**
     * Empty constructor.
     */
    private KeyBlobCodec() {}

    /**
     * Encodes the provided public and private keys.  The keys are rendered
     * into a key value structure which is then passed to the CCA API to
     * build the key token.
     * @return a keyblob which is used when creating an EC Hardware Key object.
     */
     static byte[] encodeKeyBlob(
             ECPublicKeySpec epks,
             ECPrivateKeySpec epvs,
             ECHWKeyAttributes mAttributes) {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, debugName, strings[69],
                        new Object[] {epks, epvs, mAttributes});
        // If either of the keys were null then throw an exception.
        if ((null == epks) || (null == epvs)) {
            NullPointerException npe = new NullPointerException(strings[63]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugName, strings[69], npe);
                debug.exit(Debug.TYPE_PUBLIC, debugName, strings[69]);
            }
            throw npe;
        }
        Charset charset = StandardCharsets.ISO_8859_1;
        byte[] keyUsage = null;
        // A special object used by the API we're calling.
        hikmNativeInteger length = new hikmNativeInteger(2);
        // This holds the composed key value structure.
        final byte[] tmpKeyBlob = new byte[BLOB_SIZE];
        // A special object used by the API we're calling.
        hikmNativeInteger outputSize = new hikmNativeInteger(0);
        // Get parameters used during key generation and composition.
        ECParameterSpec params = epks.getParams();
        int keySize = params.getCurve().getField().getFieldSize();
        String curveOID = ECNamedCurve.getCurveOID(params);
        ECNamedCurve.CurveType curveType = ECNamedCurve.getCurveType(curveOID);
        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugName, strings[69], strings[54]
                       + curveOID + strings[44] + keySize + strings[65]
                            + curveType);
        }
        // Determines the key usage for the attributes of the key
        // that will be converted into a key blob.
        switch(mAttributes.getKeyUsage()) {
            case 4 : {
                // Key agreement requires ECC Diffie-Hellman support.
                if (CryptoCapabilities.getIsECCDiffieHellmanSupported()) {
                    keyUsage = (strings[43].getBytes(charset));
                } else {
                    InternalError ie =
                            new InternalError(strings[68]);
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, debugName, strings[69], ie);
                        debug.exit(Debug.TYPE_PUBLIC, debugName, strings[69]);
                    }
                    throw ie;
                }
                break;
            }
            case 3 : {
                keyUsage = (strings[46].getBytes(charset));
                break;
            }
            default : {
                // If no key usage was specified;
                // use the default key usage.
                if (ECHWKeyAttributes.DEFAULT_USAGE == 3) {
                    keyUsage = (strings[46].getBytes(charset));
                } else {
                    keyUsage = (strings[43].getBytes(charset));
                }
                break;
            }
        }
        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugName, strings[69], strings[47]
                    + new String(keyUsage, charset));
        }
        int currPos = 0;   // Index into tmpKeyBlob.
        // The first field holds the curve type in its high byte.
        ByteBuffer localBuffer = ByteBuffer.allocate(2);
        localBuffer.put(curveType.getId());
        localBuffer.put((byte) 0x00);
        short tmpHelp = localBuffer.getShort(0);
        writeShort(tmpHelp, tmpKeyBlob, currPos);
        currPos += KEY_TOKEN_FIELD_SIZE_IN_BYTES;
        // Two bytes for keysize.
        tmpHelp = (short) keySize;
        writeShort(tmpHelp, tmpKeyBlob, currPos);
        currPos += KEY_TOKEN_FIELD_SIZE_IN_BYTES;
        // Two bytes for the length of the private key.
        // Strip off any initial (most significant), zero bytes from the S
        // value.
        byte[] tempS = (epvs.getS()).toByteArray();
        tempS = stripLeadingZeros(tempS);
        tmpHelp = (short) (tempS).length;
        writeShort(tmpHelp, tmpKeyBlob, currPos);
        currPos += KEY_TOKEN_FIELD_SIZE_IN_BYTES;
        // Get public key bytes.
        ECPoint w = epks.getW();
        byte[] tempW = null;
        try {
            tempW = ECParameters.encodePoint(w, params.getCurve());
        } catch (IOException ioe) {
            RuntimeException rte = new RuntimeException(
                    strings[19], ioe);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugName, strings[69], ioe);
                debug.exception(Debug.TYPE_PUBLIC, debugName, strings[69], rte);
                debug.exit(Debug.TYPE_PUBLIC, debugName, strings[69]);
            }
            throw rte;
        }
        // Two bytes for the public key length.
        tmpHelp = (short) tempW.length;
        writeShort(tmpHelp, tmpKeyBlob, currPos);
        currPos += KEY_TOKEN_FIELD_SIZE_IN_BYTES;
        // Write the private scalar and then the public key.
        System.arraycopy(tempS, 0, tmpKeyBlob, currPos, tempS.length);
        currPos += tempS.length;
        System.arraycopy(tempW, 0, tmpKeyBlob, currPos, tempW.length);
        currPos += tempW.length;
        // The size of the key excluding zero bytes at the end of the array.
        outputSize.setValue(currPos);
        byte[] finalKeyBlob = truncate(tmpKeyBlob, outputSize.getValue());
        byte[] wrappedKeyBlob = wrapBlob(keyUsage, length, finalKeyBlob,
                outputSize);
        // Clear the values in the array holding sensitive data.
        fill(finalKeyBlob, BLANK_SPACE);
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, debugName, strings[69], wrappedKeyBlob);
        return wrappedKeyBlob;
        } //end encodeKeyBlob

       /**
     * This method is used to extract and repackage the raw key blob that
     * define a public key.The decoded resulting key blob is recombined
     * into a valid ECPublicKey object.
     *
     * @param aKeyBlob the key blob to decode into a valid public key blob.
     *
     * @return the ECPublicKey_Object holding the public key and its parameters.
     *
     * @throws InvalidKeyException if the given blob is invalid.
     */
    static ECPublicKey decodePublicKey(final byte[] aKeyBlob)
            throws InvalidKeyException {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, debugName, strings[29], aKeyBlob);
        byte[] unwrappedKeyBlob = unwrapBlob(aKeyBlob);
        // The header fields read below end at index 21.
        if (unwrappedKeyBlob.length < 22) {
            InvalidKeyException ike = new InvalidKeyException(
                    "Invalid key blob length: " + unwrappedKeyBlob.length);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugName, strings[29], ike);
                debug.exit(Debug.TYPE_PUBLIC, debugName, strings[29]);
            }
            throw ike;
        }
        // The blob is rejected only if both bytes 8 and 9 differ from the
        // expected values.
        if ((unwrappedKeyBlob[8] != 33)
                && (unwrappedKeyBlob[9] != 0)) {
            InvalidKeyException ike =
                    new InvalidKeyException(strings[12]
                    + unwrappedKeyBlob[8] + strings[42]
                    + unwrappedKeyBlob[9]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugName, strings[29], ike);
                debug.exit(Debug.TYPE_PUBLIC, debugName, strings[29]);
            }
            throw ike;
        }
        // The byte at index 16 specifies the curve type.
        byte publicKeyType = unwrappedKeyBlob[16];
        // Map the public key type to an ECNamedCurve.CurveType.
        ECNamedCurve.CurveType curveType =
                ECNamedCurve.CurveType.fromId(publicKeyType);
        if (debug != null)
            debug.text(Debug.TYPE_PUBLIC, debugName, strings[29], strings[40] + curveType);
        // The key size is a 16 bit short found at index 18:19.
        ByteBuffer publicKeySizeBbuf = ByteBuffer
                .allocate(2);
        publicKeySizeBbuf.put(unwrappedKeyBlob[18])
                .put(unwrappedKeyBlob[19]);
        short pubKeySizeInBytes = publicKeySizeBbuf.getShort(0);
        if (debug != null)
            debug.text(Debug.TYPE_PUBLIC, debugName, strings[29],
                       strings[17] + pubKeySizeInBytes);
        // The public key data length is a 16 bit short found at index 20:21.
        ByteBuffer dataPubKeySizeBbuf = ByteBuffer
                .allocate(2);
        dataPubKeySizeBbuf.put(unwrappedKeyBlob[20])
                .put(unwrappedKeyBlob[21]);
        short pubKeyDataSizeInBytes = dataPubKeySizeBbuf.getShort(0);
        if (debug != null)
            debug.text(Debug.TYPE_PUBLIC, debugName, strings[29], strings[41]
                    + pubKeyDataSizeInBytes);
        // The public key data has to lie within the blob.
        if ((pubKeyDataSizeInBytes < 0)
                || (pubKeyDataSizeInBytes > (unwrappedKeyBlob.length - 22))) {
            InvalidKeyException ike = new InvalidKeyException(
                    "Invalid public key data length: " + pubKeyDataSizeInBytes
                    + ", key blob length: " + unwrappedKeyBlob.length);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugName, strings[29], ike);
                debug.exit(Debug.TYPE_PUBLIC, debugName, strings[29]);
            }
            throw ike;
        }
        byte[] ecPublicKey = new byte[pubKeyDataSizeInBytes];
        // The public key data starts at index 22.
        System.arraycopy(unwrappedKeyBlob, 22, ecPublicKey,
                                 0, pubKeyDataSizeInBytes);
        // Determine the ECParameterSpec parameters
        ECParameterSpec params = ECNamedCurve.getParameterSpec(curveType, pubKeySizeInBytes);
        if (params == null) {
            InvalidKeyException ike = new InvalidKeyException(strings[26]
                    + curveType + strings[59]
                    + pubKeySizeInBytes);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugName, strings[29], ike);
                debug.exit(Debug.TYPE_PUBLIC, debugName, strings[29]);
            }
            throw ike;
        }
        // Create the w value for the public key.
        ECPoint w = null;
        try {
            w = ECParameters.decodePoint(ecPublicKey, params.getCurve());
        } catch (final IOException ioe) {
            InvalidKeyException ike =
                    new InvalidKeyException(strings[6], ioe);
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugName, strings[29],
                           strings[21] +
                               hexEncoder.encodeBuffer(ecPublicKey));
                debug.exception(Debug.TYPE_PUBLIC, debugName, strings[29], ioe);
                debug.exception(Debug.TYPE_PUBLIC, debugName, strings[29], ike);
                debug.exit(Debug.TYPE_PUBLIC, debugName, strings[29]);
            }
            throw ike;
        }
        ECPublicKey decodedPublicKey = null;
        try {
            decodedPublicKey =
                    new ECPublicKey(unwrappedKeyBlob, w, params);
        } catch (final InvalidParameterSpecException ipse) {
            InvalidKeyException ike =
                    new InvalidKeyException(strings[27], ipse);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugName, strings[29], ipse);
                debug.exception(Debug.TYPE_PUBLIC, debugName, strings[29], ike);
                debug.exit(Debug.TYPE_PUBLIC, debugName, strings[29]);
            }
            throw ike;
        }
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, debugName, strings[29], decodedPublicKey);
        return decodedPublicKey;
        } //end decodePublicKey

        /**
         * This method passes a key value structure to the CSNDPKBJ service
         * to build a CCA key token.
         * @param recordID the rule array (key usage keyword).
         * @param recordID_size holds the rule array count.
         * @param pubKeyField byte array that holds the key value structure.
         * @param pubKeyField_size holds the size of the pubKeyField in bytes.
         * @return the key token built by the CCA API.
         */
        private static byte[] wrapBlob(
                byte[] recordID,
                hikmNativeInteger recordID_size,
                byte[] pubKeyField,
                hikmNativeInteger pubKeyField_size) {
            if (debug != null)
                debug.entry(8192L, debugName, strings[13],
                            new Object[] {recordID, recordID_size, pubKeyField.length,
                                          pubKeyField_size});
            HIKM api = new HIKM();
            byte[] privateKey = new byte[0];
            byte[] rule = new byte[0];
            byte[] flag = new byte[0];
            byte[] prevBlock = new byte[0];
            byte[] mac = new byte[0];
            byte[] privateMod = new byte[0];
            byte[] publicMod = new byte[0];
            byte[] keyToken = new byte[BLOB_SIZE];
            hikmNativeInteger returnCode = new hikmNativeInteger(0);
            hikmNativeInteger reasonCode = new hikmNativeInteger(0);
            hikmNativeInteger flag_array_size = new hikmNativeInteger(0);
            hikmNativeInteger rule_array_size = new hikmNativeInteger(0);
            hikmNativeInteger private_key_size = new hikmNativeInteger(0);
            hikmNativeInteger prev_block_size = new hikmNativeInteger(0);
            hikmNativeInteger mac_size = new hikmNativeInteger(0);
            hikmNativeInteger private_mod_size = new hikmNativeInteger(0);
            hikmNativeInteger public_mod_size = new hikmNativeInteger(0);
            hikmNativeInteger key_token_size =
                    new hikmNativeInteger(BLOB_SIZE);
            // Pass a copy of recordID to the native call.
            byte[] tmpbuff = recordID.clone();
            if (null != debug) {
                String recordIDBuff = "\n" + hexEncoder.encodeBuffer(tmpbuff);
                // The key value structure holds the private key, so only its
                // length is traced.
                String pubKeyFieldBuff = "\n[" + pubKeyField.length + "]";
                String privateModBuff = "\n" + hexEncoder.encodeBuffer(privateMod);
                String privateKeyBuff = hexEncoder.encodeBuffer(privateKey);
                String tmpS = strings[7] + returnCode.getValue() + strings[48]
                        + reasonCode.getValue() + strings[57] + recordID_size.getValue()
                        + strings[67] + recordIDBuff + strings[66]
                        + pubKeyField_size.getValue() + strings[35] + pubKeyFieldBuff
                        + strings[55] + private_mod_size.getValue() + strings[56]
                        + privateModBuff + strings[28] + flag_array_size
                        + strings[33] + privateKeyBuff + strings[10]
                        + key_token_size.getValue() + "\n";
                debug.text(Debug.TYPE_FINEST, debugName, strings[13], tmpS);
           }
          try {
          api.CSNDPKBJ(returnCode, reasonCode,
                       public_mod_size, publicMod,
                       recordID_size, tmpbuff,
                       pubKeyField_size, pubKeyField,
                       private_mod_size, privateMod,
                       flag_array_size, privateKey,
                       rule_array_size, rule,
                       private_key_size, flag,
                       prev_block_size, prevBlock,
                       mac_size, mac,
                       key_token_size, keyToken);
          } catch (final IllegalArgumentException iae) {
              RuntimeException rte = new RuntimeException(strings[49] +
                  iae, iae);
             if (debug != null) {
                 debug.exception(8192L, debugName, strings[13], iae);
                 debug.exception(8192L, debugName, strings[13], rte);
                 debug.exit(8192L, debugName, strings[13]);
             }
                  throw rte;
              }
        if (debug != null) {
            debug.text(Debug.TYPE_FINE, debugName, strings[13], strings[24] + returnCode.getValue()
                    + strings[22] + reasonCode.getValue());
        }
        // Remove trailing bytes from the array.
        byte[] tempKeyToken = truncate(keyToken, key_token_size.getValue());
        if (null != debug) {
            String s = "\n" + hexEncoder.encodeBuffer(
                     tempKeyToken);
           debug.text(Debug.TYPE_FINEST, debugName, strings[13],
                       strings[61] + returnCode.getValue() + strings[48]
                       + reasonCode.getValue() + strings[10]
                       + key_token_size.getValue() + strings[20] + s + "\n");
        }
        if (returnCode.getValue() != 0) {
            JCECCARuntimeException jcer = new JCECCARuntimeException(1,
                     strings[30],
                     strings[11] + returnCode.getValue() +
                                 strings[60] + reasonCode.getValue(), returnCode.getValue(),
                                 reasonCode.getValue());
            if (debug != null) {
                debug.exception(8192L, debugName, strings[13], jcer);
                debug.exit(8192L, debugName, strings[13]);
            }
            throw jcer;
        }
        if (debug != null)
            debug.exit(8192L, debugName, strings[13], tempKeyToken);
        return (tempKeyToken);
        } // end wrapBlob

       /**
        * takes an incoming key blob and returns the unwrapped contents.
        * @param aKeyBlob the incoming CCA token to be decoded.
        * @return a byte array holding the resulting CCA public key token
        */
        private static byte[] unwrapBlob(final byte[] aKeyBlob) {
            if (debug != null)
                debug.entry(8192L, debugName, strings[52],
                            aKeyBlob);
            HIKM api = new HIKM();
            byte[] rule = new byte[0];
            byte[] flag = new byte[0];
            hikmNativeInteger return_code = new hikmNativeInteger(0);
            hikmNativeInteger reason_code = new hikmNativeInteger(0);
            hikmNativeInteger flag_array_size = new hikmNativeInteger(0);
            hikmNativeInteger rule_array_size = new hikmNativeInteger(0);
            hikmNativeInteger key_token_size =
                    new hikmNativeInteger(aKeyBlob.length);
            byte[] wrapped_key_token = aKeyBlob.clone();
            byte[] plain_key_token = new byte[BLOB_SIZE];
            hikmNativeInteger plain_key_token_size =
                    new hikmNativeInteger(BLOB_SIZE);
            if (null != debug) {
                String ruleBuf = "\n" + hexEncoder.encodeBuffer(rule);
                String flagBuf = "\n" + hexEncoder.encodeBuffer(flag);
                String tmpKey = "\n" + hexEncoder.encodeBuffer(wrapped_key_token);
                String sInput = strings[4] + return_code.getValue() + strings[3]
                        + reason_code.getValue() + strings[36] + flag_array_size.getValue()
                        + strings[50] + ruleBuf + strings[14] + rule_array_size.getValue()
                        + strings[31] + flagBuf + strings[8] + key_token_size.getValue()
                        + strings[5] + tmpKey + strings[25]
                        + plain_key_token_size.getValue() + "\n";
                debug.text(Debug.TYPE_FINEST, debugName, strings[52], sInput);
            }
        try {
            api.CSNDPKXJ(return_code, reason_code,
                        flag_array_size, rule,
                        rule_array_size, flag,
                        key_token_size, wrapped_key_token,
                        plain_key_token_size, plain_key_token);
        } catch (final IllegalArgumentException iae) {
            RuntimeException rte = new RuntimeException(strings[37] +
                    iae, iae);
            if (debug != null) {
                debug.exception(8192L, debugName, strings[52], iae);
                debug.exception(8192L, debugName, strings[52], rte);
                debug.exit(8192L, debugName, strings[52]);
            }
            throw rte;
        }
        if (debug != null) {
            debug.text(Debug.TYPE_FINE, debugName, strings[52], strings[38] + return_code.getValue()
                    + strings[22] + reason_code.getValue());
        }
        // Remove trailing bytes from the array.
        byte[] mKeyBlob = truncate(plain_key_token, plain_key_token_size.getValue());
        if (null != debug) {
            String ruleBuf = "\n" + hexEncoder.encodeBuffer(rule);
            String wrappedKey = "\n" + hexEncoder.encodeBuffer(wrapped_key_token);
            String retKey = "\n" + hexEncoder.encodeBuffer(mKeyBlob);
            String sOutput = strings[39] + return_code.getValue() + strings[3]
                    + reason_code.getValue() + strings[36] + flag_array_size.getValue()
                    + strings[50] + ruleBuf + strings[8] + key_token_size.getValue()
                    + strings[5] + wrappedKey + strings[25]
                    + plain_key_token_size.getValue() + strings[15] + retKey + "\n";
            debug.text(Debug.TYPE_FINEST, debugName, strings[52], sOutput);
        }
        if (return_code.getValue() != 0) {
            JCECCARuntimeException jcer = new JCECCARuntimeException(1,
                    strings[62],
                    strings[1] + return_code.getValue() +
                    strings[60] + reason_code.getValue(), return_code.getValue(),
                    reason_code.getValue());
            if (debug != null) {
                debug.exception(8192L, debugName, strings[52], jcer);
                debug.exit(8192L, debugName, strings[52]);
            }
            throw jcer;
        }
        fill(wrapped_key_token, BLANK_SPACE);
        if (debug != null) {
            debug.exit(8192L, debugName, strings[52], mKeyBlob);
        }
        return mKeyBlob;
        } //end unwrapBlob

        /**
         * Copies the first keyLength bytes of the given array into a new
         * array and overwrites the original array.
         * @param key the array to truncate.
         * @param keyLength The length of the returned array.
         * @return A byte array that has been truncated to the specified
         * length, or the given array itself if keyLength is 0.
         */
        private static byte[] truncate(final byte[] key, final int keyLength) {
            if (debug != null)
                debug.entry(8192L, debugName, strings[0],
                            new Object[] {new Integer(key.length), new Integer(keyLength)});

            if ((keyLength > key.length) || (keyLength < 0)) {
                RuntimeException rte = new RuntimeException(
                        strings[18] + key.length +
                        strings[16] + keyLength);
                if (debug != null) {
                    debug.exception(8192L, debugName, strings[0], rte);
                    debug.exit(8192L, debugName, strings[0]);
                }
                throw rte;
            }
            else if (keyLength == 0) {
                if (debug != null) {
                    debug.text(8192L, debugName, strings[0], strings[9]);
                    debug.exit(8192L, debugName, strings[0]);
                }
                return key;
            }
            // Truncated array of outputStream data
            final byte[] truncated = new byte[keyLength];
            if (debug != null)
                debug.text(8192L, debugName, strings[0],
                              strings[2] + key.length);
            System.arraycopy(key, 0, truncated, 0, keyLength);
            if (debug != null) {
                debug.text(8192L, debugName, strings[0], strings[64]
                            + truncated.length);
            }
            // Clears the values in the original array of outputStream data.
            fill(key, BLANK_SPACE);
            if (debug != null)
                debug.exit(8192L, debugName, strings[0]);
            return truncated;
        } //end truncate

        /**
         * This method uses the specified byte to overwrite all
         * values stored in the specified array. This give callers a way
         * to clear all values to some known value.
         * @param array the array to get the values written over.
         * @param aByte the byte to set all of the values of the array to.
         */
        private static void fill(final byte[] array, final byte aByte) {
            if (debug != null)
                debug.entry(8192L, debugName, strings[51],
                            new Object[] {array, new Byte(aByte)});

            try {
                for (int i = 0; i < array.length; i++) {
                    array[i] = aByte;
                }
            } catch (final NullPointerException npe) {
                    throw npe;
            }

            if (debug != null)
                debug.exit(8192L, debugName, strings[51]);
        } //end fill

        /**
         * This method writes a short value into the specified byte array at
         * the given index.  A value that fits in a single byte is preceded
         * by a zero byte, so the value always takes two bytes.
         * @param value the value to write.
         * @param array the array to place the value in.
         * @param startIndex the position in the array to place the value.
         */
       private static void writeShort(final short value, final byte[] array,
         final int startIndex) {
         int currIndex = startIndex;

         if (debug != null)
             debug.entry(8192L, debugName, strings[53],
                    new Object[] {new Short(value), array, new Integer(currIndex)});

         Short tmpShort = new Short(value);
         BigInteger tmpInt = new BigInteger(tmpShort.toString());

         // Is the value in less than 2 bytes?
         if (tmpInt.toByteArray().length != 2) {
                 array[currIndex] = 0;
                 currIndex++;
         }

         try {
             System.arraycopy(tmpInt.toByteArray(), 0, array, currIndex,
         tmpInt.toByteArray().length);
         }
         catch (final NullPointerException npe) {
                 throw npe;
         }

         if (debug != null)
                 debug.exit(8192L, debugName, strings[53]);
        } //end writeShort


          /**
         * This method removes the leading zero bytes (such as the sign byte
         * returned by BigInteger.toByteArray) from the given array, keeping
         * at least one byte.
         * @param array the byte array to be truncated.
         * @return the truncated byte array.
         */
        private static byte[] stripLeadingZeros(byte[] array) {
            int i = 0;

            if (debug != null) {
                debug.entry(8192L, debugName, strings[58],
                               array);
            }

            while ((i < (array.length - 1)) && (array[i] == 0)) {
                i++;
            }

            if (i != 0) {
                byte[] newArray = new byte[array.length - i];

                try {
                    System.arraycopy(array, i, newArray, 0, newArray.length);
                 }
                 catch (final NullPointerException npe) {
                     throw npe;
                }

                if (debug != null)
                    debug.entry(8192L, debugName, strings[58],
                                   newArray);
                return newArray;
            }

            if (debug != null) {
                debug.exit(8192L, debugName, strings[58],
                               array);
            }

            return array;
        }//end stripLeadingZeros
}
