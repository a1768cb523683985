/*
 * Fixes the post-quantum key pair generator to the ML-KEM-1024 parameter set.
 */
package com.ibm.crypto.plus.provider;

/**
 * ML-KEM-1024 key pairs.
 */
public final class PQCKeyPairGenerator$MLKEM1024 extends PQCKeyPairGenerator {

    public PQCKeyPairGenerator$MLKEM1024(IBMJCEPlusProvider provider)
    {
        super(provider, "ML-KEM-1024");
    }
}
