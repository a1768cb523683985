package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;

class CcaAesCipher extends SymmetricCipher {

    byte[] keyBytes = null;

    private static final int BLOCK_SIZE = 16;

    CcaAesCipher() {
        if (debug != null) {
            debug
                .entry(
                    Debug.TYPE_PUBLIC,
                    debugName,
                    strings[2]);
            debug
                .exit(
                    Debug.TYPE_PUBLIC,
                    debugName,
                    strings[2]);
        }
    }

    @Override
    void setKey (Key key)
        throws InvalidKeyException {
        if (debug != null) {
            debug
                .entry(
                    Debug.TYPE_PUBLIC,
                    debugName,
                    strings[12],
                    key);
        }
        /*
         * Check key
         */
        if (key == null) {
            throw new InvalidKeyException(strings[4]);
        }
        if (!key
            .getAlgorithm()
            .equalsIgnoreCase(strings[5])) {
            if (debug != null) {
                debug
                    .text(
                        Debug.TYPE_PUBLIC,
                        debugName,
                        strings[12],
                        strings[1]);
            }
            throw new InvalidKeyException(strings[1]);
        }
        if (!key
            .getFormat()
            .equalsIgnoreCase(strings[10])) {
            if (debug != null) {
                debug
                    .text(
                        Debug.TYPE_PUBLIC,
                        debugName,
                        strings[12],
                        strings[6]);
            }
            throw new InvalidKeyException(strings[6]);
        }
        byte[] encoded = key.getEncoded();
        if (encoded == null) {
            if (debug != null) {
                debug
                    .text(
                        Debug.TYPE_PUBLIC,
                        debugName,
                        strings[12],
                        strings[9]);
            }
            throw new InvalidKeyException(strings[9]);
        }
        if ( !((encoded.length == 16) ||
        		(encoded.length == 24) ||
        		(encoded.length == 32)) ) {
        	if (debug != null) {
                debug
                    .text(
                        Debug.TYPE_PUBLIC,
                        debugName,
                        strings[12],
                        strings[7] + encoded.length);
            }
            throw new InvalidKeyException(strings[13]);
        }
        /*
         * Accept key material.
         */
        keyBytes = encoded;
        if (debug != null) {
            debug
                .exit(
                    Debug.TYPE_PUBLIC,
                    debugName,
                    strings[12]);
        }
    }

    @Override
    void init (Key key, AlgorithmParameterSpec ap)
        throws InvalidKeyException {
        if (debug != null) {
            debug
                .entry(
                    Debug.TYPE_PUBLIC,
                    debugName,
                    strings[12],
                    key,
                    ap);
        }
        setKey(key);
        if (debug != null) {
            debug
                .exit(
                    Debug.TYPE_PUBLIC,
                    debugName,
                    strings[12]);
        }
    }

    @Override
    int getBlockSize () {
        if (debug != null) {
            debug
                .entry(
                    Debug.TYPE_PUBLIC,
                    debugName,
                    strings[11]);
            debug
                .exit(
                    Debug.TYPE_PUBLIC,
                    debugName,
                    strings[11],
                    BLOCK_SIZE);
        }
        return BLOCK_SIZE;
    }

    @Override
    public byte[] getIV () {
        if (debug != null) {
            debug
                .entry(
                    Debug.TYPE_PUBLIC,
                    debugName,
                    strings[3]);
            /*
             * No modes, no IV
             */
            debug
                .exit(
                    Debug.TYPE_PUBLIC,
                    debugName,
                    strings[3],
                    null);
        }
        return null;
    }

    @Override
    void encrypt (
        byte[] in,
        int inOfs,
        int len,
        byte[] out,
        int outOfs)
        throws IllegalBlockSizeException {
        throw new IllegalBlockSizeException(strings[14] + len);
    }

    @Override
    void decrypt (
        byte[] in,
        int inOfs,
        int len,
        byte[] out,
        int outOfs)
        throws IllegalBlockSizeException {
        throw new IllegalBlockSizeException(strings[14] + len);
    }

    /**
     * Debugging support.
     */
    private static Debug debug;

    private static String debugName;

    private static final String[] strings;

    static {
        /*
         * Decode the packed string tables; each chunk after the first
         * is preceded by its length.
         */
        String[] str_array = new String[15];
        int str_index = 0;
        String text = "";
        int text_max = text.length();
        char chunk_size = '\t';
        int text_index = -1;
        int nseed = 191;
        boolean second_text = false;

        while (true) {
            text_index += 1;
            char[] text_str = text
                .substring(text_index, text_index + chunk_size)
                .toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 44;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    case 4:
                        mask = 85;
                        break;
                    case 5:
                        mask = 87;
                        break;
                    default:
                        mask = 130;
                        break;
                }
                text_str[i] = (char) (text_str[i] ^ (nseed ^ mask));
                i++;
            } while (i < text_str.length);
            str_array[str_index++] = new String(text_str).intern();
            text_index += chunk_size;
            if (text_index < text_max) {
                chunk_size = text.charAt(text_index);
                continue;
            }
            if (second_text)
                break;
            text = "";
            text_max = text.length();
            chunk_size = '\u000E';
            text_index = -1;
            nseed = 213;
            second_text = true;
        }

        strings = str_array;
        debug = Debug.getInstance(strings[0]);
        debugName = strings[8];
    }

}
