package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAVerb;

/**
* CSNBCKI verb wrapper. Passes a clear key and a target DES key token
* to the coprocessor and returns the resulting DES key token.
*/
public class CSNBCKI extends CCAVerb {
   /**
   * Clear key
   * Optional
   */
   private byte[] ivClearKey = null;
   /**
   * Target key token
   * Required
   */
   private CCADESKeyToken ivTargetKeytoken = null;

   /**
    * @see com.ibm.crypto.hardware.common.CCAVerb#callVerb()
    * @throws com.ibm.crypto.hardware.common.CCAException if there are any errors.
    */
   protected void callVerb() throws CCAException {
      // The target token goes to the verb as bytes, and the same array is read back after the
      // call, so the token returned by the verb replaces the one that was set.
      byte[] lvTargetKeytoken = null;
      if (ivTargetKeytoken != null) lvTargetKeytoken = ivTargetKeytoken.toByteArray();
      // With no token set, or a null byte form, a zero-filled 64-byte buffer is passed so the verb
      // always gets an array to fill.
      if (lvTargetKeytoken == null) lvTargetKeytoken = new byte[64];
      // An unset clear key becomes eight zero bytes, and this buffer stays in the field for later
      // calls and for dump.
      if (ivClearKey == null) ivClearKey = new byte[8];
      getRoot().CSNBCKI(
         ivReturnCode,
         ivReasonCode,
         getExitDataLength(),
         getExitData(),
         ivClearKey,
         lvTargetKeytoken);
      // getKeyToken returns this new token, and a second call sends it back in as the input token.
      ivTargetKeytoken = new CCADESKeyToken(lvTargetKeytoken);
   }

   /**
    * @see com.ibm.crypto.hardware.common.CCAVerb#dump()
    */
   public void dump() {
      CCADebug.write("Class " + getVerbName(), 1);
      CCADebug.indent();
      // the clear key value itself is never written to the debug output
      CCADebug.write("Clear key = " + ((ivClearKey == null) ? "NULL" : "********"));
      if (ivTargetKeytoken != null) { CCADebug.write("TargetKeyToken :"); ivTargetKeytoken.dump(); }
      CCADebug.outdent();
      super.dump();
   }

   /**
    * Get the target key token.
    * @see CCADESKeyToken
    */
   public CCADESKeyToken getKeyToken() { return ivTargetKeytoken; }

   /**
    * Set the clear key value.
    */
   public void setClearKey(byte[] theClearKey) { ivClearKey = theClearKey; }

   /**
    * Set the target DES key token used as input.
    */
   public void setKeyToken(CCADESKeyToken theKeyToken) { ivTargetKeytoken = theKeyToken; }

}
