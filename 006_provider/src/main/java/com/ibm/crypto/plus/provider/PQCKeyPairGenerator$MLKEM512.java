/*
 * Fixes the post-quantum key pair generator to the ML-KEM-512 parameter set.
 */
package com.ibm.crypto.plus.provider;

/**
 * ML-KEM-512 key pairs.
 */
public final class PQCKeyPairGenerator$MLKEM512 extends PQCKeyPairGenerator {

    public PQCKeyPairGenerator$MLKEM512(IBMJCEPlusProvider provider)
    {
        super(provider, "ML-KEM-512");
    }
}
