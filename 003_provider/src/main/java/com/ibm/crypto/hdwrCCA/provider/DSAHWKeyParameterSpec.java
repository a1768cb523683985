/*
 * Holds the inputs for generating a DSA key on hardware: a key size, optional p, q, g domain
 * parameters, an optional label of up to 64 bytes, and a DSAKeyHWAttributes object. The
 * constructors reject bad key types, out-of-range sizes and over-long labels where they take such
 * arguments. Each constructor builds the attributes from the key type and the fixed value 3, and
 * either records the given size or derives it from the bit length of p. Getters return the stored
 * values, copying only the label. Every method except getLabelString traces entry and exit through
 * the shared debug hook, whose messages come from a string table the static initializer fills
 * before any instance exists.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.math.BigInteger;
import java.security.InvalidParameterException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;

public class DSAHWKeyParameterSpec implements AlgorithmParameterSpec {
    /**
     * Tracing hook shared by all instances; each method tests it for null before logging, so
     * tracing costs only that test when Debug.getInstance returns null.
     */
    private static Debug debug = null;
    /**
     * Class name passed with each trace record, taken from the decoded table.
     */
    private static String className;
    /**
     * Built by every constructor from the key type and the fixed byte 3; getAttributes returns
     * this same object.
     */
    private DSAKeyHWAttributes attributes = null;
    static final long serialVersionUID = 8846210499809506552L;
    /**
     * Either the requested bit size or, when domain parameters are given, the bit length of p.
     */
    private int keySize;
    /**
     * Null when the spec was built from a key size alone; the size-based constructors set it to
     * null explicitly.
     */
    private DSAParameterSpec dsaParamSpec;
    /**
     * Private copy of the caller's label, at most 64 bytes, or null when none was given.
     */
    private byte[] label = null;

    /**
     * Runs before any constructor, so the table that feeds every trace and exception message is
     * ready; the loop handles two encoded parts, switching key and resetting position once the
     * first is used up, and stops after the second one (lastPart).
     */
    static 
    {
        // Decodes the string table: each chunk is prefixed by its length and XOR-masked
        String decoded[] = new String[14];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        int chunkLength = '5';
        int key = 40;
        boolean lastPart = false;
        int pos = -1;
        while(true)
        {
            pos++;
            char chars[] = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch(index % 7)
                {
                case 0:
                    mask = 163;
                    break;

                case 1:
                    mask = 27;
                    break;

                case 2:
                    mask = 176;
                    break;

                case 3:
                    mask = 16;
                    break;

                case 4:
                    mask = 147;
                    break;

                case 5:
                    mask = 176;
                    break;

                default:
                    mask = 60;
                    break;
                }
                // The mask depends on the character's position mod 7 and is combined with the
                // part's key, so equal characters at different offsets are coded differently.
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                index++;
            } while(index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if(pos < encodedLength)
            {
                // After a chunk, pos points at its length character; the increment at the loop
                // head then steps past it to the chunk's first character.
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if(lastPart)
                break;
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\t';
            pos = -1;
            key = 28;
            lastPart = true;
        }

        // Index 0 and 12 are consumed here; the rest feed trace and exception text below.
        strings = decoded;
        debug = Debug.getInstance(decoded[12]);
        className = decoded[0];
    }

    /**
     * Size-based form with a label; it checks size, then type, then label length, so a call
     * failing several checks reports the first, and the label is cloned so later changes by the
     * caller do not reach this spec.
     */
    public DSAHWKeyParameterSpec(int keySize, byte keyType, byte labelBytes[])
        throws InvalidParameterException, IllegalArgumentException
    {
        if(debug != null)
        {
            Object args[] = new Object[3];
            args[0] = new Integer(keySize);
            args[1] = new Byte(keyType);
            args[2] = labelBytes;
            debug.entry(Debug.TYPE_PUBLIC, className, strings[9], args);
        }
        // Accepts 512 to 1024 in steps of 64, nine sizes in all: 576 passes (576 % 64 = 0), 600
        // fails (600 % 64 = 24), and 1088 fails the upper bound.
        if(keySize < 512 || keySize > 1024 || keySize % 64 != 0)
        {
            if(debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, strings[9], strings[5]);
            throw new InvalidParameterException(strings[3]);
        }
        // Only key type 0 passes; that value then goes to DSAKeyHWAttributes together with the
        // fixed second argument 3.
        if(keyType != 0)
        {
            if(debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, strings[9], strings[2]);
            throw new IllegalArgumentException(strings[11]);
        }
        // A null label is allowed and means no label; exactly 64 bytes passes, 65 is rejected.
        if(labelBytes != null && labelBytes.length > 64)
        {
            if(debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, strings[9], strings[8]);
            throw new IllegalArgumentException(strings[13]);
        }
        attributes = new DSAKeyHWAttributes(keyType, (byte)3);
        this.keySize = keySize;
        label = labelBytes != null ? (byte[])labelBytes.clone() : null;
        dsaParamSpec = null;
        if(debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
    }

    /**
     * Same size and type checks as the form above, without a label; label and domain parameters
     * both stay null.
     */
    public DSAHWKeyParameterSpec(int keySize, byte keyType)
        throws InvalidParameterException, IllegalArgumentException
    {
        if(debug != null)
        {
            Object args[] = new Object[2];
            args[0] = new Integer(keySize);
            args[1] = new Byte(keyType);
            debug.entry(Debug.TYPE_PUBLIC, className, strings[9], args);
        }
        if(keySize < 512 || keySize > 1024 || keySize % 64 != 0)
        {
            if(debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, strings[9], strings[1]);
            throw new InvalidParameterException(strings[3]);
        }
        if(keyType != 0)
        {
            if(debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, strings[9], strings[2]);
            throw new IllegalArgumentException(strings[11]);
        } else
        {
            attributes = new DSAKeyHWAttributes(keyType, (byte)3);
            this.keySize = keySize;
            label = null;
            dsaParamSpec = null;
            if(debug != null)
                debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
            return;
        }
    }

    /**
     * Domain-parameter form: no size check is made, so keySize is whatever p's bit length is, for
     * example 1024 for a p whose highest set bit is bit 1023.
     */
    public DSAHWKeyParameterSpec(BigInteger p, BigInteger q, BigInteger g, byte keyType, byte labelBytes[])
        throws IllegalArgumentException
    {
        if(debug != null)
        {
            Object args[] = new Object[5];
            args[0] = p;
            args[1] = q;
            args[2] = g;
            args[3] = new Byte(keyType);
            args[4] = labelBytes;
            debug.entry(Debug.TYPE_PUBLIC, className, strings[9], args);
        }
        if(keyType != 0)
        {
            if(debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, strings[9], strings[2]);
            throw new IllegalArgumentException(strings[11]);
        }
        if(labelBytes != null && labelBytes.length > 64)
        {
            if(debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, strings[9], strings[8]);
            throw new IllegalArgumentException(strings[13]);
        }
        attributes = new DSAKeyHWAttributes(keyType, (byte)3);
        dsaParamSpec = new DSAParameterSpec(p, q, g);
        keySize = p.bitLength();
        label = labelBytes != null ? (byte[])labelBytes.clone() : null;
        if(debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
    }

    /**
     * Rejects any key type but 0 and leaves the label null; keySize again comes from p.
     */
    public DSAHWKeyParameterSpec(BigInteger p, BigInteger q, BigInteger g, byte keyType)
        throws IllegalArgumentException
    {
        if(debug != null)
        {
            Object args[] = new Object[4];
            args[0] = p;
            args[1] = q;
            args[2] = g;
            args[3] = new Byte(keyType);
            debug.entry(Debug.TYPE_PUBLIC, className, strings[9], args);
        }
        if(keyType != 0)
        {
            if(debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, strings[9], strings[11]);
            throw new IllegalArgumentException(strings[11]);
        } else
        {
            attributes = new DSAKeyHWAttributes(keyType, (byte)3);
            dsaParamSpec = new DSAParameterSpec(p, q, g);
            keySize = p.bitLength();
            label = null;
            if(debug != null)
                debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
            return;
        }
    }

    /**
     * Takes no key type and always builds the attributes with type 0, so only the label length is
     * checked.
     */
    public DSAHWKeyParameterSpec(BigInteger p, BigInteger q, BigInteger g, byte labelBytes[])
        throws IllegalArgumentException
    {
        if(debug != null)
        {
            Object args[] = new Object[4];
            args[0] = p;
            args[1] = q;
            args[2] = g;
            args[3] = labelBytes;
            debug.entry(Debug.TYPE_PUBLIC, className, strings[9], args);
        }
        if(labelBytes != null && labelBytes.length > 64)
        {
            if(debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, strings[9], strings[8]);
            throw new IllegalArgumentException(strings[13]);
        } else
        {
            attributes = new DSAKeyHWAttributes((byte)0, (byte)3);
            dsaParamSpec = new DSAParameterSpec(p, q, g);
            keySize = p.bitLength();
            label = labelBytes != null ? (byte[])labelBytes.clone() : null;
            if(debug != null)
                debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
            return;
        }
    }

    /**
     * Performs no validation; p must be non-null because its bit length is read.
     */
    public DSAHWKeyParameterSpec(BigInteger p, BigInteger q, BigInteger g)
        throws IllegalArgumentException
    {
        if(debug != null)
        {
            Object args[] = new Object[3];
            args[0] = p;
            args[1] = q;
            args[2] = g;
            debug.entry(Debug.TYPE_PUBLIC, className, strings[9], args);
        }
        attributes = new DSAKeyHWAttributes((byte)0, (byte)3);
        dsaParamSpec = new DSAParameterSpec(p, q, g);
        keySize = p.bitLength();
        label = null;
        if(debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
    }

    /**
     * Keeps the caller's DSAParameterSpec object itself rather than building a new one and derives
     * keySize from its p, so params must be non-null.
     */
    public DSAHWKeyParameterSpec(DSAParameterSpec params, byte keyType, byte labelBytes[])
        throws IllegalArgumentException
    {
        if(debug != null)
        {
            Object args[] = new Object[3];
            args[0] = params;
            args[1] = new Byte(keyType);
            args[2] = labelBytes;
            debug.entry(Debug.TYPE_PUBLIC, className, strings[9], args);
        }
        if(keyType != 0)
        {
            if(debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, strings[9], strings[11]);
            throw new IllegalArgumentException(strings[11]);
        }
        if(labelBytes != null && labelBytes.length > 64)
        {
            if(debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, strings[9], strings[8]);
            throw new IllegalArgumentException(strings[13]);
        }
        attributes = new DSAKeyHWAttributes(keyType, (byte)3);
        dsaParamSpec = params;
        keySize = params.getP().bitLength();
        label = labelBytes != null ? (byte[])labelBytes.clone() : null;
        if(debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
    }

    /**
     * Returns the stored attributes object itself, so callers share it with this spec.
     */
    public DSAKeyHWAttributes getAttributes()
    {
        if(debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[4]);
        if(debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[4], attributes);
        return attributes;
    }

    public int getKeySize()
    {
        if(debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[10]);
        if(debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[10], keySize);
        return keySize;
    }

    /**
     * Null for specs built from a key size alone; for the DSAParameterSpec constructor this is the
     * caller's own object.
     */
    public DSAParameterSpec getDSAParamSpec()
    {
        if(debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[6]);
        if(debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[6], dsaParamSpec);
        return dsaParamSpec;
    }

    /**
     * Decodes the raw label bytes with the charset held in CharsetConverter.latin1Charset; unlike
     * the other getters it emits no trace.
     */
    public String getLabelString()
    {
        return label == null ? null : new String(label, CharsetConverter.latin1Charset);
    }

    /**
     * Hands out a fresh clone on each call, so changes to the returned array do not reach the
     * stored label; null when no label was set.
     */
    public byte[] getLabel()
    {
        if(debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[7]);
        byte copy[] = (byte[])null;
        if(label != null)
            copy = (byte[])label.clone();
        if(debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[7], copy);
        return copy;
    }

    /**
     * Filled once by the static initializer and read by index throughout; positions 3, 11 and 13
     * supply exception messages, and 9 is passed as the method argument in every constructor
     * trace.
     */
    private static final String strings[];
}
