package com.ibm.crypto.plus.provider;

import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.SecretKey;

class PKCS5Key implements SecretKey {
    static final long serialVersionUID = -3471069256160399636L;
    /**
     * The password to base the digest on.
     */
    private byte[] key;
    /**
     * The algorithm to be associated with the PBE key.
     */
    private String algorithm;
    private static final String[] strings;

    // Message strings are kept XOR-encoded and decoded when the class is loaded.
    static {
        strings = new String[] {
                decode(""), decode(""), decode(""), decode("")
        };
    }

    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 54;
                    break;
                case 1:
                    mask = 113;
                    break;
                case 2:
                    mask = 43;
                    break;
                case 3:
                    mask = 16;
                    break;
                default:
                    mask = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a PBE key from a given PBE key specification.
     *
     * @param keySpec the specification holding the password to base the key on
     * @exception InvalidKeySpecException if the given PBE key specification
     * is inappropriate for this factory to produce a PBE key.
     */
    public PKCS5Key(final PKCS5KeySpec keySpec) throws InvalidKeySpecException {
        char[] password;

        if ((password = keySpec.getPassword()) == null)
            throw new InvalidKeySpecException(strings[0]);
        for (int i = 0; i < password.length; i++)
            if ((password[i] < 32) || (password[i] > 126))
                throw new InvalidKeySpecException(strings[2]);
        key = new byte[password.length];
        for (int i = 0; i < password.length; i++)
            key[i] = (byte)(password[i] & 0x7f);
        Arrays.fill(password, ' ');

        String algoName;

        if ((algoName = keySpec.getAlgorithm()) == null)
            throw new InvalidKeySpecException(strings[1]);
        algorithm = algoName;
    }

    /**
     * Makes sure the key bits are cleared when not used anymore.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            synchronized (this) {
                if (key != null) {
                    Arrays.fill(key, (byte)0);
                    key = null;
                }
            }
        }
        finally {
            super.finalize();
        }
    }

    /**
     * Returns the standard name of the requested key algorithm.
     *
     * @return the name of the algorithm.
     */
    @Override
    public String getAlgorithm() {
        return new String(algorithm);
    }

    /**
     * Returns the name of the primary encoding format of this key,
     * or null if this key does not support encoding.
     *
     * @return the name of the encoding format.
     */
    @Override
    public String getFormat() {
        return strings[3];
    }

    /**
     * Returns the raw key data with DER structure
     *
     */
    @Override
    public synchronized byte[] getEncoded() {
        byte[] ret;
        final DerOutputStream derOut = new DerOutputStream();
        try {
            derOut.putOctetString(key);
            derOut.putPrintableString(algorithm);
            ret = derOut.toByteArray();
        } catch (IOException ioe) {
            ret = null;
        }
        return ret;
    }

    /**
     * Return a hashcode for this PKCS5 key. An algorithm is used
     * that ensures PKCS5Keys which are the same have the same hashCode
     *
     * @return the hashcode of this <code>PKCS5Key</code> object
     */
    @Override
    public int hashCode() {
        int ret = 0;
        int i = 1;

        for (; i < key.length; i++)
            ret += (key[i] * i);
        ret ^= getAlgorithm().toLowerCase().hashCode();
        return ret;
    }

    /**
     * Determines whether another SecretKey object is equal to this SecretKey object.
     * To be equal, both objects must be SecretKey objects and the algorithm string
     * and the encoded keys of both must be equal.
     *
     * @return true if objects are equal, false otherwise
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this)
            return true;

        if (!(other instanceof SecretKey))
            return false;

        SecretKey sj = (SecretKey)other;

        if (!sj.getAlgorithm().equalsIgnoreCase(algorithm))
            return false;

        byte[] b2 = sj.getEncoded();
        boolean ret = MessageDigest.isEqual(getEncoded(), b2);
        Arrays.fill(b2, (byte) 0);
        return ret;
    }
}
