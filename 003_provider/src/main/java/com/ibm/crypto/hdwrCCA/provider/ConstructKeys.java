/*
 * Rebuilds key objects from encoded bytes: public keys from X.509 encodings and private keys from
 * PKCS#8 encodings through a KeyFactory, and secret keys by wrapping the raw bytes in a
 * SecretKeySpec. A static initializer first fills the _data string table, which supplies the debug
 * tracer, the class label, both provider names and the pieces of one error message. The public and
 * private paths share one lookup order: the provider named by _data[7] when installed, else the
 * one named by _data[4], then any installed provider if the chosen one lacks the algorithm.
 * Unparseable encodings and an absent named provider are logged and yield null.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

final class ConstructKeys {
    /**
     * Tracer from Debug.getInstance; every use below is guarded by a null check, so a null value
     * turns logging off.
     */
    private static Debug debug;
    private static String className;
    /**
     * Holds the nine entries in the order they are produced, so the indexes used below depend on
     * the order of segments in the sources.
     */
    private final static String[] _data;

    static {
        // Sized for the total number of segments across both sources; count runs on across passes,
        // so the second source's entries follow the first's.
        String[] strings = new String[9];
        int count = 0;
        // each source is a run of length-prefixed segments; the first segment's length is given here
        String[] sources = { "", "" };
        char[] firstLengths = { '\u0012', '\t' };
        // One seed per source, XORed with the cycling key so the same key table gives a different
        // mask in each pass.
        int[] seeds = { 112, 120 };
        for (int pass = 0; pass < sources.length; pass++) {
            String source = sources[pass];
            int sourceLength = source.length();
            char segmentLength = firstLengths[pass];
            // Starts at -1 because the loop pre-increments past a length character; the first
            // segment has none, so its read begins at 0.
            int position = -1;
            while (true) {
                position++;
                char[] chars = source.substring(position, position + segmentLength).toCharArray();
                int index = 0;
                do {
                    int key;
                    // The key cycles with period 7 over the position within the segment and
                    // restarts at 0 for every segment.
                    switch (index % 7) {
                        case 0: {
                            key = 0xF0;
                            break;
                        }
                        case 1: {
                            key = 0x75;
                            break;
                        }
                        case 2: {
                            key = 0x21;
                            break;
                        }
                        case 3: {
                            key = 0xBE;
                            break;
                        }
                        case 4: {
                            key = 0x18;
                            break;
                        }
                        case 5: {
                            key = 0xD6;
                            break;
                        }
                        default: {
                            key = 0x58;
                        }
                    }
                    // Example: in pass 0 at index 8, 8 % 7 is 1, so the mask is 0x70 ^ 0x75 = 0x05
                    // and bits 0 and 2 of that character flip.
                    chars[index] = (char) (chars[index] ^ (seeds[pass] ^ key));
                    index++;
                } while (index < chars.length);
                strings[count++] = new String(chars).intern();
                // Moves to the next length character; once that lies at or past the end, the
                // source is finished.
                position += segmentLength;
                if (position >= sourceLength) {
                    break;
                }
                // The character itself is the next segment's length, read as an unsigned 16-bit
                // value.
                segmentLength = source.charAt(position);
            }
        }
        _data = strings;
        // Needs the complete table, which is why these assignments follow the loop.
        debug = Debug.getInstance(_data[5]);
        className = _data[8];
    }

    /**
     * Parses an X.509 encoding into a PublicKey; returns null when the factory rejects the
     * encoding or the named provider is missing, and throws NoSuchAlgorithmException only when no
     * installed provider offers the algorithm.
     */
    final static PublicKey generatePublicKey(byte[] encodedKey, String algorithm) throws InvalidKeyException, NoSuchAlgorithmException {
        PublicKey publicKey = null;
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, _data[0], encodedKey, algorithm);
        }
        try {
            // use the provider named by _data[7] if it is installed, else the one named by _data[4]
            KeyFactory keyFactory;
            // If _data[4] is not installed either, the resulting NoSuchProviderException skips the
            // any-provider fallback and leads to a null result.
            if (Security.getProvider(_data[7]) == null) {
                keyFactory = KeyFactory.getInstance(algorithm, _data[4]);
            }
            else {
                keyFactory = KeyFactory.getInstance(algorithm, _data[7]);
            }
            publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
        }
        catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, _data[0], noSuchAlgorithmException);
            }
            try {
                // fall back to any installed provider
                KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
                publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            }
            catch (NoSuchAlgorithmException e) {
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, _data[0], e);
                }
                // The message is _data[6], then the algorithm name, then _data[3]; the caught
                // exception is not attached as a cause.
                throw new NoSuchAlgorithmException(_data[6] + algorithm + _data[3]);
            }
            catch (InvalidKeySpecException ee) {
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, _data[0], ee);
                }
            }
        }
        catch (InvalidKeySpecException invalidKeySpecException) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, _data[0], invalidKeySpecException);
            }
            // the key stays null
        }
        catch (NoSuchProviderException noSuchProviderException) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, _data[0], noSuchProviderException);
            }
            // the key stays null
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, _data[0], publicKey);
        }
        return publicKey;
    }

    /**
     * Mirrors generatePublicKey step for step with a PKCS8EncodedKeySpec and generatePrivate,
     * tracing under _data[2]; the same null results and the same rebuilt exception apply.
     */
    final static PrivateKey generatePrivateKey(byte[] encodedKey, String algorithm) throws InvalidKeyException, NoSuchAlgorithmException {
        PrivateKey privateKey = null;
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, _data[2], encodedKey, algorithm);
        }
        try {
            // use the provider named by _data[7] if it is installed, else the one named by _data[4]
            KeyFactory keyFactory;
            if (Security.getProvider(_data[7]) == null) {
                keyFactory = KeyFactory.getInstance(algorithm, _data[4]);
            }
            else {
                keyFactory = KeyFactory.getInstance(algorithm, _data[7]);
            }
            privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
        }
        catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, _data[2], noSuchAlgorithmException);
            }
            try {
                // fall back to any installed provider
                KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
                privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
            }
            catch (NoSuchAlgorithmException e) {
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, _data[2], e);
                }
                throw new NoSuchAlgorithmException(_data[6] + algorithm + _data[3]);
            }
            catch (InvalidKeySpecException ee) {
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className, _data[2], ee);
                }
            }
        }
        catch (InvalidKeySpecException invalidKeySpecException) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, _data[2], invalidKeySpecException);
            }
            // the key stays null
        }
        catch (NoSuchProviderException noSuchProviderException) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, _data[2], noSuchProviderException);
            }
            // the key stays null
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, _data[2], privateKey);
        }
        return privateKey;
    }

    /**
     * Does no provider lookup; SecretKeySpec throws IllegalArgumentException for a null or empty
     * key or a null algorithm.
     */
    final static SecretKey generateSecretKey(byte[] encodedKey, String algorithm) {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, _data[1], encodedKey, algorithm);
        }
        SecretKeySpec secretKey = new SecretKeySpec(encodedKey, algorithm);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, _data[1], secretKey);
        }
        return secretKey;
    }
}
