package com.ibm.crypto.provider;

import java.security.spec.KeySpec;

/**
 * Holds an RSA key as a CCA PKA key token.
 */
public class CCAKeyTokenSpec implements KeySpec {

   private byte[] ivToken;

   public CCAKeyTokenSpec(byte[] token) {
      ivToken = token;
   }

   public byte[] getKeyToken() {
      return ivToken;
   }
}
