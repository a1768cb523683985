/*
 * Wraps another SymmetricCipher and runs encryption and decryption through it one block at a time.
 * setCipher must be called first: it stores the delegate and records its block size, which the
 * encrypt and decrypt loops then use as their step. Keys in either of two formats read from the
 * constant table are accepted by init without reaching the delegate. Tracing goes through a shared
 * Debug instance, and method and class names for the trace come from the strings table built when
 * the class loads.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;

//
// CipherDelegate implements SymmetricCipher by delegating to some other
// SymmetricCipher, processing the data block by block.
//
class CipherDelegate extends SymmetricCipher
{
    /**
     * Null when tracing is off, and every method checks this before it logs anything.
     */
    private static Debug debug = null;
    private static String className = null;
    /**
     * Holds the constants that the static block rebuilds: index 0 is the class name, 5 the debug
     * channel, and the rest are messages, method names and key formats.
     */
    private static final String[] strings;
    static {
        // The constants are stored xor-encoded in two parts, each with its own
        // key. Every chunk is followed by the length of the next one.
        String[] constants = new String[11];
        // Each chunk is XORed character by character with key ^ mask, where mask cycles through
        // seven values by position. The character after a chunk gives the next chunk's length.
        // When the first part runs out, a second part is decoded the same way with its own key and
        // starting length.
        int ctr = 0;
        String data = "";
        int length = data.length();
        char interval = '!';
        int start = -1;
        int key = 27;
        boolean lastPart = false;
        while (true) {
            start++;
            char[] chars = data.substring(start, start + interval).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 208;
                    break;
                case 3:
                    mask = 119;
                    break;
                case 4:
                    mask = 88;
                    break;
                case 5:
                    mask = 42;
                    break;
                default:
                    mask = 133;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            constants[ctr++] = new String(chars).intern();
            if ((start += interval) < length) {
                interval = data.charAt(start);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            length = data.length();
            interval = '\t';
            start = -1;
            key = 2;
            lastPart = true;
        }
        strings = constants;
        debug = Debug.getInstance(strings[5]);
        className = strings[0];
    }

    /**
     * Both stay unset (null and -1) until setCipher succeeds.
     */
    private SymmetricCipher cipher = null;
    private int blockSize = -1;

    /**
     *  Sets the cipher to delegate to; it must have a positive block size.
     */
    void setCipher(SymmetricCipher cipher)
        throws NoSuchAlgorithmException
    {
        if (debug != null)
        {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[6], cipher);
        }

        // The null check short-circuits, so getBlockSize is called only on a real cipher, and the
        // size is stored in the same test that rejects a non-positive value.
        if (cipher == null || (blockSize = cipher.getBlockSize()) <= 0)
        {
            if (debug != null)
            {
                debug.text(Debug.TYPE_PUBLIC, className, strings[6],
                           strings[1]);
            }
            NoSuchAlgorithmException exc = new NoSuchAlgorithmException(strings[1]); 
            throw exc;
        }

        // The delegate is stored only after the checks pass, so a rejected call leaves any earlier
        // delegate in place.
        this.cipher = cipher;

        if (debug != null)
        {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[6]);
        }
    }

    @Override
    int getBlockSize() {
        if (debug != null)
        {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[4]);
        }
        // Before setCipher has run, the result is -1 rather than an exception. Otherwise the
        // delegate is asked again rather than the cached blockSize being returned.
        if (cipher == null)
        {
            if (debug != null)
            {
                debug.exit(Debug.TYPE_PUBLIC, className, strings[4], -1);
            }
            return -1;
        }
        if (debug != null)
        {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[4], cipher.getBlockSize());
        }
        return cipher.getBlockSize();
    }

    @Override
    void init(Key key) throws InvalidKeyException {
        if (debug != null)
        {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[10], key);
        }
        // A key whose format matches either constant returns here, so the delegate is never
        // initialised with it.
        if ((key.getFormat().equalsIgnoreCase(strings[2])) ||
            (key.getFormat().equalsIgnoreCase(strings[9])))
        {
            if (debug != null)
            {
                debug.exit(Debug.TYPE_PUBLIC, className, strings[10]);
            }
            return;
        }
        // Fails with a NullPointerException if setCipher has not been called.
        cipher.init(key);
        if (debug != null)
        {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[10]);
        }
        return;
    }

    @Override
    void init(Key key, AlgorithmParameterSpec params)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (debug != null)
        {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[10], key, params);
        }
        // The parameters are used only for tracing; the delegate never sees them.
        init(key);
        if (debug != null)
        {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[10]);
        }
        return;
    }

    @Override
    void encrypt(byte[] plaintext, int plaintextOffset, int plaintextLength,
                 byte[] ciphertext, int ciphertextOffset)
        throws IllegalBlockSizeException {
        int plaintextEnd = plaintextOffset+plaintextLength;
        if (debug != null)
        {
            Object[] args = {plaintext, new Integer(plaintextOffset),
                             new Integer(plaintextLength), ciphertext,
                             new Integer(ciphertextOffset)};
    
            debug.entry(Debug.TYPE_PUBLIC, className, strings[7], args);
        }
        // The loop passes whole blocks, so plaintextLength must be a multiple of blockSize. For
        // example, length 32 with blockSize 16 gives two calls, at offsets 0 and 16. A length of 0
        // makes no calls.
        while (plaintextOffset < plaintextEnd) {
            cipher.encrypt(plaintext, plaintextOffset, blockSize,
                                  ciphertext, ciphertextOffset);
            // Input and output advance together, so each output block lands at the same relative
            // position as its input block.
            plaintextOffset += blockSize;
            ciphertextOffset += blockSize;
        }
        if (debug != null)
        {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[7]);
        }
        return;
    }

    @Override
    void decrypt(byte[] ciphertext, int ciphertextOffset, int ciphertextLength,
                 byte[] plaintext, int plaintextOffset)
        throws IllegalBlockSizeException {
        int ciphertextEnd = ciphertextOffset+ciphertextLength;
        if (debug != null)
        {
            Object[] args = {ciphertext, new Integer(ciphertextOffset),
                             new Integer(ciphertextLength), plaintext,
                             new Integer(plaintextOffset)};
    
            debug.entry(Debug.TYPE_PUBLIC, className, strings[8], args);
        }
        // Same block stepping as encrypt: ciphertextLength must be a multiple of blockSize, and a
        // length of 0 does nothing.
        while (ciphertextOffset < ciphertextEnd) {
            cipher.decrypt(ciphertext, ciphertextOffset, blockSize, plaintext,
                                  plaintextOffset);
            ciphertextOffset += blockSize;
            plaintextOffset += blockSize;
        }
        if (debug != null)
        {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[8]);
        }
        return;
    }

    /**
     * If the algorithm does need an IV the implementor can override
     * this method.  The override would get the IV and return it.
     * returns null here
     *
     */
    @Override
    byte[] getIV() {
        if (debug != null)
        {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[3]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[3], null);
        }
        // No IV exists at this level, so null is the answer until a subclass overrides this.
        return null;
    }
}
