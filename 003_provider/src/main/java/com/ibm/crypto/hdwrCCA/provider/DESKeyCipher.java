package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

class DESKeyCipher extends DESCipher implements DESConstants {
    private static Debug debug;
    private static String className;
    private static final String[] strings;

    // Decodes the packed, masked strings used for tracing and error messages.
    static {
        String[] decoded = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '-';
        int pos = -1;
        int key = 8;
        boolean secondPart = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int idx = 0;
            do {
                int mask;
                switch (idx % 7) {
                    case 0:
                        mask = 193;
                        break;
                    case 1:
                        mask = 51;
                        break;
                    case 2:
                        mask = 14;
                        break;
                    case 3:
                        mask = 11;
                        break;
                    case 4:
                        mask = 145;
                        break;
                    case 5:
                        mask = 140;
                        break;
                    default:
                        mask = 85;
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
                segmentLength = '\u000b';
                pos = -1;
                secondPart = true;
            } else {
                break;
            }
            key = secondPart ? 26 : 8;
        }
        strings = decoded;
        debug = Debug.getInstance(strings[4]);
        className = strings[6];
    }

    DESKeyCipher() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[9]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
        }
    }

    @Override
    void init(Key key) throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[2], key);
        }
        if (key == null) {
            throw passThrough(new InvalidKeyException(strings[10]));
        }
        if ((key.getAlgorithm().equalsIgnoreCase(strings[3])) || (key.getAlgorithm().equalsIgnoreCase(strings[7]))) {
            if (key.getFormat().equalsIgnoreCase(strings[1])) {
                byte[] encodedKey;
                if ((encodedKey = key.getEncoded()) != null) {
                    if (encodedKey.length == 24) {
                        keyBytes = encodedKey;
                        if (debug != null)
                            debug.exit(Debug.TYPE_PUBLIC, className, strings[2]);
                        return;
                    }
                    if (debug != null)
                        debug.text(Debug.TYPE_PUBLIC, className, strings[2], strings[11]);
                    throw new InvalidKeyException(strings[11]);
                }
                if (debug != null)
                    debug.text(Debug.TYPE_PUBLIC, className, strings[2], strings[5]);
                throw new InvalidKeyException(strings[5]);
            }
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, strings[2], strings[8]);
            throw new InvalidKeyException(strings[8]);
        }
        if (debug != null)
            debug.text(Debug.TYPE_PUBLIC, className, strings[2], strings[0]);
        throw new InvalidKeyException(strings[0]);
    }

    @Override
    void init(Key key, AlgorithmParameterSpec params) throws InvalidKeyException {
        try {
            if (debug != null) {
                debug.entry(Debug.TYPE_PUBLIC, className, strings[2], key, params);
            }
            init(key);
            if (debug != null)
                debug.exit(Debug.TYPE_PUBLIC, className, strings[2]);
        } catch (InvalidKeyException e) {
            throw passThrough(e);
        }
    }

    private static InvalidKeyException passThrough(InvalidKeyException e) {
        return e;
    }
}
