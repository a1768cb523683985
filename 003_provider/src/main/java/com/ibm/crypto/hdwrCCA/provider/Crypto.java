/*
 * Signs digests and message bytes and checks signatures by calling the hardware signature generate
 * (CSNDDSGJ) and verify (CSNDDSVJ) verbs through an HIKM object. The package-private sign/signData
 * and verify/verifyData methods shape the input by Algorithm. For RSA the input may be wrapped as
 * a DER DigestInfo, DSA signatures are converted between DER SEQUENCE{r,s} and a fixed 40-byte
 * r||s form, and the remaining algorithm passes bytes unchanged. They then call signDigest or
 * verifyDigest, which build the rule array, hand return, reason and length holders to the verb,
 * and map the codes to a result or an exception. Those holders and the signature buffer are
 * instance fields, so every call on one instance reuses and overwrites them, and a static
 * initializer builds the message table used for all trace and exception text.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgorithmId;

import java.math.BigInteger;
import java.security.SignatureException;

/**
 * Generates and verifies digital signatures through the hardware
 * digital signature generate (<code>CSNDDSGJ</code>) and digital
 * signature verify (<code>CSNDDSVJ</code>) services.
 * <p>
 * Signing takes a digest and hands it to the hardware, which returns
 * the signature.  Verifying takes the digest and the signature created
 * by the sending party and lets the hardware check them.
 */

final class Crypto {

    /** The signature algorithm a verb call works with. */
    enum Algorithm { DSA, RSA, ECDSA }

    /**
     * returnCode and reasonCode receive the verb's results; as instance fields they are never
     * reset, so entry traces show the values left by the previous call on this instance.
     */
    private hikmNativeInteger returnCode = new hikmNativeInteger(0);
    private hikmNativeInteger reasonCode = new hikmNativeInteger(0);
    /**
     * Passed to both verbs together with exitDataLength, which starts at zero; this class reads
     * the buffer back only for trace dumps.
     */
    private byte exitData[] = new byte[4];
    private hikmNativeInteger exitDataLength = new hikmNativeInteger(0);
    /**
     * Filled by the generate verb and read only for trace output.
     */
    private hikmNativeInteger signatureBitLength = new hikmNativeInteger(0);
    /**
     * Length holder and buffer for the signature field: verifyDigest loads them with the caller's
     * signature bytes, while signDigest sizes them to maxSignatureLength and reads the length back
     * after the call to trim its result.
     */
    private hikmNativeInteger signatureFieldLength;
    private byte[] signatureField;

    /**
     * Set in the constructor: a 512-byte signature buffer when the capability check reports long
     * buffers, otherwise 256.
     */
    private boolean longBuffers = false;
    private int maxSignatureLength = 256;

    /**
     * Cap on how many leading text bytes are wrapped into a DigestInfo on the isSHA1withRSA paths;
     * for example, a 70-byte text is cut to its first 64 bytes.
     */
    private final int MAX_DIGEST_LENGTH = 64;

    /**
     * Set once in the static block; encoder is created only when debug is non-null, which is why
     * every encoder use sits behind a debug null check.
     */
    private static Debug debug;
    private static String className;
    private static HexDumpEncoder encoder;
    /**
     * Message table of 66 entries, indexed throughout for trace text, the charset name, rule-array
     * keywords and exception texts.
     */
    private static final String[] messages;

    /**
     * Construction
     */
    public Crypto() {
        if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, messages[15]);
        
        // Reads the hardware capability once per instance; the result only changes the signature
        // buffer size that signDigest offers.
        longBuffers = HardwareCapabilities.getIs4096RNGLSupported();
        if (true == longBuffers) maxSignatureLength = 512;

        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, messages[15], (new String (HardwareCapabilities.getICSFlevel() + messages[24] + longBuffers)));
    }

    /**
     * Runs the verify verb, passing digest as the hash and the bytes at
     * signature[signatureOffset..+signatureLength] as the verb's text argument. The slice of
     * signatureValue becomes the signature field. Returns true on return code 0, and false on
     * return code 4 with reason 0x2AF8 or 0x01AD. Any other code pair throws
     * JCECCARuntimeException.
     */
    private boolean verifyDigest(byte digest[], byte signature[], int signatureOffset, int signatureLength, byte signatureValue[], int signatureValueOffset, int signatureValueLength, Algorithm signatureNumber) {
        if (debug != null) {
            Object outputArgs[] = {digest, signature, new Integer(signatureOffset), new Integer(signatureLength), signatureValue, new Integer(signatureValueOffset), new Integer(signatureValueLength), signatureNumber};
            debug.entry(8192L, className, messages[30], outputArgs);
        }

        if (debug != null) {
            debug.text(8192L, className, messages[30], messages[20] + digest.length);
            debug.text(8192L, className, messages[30], messages[41] + encoder.encodeBuffer(digest));
        }

        // A fresh binding object is made per call; only the code holders and signature buffer are
        // shared across calls.
        HIKM hwCipher = new HIKM();
        // Each length holder carries a byte count; textBitLength holds signatureLength exactly as
        // given.
        hikmNativeInteger hashTextLength = new hikmNativeInteger(digest.length);
        hikmNativeInteger textBitLength = new hikmNativeInteger(signatureLength);
        byte text[] = new byte[signatureLength];

        hikmNativeInteger identifierLength = null;
        byte identifier[] = null;

        // A slice that runs past the end of signature throws IndexOutOfBoundsException here,
        // before any hardware call.
        System.arraycopy(signature, signatureOffset, text, 0, textBitLength.getValue());

        // The rule array depends on the algorithm. DSA sends an empty array with count 0. RSA and
        // the remaining case each send one keyword from the message table, encoded with the
        // charset named in messages[8].
        if (signatureNumber == Algorithm.DSA) {
            if (debug != null) {
                debug.text(8192L, className, messages[30], messages[6]);
            }

            identifierLength = new hikmNativeInteger(0);
            identifier = new byte[0];
        } else if (signatureNumber == Algorithm.RSA) {
            if (debug != null) {
                debug.text(8192L, className, messages[30], messages[33]);
            }

            identifierLength = new hikmNativeInteger(1);
            try {
                identifier = (new String(messages[34]).getBytes(messages[8]));
            } catch (java.io.UnsupportedEncodingException e) {
                if (debug != null) {
                    debug.exception(8192L, className, messages[30], e);
                }
                // A missing charset is reported as an internal failure, not as a signature error.
                throw new InternalError(messages[18]);
            }
        } else {
            if (debug != null) {
                debug.text(8192L, className, messages[30], messages[56]);
            }

            identifierLength = new hikmNativeInteger(1);
            try {
                identifier = (new String(messages[59]).getBytes(messages[8]));
            } catch (java.io.UnsupportedEncodingException e) {
                InternalError internalError = new InternalError(messages[18]);

                if (debug != null) {
                    debug.exception(8192L, className, messages[30], e);
                    debug.exception(8192L, className, messages[30], internalError);
                    debug.exit(8192L, className, messages[30]);
                }
                throw internalError;
            }
        }

        // Kept in the shared fields rather than locals, so signDigest and verifyDigest on one
        // instance overwrite each other's signature buffer.
        signatureFieldLength = new hikmNativeInteger(signatureValueLength);
        signatureField = new byte[signatureFieldLength.getValue()];
        System.arraycopy(signatureValue, signatureValueOffset, signatureField, 0, signatureFieldLength.getValue());

        if (null != debug) {
            String entryExitdataString = "\n" + encoder.encodeBuffer(exitData);
            String entryRuleArrayString = "\n" + encoder.encodeBuffer(identifier);
            String entryHashTextString = "\n" + encoder.encodeBuffer(digest);
            String entrySignatureFieldString = "\n" + encoder.encodeBuffer(signatureField);

            // One trace string shows every verb argument in the order the verb receives them.
            String entryString = messages[2] + returnCode.getValue() + messages[47] + reasonCode.getValue() +
                    messages[43] + exitDataLength.getValue() + messages[26] + entryExitdataString +
                    messages[38] + identifierLength.getValue() + messages[52] + entryRuleArrayString +
                    messages[31] + hashTextLength.getValue() + messages[37] + entryHashTextString +
                    messages[60] + textBitLength.getValue() + messages[46] + messages[13] +
                    messages[23] + signatureFieldLength.getValue() + messages[54] + entrySignatureFieldString + "\n";

            debug.text(Debug.TYPE_FINEST, className, messages[30], entryString);
        }

        try {
            // The verb updates the code and length holders in place; an IllegalArgumentException
            // from the binding is rethrown as an unchecked RuntimeException.
            hwCipher.CSNDDSVJ(returnCode, reasonCode, exitDataLength, exitData, identifierLength, identifier, hashTextLength, digest, textBitLength, text, signatureFieldLength, signatureField);
        } catch (IllegalArgumentException e) {
            if (debug != null) {
                debug.exception(8192L, className, messages[30], e);
            }
            throw new RuntimeException(messages[0] + e);
        }


        if (debug != null) {
            debug.text(Debug.TYPE_FINE, className, messages[30], messages[16] + returnCode.getValue() + messages[9] + reasonCode.getValue());
        }

        if (null != debug) {
            String exitdataString = "\n" + encoder.encodeBuffer(exitData);
            String exitDataString = messages[3] + returnCode.getValue() + messages[47] + reasonCode.getValue() +
                    messages[43] + exitDataLength.getValue() + messages[26] + exitdataString + "\n";

            debug.text(Debug.TYPE_FINEST, className, messages[30], exitDataString);
        }

        // Example: return code 4 with reason 0x2AF8 gives false, and return code 0 with any reason
        // gives true. Return code 4 with reason 0x0001, or return code 8, reaches the throw below.
        if (
                ((returnCode.getValue() == 4) && ((reasonCode.getValue() == 0x2AF8) || (reasonCode.getValue() == 0x01AD)))
                ) {
            if (debug != null) {
                debug.exit(8192L, className, messages[39], false);
            }
            return false;
        } else if (returnCode.getValue() == 0) {
            if (debug != null) {
                debug.exit(8192L, className, messages[5], true);
            }
            return true;
        } else {
            if (debug != null) {
                debug.text(8192L, className, messages[30], messages[36] + returnCode.getValue() + messages[51] + reasonCode.getValue());
            }
            // The exception carries both codes as numbers as well as in its text, so callers can
            // inspect them.
            throw new JCECCARuntimeException(1, messages[58], messages[7] + returnCode.getValue() + messages[61] + reasonCode.getValue(), returnCode.getValue(), reasonCode.getValue());
        }

    }

    /**
     * Runs the generate verb on copies of the digest (hashText) and of
     * text[textOffset..+textLength] (extendedText), with the same algorithm-specific rule array as
     * verifyDigest. It offers a maxSignatureLength-byte field. After a zero return code the result
     * is the first signatureFieldLength bytes of that field, using the length the holder has after
     * the call; any nonzero code throws.
     */
    private byte[] signDigest(byte digest[], byte text[], int textOffset, int textLength, Algorithm signatureNumber) {
        if (debug != null) {
            Object outputArgs[] = {digest, text, new Integer(textOffset), new Integer(textLength), signatureNumber};
            debug.entry(8192L, className, messages[12], outputArgs);
        }
        if (debug != null) {
            debug.text(8192L, className, messages[12], messages[20] + digest.length);
            debug.text(8192L, className, messages[12], messages[41] + encoder.encodeBuffer(digest));
        }

        HIKM hwCipher = new HIKM();
        hikmNativeInteger hashTextLength = new hikmNativeInteger(digest.length);
        hikmNativeInteger textBitLength = new hikmNativeInteger(textLength);
        byte extendedText[] = new byte[textLength];
        byte hashText[] = new byte[hashTextLength.getValue()];
        // The verb works on these copies; the caller's digest and text arrays are not handed to
        // it.
        System.arraycopy(digest, 0, hashText, 0, hashTextLength.getValue());
        System.arraycopy(text, textOffset, extendedText, 0, textBitLength.getValue());

        hikmNativeInteger identifierLength = null;
        byte identifier[] = null;

        if (signatureNumber == Algorithm.DSA) {
            identifierLength = new hikmNativeInteger(0);
            identifier = new byte[0];
        } else if (signatureNumber == Algorithm.RSA) {
            identifierLength = new hikmNativeInteger(1);
            try {
                identifier = (new String(messages[34]).getBytes(messages[8]));
            } catch (java.io.UnsupportedEncodingException e) {
                if (debug != null) {
                    debug.exception(8192L, className, messages[12], e);
                }
                throw new InternalError(messages[18]);
            }
        } else {
            identifierLength = new hikmNativeInteger(1);
            try {
                identifier = (new String(messages[59]).getBytes(messages[8]));
            } catch (java.io.UnsupportedEncodingException e) {
                InternalError internalError = new InternalError(messages[18]);

                if (debug != null) {
                    debug.exception(8192L, className, messages[12], e);
                    debug.exception(8192L, className, messages[12], internalError);
                    debug.exit(8192L, className, messages[12]);
                }
                throw internalError;
            }
        }

        if (debug != null) {
            debug.text(8192L, className, messages[12], messages[25]);
        }
        // Offers the full buffer: 256 bytes, or 512 when the constructor found long-buffer
        // support.
        signatureFieldLength = new hikmNativeInteger(maxSignatureLength);
        signatureField = new byte[maxSignatureLength];


        if (null != debug) {
            String entryExitdataString = "\n" + encoder.encodeBuffer(exitData);
            String entryRuleArrayString = "\n" + encoder.encodeBuffer(identifier);
            String entryHashTextString = "\n" + encoder.encodeBuffer(hashText);

            String entryString = messages[65] + returnCode.getValue() + messages[47] + reasonCode.getValue() +
                    messages[43] + exitDataLength.getValue() + messages[26] + entryExitdataString +
                    messages[38] + identifierLength.getValue() + messages[52] + entryRuleArrayString +
                    messages[31] + hashTextLength.getValue() + messages[37] + entryHashTextString +
                    messages[60] + textBitLength.getValue() + messages[46] + messages[13] +
                    messages[44] + signatureFieldLength.getValue() + "\n";

            debug.text(Debug.TYPE_FINEST, className, messages[12], entryString);
        }


        try {
            hwCipher.CSNDDSGJ(returnCode, reasonCode, exitDataLength, exitData, identifierLength, identifier, hashTextLength, hashText, textBitLength, extendedText, signatureFieldLength, signatureBitLength, signatureField);
        } catch (IllegalArgumentException e) {
            if (debug != null) {
                debug.exception(8192L, className, messages[12], e);
            }
            throw new RuntimeException(messages[32] + e);
        }

        if (debug != null) {
            debug.text(Debug.TYPE_FINE, className, messages[12], messages[28] + returnCode.getValue() + messages[9] + reasonCode.getValue());
        }

        if (null != debug) {
            String exitdataString = "\n" + encoder.encodeBuffer(exitData);
            String signatureFieldString = "\n" + encoder.encodeBuffer(signatureField);
            String exitDataString = messages[64] + returnCode.getValue() + messages[47] + reasonCode.getValue() +
                    messages[43] + exitDataLength.getValue() + messages[26] + exitdataString +
                    messages[44] + signatureFieldLength.getValue() + messages[4] + signatureBitLength.getValue() + messages[54] +
                    signatureFieldString + "\n";

            debug.text(Debug.TYPE_FINEST, className, messages[12], exitDataString);
        }

        // Every nonzero return code fails here, including 4; unlike verifyDigest there is no
        // outcome that maps to false.
        if (returnCode.getValue() != 0) {
            if (debug != null) {
                debug.text(8192L, className, messages[12], messages[57] + returnCode.getValue() + messages[51] + reasonCode.getValue());
            }
            throw new JCECCARuntimeException(1, messages[62], messages[19] + returnCode.getValue() + messages[61] + reasonCode.getValue(), returnCode.getValue(), reasonCode.getValue());
        }

        if (debug != null) {
            debug.text(8192L, className, messages[12], messages[55] + signatureFieldLength.getValue());
        }

        if (debug != null) {
            debug.text(8192L, className, messages[12], messages[35] + signatureField);
        }

        // Example: with a 512-byte field and a holder reading 256 after the call, the result is
        // the first 256 bytes, while signatureField keeps the full buffer.
        byte signature[] = new byte[signatureFieldLength.getValue()];
        System.arraycopy(signatureField, 0, signature, 0, signature.length);
        if (debug != null) {
            debug.exit(8192L, className, messages[12], signature);
        }
        return signature;
    }

    /**
     * Generate a signature.
     */
    byte[] signData(byte digest[], byte text[], int textOffset, int textLength, Algorithm signatureNumber, boolean isSHA1withRSA, String algorithmName)
            throws SignatureException {
        if (debug != null) {
            Object outputArgs[] = {digest, text, new Integer(textOffset), new Integer(textLength), signatureNumber, new Boolean(isSHA1withRSA), algorithmName};
            debug.entry(Debug.TYPE_PUBLIC, className, messages[21], outputArgs);
        }

        // digestLength is only used on the RSA path with isSHA1withRSA, where it is the smaller of
        // textLength and 64; textLength 20 gives 20, and 80 gives 64.
        int digestLength = 0;
        if ((isSHA1withRSA == true) && (textLength > MAX_DIGEST_LENGTH)) {
            digestLength = MAX_DIGEST_LENGTH;
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, messages[21], messages[14] + textLength + messages[48] + digestLength);
            }
        } else {
            digestLength = textLength;
        }

        // DSA reads the hardware output as r in bytes 0..19 and s in bytes 20..39, each encoded as
        // a DER INTEGER inside a SEQUENCE. Output shorter than 40 bytes throws
        // IndexOutOfBoundsException from the second copy.
        if (signatureNumber == Algorithm.DSA) {
            byte[] dsaSignature = new byte[20];
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, messages[21], messages[40]);
            }

            byte cipherText[] = signDigest(digest, text, textOffset, textLength, signatureNumber);
            try {
                DerOutputStream derOut = new DerOutputStream(100);
                System.arraycopy(cipherText, 0, dsaSignature, 0, dsaSignature.length);
                // BigInteger(1, ...) reads the 20 bytes as positive. An r whose first byte is 0x9A
                // therefore gains a leading zero and encodes as 21 content bytes, while leading
                // zero bytes are dropped.
                derOut.putInteger(new BigInteger(1, dsaSignature));
                // dsaSignature is reused as scratch for s; r was already written to derOut, so
                // overwriting the array does not change it.
                System.arraycopy(cipherText, 20, dsaSignature, 0, dsaSignature.length);
                derOut.putInteger(new BigInteger(1, dsaSignature));
                DerValue result = new DerValue(DerValue.tag_Sequence,
                        derOut.toByteArray());

                if (debug != null) {
                    debug.exit(Debug.TYPE_PUBLIC, className, messages[63], result.toByteArray());
                }
                return result.toByteArray();
            } catch (java.io.IOException e) {
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, messages[21], e);
                }
                throw new SignatureException(messages[50]);
            }
        }
        // For RSA with isSHA1withRSA, the first digestLength bytes of text become a DigestInfo,
        // SEQUENCE { AlgorithmId for algorithmName, OCTET STRING }, and that encoding is signed. A
        // 20-byte input yields an octet string holding those 20 bytes. Without the flag, the text
        // slice is signed as is.
        if (signatureNumber == Algorithm.RSA) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, messages[21], messages[10]);
            }
            byte[] src = null;
            int newTextLength = 0;
            if (isSHA1withRSA) {
                src = new byte[digestLength];
                System.arraycopy(text, textOffset, src, 0, digestLength);
                try {
                    // An unknown algorithm name, like any encoding failure in this block, ends as
                    // SignatureException.
                    AlgorithmId algId = AlgorithmId.get(algorithmName);


                    DerOutputStream out = new DerOutputStream();
                    algId.encode(out);

                    // digest
                    DerValue[] digestAndAlg = new DerValue[2];
                    digestAndAlg[0] = new DerValue(out.toByteArray());
                    digestAndAlg[1] = new DerValue(DerValue.tag_OctetString, src);
                    DerOutputStream result = new DerOutputStream();
                    result.putSequence(digestAndAlg);
                    src = result.toByteArray();
                    newTextLength = src.length;
                } catch (Exception e) {
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className, messages[21], e);
                    }
                    throw new SignatureException(messages[50]);
                }
            } else {
                newTextLength = textLength;
                src = new byte[newTextLength];
                System.arraycopy(text, textOffset, src, 0, newTextLength);
            }
            // src is already a fresh copy, so it is passed from offset 0 with its own length
            // rather than the caller's offset and length.
            byte[] answer = signDigest(digest, src, 0, src.length, signatureNumber);
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, messages[29], answer);
            }
            return answer;
        }

        // The remaining algorithm sends text to the hardware unchanged and returns its raw output
        // without DER wrapping.
        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, messages[21], messages[1]);
        }
        byte[] signature = signDigest(digest, text, textOffset, textLength, signatureNumber);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, messages[53], signature);
        }
        return signature;
    }

    /**
     * Verify the signature.
     */
    boolean verifyData(byte digest[], byte text[], int textOffset, int textLength, byte signature[], int signatureOffset, int signatureLength, Algorithm signatureNumber, boolean isSHA1withRSA, String algorithmName)
            throws SignatureException {
        if (debug != null) {
            Object outputArgs[] = {digest, text, new Integer(textOffset), new Integer(textLength), signature, new Integer(signatureOffset), new Integer(signatureLength), signatureNumber, isSHA1withRSA, algorithmName};
            debug.entry(Debug.TYPE_PUBLIC, className, messages[22], outputArgs);
        }

        // digestLength only matters on the RSA path with isSHA1withRSA.
        int digestLength = 0;
        if (signatureNumber == Algorithm.DSA) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, messages[22], messages[6]);
            }
            // The verb takes DSA signatures as a fixed 40 bytes, r then s, each 20 bytes
            // big-endian; the zero-filled array supplies left padding for short values.
            byte sigBigEndian[] = new byte[40];
            try {

                DerInputStream in = new DerInputStream(signature, signatureOffset, signatureLength);
                // Malformed DER, or items that are not INTEGERs, raise IOException, which becomes
                // SignatureException below.
                DerValue[] values = in.getSequence(2);
                // toByteArray returns two's-complement bytes, so a 160-bit r with its top bit set
                // comes back as 21 bytes with a leading zero.
                byte[] r = values[0].getInteger().toByteArray();
                byte[] s = values[1].getInteger().toByteArray();

                int rs_size = 20;
                int outset;
                outset = r.length;
                // Example: a 21-byte r keeps its last 20 bytes at offset 0, while a 19-byte r is
                // copied to offset 1 and byte 0 stays zero. s follows the same rule from offset
                // 20, so an 18-byte s lands in bytes 22..39.
                if (outset > rs_size) {
                    System.arraycopy(r, outset - rs_size, sigBigEndian, rs_size * 0, rs_size);
                } else {
                    System.arraycopy(r, 0, sigBigEndian, (rs_size * 1) - outset, outset);
                }
                outset = s.length;
                if (outset > rs_size) {
                    System.arraycopy(s, outset - rs_size, sigBigEndian, rs_size * 1, rs_size);
                } else {
                    System.arraycopy(s, 0, sigBigEndian, (rs_size * 2) - outset, outset);
                }

            } catch (java.io.IOException e) {
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, messages[22], e);
                }
                throw new SignatureException(messages[17] + e);
            }
            // For DSA the caller's text slice goes to the verb directly and the 40-byte array
            // becomes the signature field.
            boolean result = verifyDigest(digest, text, textOffset, textLength, sigBigEndian, 0, sigBigEndian.length, signatureNumber);
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, messages[27], result);
            }
            return result;
        } else if (signatureNumber == Algorithm.RSA) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, messages[22], messages[33]);
            }
            byte[] src = null;
            int newTextLength = 0;
            // Builds the same DigestInfo encoding, with the same 64-byte cap, as signData, so
            // signing and verifying the same text hand the verb the same text bytes.
            if (isSHA1withRSA) {
                if (textLength > MAX_DIGEST_LENGTH) {
                    digestLength = MAX_DIGEST_LENGTH;
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, messages[22], messages[14] + textLength + messages[48] + digestLength);
                    }
                } else {
                    digestLength = textLength;
                }
                src = new byte[digestLength];
                System.arraycopy(text, textOffset, src, 0, digestLength);
                try {
                    // Create DigestInfo
                    DerOutputStream out = new DerOutputStream();
                    AlgorithmId algId = AlgorithmId.get(algorithmName);
                    algId.encode(out);
                    // digest
                    DerValue[] digestAndAlg = new DerValue[2];
                    digestAndAlg[0] = new DerValue(out.toByteArray());
                    digestAndAlg[1] = new DerValue(DerValue.tag_OctetString, src);
                    DerOutputStream result = new DerOutputStream();
                    result.putSequence(digestAndAlg);
                    src = result.toByteArray();
                    newTextLength = src.length;
                } catch (Exception e) {
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className, messages[22], e);
                    }
                    throw new SignatureException(messages[50]);
                }
            } else {
                newTextLength = textLength;
                src = new byte[newTextLength];
                System.arraycopy(text, textOffset, src, 0, newTextLength);
            }
            // For RSA the caller's signature slice is passed through unchanged as the signature
            // field.
            boolean result = verifyDigest(digest, src, 0, src.length, signature, signatureOffset, signatureLength, signatureNumber);
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, messages[49], result);
            }
            return result;
        } else {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, messages[22], messages[56]);
            }
        }
        // Reached only for the remaining algorithm, because the DSA and RSA branches return; the
        // text and signature slices go to the verb unchanged.
        boolean result = verifyDigest(digest, text, textOffset, textLength, signature, signatureOffset, signatureLength, signatureNumber);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, messages[45], result);
        }
        return result;
    }

    /** signData under the name the signature base classes call. */
    byte[] sign(byte digest[], byte text[], int textOffset, int textLength, Algorithm signatureNumber, boolean isSHA1withRSA, String algorithmName)
            throws SignatureException {
        return signData(digest, text, textOffset, textLength, signatureNumber, isSHA1withRSA, algorithmName);
    }

    /** verifyData under the name the signature base classes call. */
    boolean verify(byte digest[], byte text[], int textOffset, int textLength, byte signature[], int signatureOffset, int signatureLength, Algorithm signatureNumber, boolean isSHA1withRSA, String algorithmName)
            throws SignatureException {
        return verifyData(digest, text, textOffset, textLength, signature, signatureOffset, signatureLength, signatureNumber, isSHA1withRSA, algorithmName);
    }

    // Decodes the message table, then sets up tracing.
    static
    {
      // count fills this array in decode order, so messages[i] is the i-th chunk across both
      // blocks.
      String strings[] = new String[66];
      int count = 0;
      String packed = "";
      int packedLength = packed
              .length();
      // Within a block, the first chunk has the fixed length set here, and each later chunk is
      // preceded by one char whose code is its length. position rests on that char, and the
      // increment at the top of the loop steps past it.
      int chunkLength = 33;
      int position = -1;
      int key = 88;
      boolean lastBlock = false;
      while (true) {
        // Starting position at -1 makes this first increment land on index 0.
        position++;
        char[] chars = packed.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          // Each char is XORed with key ^ mask, where mask cycles through seven values by the
          // char's index within its chunk; the key differs per block.
          switch (index % 7) {
            case 0:
              mask = 109;
              break;

            case 1:
              mask = 19;
              break;

            case 2:
              mask = 176;
              break;

            case 3:
              mask = 253;
              break;

            case 4:
              mask = 199;
              break;

            case 5:
              mask = 208;
              break;

            default:
              mask = 48;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        // Interned, so equal messages share one String instance.
        strings[count++] = new String(chars).intern();
        position = position + chunkLength;
        // If a length char remains, it sets the next chunk's length and decoding continues;
        // otherwise the current block is finished.
        if (position < packedLength) {
          chunkLength = packed.charAt(position);
          continue;
        }
        // Two blocks are decoded: after the first, the reset below switches to the second with its
        // own first-chunk length and key, and lastBlock stops the loop after it.
        if (lastBlock) {
          break;
        }
        // continue with the second packed block
        packed = "";
        packedLength = packed
                .length();
        chunkLength = 61;
        position = -1;
        key = 131;
        lastBlock = true;
      }
      // Assigned before the lookups below, because the trace component name and className are both
      // taken from the table.
      messages = strings;
      debug = Debug.getInstance(messages[42]);
      className = messages[11];
      // The hex encoder exists only when tracing is enabled, matching the debug guards around
      // every dump.
      encoder = (debug != null) ? new HexDumpEncoder() : null;
    }
}
