/*
 * Wraps another SymmetricCipher, forwarding key setup and block operations to it and tracing each
 * call through Debug when tracing is on. setDelegate must run first: it rejects a null cipher or
 * one whose block size is not positive, and caches that block size. encrypt and decrypt then use
 * the cached size to pass the delegate one block at a time. init with parameters accepts only RC5,
 * RC2 or IV specs, and getIV always answers null. The static initializer builds the message table
 * and the Debug handle at class load.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.RC5ParameterSpec;

class TracedSymmetricCipher extends SymmetricCipher
{
    /**
     * This stays null until setDelegate succeeds; init, encrypt and decrypt call it without a null
     * check.
     */
    private SymmetricCipher delegate = null;

    /**
     * The block size is read from the delegate in setDelegate; -1 means no cipher has been offered
     * yet.
     */
    private int blockSize = -1;

    private static Debug debug = null;
    private static String debugSourceClass = null;
    private static final String[] messages;


    void setDelegate(SymmetricCipher cipher)
        throws NoSuchAlgorithmException {

        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSourceClass, messages[4], cipher);
        }

        // Because || short-circuits, getBlockSize is called only for a non-null cipher. blockSize
        // is assigned before the <= 0 test, so it takes the offered cipher's size even when that
        // cipher is then rejected.
        if ( (cipher == null) || ((blockSize = cipher.getBlockSize()) <= 0)) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugSourceClass, messages[4], messages[2]);
            }
            throw new NoSuchAlgorithmException(messages[2]);
        }
        delegate = cipher;

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugSourceClass, messages[4]);
        }
    }

    @Override
    int getBlockSize() {

        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSourceClass, messages[0]);
        }
        // Without a delegate this reports -1, the same as the initial blockSize value.
        if (delegate == null) {
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, debugSourceClass, messages[0], -1);
            }
            return -1;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugSourceClass, messages[0], delegate.getBlockSize());
        }
        return delegate.getBlockSize();
    }

    @Override
    void init(Key key) throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSourceClass, messages[3], key);
        }
        delegate.init(key);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugSourceClass, messages[3]);
        }
    }

    @Override
    void init(Key key, AlgorithmParameterSpec params)
        throws InvalidKeyException, InvalidAlgorithmParameterException {

        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSourceClass, messages[3], key, params);
        }

        // RC5 and RC2 specs are passed to the delegate unchanged.
        if( params != null && params instanceof javax.crypto.spec.RC5ParameterSpec ) {
            delegate.init(key, params);
        } else if( params != null && params instanceof javax.crypto.spec.RC2ParameterSpec ) {
            delegate.init(key, params);
        } else if (params != null && params instanceof IvParameterSpec) {
            // An IvParameterSpec is accepted, but its IV is not forwarded: the delegate gets the
            // key alone, which is consistent with getIV returning null.
            delegate.init(key);
        } else {
            // A null params or any other spec type ends here with the unchecked
            // InvalidParameterException rather than the declared
            // InvalidAlgorithmParameterException.
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugSourceClass, messages[3], messages[8]);
            }
            throw new InvalidParameterException(messages[8]);
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugSourceClass, messages[3]);
        }
    }

    @Override
    void encrypt(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
        throws IllegalBlockSizeException {

        int realEnd = inOffset + inLength;

        if (debug != null) {
            Object[] params = { in, new Integer(inOffset), new Integer(inLength),
                                out, new Integer(outOffset)};

            debug.entry(Debug.TYPE_PUBLIC,debugSourceClass, messages[1], params);
        }

        // The delegate gets one block per call. For example, with inOffset 0, inLength 32 and
        // blockSize 16, bytes 0–15 go to out[outOffset] and bytes 16–31 go to out[outOffset+16].
        for (int i=inOffset; i<realEnd; i+=blockSize) {
            delegate.encrypt(in, i, blockSize, out, outOffset);
            outOffset += blockSize;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugSourceClass, messages[1]);
        }
    }

    @Override
    void decrypt(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
        throws IllegalBlockSizeException {

        int realEnd = inOffset + inLength;

        if (debug != null) {
            Object[] params = { in, new Integer(inOffset), new Integer(inLength),
                                out, new Integer(outOffset)};

            debug.entry(Debug.TYPE_PUBLIC,debugSourceClass, messages[6], params);
        }

        // This uses the same per-block stepping as encrypt, so the output position advances by
        // blockSize for each block of input.
        for (int i=inOffset; i<realEnd; i+=blockSize) {
            delegate.decrypt(in, i, blockSize, out, outOffset);
            outOffset += blockSize;
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugSourceClass, messages[6]);
        }
    }

    @Override
    byte[] getIV() {

        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSourceClass, messages[5]);
            debug.exit(Debug.TYPE_PUBLIC, debugSourceClass, messages[5], null);
        }
        // The wrapper never asks the delegate for an IV, so null is returned whatever the delegate
        // holds.
        return null;
    }

    // Decodes the message table: two encoded strings, each split into
    // length-prefixed segments that are XOR-decoded with a per-string key.
    static {
        String[] decoded = new String[10];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char segmentLength = '\f';
        int position = -1;
        int xorKey = 228;
        boolean lastString = false;
        while (true) {
            position++;
            // Takes the next segmentLength chars; position has just been moved past the length
            // char, or from -1 to 0 on the first pass.
            char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 23;
                        break;
                    case 1:
                        mask = 166;
                        break;
                    case 2:
                        mask = 208;
                        break;
                    case 3:
                        mask = 39;
                        break;
                    case 4:
                        mask = 146;
                        break;
                    case 5:
                        mask = 33;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                // Each char is XORed with xorKey combined with one of seven masks picked by index
                // % 7.
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < encodedLength) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            if (lastString) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            // Switches to the second encoded string with its own first-segment length and key;
            // setting lastString makes the end of that string stop the loop.
            segmentLength = '&';
            position = -1;
            xorKey = 227;
            lastString = true;
        }
        messages = decoded;
        // The Debug handle and the source-class name come from decoded entries, so they can be set
        // only after the loop fills messages.
        debug = Debug.getInstance(messages[7]);
        debugSourceClass = messages[9];
    }
}
