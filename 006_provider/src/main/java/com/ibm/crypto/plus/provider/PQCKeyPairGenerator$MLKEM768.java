/*
 * Fixes the post-quantum key pair generator to the ML-KEM-768 parameter set.
 */
package com.ibm.crypto.plus.provider;

/**
 * ML-KEM-768 key pairs.
 */
public final class PQCKeyPairGenerator$MLKEM768 extends PQCKeyPairGenerator {

    public PQCKeyPairGenerator$MLKEM768(IBMJCEPlusProvider provider)
    {
        super(provider, "ML-KEM-768");
    }
}
