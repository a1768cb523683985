package com.ibm.crypto.provider;

import java.security.spec.KeySpec;

/**
 * Names an RSA key kept in the CCA PKA key storage by its label.
 */
public class CCAKeyLabelSpec implements KeySpec {

   private String ivLabel;

   public CCAKeyLabelSpec(String label) {
      ivLabel = label;
   }

   public String getKeyLabel() {
      return ivLabel;
   }
}
