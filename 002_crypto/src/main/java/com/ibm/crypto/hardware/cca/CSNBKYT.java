/*
 * Runs the root CSNBKYT verb with the rule array, a key given as label or DES token bytes, a
 * random number and a verification pattern. Any unset input first gets a zero-filled default of
 * 64, 8 and 8 bytes. The byte arrays go to the root call by reference, and the getters return
 * those same arrays, so a caller reads whatever the call leaves in them. The setKey overloads
 * convert their argument to bytes when they are called, not when the verb runs.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

public class CSNBKYT extends CCAVerbWithRules {

   // Describe valid rule keywords

   // === Rule Array Values ===

   public static final String GENERATE    = "GENERATE";
   public static final String VERIFY      = "VERIFY";
   public static final String KEY_CLR     = "KEY-CLR";
   public static final String KEY_CLRD    = "KEY-CLRD";
   public static final String KEY_ENC     = "KEY-ENC";
   public static final String KEY_ENCD    = "KEY-ENCD";
   public static final String KEY_KM      = "KEY-KM";
   public static final String KEY_NKM     = "KEY-NKM";
   public static final String KEY_OKM     = "KEY-OKM";

   public static final String SYM_MK       = "SYM-MK";
   public static final String ASYM_MK      = "ASYM-MK";

   public static final String ENC_ZERO     = "ENC-ZERO";
   public static final String MDC_4        = "MDC-4";

   public static final String SESSION      = "SESSION";

   public static final String LENGTH16     = "LENGTH16";
   public static final String LENGTH24     = "LENGTH24";

   // === Parameters ===

   private byte[] ivKeyToken = null;
   private byte[] ivRandomNumber = null;
   private byte[] ivVerificationPattern = null;

   protected void callVerb() throws CCAException {

      // Each default is stored back into its field, so later calls reuse it unless a setter
      // replaces it.
      if (ivKeyToken == null)
         ivKeyToken = new byte[64];

      if (ivRandomNumber == null)
         ivRandomNumber = new byte[8];

      if (ivVerificationPattern == null)
         ivVerificationPattern = new byte[8];

      getRoot().CSNBKYT(ivReturnCode, ivReasonCode, getExitDataLength(), getExitData(), getRuleArrayCount(), getRuleArray(), ivKeyToken, ivRandomNumber, ivVerificationPattern);

   }

    /**
     * Writes the inherited dump first, unlike the other verbs here, and then only the parameters
     * that are set, each under its own name.
     */
    public void dump() {
        super.dump();
        CCADebug.indent();
        if( ivKeyToken != null)
            CCADebug.writeParameter("KeyToken", ivKeyToken);
        if (ivRandomNumber != null)
            CCADebug.writeParameter("RandomNumber", ivRandomNumber);
        if (ivVerificationPattern != null)
            CCADebug.writeParameter("VerificationPattern", ivVerificationPattern);
        CCADebug.outdent();
    }

   public byte[] getRandomNumber() {
      return ivRandomNumber;
   }

   public byte[] getVerificationPattern() {
      return ivVerificationPattern;
   }

  /** **********************************************************************
   * setKey
   * @param CCAKeyLabel
   * @return void
   * <br><br> This method sets the required input value.
   * The parm value can be a CCAKeyLabel object to set.
   *
   *
   **************************************************************************/
   public void setKey(CCAKeyLabel keyLabel)               {
       // The label is turned into bytes right away; a null label throws NullPointerException here
       // instead of falling back to the default.
       ivKeyToken = keyLabel.toByteArray();
   }

   /* **********************************************************************
   * setKey
   * @param CCADESKeyToken
   * @return void
   * <br><br> This method sets the required input value.
   * The parm value can be a CCADESKeyToken to set.
   *
   *
   **************************************************************************/
   public void setKey(CCADESKeyToken keyToken)               {
       // The same rule holds for a token: it is converted now, and a null argument throws
       // NullPointerException.
       ivKeyToken = keyToken.toByteArray();
   }

   /**
    * Stored by reference, so the root call receives and may write into this same array, which
    * getRandomNumber then returns.
    */
   public void setRandomNumber(byte[] randomNumberIn)
   {
      ivRandomNumber = randomNumberIn;
   }

   public void setVerificationPattern(byte[] verificationPatternIn)
   {
      ivVerificationPattern = verificationPatternIn;
   }

}

// eof CSNBKYT.java
