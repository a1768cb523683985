/*
 * Same as the V10 generator except that engineGenerateKey passes true to the base's
 * generatePrfKey.
 */
package com.ibm.crypto.plus.provider;

import javax.crypto.SecretKey;

public final class TlsPrfGenerator$V12 extends TlsPrfGeneratorBase {

    public TlsPrfGenerator$V12(IBMJCEPlusProvider provider)
    {
        super(provider);
    }

    @Override
    protected SecretKey engineGenerateKey() {
        return generatePrfKey(true);
    }
}
