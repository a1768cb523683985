/*
 * Keeps an RSA signature scheme as an AlgorithmParameters object. engineInit with a
 * CCARsaAlgorithmParameterSpec stores it, engineGetParameterSpec hands it back and engineToString
 * returns its scheme string, while each byte-encoding method throws IOException.
 */
package com.ibm.crypto.provider;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * AlgorithmParameters RSA: holds the CCARsaAlgorithmParameterSpec that a signature reports. The
 * scheme has no encoded form.
 */
public class CCARsaAlgorithmParametersSpi extends AlgorithmParametersSpi {

   /**
    * Null until engineInit(AlgorithmParameterSpec) succeeds.
    */
   private CCARsaAlgorithmParameterSpec ivSpec;

   protected void engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
      if (!(paramSpec instanceof CCARsaAlgorithmParameterSpec)) {
         throw new InvalidParameterSpecException();
      }
      // Keeps the caller's object itself, so a later setScheme on it shows here too.
      ivSpec = (CCARsaAlgorithmParameterSpec) paramSpec;
   }

   protected void engineInit(byte[] params) throws IOException {
      throw new IOException("No encoded form");
   }

   protected void engineInit(byte[] params, String format) throws IOException {
      throw new IOException("No encoded form");
   }

   protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramSpec)
         throws InvalidParameterSpecException {
      // Any class the spec is an instance of works, such as AlgorithmParameterSpec.class; before
      // init the null field fails this test.
      if (!paramSpec.isInstance(ivSpec)) {
         throw new InvalidParameterSpecException();
      }
      return paramSpec.cast(ivSpec);
   }

   protected byte[] engineGetEncoded() throws IOException {
      throw new IOException("No encoded form");
   }

   protected byte[] engineGetEncoded(String format) throws IOException {
      throw new IOException("No encoded form");
   }

   protected String engineToString() {
      return ivSpec.getScheme();
   }
}
