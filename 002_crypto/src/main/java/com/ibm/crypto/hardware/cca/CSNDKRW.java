/*
 * Sends a key label, a token length and the token bytes to the root's CSNDKRW call. The rule array
 * may hold one keyword, CHECK or OVERLAY being the ones defined here. Unset inputs fall back to an
 * empty label and an empty token.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAKeyToken;
import com.ibm.crypto.hardware.common.CCAPKAKeyToken;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * PKA Key Record Write (CSNDKRW)
 *
**/

public class CSNDKRW extends CCAVerbWithRules {



  public static final String CHECK = "CHECK";
  public static final String OVERLAY = "OVERLAY";




  private CCAKeyLabel ivKeyLabel = null;


  private CCAKeyToken ivKeyToken = null;


  public CSNDKRW () {
    // Allows at most one rule keyword, through the inherited setMaxRules.
    setMaxRules(1);
  }




  protected void callVerb () throws CCAException {

    CCAInteger keyTokenLength;


    if (ivKeyToken == null) {
      keyTokenLength = new CCAInteger(0);
      // With no token a zero length is sent, and an empty CCADESKeyToken only provides the bytes
      // argument. setKeyToken accepts only a PKA token, so this DES token type appears only in
      // this default.
      ivKeyToken = new CCADESKeyToken();
    }
    else {
      keyTokenLength = new CCAInteger(ivKeyToken.getLength());
    }



    if (ivKeyLabel == null) {


      // An empty label string stands in when none was set.
      ivKeyLabel = new CCAKeyLabel("");
    }


    getRoot().CSNDKRW (ivReturnCode, ivReasonCode, getExitDataLength(), getExitData(),
      getRuleArrayCount(), getRuleArray(), ivKeyLabel.toByteArray(), keyTokenLength,
      ivKeyToken.toByteArray());
  }

  public void dump () {

    CCADebug.write ("Class " + getVerbName(), 1);
    CCADebug.indent ();

    if (ivKeyLabel != null)
      this.ivKeyLabel.dump();
    if (ivKeyToken != null)
      this.ivKeyToken.dump();

    CCADebug.outdent ();
    super.dump();
  }

  public void setKeyLabel (CCAKeyLabel label) {

    ivKeyLabel = label;
  }

  public void setKeyToken (CCAPKAKeyToken token) {

    ivKeyToken = token;
  }

}
