/*
 * Builds an internal DATAM key token, generates a double-length MAC key into it, stores that key
 * under a fixed label in key storage, then computes and verifies a MAC over a fixed text by
 * referring to the key only through that label. Each verb object is configured with rules and
 * inputs, executed, and its output is read back and passed to the next step. Any failure dumps
 * that verb and returns at once, so steps after it never run. A record already under the label is
 * deleted first, and the same delete verb removes the record again at the end.
 */
package com.ibm.crypto.test;

import com.ibm.crypto.hardware.cca.CSNBKGN;
import com.ibm.crypto.hardware.cca.CSNBKRC;
import com.ibm.crypto.hardware.cca.CSNBKRD;
import com.ibm.crypto.hardware.cca.CSNBKRW;
import com.ibm.crypto.hardware.cca.CSNBKTB;
import com.ibm.crypto.hardware.cca.CSNBMGN;
import com.ibm.crypto.hardware.cca.CSNBMVR;
import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CopyrightIBMCorp;

/** This sample program generates a MAC key, stores it in key storage and
 * generates a MAC value from data.
 */
public class MacLabel implements CopyrightIBMCorp {
  public static void main(java.lang.String[] args) {
    String text = "I've got blisters on my fingers.";
    String label = "CCAJNI.TEST.MAC";

    CCAKeyLabel keyLabel = null;

    CCADebug.enable();

    // Generate a CCA key token
    System.out.println("\nCalling CSNBKTB for generating MAC key token");

    CCADESKeyToken dpkToken = null;
    CSNBKTB csnbktb = new CSNBKTB();
    try {
      csnbktb.addRule("INTERNAL");
      csnbktb.addRule("NO-CV");
      csnbktb.setKeyType("DATAM");
      csnbktb.execute();
      // This skeleton token is the input that the key-generation step fills with a key value.
      dpkToken = csnbktb.getKeyToken();
      System.out.println("\nMAC key token generated");
    }
    catch (CCAException cce) {
      System.out.println("\nCSNBKTB failed");
      csnbktb.dump();
      return;
    }

    // Generate the MAC key into the key token
    System.out.println("\nCalling CSNBKGN for generating MAC key");

    CCADESKeyToken macKeyToken = null;
    CSNBKGN csnbkgn = new CSNBKGN();
    try {
      csnbkgn.setKeyForm("OP");
      csnbkgn.setKeyLength("KEYLN16");
      csnbkgn.setKeyType1("TOKEN");
      csnbkgn.setGeneratedKeyToken1(dpkToken);

      csnbkgn.execute();
      // The token holding the generated key is written to storage below. The MAC steps use only
      // the label, so they depend on that write succeeding.
      macKeyToken = csnbkgn.getGeneratedKeyToken1();
      System.out.println("\nMAC key generated");
    }
    catch (CCAException cce) {
      System.out.println("\nCSNBKGN failed");
      csnbkgn.dump();
      return;
    }

    // Delete it if exists in key storage
    CSNBKRD csnbkrd = new CSNBKRD();
    try {
      // The label object is created once and shared by every later storage and MAC step.
      keyLabel = new CCAKeyLabel(label);
      System.out.println("\nDelete key record in key storage (if any)");
      csnbkrd.setKeyLabel(keyLabel);
      csnbkrd.addRule("LABEL-DL");
      csnbkrd.execute();
      System.out.println("Key label '" + label
                         + "' deleted from key storage");
    }
    catch (CCAException cce) {
      // The code treats this return/reason pair as the label not being present, so the run
      // continues. Any other failure stops the program.
      if (cce.getReturnCode() == 8 && cce.getReasonCode() == 30) {
        System.out.println("Key label '" + label
                           + "' not found in key storage");
      }
      else {
        System.out.println("\nCSNBKRD failed");
        csnbkrd.dump();
        return;
      }
    }

    // Generate key record in key-storage
    CSNBKRC csnbkrc = new CSNBKRC();
    try {
      System.out.println("\nCreate key record '" + label
                         + "' in key storage");
      // Only the label is supplied to create the record. The key token is put into it by the
      // separate write step that follows.
      csnbkrc.setKeyLabel(keyLabel);
      csnbkrc.execute();
      System.out.println("\nKey record '" + label
                         + "' created in key storage");
    }
    catch (CCAException cce) {
      System.out.println("\nCSNBKRC failed");
      csnbkrc.dump();
      return;
    }

    // Write key token to key record
    CSNBKRW csnbkrw = new CSNBKRW();
    try {
      System.out.println("\nWrite the key token to the '" + label
                         + "' record in key storage");
      csnbkrw.setKeyLabel(keyLabel);
      csnbkrw.setKeyToken(macKeyToken);
      csnbkrw.execute();
      System.out.println("\nMAC key token written to '" + label
                         + "' key storage record");
    }
    catch (CCAException cce) {
      System.out.println("\nCSNBKRW failed");
      csnbkrw.dump();
      return;
    }

    // Call CSNBMGN with rule array ONLY, X9.19OPT
    byte[] mMAC = null;
    CSNBMGN csnbmgn = new CSNBMGN();
    try {
      System.out.println("\nCalling CSNBMGN for MAC method X9.19OPT");
      csnbmgn.addRule("ONLY");
      csnbmgn.addRule("X9.19OPT");
      csnbmgn.setKey(keyLabel);
      // The text is converted the same way here and in the verify step, so both steps work on
      // identical bytes.
      csnbmgn.setText(CCAUtil.string2Bytes(text));
      csnbmgn.execute();
      mMAC = csnbmgn.getMAC();
      System.out.println("Generated MAC = "
                         + CCAUtil.bytes2HexString(mMAC));
    }
    catch (CCAException cce) {
      System.out.println("\nCSNBMGN failed");
      csnbmgn.dump();
      return;
    }

    // Call CSNBMVR with rule array ONLY, X9.19OPT
    CSNBMVR csnbmvr = new CSNBMVR();
    try {
      System.out.println("\nCalling CSNBMVR for verifing MAC method X9.19OPT");
      csnbmvr.addRule("ONLY");
      csnbmvr.addRule("X9.19OPT");
      csnbmvr.setKey(keyLabel);
      csnbmvr.setText(CCAUtil.string2Bytes(text));
      // Verification uses the same text, key label and rules as generation, so it succeeds only if
      // the MAC value produced above is passed unchanged.
      csnbmvr.setMAC(mMAC);
      csnbmvr.execute();
      System.out.println("MAC verified OK");
    }
    catch (CCAException cce) {
      System.out.println("\nCSNBMVR failed");
      csnbmvr.dump();
      return;
    }

    // Delete key record in key storage
    try {
      System.out.println("\nDelete the key record in key storage");
      // This reuses the earlier delete verb, which still holds the label and the LABEL-DL rule, so
      // it removes the record this run created. If any earlier step fails, main returns before
      // reaching this point and the record stays in storage.
      csnbkrd.execute();
      System.out.println("\nKey record deleted from key storage");
    }
    catch (CCAException cce) {
      System.out.println("\nCSNBKRD failed");
      csnbkrd.dump();
      return;
    }
  }
}
