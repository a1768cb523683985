/*
 * Key generator whose engineGenerateKey asks the shared base for a PRF key, passing false where
 * the V12 class passes true.
 */
package com.ibm.crypto.plus.provider;

import javax.crypto.SecretKey;

/**
 * KeyGenerator implementation for the SSL/TLS v1.0 protocols.
 */
public final class TlsPrfGenerator$V10 extends TlsPrfGeneratorBase {

    public TlsPrfGenerator$V10(IBMJCEPlusProvider provider)
    {
        super(provider);
    }

    @Override
    protected SecretKey engineGenerateKey() {
        return generatePrfKey(false);
    }

}
