/*
 * Validates a key before a DES-family cipher uses it, then stores the key's encoded bytes in the
 * inherited keyBytes field. The two-argument init delegates to the one-argument init. The
 * one-argument init runs a fixed chain of checks: the key is not null, its algorithm name matches,
 * its format matches, its encoded form exists and that form is exactly 24 bytes long. The first
 * check that fails throws InvalidKeyException with a message from the shared strings2 table. Every
 * trace call depends on debug2, which the static initializer sets.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

class DESKeyChecker extends DESCipher
    implements DESConstants
{

    /**
     * Only traces entry and exit when debugging is enabled; it does no setup of its own.
     */
    DESKeyChecker()
    {
        if(debug2 != null)
        {
            debug2.entry(Debug.TYPE_PUBLIC, debugTag2, strings2[3]);
            debug2.exit(Debug.TYPE_PUBLIC, debugTag2, strings2[3]);
        }
    }

    @Override
    void init(Key key)
        throws InvalidKeyException
    {
        if(debug2 != null)
            debug2.entry(Debug.TYPE_PUBLIC, debugTag2, strings2[0], key);
        if(key == null)
            throw new InvalidKeyException(strings2[5]);
        // Both comparisons ignore case, and the key passes if its algorithm name equals either of
        // the two table entries.
        if(!key.getAlgorithm().equalsIgnoreCase(strings2[8]) && !key.getAlgorithm().equalsIgnoreCase(strings2[4]))
        {
            if(debug2 != null)
                debug2.text(Debug.TYPE_PUBLIC, debugTag2, strings2[0], strings2[11]);
            throw new InvalidKeyException(strings2[11]);
        }
        // The format must match one table entry, also ignoring case; a key whose format differs is
        // rejected before getEncoded is called.
        if(!key.getFormat().equalsIgnoreCase(strings2[9]))
        {
            if(debug2 != null)
                debug2.text(Debug.TYPE_PUBLIC, debugTag2, strings2[0], strings2[1]);
            throw new InvalidKeyException(strings2[1]);
        }
        byte keydata[] = key.getEncoded();
        // getEncoded can return null for keys that do not expose their bytes, and such keys cannot
        // be stored.
        if(keydata == null)
        {
            if(debug2 != null)
                debug2.text(Debug.TYPE_PUBLIC, debugTag2, strings2[0], strings2[6]);
            throw new InvalidKeyException(strings2[6]);
        }
        // Only an exact length of 24 is accepted, so an 8-byte or 16-byte encoding is rejected in
        // the same way as a 25-byte one.
        if(keydata.length != 24)
        {
            if(debug2 != null)
                debug2.text(Debug.TYPE_PUBLIC, debugTag2, strings2[0], strings2[2]);
            throw new InvalidKeyException(strings2[2]);
        } else
        {
            // The array returned by getEncoded is stored as is, and keyBytes changes only after
            // every check has passed.
            keyBytes = keydata;
            if(debug2 != null)
                debug2.exit(Debug.TYPE_PUBLIC, debugTag2, strings2[0]);
            return;
        }
    }

    @Override
    void init(Key key, AlgorithmParameterSpec params)
        throws InvalidKeyException
    {
        if(debug2 != null)
            debug2.entry(Debug.TYPE_PUBLIC, debugTag2, strings2[0], key, params);
        // The params argument is never examined, so the checks and the stored bytes are the same
        // as with init(key).
        init(key);
        if(debug2 != null)
            debug2.exit(Debug.TYPE_PUBLIC, debugTag2, strings2[0]);
    }

    /**
     * Each trace call first tests this field for null, so tracing costs nothing when it stays
     * null.
     */
    private static Debug debug2 = null;
    private static String debugTag2 = null;
    private static final String strings2[];

    // Decodes the obfuscated string table: two length-prefixed blobs, each XORed with its own key.
    static 
    {
        String as[] = new String[12];
        int count = 0;
        String s = "";
        int length = "".length();
        char c = '\004';
        int pos = -1;
        int xorKey = 31;
        boolean secondBlob = false;
        while(true)
        {
            pos++;
            char ac[] = s.substring(pos, pos + c).toCharArray();
            int idx = 0;
            do
            {
                int mask;
                switch(idx % 7)
                {
                case 0:
                    mask = 215;
                    break;
                case 1:
                    mask = 246;
                    break;
                case 2:
                    mask = 229;
                    break;
                case 3:
                    mask = 194;
                    break;
                case 4:
                    mask = 123;
                    break;
                case 5:
                    mask = 232;
                    break;
                default:
                    mask = 33;
                    break;
                }
                ac[idx] = (char)(ac[idx] ^ (xorKey ^ mask));
            } while(++idx < ac.length);
            as[count++] = new String(ac).intern();
            if((pos += c) < length)
            {
                c = s.charAt(pos);
                continue;
            }
            if(secondBlob)
                break;
            s = "";
            length = "".length();
            c = '\t';
            pos = -1;
            xorKey = 42;
            secondBlob = true;
        }
        // Assigned only after all twelve entries are built, because debug2 and debugTag2 below are
        // read from this table.
        strings2 = as;
        debug2 = Debug.getInstance(strings2[10]);
        debugTag2 = strings2[7];
    }
}
