package com.ibm.crypto.provider;

import java.security.spec.AlgorithmParameterSpec;

/**
 * The RSA signature scheme that CCASignature passes to the sign and verify verbs: PKCS-1.0,
 * PKCS-1.1, ISO-9796, ZERO-PAD or X9.31.
 */
public class CCARsaAlgorithmParameterSpec implements AlgorithmParameterSpec {

   // The same default as CCASignature.
   private String scheme = "PKCS-1.1";

   public String getScheme() {
      return scheme;
   }

   public void setScheme(String scheme) {
      this.scheme = scheme;
   }
}
