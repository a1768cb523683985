/*
 * Chains a block cipher: encrypt XORs each plaintext block with a register, enciphers the result
 * and feeds the ciphertext back into the register, and decrypt runs the inverse. setCipher must
 * come first, since it fixes the block size and allocates the register and scratch block. init or
 * initWithParams then sets the IV and loads it into the register, and reset reloads it. The
 * register is the only state carried between blocks and across calls. Message and trace names come
 * from a table decoded once in the static initializer, and tracing runs only when debug is
 * non-null.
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
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.RC5ParameterSpec;

class CipherFeedbackMode extends SymmetricCipher implements FeedbackCipher {
    private SymmetricCipher cipher;
    private int blockSize = -1;
    /**
     * Chaining state: the IV after init or reset, then the last ciphertext block processed.
     */
    private byte[] register;
    /**
     * Scratch buffer shared by every encrypt and decrypt call, so one instance is not suited to
     * concurrent use.
     */
    private byte[] block;
    /**
     * Null until an init method runs; getIV returns this array itself, and reset copies from it.
     */
    private byte[] iv = null;
    private static Debug debug;
    private static String debugSource;
    private static final String[] strings;
    private static final String feedbackName;

    @Override
    public String getFeedback() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[8]);
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[8], strings[10]);
        }

        return strings[10];
    }

    void setCipher(SymmetricCipher newCipher) throws NoSuchAlgorithmException {
        label82: {
            if (debug != null) {
                debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[13], newCipher);
            }

            // A null cipher or a non-positive block size is rejected before any field is assigned.
            if (newCipher != null) {
                blockSize = newCipher.getBlockSize();
                if (blockSize > 0) {
                    break label82;
                }
            }

            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[13], strings[0]);
            }

            throw new NoSuchAlgorithmException(strings[0]);
        }

        cipher = newCipher;
        block = new byte[blockSize];
        register = new byte[blockSize];
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[13]);
        }
    }

    @Override
    int getBlockSize() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[16]);
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[16], new Integer(blockSize));
        }

        return blockSize;
    }

    @Override
    public byte[] getIV() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[9]);
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[9], iv);
        }

        return iv;
    }

    @Override
    void init(Key key) throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[1], key);
        }

        cipher.init(key);
        SecureRandom random;
        // Prefers a named generator and falls back to the platform default if that algorithm is
        // unavailable.
        try {
            random = SecureRandom.getInstance(strings[5]);
        } catch (NoSuchAlgorithmException e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[1], e);
            }

            random = new SecureRandom();
        }

        // Draws a fresh one-block IV on each call and loads it into the register; callers read it
        // back with getIV in order to decrypt later.
        iv = new byte[blockSize];
        random.nextBytes(iv);
        System.arraycopy(iv, 0, register, 0, blockSize);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[1]);
        }

    }

    @Override
    void initWithParams(Key key, AlgorithmParameterSpec spec) throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[1], key, spec);
        }

        // Each branch checks the IV and copies it into the register before the key reaches the
        // cipher. The IvParameterSpec branch inits with the key alone, while the RC5 and RC2
        // branches pass the spec on so the cipher also receives its other parameters.
        if (spec != null && spec instanceof IvParameterSpec) {
            IvParameterSpec ivSpec = (IvParameterSpec)spec;
            iv = ivSpec.getIV();
            if (iv != null && (iv.length == 8 || iv.length == 16)) {
                System.arraycopy(iv, 0, register, 0, blockSize);
                cipher.init(key);
            } else {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, debugSource, strings[1], strings[12]);
                }

                throw new InvalidAlgorithmParameterException(strings[12]);
            }
        } else if (spec != null && spec instanceof RC5ParameterSpec) {
            iv = ((RC5ParameterSpec)spec).getIV();
            if (iv == null || iv.length != 8) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, debugSource, strings[1], strings[7]);
                }

                throw new InvalidAlgorithmParameterException(strings[17]);
            }

            System.arraycopy(iv, 0, register, 0, blockSize);
            cipher.initWithParams(key, spec);
        } else {
            // Any other spec type, or null, is rejected here.
            if (spec == null || !(spec instanceof RC2ParameterSpec)) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, debugSource, strings[1], strings[15]);
                }

                throw new InvalidAlgorithmParameterException(strings[15]);
            }

            iv = ((RC2ParameterSpec)spec).getIV();
            if (iv == null || iv.length != 8) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, debugSource, strings[1], strings[6]);
                }

                throw new InvalidAlgorithmParameterException(strings[17]);
            }

            System.arraycopy(iv, 0, register, 0, blockSize);
            cipher.initWithParams(key, spec);
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[1]);
        }

    }

    @Override
    public void reset() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[4]);
        }

        // Rewinds the chain so the next message starts from the IV again; iv is set only by the
        // init methods, so one of them must have run first.
        System.arraycopy(iv, 0, register, 0, blockSize);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[4]);
        }

    }

    @Override
    void encrypt(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) throws IllegalBlockSizeException {
        // The loops step a whole block at a time, so inputLength is expected to be a multiple of
        // blockSize.
        int inputEnd = inputOffset + inputLength;
        if (debug != null) {
            Object[] args = new Object[]{input, new Integer(inputOffset), new Integer(inputLength), output, new Integer(outputOffset)};
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[2], args);
        }

        // Example with blockSize 8 and inputLength 16: bytes 0 to 7 are XORed with the IV and
        // enciphered into output. That ciphertext becomes the register, and bytes 8 to 15 are
        // XORed with it before their own encryption.
        while(inputOffset < inputEnd) {
            for(int index = 0; index < blockSize; ++index) {
                block[index] = (byte)(input[index + inputOffset] ^ register[index]);
            }

            cipher.encrypt(block, 0, blockSize, output, outputOffset);
            // Copying the new ciphertext into the register links each block to the next and
            // carries the chain over into the next encrypt call.
            System.arraycopy(output, outputOffset, register, 0, blockSize);
            inputOffset += blockSize;
            outputOffset += blockSize;
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[2]);
        }

    }

    @Override
    void decrypt(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) throws IllegalBlockSizeException {
        byte[] inputCopy = null;
        int inputEnd = inputOffset + inputLength;
        if (debug != null) {
            Object[] args = new Object[]{input, new Integer(inputOffset), new Integer(inputLength), output, new Integer(outputOffset)};
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[3], args);
        }

        // Overlapping in-place buffers: keep the original ciphertext for chaining.
        if (input == output && inputOffset >= outputOffset && inputOffset - outputOffset < blockSize) {
            // With blockSize 8 and equal offsets, writing the plaintext would overwrite the
            // ciphertext block before it reaches the register. A gap of one block or more leaves
            // that block intact, so no copy is made.
            inputCopy = (byte[])input.clone();
        }

        while(inputOffset < inputEnd) {
            // Deciphers into the scratch block rather than into output, so the ciphertext is still
            // readable when the register is updated.
            cipher.decrypt(input, inputOffset, blockSize, block, 0);

            for(int index = 0; index < blockSize; ++index) {
                output[index + outputOffset] = (byte)(block[index] ^ register[index]);
            }

            if (inputCopy == null) {
                System.arraycopy(input, inputOffset, register, 0, blockSize);
            } else {
                System.arraycopy(inputCopy, inputOffset, register, 0, blockSize);
            }

            inputOffset += blockSize;
            outputOffset += blockSize;
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[3]);
        }

    }

    /**
     * XORs each char with the seed and a mask chosen by index modulo seven, so the same chunk and
     * seed always give the same string; each result is interned.
     */
    private static String unscramble(String chunk, int seed) {
        char[] chars = chunk.toCharArray();
        for(int index = 0; index < chars.length; ++index) {
            int mask;
            switch(index % 7) {
            case 0:
                mask = 54;
                break;
            case 1:
                mask = 1;
                break;
            case 2:
                mask = 142;
                break;
            case 3:
                mask = 32;
                break;
            case 4:
                mask = 141;
                break;
            case 5:
                mask = 29;
                break;
            default:
                mask = 160;
            }

            chars[index] = (char)(chars[index] ^ (seed ^ mask));
        }

        return new String(chars).intern();
    }

    // Decodes the scrambled string table; each chunk is preceded by its length.
    static {
        String[] decoded = new String[18];
        int count = 0;
        String packed = "";
        int length = packed.length();
        // The first chunk's length is given here. Each later chunk's length is the char just
        // before that chunk, and the increment at the top of the loop steps past it.
        char chunkLength = '$';
        int position = -1;
        while (true) {
            position++;
            decoded[count++] = unscramble(packed.substring(position, position + chunkLength), 67);
            if ((position += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(position);
        }

        packed = "";
        length = packed.length();
        chunkLength = '\f';
        position = -1;
        while (true) {
            position++;
            decoded[count++] = unscramble(packed.substring(position, position + chunkLength), 118);
            if ((position += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(position);
        }

        // The table must be complete before debug is looked up, since the trace name and source
        // come from it.
        strings = decoded;
        feedbackName = strings[10];
        debug = Debug.getInstance(strings[11]);
        debugSource = strings[14];
    }
}
