/*
 * Builds RSA key objects from the two CCA key specs. Both generate methods share generate, so
 * either spec serves for a private or a public key. Keys are never turned back into specs or
 * translated.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

/**
 * KeyFactory RSA: turns a CCAKeyLabelSpec into a CCAPkaKeyLabel and a CCAKeyTokenSpec into a
 * CCAPkaKeyToken, for either the private or the public key.
 */
public class CCARsaKeyFactorySpi extends KeyFactorySpi {

   protected PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
      // The cast holds for either result, since CCAPkaKeyLabel and CCAPkaKeyToken each implement
      // both PrivateKey and PublicKey.
      return (PrivateKey) generate(keySpec);
   }

   protected PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
      return (PublicKey) generate(keySpec);
   }

   private Key generate(KeySpec keySpec) throws InvalidKeySpecException {
      if (keySpec instanceof CCAKeyLabelSpec) {
         return new CCAPkaKeyLabel(((CCAKeyLabelSpec) keySpec).getKeyLabel());
      } else if (keySpec instanceof CCAKeyTokenSpec) {
         return new CCAPkaKeyToken(((CCAKeyTokenSpec) keySpec).getKeyToken());
      }
      // A null spec fails both instanceof tests and also ends here.
      throw new InvalidKeySpecException("Unsupported key spec: " + keySpec);
   }

   protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec)
         throws InvalidKeySpecException {
      throw new InvalidKeySpecException();
   }

   protected Key engineTranslateKey(Key key) throws InvalidKeyException {
      throw new InvalidKeyException();
   }
}
