package com.ibm.crypto.provider;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * An RSA key kept in the CCA PKA key storage under a label. The record holds the whole key, so the
 * one object serves as the private key for signing and as the public key for verifying.
 */
public class CCAPkaKeyLabel implements PrivateKey, PublicKey {

   private String ivKeyLabel;

   public CCAPkaKeyLabel(String keyLabel) {
      ivKeyLabel = keyLabel;
   }

   public String getKeyLabel() {
      return ivKeyLabel;
   }

   public String getAlgorithm() {
      return "RSA";
   }

   // The key stays in the coprocessor's storage and has no encoding.
   public String getFormat() {
      return null;
   }

   public byte[] getEncoded() {
      return null;
   }
}
