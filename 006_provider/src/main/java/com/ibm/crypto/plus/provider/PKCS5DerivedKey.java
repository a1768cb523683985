package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.ICCException;
import com.ibm.crypto.plus.provider.icc.PBKDF;
import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.SecretKey;

class PKCS5DerivedKey implements SecretKey {

    static final long serialVersionUID = 463050993315590179L;
    private IBMJCEPlusProvider provider = null;

    /**
     * The derived key bits. This byte array holds the derived key bits.
     *
     * @serial
     */
    private byte[] key;

    /**
     * The pwd byte array.
     *
     * @serial
     */
    private byte[] pwd;

    /**
     * The salt.
     *
     * @serial
     */
    private byte[] salt;

    /**
     * The iteration count.
     *
     * @serial
     */
    private int iCount;

    /**
     * The length in bytes of the derived key.
     *
     * @serial
     */
    private int keyLen;

    /**
     * The encryption function to be used with PBKDF V.2
     *
     * @serial
     */
    private String encrFunction;

    /**
     * Derives a key from the specified PKCS#5 key spec, using PKCS#5 PBKDF V.1 or PBKDF V.2
     * depending on the encryption function.
     *
     * @param provider the provider supplying the ICC context
     * @param pbeSpec the PKCS5DerivedKeySpec that specifies the key's characteristics
     *
     * @exception InvalidKeySpecException if no key could be derived from the specified
     * characteristics.
     */
    public PKCS5DerivedKey(IBMJCEPlusProvider provider, PKCS5DerivedKeySpec pbeSpec) throws InvalidKeySpecException, ICCException {
        this.provider = provider;
        /*
         * Store the password as a byte array, keeping only the low 7 bits of each character.
         */
        char p[] = pbeSpec.getPassword();
        pwd = new byte[p.length];
        for (int i = 0; i < pwd.length; i++) {
            pwd[i] = (byte) (p[i] & 0x7F);
        }
        /*
         * Destroy the password
         */
        Arrays.fill(p, ' ');
        /*
         * Retrieve salt
         */
        salt = pbeSpec.getSalt();

        /*
         * Retrieve iteration count
         */
        iCount = pbeSpec.getIterationCount();

        /*
         * Retrieve key length (in bytes)
         */
        keyLen = pbeSpec.getKeyLength();

        /*
         * Retrieve Encryption Function
         */
        encrFunction = pbeSpec.getEncryptionFunction();

        /*
         * The known PBKDF V.1 encryption functions use PBKDF V.1; every other function uses
         * PBKDF V.2.
         */
        if (encrFunction.equals(stringTable[1]) || encrFunction.equals(stringTable[2])
                || encrFunction.equals(stringTable[0])) {

            key = deriveKeyWithPbkdf1();
        } else {
            key = deriveKeyWithPbkdf2();
        }
        if (key == null) {
            throw new InvalidKeySpecException(stringTable[3]);
        }
    }

    // Perform a PKCS#5 PBKDF V.1 key derivation
    private byte[] deriveKeyWithPbkdf1() throws ICCException {

        PKCS5DerivedKeySpec dkSpec = this.toDerivedKeySpec();
        return PBKDF.deriveKeyPBKDF1(provider.getICCContext(), dkSpec);

    }

    // Perform a PKCS#5 PBKDF V.2 key derivation
    private byte[] deriveKeyWithPbkdf2() throws InvalidKeySpecException, ICCException {

        return PBKDF.deriveKeyPBKDF2(provider.getICCContext(), getEncryptionFunction(), pwd, salt, iCount, keyLen * 8);
    }

    @Override
    protected void finalize() throws Throwable {

        try {
            synchronized (this) {
                if (key != null) {
                    Arrays.fill(key, (byte) 0x00);
                    key = null;
                }
                if (pwd != null) {
                    Arrays.fill(pwd, (byte) 0x00);
                    pwd = null;
                }
            }
        } finally {
            super.finalize();
        }
    }

    public synchronized byte[] getEncodedKey() {
        DerOutputStream out = new DerOutputStream();
        try {
            out.putOctetString(key);

            out.putOctetString(pwd);
            out.putOctetString(salt);
            out.putInteger(BigInteger.valueOf(iCount));
            out.putInteger(BigInteger.valueOf(keyLen));
            out.putPrintableString(encrFunction);
        } catch (IOException ioe) {
            return null;
        }
        return out.toByteArray();
    }

    @Override
    public String getAlgorithm() {
        return null;
    }

    /**
     * Returns the value of the encryption function as a String
     *
     *
     * @return the value of the encryption function as a String
     */
    public String getEncryptionFunction() {
        return new String(encrFunction);
    }

    /**
     * Returns a copy of the derived key bits.
     *
     * @return a copy of the derived key bits.
     */
    @Override
    public synchronized byte[] getEncoded() {
        return key.clone();
    }

    /**
     * Returns the name of the encoding format for this secret key.
     *
     * @return the name of the encoding format for this secret key.
     */
    @Override
    public String getFormat() {
        return stringTable[4];
    }

    /**
     * Calculates a hash code value for the object. Objects which are equal will also have the same
     * hashcode.
     *
     * @return int value for hashCode
     */
    @Override
    public int hashCode() {
        int retval = 0;

        for (int i = 1; i < key.length; i++)
            retval += key[i] * i;

        for (int i = 1; i < salt.length; i++)
            retval += salt[i] * i;

        retval ^= iCount;
        retval ^= keyLen;
        return retval ^ getEncryptionFunction().toLowerCase().hashCode();
    }

    /**
     * Verify if the specified object is a SecretKey whose encoding is equal to this key's.
     *
     * @return boolean
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof SecretKey))
            return false;

        byte[] oKey = ((SecretKey) o).getEncoded();
        boolean ret = MessageDigest.isEqual(getEncoded(), oKey);
        // Clear key memory after use
        Arrays.fill(oKey, (byte) 0x00);
        return ret;
    }

    /**
     * Converts a secret key to a PKCS5DerivedKeySpec.
     *
     * @return the PKCS5DerivedKeySpec
     *
     */
    private PKCS5DerivedKeySpec toDerivedKeySpec() {
        char c[] = new char[pwd.length];

        for (int i = 0; i < c.length; i++)
            c[i] = (char) pwd[i];
        return new PKCS5DerivedKeySpec(c, salt, iCount, keyLen * 8, (encrFunction));
    }

    // Decoded string constants
    private static final String[] stringTable;

    // Decodes the string constants by XOR-ing each character with a position-dependent value
    static {

        String[] strings = new String[5];
        for (int index = 0; index < strings.length; index++) {
            char[] decr = "".toCharArray();
            for (int j = 0; j < decr.length; j++) {
                int ch;
                switch (j % 5) {
                    case 0:
                        ch = 91;
                        break;
                    case 1:
                        ch = 94;
                        break;
                    case 2:
                        ch = 66;
                        break;
                    case 3:
                        ch = 77;
                        break;
                    default:
                        ch = 97;
                        break;
                }
                decr[j] = (char) (decr[j] ^ ch);
            }
            strings[index] = new String(decr).intern();
        }
        stringTable = strings;
    }


}
