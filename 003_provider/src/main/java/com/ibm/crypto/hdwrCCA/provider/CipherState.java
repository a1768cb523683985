package com.ibm.crypto.hdwrCCA.provider;

/**
 * The mode a key wrapping cipher was initialized for.
 */
enum CipherState {
    UNINITIALIZED, WRAP, UNWRAP
}
