/*
 * Implements output feedback mode on top of another block cipher. setCipher binds that cipher and
 * sizes two one-block buffers. An init method then loads an IV, random or supplied, into the
 * feedback register. encrypt and decrypt run the same loop: encrypt the register into a key-stream
 * block, XOR it with the input, and feed that block back as the next register. reset copies the IV
 * back into the register so a stream can restart. Calls must go setCipher, then an init method,
 * then encrypt, decrypt or reset, because each step needs state set by the one before.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;

class OutputFeedbackCipher extends SymmetricCipher implements
        FeedbackCipher
{
    private static Debug debug;
    private static String debugTag;
    /**
     * Stays null until an init method runs; getIV hands back this same array reference.
     */
    private byte[] iv = null;
    /**
     * Holds -1 until setCipher stores the underlying cipher's block size; every loop bound and
     * array copy below uses it as the block length.
     */
    private int blockSize = -1;
    private SymmetricCipher underlyingCipher;
    /**
     * The register that is encrypted to make each key-stream block; it starts as a copy of the IV.
     */
    private byte[] feedbackBuffer;
    private byte[] keystreamBlock;
    private static final String feedbackName;

    void setCipher(SymmetricCipher key)
            throws NoSuchAlgorithmException
    {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[3], key);
        // The assignment runs only when key is non-null, so a block size of zero or less is
        // already stored in blockSize when the exception is thrown.
        if (key == null || (blockSize = key.getBlockSize()) <= 0) {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC, debugTag, strings[3], strings[0]);
            throw new NoSuchAlgorithmException(strings[0]);
        }
        underlyingCipher = key;
        // Both buffers are exactly one block long, matching the blockSize-length copies and loops
        // elsewhere.
        keystreamBlock = new byte[blockSize];
        feedbackBuffer = new byte[blockSize];
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[3]);
        return;
    } // end setCipher

    @Override
    public String getFeedback()
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[20]);
            debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[20], feedbackName);
        }
        return feedbackName;
    } // end getFeedback

    @Override
    int getBlockSize()
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[6]);
            debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[6], new Integer(
                    blockSize));
        }
        return blockSize;
    } // end getBlockSize

    @Override
    public byte[] getIV()
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[19]);
            debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[19], iv);
        }
        return iv;
    } // end getIV

    @Override
    void initWithKey(Key key) throws InvalidKeyException
    {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[4], key);
        // A key whose format matches strings[5] or strings[7] is not passed to the underlying
        // cipher; any other format initializes it here.
        String enc = key.getFormat();
        if (!enc.equalsIgnoreCase(strings[5])) {
            if (key.getFormat().equalsIgnoreCase(strings[7]) == false)
                underlyingCipher.initWithKey(key);
        }
        SecureRandom rng = null;
        // Asks for the generator named by strings[12]; if that algorithm is unavailable, the
        // default SecureRandom is used instead.
        try {
            rng = SecureRandom.getInstance(strings[12]);
        } catch (NoSuchAlgorithmException e) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[4], e);
            // Fall back to the default generator.
            rng = new SecureRandom();
        }
        // A fresh one-block IV is drawn and copied into the register, so the first encrypt starts
        // from it and getIV can report it.
        iv = new byte[blockSize];
        rng.nextBytes(iv);
        System.arraycopy(iv, 0, feedbackBuffer, 0, blockSize);
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[4]);
    } // end initWithKey

    @Override
    void initWithParams(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[4], key, params);
        if (key == null) {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC, debugTag, strings[4], strings[10]);
            throw new InvalidKeyException(strings[10]);
        }
        String enc = key.getFormat();
        if (!enc.equalsIgnoreCase(strings[5])) {
            if (key.getFormat().equalsIgnoreCase(strings[7]) == false)
                underlyingCipher.initWithKey(key);
        }
        // Only an IvParameterSpec is accepted; null or any other spec falls to the else branch and
        // throws.
        if (params != null && params instanceof IvParameterSpec) {
            IvParameterSpec ivspec = (IvParameterSpec) params;
            iv = ivspec.getIV();
            // DES and DESede keys need an 8-byte IV and AES keys a 16-byte IV. For other key types
            // the algorithm is only logged and the length is not checked here.
            if (key instanceof DESKey || key instanceof DESedeKey) {
                if (iv != null && iv.length == 8) {
                    // do nothing
                } else {
                    if (debug != null && iv != null)
                        debug.text(Debug.TYPE_PUBLIC, debugTag, strings[4],
                                strings[13] + iv.length);
                    else if (debug != null)
                        debug.text(Debug.TYPE_PUBLIC, debugTag, strings[4],
                                strings[16]);
                    throw new InvalidAlgorithmParameterException(strings[18]);
                }
            } else if (key instanceof AESKey) {
                if (iv != null && iv.length == 16) {
                    // do nothing
                } else {
                    if (debug != null && iv != null)
                        debug.text(Debug.TYPE_PUBLIC, debugTag, strings[4],
                                strings[13] + iv.length);
                    else if (debug != null)
                        debug.text(Debug.TYPE_PUBLIC, debugTag, strings[4],
                                strings[16]);
                    throw new InvalidAlgorithmParameterException(strings[1]);
                }
            } else {
                if (debug != null)
                    debug.text(Debug.TYPE_PUBLIC, debugTag, strings[4],
                            strings[2] + key.getAlgorithm());
            }
            // Only the first blockSize bytes of the IV are copied into the register.
            System.arraycopy(iv, 0, feedbackBuffer, 0, blockSize);
            if (debug != null)
                debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[4]);
            return;
        } else {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC, debugTag, strings[4], strings[17]);
            throw new InvalidAlgorithmParameterException(strings[17]);
        }
    } // end initWithParams

    @Override
    public void reset()
    {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[8]);
        // Restoring the register from the IV makes the next call produce the same key stream as
        // right after init.
        System.arraycopy(iv, 0, feedbackBuffer, 0, blockSize);
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[8]);
        return;
    } // end reset

    @Override
    void encrypt(byte[] in, int off, int len, byte[] out, int outOff)
            throws IllegalBlockSizeException
    {
        if (debug != null) {
            Object[] params = { in, new Integer(off), new Integer(len), out,
                    new Integer(outOff) };
            debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[14], params);
        }
        // Each pass consumes one full block. For example, with blockSize 8, off 0 and len 16,
        // passes run at off 0 and 8, and the loop stops at 16.
        int end = off + len;
        while (off < end) {
            underlyingCipher.encrypt(feedbackBuffer, 0, blockSize, keystreamBlock, 0);
            for (int i = 0; i < blockSize; i++) {
                out[i + outOff] = (byte) (in[i + off] ^ keystreamBlock[i]);
            }
            // The key-stream block, not the ciphertext, becomes the next register, so the key
            // stream depends only on the key and the IV, never on the data.
            System.arraycopy(keystreamBlock, 0, feedbackBuffer, 0, blockSize);
            off += blockSize;
            outOff += blockSize;
        }
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[14]);
        return;
    } // end encrypt

    @Override
    void decrypt(byte[] in, int off, int len, byte[] out, int outOff)
            throws IllegalBlockSizeException
    {
        int end = off + len;
        if (debug != null) {
            Object[] params = { in, new Integer(off), new Integer(len), out,
                    new Integer(outOff) };
            debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[9], params);
        }
        // output feedback decrypts as it encrypts: the key stream comes from the cipher's encryption
        while (off < end) {
            // This is the same encrypt call as in encrypt, so with the same key and IV the key
            // stream is identical, and XORing it again restores the plaintext.
            underlyingCipher.encrypt(feedbackBuffer, 0, blockSize, keystreamBlock, 0);
            for (int i = 0; i < blockSize; i++) {
                out[i + outOff] = (byte) (keystreamBlock[i] ^ in[i + off]);
            }
            System.arraycopy(keystreamBlock, 0, feedbackBuffer, 0, blockSize);
            off += blockSize;
            outOff += blockSize;
        }
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[9]);
        return;
    } // end decrypt

    /**
     * Filled once by the static initializer; the debug labels, exception messages, algorithm names
     * and feedbackName are read from it by index.
     */
    private static final String[] strings = new String[22];

    static
    {
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first segment; after that, the char just before each segment gives the
        // next segment's length.
        char segmentLength = 36;
        int pos = -1;
        outer : for (;;)
        {
            // XOR key for the first source string; segments from the second source use 180
            // instead.
            int key = 28;
            pos++;
            // pos was advanced past the length slot, so the segment starts right after it.
            String segment = packed.substring(pos, pos + segmentLength);
            int mode = -1;
            for (;;)
            {
                char[] chars = segment.toCharArray();
                int index = 0;
                do
                {
                    int mask;
                    // The mask cycles with index modulo 7, and each char is XORed with key ^ mask.
                    // For index 8 the mask is 160, so with key 28 the char is XORed with 188.
                    switch (index % 7)
                    {
                    case 0:
                        mask = 191;
                        break;
                    case 1:
                        mask = 160;
                        break;
                    case 2:
                        mask = 242;
                        break;
                    case 3:
                        mask = 118;
                        break;
                    case 4:
                        mask = 224;
                        break;
                    case 5:
                        mask = 52;
                        break;
                    default:
                        mask = 42;
                        break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                strings[count++] = value;
                pos += segmentLength;
                // mode -1 marks the first source. When that source runs out, the loop switches to
                // the second source with segment length 11, key 180 and mode 0. When the second
                // source runs out, the outer loop ends.
                if (mode == 0) {
                    if (pos < packedLength) {
                        segmentLength = packed.charAt(pos);
                    } else {
                        break outer;
                    }
                } else {
                    if (pos < packedLength) {
                        segmentLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    packedLength = packed.length();
                    segmentLength = 11;
                    pos = -1;
                }
                key = 180;
                pos++;
                segment = packed.substring(pos, pos + segmentLength);
                mode = 0;
            }
        }
        // These fields are set only after the table is full, because all three read their values
        // from it.
        feedbackName = strings[21];
        debug = Debug.getInstance(strings[15]);
        debugTag = strings[11];
    } // end static

} // end OutputFeedbackCipher
