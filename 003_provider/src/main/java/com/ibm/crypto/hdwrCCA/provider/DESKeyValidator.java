package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

class DESKeyValidator extends DESCipher implements DESConstants {
    private static Debug debug = null;
    private static String component = null;
    private static final String[] strings;
    static {
        // Decodes the string table: two encoded blocks, each a sequence of length-prefixed chunks
        String[] sa = new String[12];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0011';
        int pos = -1;
        int xorKey = 230;
        boolean secondBlock = false;
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                case 0:
                    mask = 157;
                    break;
                case 1:
                    mask = 185;
                    break;
                case 2:
                    mask = 178;
                    break;
                case 3:
                    mask = 185;
                    break;
                case 4:
                    mask = 184;
                    break;
                case 5:
                    mask = 242;
                    break;
                default:
                    mask = 50;
                }
                chars[n] = (char) (chars[n] ^ (xorKey ^ mask));
                n++;
            } while (n < chars.length);
            sa[count++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\u0006';
            pos = -1;
            xorKey = 103;
            secondBlock = true;
        }
        strings = sa;
        debug = Debug.getInstance(strings[9]);
        component = strings[3];
    }
    DESKeyValidator() {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, component,
                        strings[4]);
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, component,
                       strings[4]);
    }
    @Override
    void init(Key k)
        throws InvalidKeyException
    {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, component,
                        strings[11], k);
        if (k == null) {
            throw
                new InvalidKeyException(strings[6]);
        }
        if (!k.getAlgorithm().equalsIgnoreCase(strings[10])
            && !k.getAlgorithm()
                    .equalsIgnoreCase(strings[5])) {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC, component,
                           strings[11],
                           strings[7]);
            throw new InvalidKeyException(strings[7]);
        }
        if (!k.getFormat()
                .equalsIgnoreCase(strings[8])) {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC, component,
                           strings[11],
                           strings[2]);
            throw new InvalidKeyException(strings[2]);
        }
        byte[] b = k.getEncoded();
        if (b == null) {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC, component,
                           strings[11],
                           strings[0]);
            throw new InvalidKeyException(strings[0]);
        }
        if (b.length != 24) {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC, component,
                           strings[11],
                           strings[1]);
            throw
                new InvalidKeyException(strings[1]);
        }
        keyBytes = b;
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, component,
                       strings[11]);
    }
    @Override
    void init(Key k, AlgorithmParameterSpec _sp)
        throws InvalidKeyException
    {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, component,
                        strings[11], k, _sp);
        init(k);
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, component,
                       strings[11]);
    }
}
