/*
 * Holds a key label and a key token, and callVerb sends the label bytes, the token length and the
 * token bytes to the root's CSNDKRC call. Inputs left unset are replaced by an empty label and an
 * empty token object, so toByteArray always has an object to work on.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAKeyToken;
import com.ibm.crypto.hardware.common.CCAPKAKeyToken;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * PKA Key Record Create (CSNDKRC)
 *
**/

public class CSNDKRC extends CCAVerbWithRules {


  private CCAKeyLabel ivKeyLabel = null;



  private CCAKeyToken ivKeyToken = null;


  public CSNDKRC () {
  }




  protected void callVerb () throws CCAException {

    CCAInteger keyTokenLength;



    // Without a token the length sent is zero, and a new CCAPKAKeyToken only provides the bytes
    // argument; with a token, its getLength value is sent.
    if (ivKeyToken == null) {
      keyTokenLength = new CCAInteger(0);
      ivKeyToken = new CCAPKAKeyToken();
    } else {
      keyTokenLength = new CCAInteger(ivKeyToken.getLength());
    }



    if (ivKeyLabel == null) {


      // An empty label string stands in when none was set.
      ivKeyLabel = new CCAKeyLabel("");
    }


    getRoot().CSNDKRC (ivReturnCode, ivReasonCode, getExitDataLength(), getExitData(),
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
