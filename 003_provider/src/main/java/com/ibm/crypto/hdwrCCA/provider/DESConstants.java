package com.ibm.crypto.hdwrCCA.provider;

/**
 * Marks the DES block ciphers and DES key checkers of this package.
 */
interface DESConstants {
}
