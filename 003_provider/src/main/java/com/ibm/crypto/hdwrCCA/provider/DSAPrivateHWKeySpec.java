/*
 * Holds a hardware DSA private key as a byte array, with its DSA parameters and a
 * DSAKeyHWAttributes object built at construction, and returns each through a getter. A static
 * initializer fills a string table that supplies the Debug instance name, the class name and the
 * method names used in trace calls. Each public member logs entry and exit only when
 * Debug.getInstance returned non-null.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.spec.DSAParameterSpec;
import java.security.spec.KeySpec;

public class DSAPrivateHWKeySpec implements KeySpec
{
    /**
     * Set only to a clone of the constructor's array and read only through a clone in getLabel, so
     * callers never share this array.
     */
    private byte[] keyBytes;
    private DSAParameterSpec paramSpec;
    private DSAKeyHWAttributes attributes = null;

    /**
     * Non-null only when Debug.getInstance returns a tracer; every trace block below is skipped
     * otherwise.
     */
    private static Debug debug = null;
    private static String className = null;
    /**
     * Six entries filled by the static initializer: index 0 names the tracer, index 5 the class,
     * and indexes 1 to 4 the traced methods.
     */
    private static final String[] strings;

    static {
        // The string table is stored XOR-encoded in two runs of length-prefixed chunks
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk; each later chunk length is read from the character that
        // follows the previous chunk.
        char chunkLength = '\t';
        int pos = -1;
        int seed = 135;
        boolean lastRun = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Each character's key is the run seed XORed with one of seven masks picked by its
                // position in the chunk, so the pattern repeats every seven characters; for
                // example, index 9 uses mask 104 because 9 % 7 = 2.
                switch (index % 7) {
                    case 0:
                        mask = 81;
                        break;
                    case 1:
                        mask = 96;
                        break;
                    case 2:
                        mask = 104;
                        break;
                    case 3:
                        mask = 207;
                        break;
                    case 4:
                        mask = 87;
                        break;
                    case 5:
                        mask = 249;
                        break;
                    default:
                        mask = 78;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Moves pos onto the next chunk's length prefix; the increment at the top of the loop
            // then steps past it.
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // When the first run ends, the loop starts once more on a second run with its own
            // first chunk length and seed; the end of that run stops it.
            if (lastRun) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\r';
            pos = -1;
            seed = 30;
            lastRun = true;
        }
        strings = decoded;
        debug = Debug.getInstance( strings[0] );
        className = strings[5];
    }

    public DSAPrivateHWKeySpec(byte[] paramArrayOfByte, DSAParameterSpec paramDSAParameterSpec, byte paramByte)
    {
        if (debug != null)
        {
            // The byte is boxed because the trace call takes an Object array.
            Object[] s = { paramArrayOfByte, paramDSAParameterSpec, new Byte(paramByte) };
            debug.entry(Debug.TYPE_PUBLIC, className, strings[3], s);
        }

        // Stored as a copy so later changes to the caller's array do not reach this key; a null
        // array throws NullPointerException here, before any field is set.
        this.keyBytes = ((byte[])(byte[])paramArrayOfByte.clone());
        if (paramByte != 0) {
            this.attributes = new DSAKeyHWAttributes((byte)0, (byte)3);
        } else {
            this.attributes = new DSAKeyHWAttributes(paramByte, (byte)3);
        }
        this.paramSpec = paramDSAParameterSpec;

        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[3]);
    }

    public byte[] getLabel()
    {
        // Returns a fresh copy on each call, so changing the result leaves the stored key bytes
        // untouched.
        byte[] arrayOfByte = (byte[])(byte[])this.keyBytes.clone();

        if (debug != null)
        {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[2]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[2], arrayOfByte);
        }
        return arrayOfByte;
    }

    public DSAKeyHWAttributes getAttributes()
    {
        if (debug != null)
        {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[4]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[4], this.attributes);
        }
        // Returns the stored object itself, not a copy.
        return this.attributes;
    }

    public DSAParameterSpec getDSAParamSpec()
    {
        if (debug != null)
        {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[1]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[1], this.paramSpec);
        }
        return this.paramSpec;
    }
}
