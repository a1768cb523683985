package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.SecretKey;

/*
 * DESede key.
 */
public class DESedeKey implements SecretKey {
    static {
        String[] output = new String[32];
        int outIndex = 0;
        String encoded = "";
        int encodedLength = "".length();
        int chunkLength = '\u0007';
        int position = -1;
        // -1 while the first table is read, 0 while the second one is read
        int mode = -1;
        int state = 148;
        position++;
        String chunk = encoded.substring(position, position + chunkLength);
        while (true) {
            char arr[] = chunk.toCharArray();
            int arrayLength = arr.length;
            int i = 0;
            do {
                int secretKey;
                switch (i % 7) {
                    default:
                        secretKey = 74;
                        break;

                    case 0:
                        secretKey = 227;
                        break;

                    case 1:
                        secretKey = 161;
                        break;

                    case 2:
                        secretKey = 137;
                        break;

                    case 3:
                        secretKey = 106;
                        break;

                    case 4:
                        secretKey = 33;
                        break;

                    case 5:
                        secretKey = 75;
                        break;
                }
                arr[i] = (char) (arr[i] ^ (secretKey ^ state));
                i++;
            } while (i < arrayLength);
            chunk = new String(arr);
            chunk = chunk.intern();
            output[outIndex++] = chunk;
            position += chunkLength;
            if (position < encodedLength) {
                // the next character holds the length of the following chunk
                chunkLength = encoded.charAt(position);
            } else if (mode == 0) {
                decodedStrings = output;
                debug = Debug.getInstance(output[10]);
                className = output[21];
                break;
            } else {
                encoded = "";
                encodedLength = "".length();
                chunkLength = '\u0007';
                position = -1;
                mode = 0;
                state = 181;
            }
            position++;
            chunk = encoded.substring(position, position + chunkLength);
        }
    }


    static final long serialVersionUID = -7197786037005065777L;

    /*
     * Key type used.
     */
    private String keyType;

    /*
     * Value of the key; or null if the key was created from a token or a label.
     */
    private byte[] key;

    /*
     * ICSF token value of key; or null if the key was not created from a token.
     */
    private byte[] icsfToken;

    /*
     * Label for this key, if it is a CKDS reference to a key stored in CKDS;
     * otherwise null is used to indicate it is not a CKDS key reference.
     */
    private byte[] ckdsLabel;

    /*
     * Debug utility for this code.
     */
    private static Debug debug;

    /*
     * The class name is used for debugging messages.
     */
    private static String className;

    /*
     * Strings used by this class, decoded when the class is loaded.
     */
    private static final String[] decodedStrings;

    /**
     * Construct a DESede key from raw key bytes, starting at offset 0.
     *
     * @param key the key material, 16 or 24 bytes
     *
     * @exception InvalidKeyException if the key material does not have
     *        a valid length.
     */
    DESedeKey(byte[] key) throws InvalidKeyException {
        this(key, 0);
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[2], key);
        }

        this.keyType = decodedStrings[13];

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[2]);
        }
    }

    /**
     * Construct a DESede key of the given key type.
     *
     * @param keyType the key type
     * @param key the key material, the ICSF token or the CKDS label,
     *        depending on the key type
     *
     * @exception InvalidKeyException if the key type is unknown or the
     *        given bytes are not valid for the key type.
     */
    DESedeKey(String keyType, byte[] key) throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[2], keyType, key);
        }

        this.keyType = keyType;
        int keyLen = 0;

        if (decodedStrings[13].equals(this.keyType)) {
            if (key != null) {
                keyLen = key.length;
            }

            // key material of this type must be 16 or 24 bytes long
            try {
                if ((key == null) || ((keyLen != 16) && (keyLen != 24))) {
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, className, decodedStrings[2], decodedStrings[23]);
                        debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[2]);
                    }
                    throw (new InvalidKeyException(decodedStrings[23]));
                }

                this.icsfToken = null;
                this.ckdsLabel = null;

                this.key = new byte[24];
                if (keyLen == 24) {
                    DESKeyGenerator.setOddParity(key, 0);
                    DESKeyGenerator.setOddParity(key, 8);
                    DESKeyGenerator.setOddParity(key, 16);
                    System.arraycopy(key, 0, this.key, 0, keyLen);
                } else { // 16-byte key: the first part is reused as the third
                    DESKeyGenerator.setOddParity(key, 0);
                    DESKeyGenerator.setOddParity(key, 8);
                    System.arraycopy(key, 0, this.key, 0, keyLen);
                    System.arraycopy(this.key, 0, this.key, 16, 8);
                }
            } catch (InvalidKeyException e) {
                throw passThrough(e);
            }
        } else if (decodedStrings[4].equals(this.keyType)) {
            if ((null == key) || (0 == (key.length))) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, decodedStrings[2], decodedStrings[31]);
                    debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[2]);
                }
                throw (new InvalidKeyException(decodedStrings[31]));
            }

            this.key = (byte[])null;
            this.icsfToken = key.clone();
            this.ckdsLabel = null;
        } else if (decodedStrings[26].equals(this.keyType)) {
            if ((null == key) || (0 == (key.length))) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, decodedStrings[2], decodedStrings[6]);
                    debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[2]);
                }
                throw (new InvalidKeyException(decodedStrings[6]));
            }

            this.key = (byte[])null;
            this.icsfToken = null;
            this.ckdsLabel = key.clone();
        } else {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, decodedStrings[2], decodedStrings[28]);
                debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[2]);
            }
            throw (new InvalidKeyException(decodedStrings[28]));
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[2]);
        }
    }

    /**
     * Construct a DESede key.
     *
     * This is a raw construct that is based only on the key value and
     * an offset into the key byte array.
     *
     * @param raw the raw key byte value.
     * @param offset the index for which the first key byte can be used
     *        in the raw key byte value.
     *
     * @exception InvalidKeyException if fewer than 16 key bytes are
     *        available from the offset.
     */
    DESedeKey(byte[] raw, int offset) throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[2], raw, new Integer(offset));
        }

        int keyLen = 0;
        if (raw != null) {
            keyLen = raw.length - offset;
            if (keyLen >= 24) {
                keyLen = 24;
            } else if (keyLen >= 16) {
                keyLen = 16;
            }
        }

        // Do the build normally, or throw exception since there is an issue
        // with invalid length
        try {
            if ((raw == null) || ((keyLen != 16) && (keyLen != 24))) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, decodedStrings[2], decodedStrings[23]);
                    debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[2]);
                }
                throw (new InvalidKeyException(decodedStrings[23]));
            }

            this.icsfToken = null;
            this.ckdsLabel = null;

            this.key = new byte[24];
            if (keyLen == 24) {
                DESKeyGenerator.setOddParity(raw, offset);
                DESKeyGenerator.setOddParity(raw, offset + 8);
                DESKeyGenerator.setOddParity(raw, offset + 16);
                System.arraycopy(raw, offset, this.key, 0, keyLen);
            } else {
                DESKeyGenerator.setOddParity(raw, offset);
                DESKeyGenerator.setOddParity(raw, offset + 8);
                System.arraycopy(raw, offset, this.key, 0, keyLen);
                System.arraycopy(this.key, 0, this.key, 16, 8);
            }

            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[2]);
            }

        } catch (InvalidKeyException e) {
            throw passThrough(e);
        }
    }

    /**
     * Get the encoded form of the key.
     *
     * @return a copy of the key bytes, the token or the label, depending
     *         on the key type; otherwise null.
     */
    @Override
    public byte[] getEncoded() {
        byte[] rv = null;

        try {
            if (debug != null) {
                debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[12]);
            }
        } catch (RuntimeException e) {
            throw passThrough(e);
        }

        if (decodedStrings[13].equals(this.keyType)) {
            rv = this.key.clone();
        } else if (decodedStrings[4].equals(this.keyType)) {
            try {
                rv = getToken();
            } catch (Exception e) {
                rv = (byte[])null;
            }
        } else if (decodedStrings[26].equals(this.keyType)) {
            try {
                rv = getLabel();
            } catch (Exception e) {
                rv = (byte[])null;
            }
        }

        return rv;
    }

    /**
     * Get the token form of the key.
     *
     * @return a copy of the token.
     *
     * @exception InvalidKeyException if the key is not stored in the
     *            token format.
     */
    public byte[] getToken() throws InvalidKeyException {
        try {
            if (debug != null) {
                debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[16]);
            }
        } catch (RuntimeException e) {
            throw passThrough(e);
        }

        try {
            if (decodedStrings[4].equals(this.keyType)) {
                if (debug != null) {
                    debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[16], icsfToken.clone());
                }
                return (byte[])icsfToken.clone();
            }
        } catch (RuntimeException e) {
            throw passThrough(e);
        }

        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, decodedStrings[16], decodedStrings[18]);
            debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[16]);
        }
        throw (new InvalidKeyException(decodedStrings[18]));
    }

    /**
     * Get the label form of the key as a string.
     *
     * @exception InvalidKeyException if the key is not a CKDS reference.
     */
    public String getLabelString() throws InvalidKeyException {
        return CharsetConverter.fromBytes(getLabel());
    }

    /**
     * Returns a CKDS key as a DESedeKey: the key itself if it is one, else
     * a DESedeKey of its label.
     */
    static DESedeKey fromCkdsKey(SecretKey key) throws InvalidKeyException {
        if (key instanceof DESedeKey) {
            return (DESedeKey) key;
        }
        return new DESedeKey(decodedStrings[26], key.getEncoded());
    }

    /**
     * Get the label form of the key.
     *
     * @return a copy of the CKDS label.
     *
     * @exception InvalidKeyException if the key is not a CKDS reference.
     */
    public byte[] getLabel() throws InvalidKeyException {
        try {
            if (debug != null) {
                debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[27]);
            }
        } catch (RuntimeException e) {
            throw passThrough(e);
        }

        try {
            if (decodedStrings[26].equals(this.keyType)) {
                if (debug != null) {
                    debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[27], ckdsLabel.clone());
                }

                return (byte[])ckdsLabel.clone();
            }
        } catch (RuntimeException e) {
            throw passThrough(e);
        }

        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, decodedStrings[27], decodedStrings[25]);
            debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[27]);
        }
        throw (new InvalidKeyException(decodedStrings[25]));
    }

    /**
     * @return this key's algorithm name.
     */
    @Override
    public String getAlgorithm() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[8]);
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[8], decodedStrings[22]);
        }

        return decodedStrings[22];
    }

    /**
     * Get the key encoding format.
     *
     * @return the key type of this key.
     */
    @Override
    public String getFormat() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[19]);
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[19], this.keyType);
        }

        return this.keyType;
    }

    /**
     * Delete the CKDS entry referenced by this key, if the key is a
     * CKDS reference.
     *
     * @exception InvalidKeyException if this key is not a CKDS reference and/or
     *      if the delete of the CKDS entry has an issue.
     */
    public void deleteCKDSEntry() throws InvalidKeyException {
        byte[] lbl = null;
        SymmetricKeyUtils skulocal = null;

        try {
            if (debug != null) {
                debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[7]);
            }

            lbl = getLabel();
            skulocal = new SymmetricKeyUtils();
            skulocal.checkReturnCode(lbl);

            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[7]);
            }

        } catch (InvalidKeyException e) {
            throw passThrough(e);
        }
    }

    /**
     * Returns a hash code value for this key.
     *
     * @return a hash code value for this key.
     */
    @Override
    public int hashCode() {
        int retval = 0;

        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[17]);
        }
        byte[] b1 = getEncoded();
        for (int i = 1; i < b1.length; i++)
            retval += b1[i] * i;
        retval ^= decodedStrings[29].hashCode();

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[17], retval);
        }
        return retval;
    }

    /**
     * Compares the specified object with the key for equality.
     * Returns true if the given object is also a DESedeKey with a matching
     * algorithm and format, and its encoded value is the same as this key's.
     * Returns false otherwise.
     *
     * @param otherObj the object to be compared.
     * @return true if the object is equal.
     */
    @Override
    public boolean equals(Object otherObj) {
        boolean retval;

        try {
            if (debug != null) {
                debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[14], otherObj);
            }
        } catch (RuntimeException e) {
            throw passThrough(e);
        }

        // Check to see if both are same object
        try {
            if (this == otherObj) {
                if (debug != null) {
                    debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[1], true);
                }
                return(true);
            }

            // If otherObj is not a DESedeKey, return false
            if (!(otherObj instanceof DESedeKey)) {
                if (debug != null) {
                    debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[24], false);
                }
                return(false);
            }

            // Compare the key algorithms and formats
            String otherAlgo = ((SecretKey)otherObj).getAlgorithm();
            if (!otherAlgo.equalsIgnoreCase(decodedStrings[22]) && !otherAlgo.equalsIgnoreCase(decodedStrings[3])) {
                if (debug != null) {
                    debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[11], false);
                }
                return(false);
            }

            String otherFormat = ((DESedeKey)otherObj).getFormat();
            if (!otherFormat.equals(this.keyType)) {
                if (debug != null) {
                    debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[0], false);
                }
                return(false);
            }

        } catch (RuntimeException e) {
            throw passThrough(e);
        }

        // Check to see if the encoded values are equal
        byte[] thisEncoded = null;
        byte[] thatEncoded = null;

        try {
            thisEncoded = getEncoded();
        } catch (Exception e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, decodedStrings[30], e);
                debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[30], false);
            }
            return(false);
        }

        try {
            thatEncoded = ((DESedeKey)otherObj).getEncoded();
        } catch (Exception e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, decodedStrings[5], e);
                debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[5], false);
            }
            return(false);
        }

        retval = Arrays.equals(thisEncoded, thatEncoded);

        try {
            Arrays.fill(thatEncoded, (byte)0);
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[9], retval);
            }
            return(retval);
        } catch (RuntimeException e) {
            throw passThrough(e);
        }
    }

    /**
     * readObject is called to restore the state of the Key from
     * a stream.
     */
    private void readObject(ObjectInputStream s)
    throws IOException, ClassNotFoundException {
        if (debug != null) {
            debug.entry(8192L, className, decodedStrings[15], s);
        }
        try {
            // Read original fields
            s.defaultReadObject();

            // keep a fresh copy of the array that belongs to the key type
            // and clear the others
            if (decodedStrings[13].equals(this.keyType)) {
                this.key = key.clone();
                this.ckdsLabel = null;
                this.icsfToken = null;
            } else if (decodedStrings[4].equals(this.keyType)) {
                this.key = null;
                this.icsfToken = icsfToken.clone();
                this.ckdsLabel = null;
            } else if (decodedStrings[26].equals(this.keyType)) {
                this.key = null;
                this.icsfToken = null;
                this.ckdsLabel = ckdsLabel.clone();
            }
        } catch (IOException e) {
            throw passThrough(e);
        }

        if (debug != null) {
            debug.exit(8192L, className, decodedStrings[15]);
        }
    }

    /**
     * Clears the stored key value, token or label.
     */
    @Override
    protected void finalize() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[20]);
        }

        if (key != null) {
            Arrays.fill(key, (byte)0);
            key = null;
        } else if ((null != icsfToken)) {
            Arrays.fill(icsfToken, (byte)0);
            icsfToken = null;
        } else if ((null != ckdsLabel)) {
            Arrays.fill(ckdsLabel, (byte)0);
            ckdsLabel = null;
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[20]);
        }
    }

    private static <T extends Exception> T passThrough(T e) {
        return e;
    }
}
