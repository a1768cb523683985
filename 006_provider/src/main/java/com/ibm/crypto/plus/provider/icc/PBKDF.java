/*
 * Derives PKCS#5 keys in the native library. PBKDF1 takes its inputs from a PKCS5DerivedKeySpec
 * and turns the char password into bytes, while PBKDF2 passes already prepared byte inputs
 * straight through.
 */
package com.ibm.crypto.plus.provider.icc;

import com.ibm.crypto.plus.provider.PKCS5DerivedKeySpec;

import java.util.Arrays;

/**
 * PKCS#5 password-based key derivation (PBKDF1 and PBKDF2) of the native library.
 */
public final class PBKDF {
    private PBKDF() {
    }

    public static byte[] deriveKeyPBKDF1(ICCContext context, PKCS5DerivedKeySpec spec) throws ICCException {
        char[] password = spec.getPassword();
        byte[] pwd = new byte[password.length];
        for (int i = 0; i < pwd.length; i++)
            pwd[i] = (byte) (password[i] & 0x7F);
        // Overwrites the array that getPassword returned, once the byte copy exists.
        Arrays.fill(password, ' ');
        try {
            return NativeInterface.PBKDF1_derive_key(context.getId(), spec.getEncryptionFunction(), pwd,
                    spec.getSalt(), spec.getIterationCount(), spec.getKeyLength());
        } finally {
            // Zeroed in finally, so the byte password is cleared even when the native call throws.
            Arrays.fill(pwd, (byte) 0);
        }
    }

    public static byte[] deriveKeyPBKDF2(ICCContext context, String function, byte[] password, byte[] salt,
            int iterationCount, int keyLength) throws ICCException {
        return NativeInterface.PBKDF2_derive_key(context.getId(), function, password, salt, iterationCount,
                keyLength);
    }
}
