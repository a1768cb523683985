package com.ibm.crypto.plus.provider;

/**
 * The AES key-size check.
 */
final class AESUtils {
    private AESUtils() {
    }

    /** Whether keyBytes is an AES key length (16, 24 or 32 bytes). */
    static boolean isKeySizeValid(int keyBytes) {
        return keyBytes == 16 || keyBytes == 24 || keyBytes == 32;
    }
}
