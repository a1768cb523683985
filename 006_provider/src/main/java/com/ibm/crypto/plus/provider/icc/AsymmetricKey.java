package com.ibm.crypto.plus.provider.icc;

/**
 * A key of the native library that signatures and key encapsulation use through its PKEY id.
 */
public interface AsymmetricKey {
    long getPKeyId() throws ICCException;
}
