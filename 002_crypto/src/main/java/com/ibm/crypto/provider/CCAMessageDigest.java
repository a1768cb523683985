package com.ibm.crypto.provider;

import com.ibm.crypto.hardware.cca.CSNBOWH;
import com.ibm.crypto.hardware.common.CCAException;

import java.io.ByteArrayOutputStream;

/**
 * Collects the data and hashes it in one CSNBOWH call. hashAlg 1, 2 or 3 selects MD5, SHA-1 or
 * RIPEMD-160.
 */
final class CCAMessageDigest {

   private String ivHashRule;

   private ByteArrayOutputStream ivData = new ByteArrayOutputStream();

   CCAMessageDigest(int hashAlg) {
      switch (hashAlg) {
         case 1:
            ivHashRule = CSNBOWH.MD5;
            break;
         case 3:
            ivHashRule = CSNBOWH.RPMD160;
            break;
         default:
            ivHashRule = CSNBOWH.SHA1;
      }
   }

   void update(byte b) {
      ivData.write(b);
   }

   void update(byte[] b, int off, int len) {
      ivData.write(b, off, len);
   }

   /**
    * Returns the hash of everything fed in since the last digest, and starts again.
    */
   byte[] digest() throws CCAException {
      CSNBOWH owh = new CSNBOWH();
      owh.addRule(ivHashRule);
      owh.addRule(CSNBOWH.ONLY);
      owh.setText(ivData.toByteArray());
      ivData.reset();
      owh.execute();
      return owh.getHash();
   }
}
