/*
 * Two static helpers express the DSA size policy: qBitLengthFor picks a q length for a given p,
 * and checkKeyLengths throws InvalidKeyException for any p/q pair outside the allowed set.
 */
package com.ibm.crypto.plus.provider;

import java.security.InvalidKeyException;

/**
 * The DSA key sizes (FIPS 186-3): the length of q for a length of p, and the pairs allowed.
 */
final class DSAKeyFactory {
    private DSAKeyFactory() {
    }

    /**
     * 3072 gives 256, and so does every other p above 1024 except 2048; for example, 4096 also
     * yields 256.
     */
    static int qBitLengthFor(int pBitLength) {
        return pBitLength <= 1024 ? 160 : pBitLength == 2048 ? 224 : 256;
    }

    static void checkKeyLengths(IBMJCEPlusProvider provider, int pBitLength, int qBitLength)
            throws InvalidKeyException {
        boolean valid;
        // A p of 1024 or less needs 512 to 1024 bits in steps of 64, q of 160 and an unrestricted
        // provider; for example, 768/160 passes only while isRestricted() is false, and 2048/256
        // passes although qBitLengthFor(2048) gives 224.
        if (pBitLength <= 1024)
            valid = pBitLength >= 512 && pBitLength % 64 == 0 && qBitLength == 160 && !provider.isRestricted();
        else if (pBitLength == 2048)
            valid = qBitLength == 224 || qBitLength == 256;
        else
            valid = pBitLength == 3072 && qBitLength == 256;
        if (!valid)
            throw new InvalidKeyException("Unsupported DSA key sizes: p " + pBitLength + " bits, q " + qBitLength
                    + " bits");
    }
}
