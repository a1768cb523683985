package com.ibm.crypto.plus.provider;

import java.security.spec.KeySpec;
import java.util.Arrays;

/**
 * The key specification for a PKCS5 password based encryption or
 * decryption. <p> Note that the password needs to be represented as
 * a char array so it can be cleared as soon as the key is generated.
 * <p>If the password is a real <code>String</code> object, all copies
 * of this string will exist until Garbage Collection takes care of
 * it. There is no way to overwrite the password characters in a
 * string.
 */
public class PKCS5KeySpec implements KeySpec {
    // The password to base the encryption on.
    private char[] password;
    // The algorithm to be associated with the PBES key.
    private String algorithm;
    private static final String[] strings;

    // Message strings are kept XOR-encoded and decoded when the class is loaded.
    static {
        strings = new String[] {
                decode(""), decode("")
        };
    }

    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 121;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 42;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new PKCS5KeySpec.
     *
     * @param passwd the password to be stored in the KeySpec.
     * @param algoName the algorithm name to be stored in the KeySpec.
     */
    public PKCS5KeySpec(final char[] passwd, final String algoName) {
        if ((passwd == null) || (passwd.length == 0))
            throw new IllegalArgumentException(strings[1]);
        password = passwd.clone();

        if ((algoName != null) && (algoName.length() != 0))
            algorithm = new String(algoName);
        else
            throw new IllegalArgumentException(strings[0]);
    }

    /**
     * Returns the password.
     *
     * @return the password
     */
    public final synchronized char[] getPassword() {
        return password.clone();
    }

    /**
     * returns the algoName
     *
     * @return the algorithm name
     */
    public final String getAlgorithm() {
        return new String(algorithm);
    }

    /**
     * Clears the internal copy of the password.
     */
    @Override
    protected void finalize() {
        if (password != null) {
            Arrays.fill(password, ' ');
            password = null;
        }
    }
}
