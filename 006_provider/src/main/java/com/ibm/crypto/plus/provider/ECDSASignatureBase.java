package com.ibm.crypto.plus.provider;

/**
 * The base of the ECDSASignature SPIs: IccSignatureSpi under the name they extend.
 */
abstract class ECDSASignatureBase extends IccSignatureSpi {
    ECDSASignatureBase(IBMJCEPlusProvider provider, String algorithm) {
        super(provider, algorithm);
    }
}
