package com.ibm.crypto.provider;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * An RSA key held as a CCA PKA key token. A private key token carries the public part too, so the
 * one object serves as the private key for signing and as the public key for verifying.
 */
public class CCAPkaKeyToken implements PrivateKey, PublicKey {

   private byte[] ivKeyToken;

   public CCAPkaKeyToken(byte[] keyToken) {
      ivKeyToken = keyToken;
   }

   public byte[] getKeyToken() {
      return ivKeyToken;
   }

   public String getAlgorithm() {
      return "RSA";
   }

   // The token is enciphered under the coprocessor's master key; it has no standard encoding.
   public String getFormat() {
      return null;
   }

   public byte[] getEncoded() {
      return null;
   }
}
