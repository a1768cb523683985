/*
 * Wraps another SymmetricCipher and applies it block by block in ECB mode. setCipher must run
 * first: it stores the wrapped cipher and caches its block size. encrypt and decrypt then step
 * through the input in blocks of that size, calling the wrapped cipher once per block. Tracing
 * goes through a static Debug instance, and a static block builds the string table that the trace
 * calls and exception messages use.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;

/**
 * A symmetric cipher implementation of the ECB block cipher mode.
 * The ECB mode performs a block transform of the input blockwise, using the same algorithm.
 */

class BlockwiseCipher extends SymmetricCipher {

   /**
    * Wrapped cipher that does each block transform; it stays null until setCipher succeeds, and
    * every other method except getIV and getBlockSize reads it.
    */
   private SymmetricCipher delegate = null;
   /**
    * Cached block size of the wrapped cipher, used as the loop step in encrypt and decrypt; -1
    * until set.
    */
   private int blockSize = -1;

    /*---------------------- METHODS ------------------------*/

    void setCipher(SymmetricCipher cipher) throws NoSuchAlgorithmException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, sourceClass, strings[5],
                    cipher);
        }

        // The block size is assigned inside the test, so a non-null cipher with a block size of
        // zero or less still overwrites blockSize, though it is rejected and delegate is not
        // changed; a null cipher leaves both fields alone.
        if (cipher != null && (blockSize = cipher.getBlockSize()) > 0) {
            delegate = cipher;
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[5]);
            }
            return;
        }

        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, sourceClass, strings[5], strings[3]);
        }
        // Reached when the cipher is null or its block size is not positive; any earlier delegate
        // stays in place.
        throw new NoSuchAlgorithmException(strings[3]);
    }

    @Override
    int getBlockSize() {
        
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, sourceClass, strings[4]);
        }

        // Before setCipher has succeeded this reports -1; after that it asks the wrapped cipher on
        // each call rather than using the cached field.
        if (delegate == null) {
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[4],
                        -1);
            }
            return -1;
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[4],
                    delegate.getBlockSize());
        }
        return delegate.getBlockSize();
    }

    @Override
     void init(Key key)
             throws InvalidKeyException {
        // The key must be non-null, since its format is read; for formats that are passed on,
        // delegate must already be set.
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, sourceClass, strings[0],
                    key);
        }

        // keys in these formats are not passed on to the wrapped cipher
        if (!(key.getFormat().equalsIgnoreCase(strings[10]) ||
            key.getFormat().equalsIgnoreCase(strings[1]))) {
            delegate.init(key);
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[0]);
        }
    }

    @Override
     void init(Key key, AlgorithmParameterSpec params)
             throws InvalidKeyException,
                    InvalidAlgorithmParameterException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, sourceClass, strings[0],
                    key, params);
        }

        // The parameters are not used, because ECB takes no IV; only the key reaches the wrapped
        // cipher.
        init(key);

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[0]);
        }
    }


    @Override
    void encrypt(byte[] in, int off, int len, byte[] out, int outOff )
             throws IllegalBlockSizeException {
        int end = off + len;
        
        if (debug != null) {
            Object[] traceArgs = new Object[] {in, new Integer(off), new Integer(len), out,
                            new Integer(outOff)};
            debug.entry(Debug.TYPE_PUBLIC, sourceClass, strings[9],
                    traceArgs);
        }
        // For example, off 0, len 32 and blockSize 16 give calls at input offsets 0 and 16,
        // writing to outOff and outOff+16. A len of 0 makes no call, and each call always passes a
        // full blockSize.
        while (off < end) {
            delegate.encrypt( in, off, blockSize, out, outOff);
            off += blockSize;
            outOff += blockSize;
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[9]);
        }
    }

    @Override
    void decrypt(byte[] in, int off, int len, byte[] out, int outOff )
            throws IllegalBlockSizeException {
        int end = off + len;
        
        if (debug != null) {
            Object[] traceArgs = new Object[] {in, new Integer(off), new Integer(len), out,
                            new Integer(outOff)};
            debug.entry(Debug.TYPE_PUBLIC, sourceClass, strings[6],
                    traceArgs);
        }
        // Mirrors encrypt: one call to the wrapped cipher per blockSize step.
        while (off < end) {
            delegate.decrypt( in, off, blockSize, out, outOff);
            off += blockSize;
            outOff += blockSize;
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[6]);
        }
    }

    @Override
    byte[] getIV() {
        
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, sourceClass, strings[7]);
            debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[7], null);
        }

        // ECB mode has no IV, so null is returned.
        return null;
    }
    
    
    /*---------------------- STATIC DATA ------------------------*/

    // Debugging switch
    private static Debug debug;
    private static String sourceClass;
    /**
     * Filled once by the static block below; fixed indices pick the trace method names, the debug
     * component name, the class name and messages.
     */
    private static final String [] strings;
    static {
        String[] decoded = new String[11];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int segmentLength = 4;
        int pos = -1;
        int mask = 245;
        boolean lastBlock = false;
        // each block holds length-prefixed segments, XOR-masked per character
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                // The per-character value cycles through seven constants by position and is
                // combined with the block's mask.
                int k = j % 7;
                int key = (k == 0) ? 130 : ((k == 1) ? 58 : ((k == 2) ? 120 : ((k == 3) ? 185
                        : ((k == 4) ? 69 : ((k == 5) ? 149 : 206)))));
                chars[j] = (char) (chars[j] ^ (mask ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            // A character that follows a segment gives the next segment's length; once a block
            // runs out, a second block is read with a new mask, and then the loop stops.
            if ((pos += segmentLength) < dataLength) {
                segmentLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            segmentLength = 7;
            pos = -1;
            mask = 128;
            lastBlock = true;
        }
        strings = decoded;
        // This may be null, which is why each trace call checks debug first.
        debug = Debug.getInstance(strings[8]);
        sourceClass = strings[2];
    }
}
