/*
 * Builds a password-based secret key from a PKCS5KeySpec: the constructor checks that the password
 * is printable ASCII, copies it as one byte per character, overwrites the spec's returned char
 * array with spaces and records the algorithm name. getEncoded wraps those bytes and the algorithm
 * in DER, and equals compares such encodings. hashCode mixes the bytes with the lower-cased
 * algorithm, so keys that equals accepts hash alike. finalize zeroes the bytes. All trace text
 * comes from a string table that the static initializer builds once, and that table also selects
 * the Debug instance.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.crypto.plus.provider.PKCS5KeySpec;
import com.ibm.misc.Debug;

import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.SecretKey;

/**
 * Holds the password bytes and the algorithm name; the constructor is the only place that sets
 * them, and finalize clears the bytes.
 */
class PKCS5Key
    implements SecretKey
{
    static final long serialVersionUID = -3471069256160399636L;

    private byte[] key;
    private String algorithm;
    /**
     * Set once by the static initializer; while it is null, every tracing branch below is skipped.
     */
    private static Debug debug;
    private static String className;
    private static final String[] lookupStrings;

    public PKCS5Key(PKCS5KeySpec keySpec)
        throws InvalidKeySpecException
    {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, lookupStrings[12], keySpec);
        char[] password = keySpec.getPassword();
        if (password == null)
        {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, lookupStrings[12], lookupStrings[15]);
            throw new InvalidKeySpecException(lookupStrings[15]);
        }
        // Only characters from space (0x20) to tilde (0x7E) pass, so a tab or any non-ASCII
        // character ends construction with an exception before any bytes are stored.
        for (int i = 0; i < password.length; i++)
            if ((password[i] < ' ') || (password[i] > '~'))
            {
                if (debug != null)
                    debug.text(Debug.TYPE_PUBLIC, className, lookupStrings[12], lookupStrings[2]);
                throw new InvalidKeySpecException(lookupStrings[2]);
            }
        this.key = new byte[password.length];
        // Every accepted character fits in seven bits, so the mask leaves it unchanged; for
        // example 'A' (0x41) becomes the byte 0x41.
        for (int j = 0; j < password.length; j++)
            this.key[j] = (byte)(password[j] & 0x7F);
        // Overwrites the array the spec returned, so the plain password does not linger there once
        // it has been copied.
        Arrays.fill(password, ' ');
        String keyAlgorithm = keySpec.getAlgorithm();
        // Checked after the copy; the exception means no key object is returned, so the copied
        // bytes are never used.
        if (keyAlgorithm == null)
        {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, lookupStrings[12], lookupStrings[9]);
            throw new InvalidKeySpecException(lookupStrings[9]);
        }
        this.algorithm = keyAlgorithm;
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, lookupStrings[12]);
    }

    @Override
    protected void finalize()
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, lookupStrings[10]);
        }
        // The null test lets finalize run more than once without failing.
        if (this.key != null) {
            Arrays.fill(this.key, (byte)0);
            this.key = null;
        }
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, lookupStrings[10]);
    }

    @Override
    public byte[] getEncoded()
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, lookupStrings[7]);
        }
        // The encoding is an OCTET STRING of the password bytes followed by a PrintableString of
        // the algorithm; an IOException while writing either makes the method return null instead
        // of throwing.
        DerOutputStream derStream = new DerOutputStream();
        try
        {
            derStream.putOctetString(this.key);
            derStream.putPrintableString(this.algorithm);
        }
        catch (IOException e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, lookupStrings[7], e);
                debug.exit(Debug.TYPE_PUBLIC, className, lookupStrings[8], null);
            }
            return null;
        }
        byte[] encoded = derStream.toByteArray();
        if (debug != null) {
            // The encoding holds the password bytes, so they are not traced
            debug.exit(Debug.TYPE_PUBLIC, className, lookupStrings[4]);
        }
        return encoded;
    }

    @Override
    public String getAlgorithm()
    {
        String result;
        if (debug != null)
        {
            debug.entry(Debug.TYPE_PUBLIC, className, lookupStrings[11]);
            // Both branches return a fresh String copy of the algorithm name.
            result = new String(this.algorithm);
            debug.exit(Debug.TYPE_PUBLIC, className, lookupStrings[11], result);
        } else {
            result = new String(this.algorithm);
        }
        return result;
    }

    @Override
    public String getFormat()
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, lookupStrings[6]);
            debug.exit(Debug.TYPE_PUBLIC, className, lookupStrings[6], lookupStrings[5]);
        }
        // The format name is a fixed entry of the string table.
        return lookupStrings[5];
    }

    @Override
    public int hashCode()
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, lookupStrings[1]);
        }
        // Sums each byte times its index; index 0 has weight zero, so the first byte adds nothing.
        // For key bytes {0x61, 0x62, 0x63} the sum is 98*1 + 99*2 = 296, which is then XORed with
        // the hash of the lower-cased algorithm name, matching the case-insensitive algorithm test
        // in equals.
        int i = 0;
        for (int j = 1; j < this.key.length; j++)
            i += this.key[j] * j;
        i ^= getAlgorithm().toLowerCase().hashCode();
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, lookupStrings[1], i);
        }
        return i;
    }

    @Override
    public boolean equals(Object other) {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, lookupStrings[13], other);
        }
        if (other == this) {
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, lookupStrings[3], true);
            }
            return true;
        }
        // Any SecretKey, not only this class, can compare equal.
        if (!(other instanceof SecretKey)) {
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, lookupStrings[14], false);
            }
            return false;
        }
        SecretKey otherKey = (SecretKey)other;
        if (!(otherKey.getAlgorithm().equalsIgnoreCase(this.algorithm))) {
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, lookupStrings[16], false);
            }
            return false;
        }
        // The other key's encoding is compared with this key's own DER encoding and then zeroed,
        // since it may hold that key's secret bytes; a null encoding compares equal only to
        // another null.
        byte[] otherEncoded = otherKey.getEncoded();
        boolean result = Arrays.equals(getEncoded(), otherEncoded);
        if (otherEncoded != null)
            Arrays.fill(otherEncoded, (byte)0);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, lookupStrings[0], result);
        }
        return result;
    }

    static
    {
        // Decodes the string table: length-prefixed chunks XORed with a per-part key
        String[] decoded = new String[19];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 7;
        int position = -1;
        int keyByte = 254;
        boolean secondPart = false;
        // Walks the encoded text in chunks: after each chunk, the next character gives the next
        // chunk's length. When one text ends, the loop switches once to a second text with its own
        // key byte, then stops.
        while (true)
        {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do
            {
                int mask;
                switch (j % 7)
                {
                case 0:
                    mask = 64;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 212;
                    break;
                case 3:
                    mask = 130;
                    break;
                case 4:
                    mask = 35;
                    break;
                case 5:
                    mask = 207;
                    break;
                default:
                    mask = 109;
                }
                // Each character is XORed with the current part's key byte combined with one of
                // seven masks, chosen by the character's place in the chunk.
                chars[j] = (char)(chars[j] ^ (keyByte ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();

            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondPart)
                break;
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '(';
            position = -1;
            keyByte = 191;
            secondPart = true;
        }
        // debug and className are read from the table, so these assignments must come after the
        // table is complete.
        lookupStrings = decoded;
        debug = Debug.getInstance(lookupStrings[18]);
        className = lookupStrings[17];
    }
}
