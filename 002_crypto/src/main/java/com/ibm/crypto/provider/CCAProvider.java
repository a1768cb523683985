package com.ibm.crypto.provider;

import java.security.Provider;

/**
 * The JCA provider "IBMJCACCA": RSA signatures, key factory, random numbers and signature
 * parameters, all through the CCA verbs.
 */
public class CCAProvider extends Provider {

   public CCAProvider() {
      super("IBMJCACCA", "1.3", "CCA coprocessor provider (RSA signatures, SecureRandom)");
      put("Signature.SHA1withRSA", "com.ibm.crypto.provider.CCAShaWithRsaSignatureSpi");
      put("Signature.MD5withRSA", "com.ibm.crypto.provider.CCAMd5WithRsaSignatureSpi");
      put("KeyFactory.RSA", "com.ibm.crypto.provider.CCARsaKeyFactorySpi");
      put("SecureRandom.CCA", "com.ibm.crypto.provider.CCASecureRandomSpi");
      put("AlgorithmParameters.RSA", "com.ibm.crypto.provider.CCARsaAlgorithmParametersSpi");
   }
}
