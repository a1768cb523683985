/*
 * Fills byte arrays from CSNBRNG, one execute per ELEMENT_COUNT bytes, and wraps CCA failures in
 * ProviderException. Seeds come from the same generator, and any seed given is ignored.
 */
package com.ibm.crypto.provider;

import com.ibm.crypto.hardware.cca.CSNBRNG;
import com.ibm.crypto.hardware.common.CCAException;

import java.security.ProviderException;
import java.security.SecureRandomSpi;

/**
 * SecureRandom CCA: random bytes from the coprocessor's generator, CSNBRNG, 8 bytes a call. The
 * generator takes no seed.
 */
public class CCASecureRandomSpi extends SecureRandomSpi {

   protected void engineSetSeed(byte[] seed) {
   }

   protected void engineNextBytes(byte[] bytes) {
      try {
         CSNBRNG rng = new CSNBRNG();
         // With a count of 8, a 20-byte array takes calls at offsets 0, 8 and 16, the last copying
         // only 4 bytes.
         for (int off = 0; off < bytes.length; off += CSNBRNG.ELEMENT_COUNT) {
            rng.execute();
            System.arraycopy(rng.getRandomValue(), 0, bytes, off,
                  Math.min(CSNBRNG.ELEMENT_COUNT, bytes.length - off));
         }
      } catch (CCAException ccae) {
         throw new ProviderException(ccae.getMessage());
      }
   }

   protected byte[] engineGenerateSeed(int numBytes) {
      byte[] seed = new byte[numBytes];
      engineNextBytes(seed);
      return seed;
   }
}
