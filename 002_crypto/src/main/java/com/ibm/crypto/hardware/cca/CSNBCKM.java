package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
* CSNBCKM verb wrapper. Passes a clear key value of a given length and
* a key token or label to the coprocessor.
*/
public class CSNBCKM extends CCAVerbWithRules {
   /**
   * The key is to be a Data Encryption Standard key
   */
   public static final String DES = "DES";
   /**
    * Key Token
    * Required
    */
   private byte[] ivKeyToken = null;
   /**
    * Clear key value - may be null
    * Optional
    */
   private byte[] ivClearKey = null;

   /**
    * @see com.ibm.crypto.hardware.common.CCAVerb#callVerb()
    * @throws com.ibm.crypto.hardware.common.CCAException if there are any errors.
    */
   protected void callVerb() throws CCAException {
      // Missing inputs become zero-filled buffers: 64 bytes for the token and 16 for the clear
      // key. They stay in the fields, so after a call dump shows the clear key as set.
      if (ivKeyToken == null) ivKeyToken = new byte[64];
      if (ivClearKey == null) ivClearKey = new byte[16];
      // The length passed is taken from the clear key array itself, so a key of any length set
      // through setClearKey is sent with a matching count. The token array is also the output
      // buffer that getKeyToken wraps.
      getRoot().CSNBCKM(
         ivReturnCode,
         ivReasonCode,
         getExitDataLength(),
         getExitData(),
         getRuleArrayCount(),
         getRuleArray(),
         new CCAInteger(ivClearKey.length),
         ivClearKey,
         ivKeyToken);
   }

   /**
    * @see com.ibm.crypto.hardware.common.CCAVerb#dump()
    */
   public void dump() {
      CCADebug.write("Class " + getVerbName(), 1);
      CCADebug.indent();
      // the clear key value itself is never written to the debug output
      CCADebug.write("Clear key :" + ((ivClearKey == null) ? "NULL" : "********"));
      CCADebug.outdent();
      super.dump();
   }

   /**
    * Get a DES key token.
    */
   public CCADESKeyToken getKeyToken() {
      // A new token object is built from the current bytes on every call. The field is still null
      // when no key was set and callVerb has not run.
      return new CCADESKeyToken(ivKeyToken);
   }

   /**
    * Set the clear key value.
    */
   public void setClearKey(byte[] theClearKey) {
      ivClearKey = theClearKey;
   }

   /**
    * Set the DES key by label
    */
   public void setKey(CCAKeyLabel theKey) { ivKeyToken = theKey.toByteArray(); }

   /**
    * Set the DES key
    */
   public void setKey(CCADESKeyToken theKeyToken) { ivKeyToken = theKeyToken.toByteArray(); }

}
