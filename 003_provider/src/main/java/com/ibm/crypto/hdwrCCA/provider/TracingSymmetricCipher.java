/*
 * Wraps another SymmetricCipher, forwarding key setup and block encryption and decryption to it,
 * and writes entry, exit and error records through a Debug tracer when one exists. setCipher must
 * run first: it stores the inner cipher and caches its block size, which encrypt and decrypt use
 * to split input into one inner call per block. The static initializer builds the shared messages
 * table, whose entries serve as method labels, error texts and the tracer name, and then creates
 * the tracer and class name that every instance shares.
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
import javax.crypto.spec.RC5ParameterSpec;

class TracingSymmetricCipher extends SymmetricCipher {
    /**
     * Stays null until setCipher succeeds, so init, encrypt and decrypt depend on setCipher having
     * been called first.
     */
    private SymmetricCipher cipher = null;
    /**
     * Cached block size of the inner cipher; the block loops in encrypt and decrypt step by this
     * amount instead of asking the inner cipher each time.
     */
    private int blockSize = -1;
    
    /**
     * Null means tracing is off, so every method checks it before each trace call.
     */
    private static Debug debug = null;
    private static String debugClassName = null;

    void setCipher(SymmetricCipher cipher) throws NoSuchAlgorithmException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugClassName, messages[4], cipher);
        }
        // For a null cipher the short-circuit leaves blockSize untouched; otherwise the queried
        // size is stored before the check, and a size of zero or less is rejected.
        if ((cipher == null) || ((blockSize = cipher.getBlockSize()) <= 0)) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugClassName, messages[4], messages[5]);
            }
            throw new NoSuchAlgorithmException(messages[5]);
        }
        this.cipher = cipher;
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugClassName, messages[4]);
        }
    }

    @Override
    int getBlockSize() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugClassName, messages[1]);
        }
        // Reports -1 before setCipher, matching the field's initial value.
        if (cipher == null) {
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, debugClassName, messages[1], -1);
            }
            return -1;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugClassName, messages[1], cipher.getBlockSize());
        }
        return cipher.getBlockSize();
    }

    @Override
    void init(Key key) throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugClassName, messages[3], key);
        }
        // Forwarded as is; exceptions from the inner cipher propagate past the exit trace.
        cipher.init(key);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugClassName, messages[3]);
        }
    }

    @Override
    void init(Key key, AlgorithmParameterSpec p)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugClassName, messages[3], key, p);
        }
        // Only RC5 and RC2 parameter specs reach the inner cipher; a null spec fails all three
        // tests.
        if ((p != null) && (p instanceof RC5ParameterSpec)) {
            cipher.init(key, p);
        } else if (
            (p != null) && p instanceof javax.crypto.spec.RC2ParameterSpec) {
            cipher.init(key, p);
        } else if (
            (p != null) && p instanceof javax.crypto.spec.IvParameterSpec) {
            // The IV is dropped, which is consistent with getIV returning null.
            cipher.init(key); // ignore AlgorithmParameterSpec
        }
        else {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugClassName, messages[3], messages[9]);
            }
            // InvalidParameterException is unchecked, so callers get it instead of the declared
            // InvalidAlgorithmParameterException.
            throw new InvalidParameterException(messages[9]);
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugClassName, messages[3]);
        }
    }

    @Override
    void encrypt(
        byte[] in,
        int inOff,
        int inLen,
        byte[] out,
        int outOff)
        throws IllegalBlockSizeException {
        // For example inOff 4 and inLen 16 give inLim 20.
        int inLim = inOff + inLen; // the index of the byte after the data to be processed
        if (debug != null) {
            Object args[] = { in, new Integer(inOff), new Integer(inLen), out, new Integer(outOff)};
            debug.entry(Debug.TYPE_PUBLIC, debugClassName, messages[2], args);
        }
        // With blockSize 8 that input makes two inner calls, at offsets 4 and 12, and inLen 0
        // makes none.
        while (inOff < inLim) {
            cipher.encrypt(in, inOff, blockSize, out, outOff);
            inOff += blockSize;
            outOff += blockSize;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugClassName, messages[2]);
        }
    }

    @Override
    void decrypt(
        byte[] in,
        int inOff,
        int inLen,
        byte[] out,
        int outOff)
        throws IllegalBlockSizeException {
        int inLim = inOff + inLen; // the index of the byte after the data to be processed
        if (debug != null) {
            Object args[] = { in, new Integer(inOff), new Integer(inLen), out, new Integer(outOff)};
            debug.entry(Debug.TYPE_PUBLIC, debugClassName, messages[7], args);
        }
        // Same stepping as encrypt, with the same offsets advancing together.
        while (inOff < inLim) {
            cipher.decrypt(in, inOff, blockSize, out, outOff);
            inOff += blockSize;
            outOff += blockSize;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugClassName, messages[7]);
        }
    }

    @Override
    byte[] getIV() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugClassName, messages[6]);
            debug.exit(Debug.TYPE_PUBLIC, debugClassName, messages[6], null);
        }
        // No IV is ever kept, so this is null whether or not init ran.
        return null;
    }
    /**
     * Filled once by the static block; entry 0 is the trace class name, entry 8 names the Debug
     * instance, and the rest label methods and errors.
     */
    private static final String messages[];

    // Decodes the message table, then sets up tracing from it
    static {
        // Each segment of the encoded string is preceded by one char giving its length; the first
        // segment's length comes from the initial debugKey.
        String key = "";
        int keyLen = key.length();
        char debugKey = '!';
        String[] msgs = new String[10];
        int idx = 0;
        int i = -1;
        outer:
        while (true) {
            int xorKey = 29;
            // ++i runs before i + debugKey is computed, so for i = -1 and length 33 this takes
            // chars 0 to 32.
            String segment1 = key.substring(++i, i + debugKey);
            int state = -1;
            while (true) {
                char segment[] = segment1.toCharArray();
                int j = 0;
                do {
                    int mask;
                    // The mask repeats every seven chars and is combined with xorKey, so the same
                    // char decodes differently by position and by pass.
                    switch (j % 7) {
                        case 0:
                            mask = 130;
                            break;
                        case 1:
                            mask = 73;
                            break;
                        case 2:
                            mask = 41;
                            break;
                        case 3:
                            mask = 160;
                            break;
                        case 4:
                            mask = 29;
                            break;
                        case 5:
                            mask = 234;
                            break;
                        default:
                            mask = 4;
                            break;
                    }
                    segment[j] = (char) (segment[j] ^ (xorKey ^ mask));
                    j++;
                } while (j < segment.length);
                String decoded = new String(segment).intern();
                // State -1 marks the first string and state 0 the second; both append to msgs
                // through the shared idx.
                switch (state) {
                    case 0 :
                        msgs[idx++] = decoded;
                        if ((i += debugKey) < keyLen) {
                            debugKey = key.charAt(i);
                            break;
                        }
                        // Published only after all entries are decoded, so no trace call sees a
                        // partly filled table.
                        messages = msgs;
                        debug = Debug.getInstance(msgs[8]);
                        debugClassName = msgs[0];
                        break outer;

                    default :
                        msgs[idx++] = decoded;
                        if ((i += debugKey) < keyLen) {
                            debugKey = key.charAt(i);
                            continue outer;
                        }
                        // Moves to the second string with its own first length of 9 and restarts
                        // the index at -1.
                        key = "";
                        keyLen = key.length();
                        debugKey = '\t';
                        i = -1;
                        break;
                }
                // The second string uses a different base key from the first.
                xorKey = 123;
                segment1 = key.substring(++i, i + debugKey);
                state = 0;
            }
        }
    }

}
