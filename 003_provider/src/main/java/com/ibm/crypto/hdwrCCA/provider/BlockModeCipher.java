package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;

class BlockModeCipher extends SymmetricCipher {
    private SymmetricCipher delegate = null;
    private int blockSize = -1;
    private static Debug debug;
    private static String className;
    private static final String[] strings;

    // Decodes the packed, masked strings used for tracing and error messages.
    static {
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\t';
        int pos = -1;
        int key = 222;
        boolean secondPart = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int idx = 0;
            do {
                int mask;
                switch (idx % 7) {
                    case 0:
                        mask = 228;
                        break;
                    case 1:
                        mask = 47;
                        break;
                    case 2:
                        mask = 80;
                        break;
                    case 3:
                        mask = 179;
                        break;
                    case 4:
                        mask = 154;
                        break;
                    case 5:
                        mask = 162;
                        break;
                    default:
                        mask = 142;
                        break;
                }
                chars[idx] = (char) (chars[idx] ^ (key ^ mask));
                idx++;
            } while (idx < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) < packedLength) {
                segmentLength = packed.charAt(pos);
            } else if (!secondPart) {
                packed = "";
                packedLength = "".length();
                segmentLength = '\u0005';
                pos = -1;
                secondPart = true;
            } else {
                break;
            }
            key = secondPart ? 5 : 222;
        }
        strings = decoded;
        debug = Debug.getInstance(strings[5]);
        className = strings[3];
    }

    void setDelegate(SymmetricCipher impl) throws NoSuchAlgorithmException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[8], impl);
        }
        if ((impl == null) || ((blockSize = impl.getBlockSize()) <= 0)) {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, strings[8], strings[2]);
            throw new NoSuchAlgorithmException(strings[2]);
        }
        delegate = impl;
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[8]);
    }

    @Override
    int getBlockSize() {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[7]);
        if (delegate == null) {
            if (debug != null)
                debug.exit(Debug.TYPE_PUBLIC, className, strings[7], -1);
            return -1;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[7], delegate.getBlockSize());
        }
        return delegate.getBlockSize();
    }

    @Override
    void setKey(Key key) throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[4], key);
        }
        if ((!key.getFormat().equalsIgnoreCase(strings[10])) && (!key.getFormat().equalsIgnoreCase(strings[0]))) {
            delegate.setKey(key);
        }
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[4]);
    }

    @Override
    void setKeyWithParams(Key key, AlgorithmParameterSpec params) throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[4], key, params);
        }
        setKey(key);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[4]);
        }
    }

    @Override
    void encrypt(byte[] in, int start, int len, byte[] out, int outStart)
            throws IllegalBlockSizeException {
        int p = start + len;

        if (debug != null) {
            Object[] args = { in, new Integer(start), new Integer(len),
                    out, new Integer(outStart) };
            debug.entry(Debug.TYPE_PUBLIC, className, strings[6], args);
        }
        for (; start < p; outStart += blockSize) {
            delegate.encrypt(in, start, blockSize, out, outStart);
            start += blockSize;
        }
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[6]);
    }

    @Override
    void decrypt(byte[] in, int start, int len, byte[] out, int outStart)
            throws IllegalBlockSizeException {
        int p = start + len;

        if (debug != null) {
            Object[] args = { in, new Integer(start), new Integer(len),
                    out, new Integer(outStart) };
            debug.entry(Debug.TYPE_PUBLIC, className, strings[1], args);
        }
        for (; start < p; outStart += blockSize) {
            delegate.decrypt(in, start, blockSize, out, outStart);
            start += blockSize;
        }
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[1]);
    }

    @Override
    byte[] getIV() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[9]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[9], null);
        }
        return null;
    }
}
