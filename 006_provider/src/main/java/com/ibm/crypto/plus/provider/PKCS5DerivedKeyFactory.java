package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.ICCException;
import com.ibm.security.util.DerInputStream;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;

public final class PKCS5DerivedKeyFactory extends SecretKeyFactorySpi {
    private IBMJCEPlusProvider provider = null;
    private static final String[] strings;

    // Message strings are kept XOR-encoded and decoded when the class is loaded.
    static {
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 31;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 96;
                    break;
                default:
                    mask = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * The factory for PKCS5Derived objects.
     */
    public PKCS5DerivedKeyFactory(final IBMJCEPlusProvider provider) {
        if (!IBMJCEPlus.isClassTrusted(getClass()))
            throw new SecurityException(strings[1]);
        this.provider = provider;
    }

    /**
     * Generates a <code>SecretKey</code> object from the provided key
     * specification (key material).
     *
     * @param keySpec the specification (key material) of the secret key
     * @return the generated secret key
     * @exception InvalidKeySpecException if <code>keySpec</code> is inappropriate for this factory for producing a secret key
     */
    @Override
    protected SecretKey engineGenerateSecret(final KeySpec keySpec) throws InvalidKeySpecException {
        final SecretKey pbeKey;

        if ((keySpec == null) || (!(keySpec instanceof PKCS5DerivedKeySpec)))
            throw new InvalidKeySpecException(strings[0]);

        try {
            pbeKey = new PKCS5DerivedKey(provider, (PKCS5DerivedKeySpec)keySpec);
        } catch (ICCException icce) {
            // new InvalidKeySpecException will provide error msg and 'cause'
            throw new InvalidKeySpecException(icce);
        }

        return pbeKey;
    }

    /**
     * Returns a specification (key material) of the given key object.
     * <code>keySpec</code> identifies the specification class in which
     * the key material should be returned. It could, for example, be
     * <code>EncodedKeySpec.class</code>, to indicate that the key
     * material should be returned in an instance of the
     * <code>EncodedKeySpec</code> class.
     *
     * @param key the key
     * @param keySpec the specification class in which
     *        the key material should be returned
     * @return the underlying key specification (key material) in an instance
     * of the requested specification class.
     * @exception InvalidKeySpecException if <code>key</code> is inappropriate for this factory
     */
    @Override
    protected KeySpec engineGetKeySpec(final SecretKey key, final Class<?> keySpec) throws InvalidKeySpecException {
        if ((key != null) && (key instanceof SecretKey) && (key.getFormat().equalsIgnoreCase(strings[9]))) {
            try {
                if (!keySpec.isAssignableFrom(Class.forName(strings[7])))
                    throw new InvalidKeySpecException(strings[5]);
                else {
                    final byte[] passwd, salt;
                    final int count, keySize;
                    final String algoName;

                    // Get the DER-encoded key material
                    final byte[] encoded = (key instanceof PKCS5DerivedKey) ? ((PKCS5DerivedKey) key).getEncodedKey() : key.getEncoded();
                    final DerInputStream derIn;
                    try {
                        derIn = new DerInputStream(encoded);
                        derIn.getOctetString(); // skip over the leading octet string
                    } catch (IOException ioe) {
                        throw new InvalidKeySpecException(strings[8]);
                    }
                    try {
                        passwd = derIn.getOctetString(); // Password
                    } catch (IOException ioe) {
                        throw new InvalidKeySpecException(strings[6]);
                    }
                    final char[] password = new char[passwd.length];
                    for (int i = 0; i < password.length; i++)
                        password[i] = (char)(passwd[i] & 0x7f);

                    try {
                        salt = derIn.getOctetString(); // Salt
                    } catch (IOException ioe) {
                        throw new InvalidKeySpecException(strings[10]);
                    }
                    try {
                        count = derIn.getInteger().intValue(); // Count
                    } catch (IOException ioe) {
                        throw new InvalidKeySpecException(strings[4]);
                    }
                    try {
                        keySize = derIn.getInteger().intValue();
                    } catch (IOException ioe) {
                        throw new InvalidKeySpecException(strings[14]);
                    }
                    try {
                        algoName = derIn.getDerValue().getPrintableString();
                    } catch (IOException ioe) {
                        throw new InvalidKeySpecException(strings[12]);
                    }

                    final PKCS5DerivedKeySpec ret = new PKCS5DerivedKeySpec(password, salt, count, keySize, algoName);
                    Arrays.fill(password, ' ');
                    Arrays.fill(passwd, (byte) 0);
                    return ret;
                }
            } catch (ClassNotFoundException cnfe) {
                throw new InvalidKeySpecException(strings[13] + cnfe.getMessage());
            }
        } else
            throw new InvalidKeySpecException(strings[11]);
    }

    /**
     * Translates a key object, whose provider may be unknown or potentially
     * untrusted, into a corresponding key object of this key factory.
     *
     * @param key the key whose provider is unknown or untrusted
     * @return the translated key
     * @exception InvalidKeyException if the given key cannot be processed
     * by this key factory.
     */
    @Override
    protected SecretKey engineTranslateKey(final SecretKey key) throws InvalidKeyException {
        try {
            if (key == null)
                throw new InvalidKeyException(strings[2]);
            if (key instanceof PKCS5DerivedKey)
                return key;
            return engineGenerateSecret((PKCS5DerivedKeySpec)engineGetKeySpec(key, PKCS5DerivedKeySpec.class));
        } catch (InvalidKeySpecException ikse) {
            throw new InvalidKeyException(strings[3] + ikse.getMessage());
        }
    }
}
