/*
 * Reads a token by key label: callVerb gives the root's CSNDKRR call a 2500-byte output buffer and
 * a length field. It then wraps the bytes the call reports in a CCAPKAKeyToken, which getKeyToken
 * returns.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAPKAKeyToken;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * PKA Key Record Read (CSNDKRR)
 *
**/

public class CSNDKRR extends CCAVerbWithRules {


  /**
   * Stays null until a callVerb completes.
   */
  private CCAPKAKeyToken ivKeyToken = null;


  private CCAKeyLabel ivKeyLabel = null;


  public static final String TOKEN_DL = "TOKEN-DL";


  public static final String LABEL_DL = "LABEL-DL";

  public CSNDKRR () {
  }




  protected void callVerb () throws CCAException {

    // The length goes in as the buffer size and comes back as the number of bytes written. If 900
    // is returned, the token keeps the first 900 bytes.
    CCAInteger keyTokenLength = new CCAInteger(2500);
    byte[] keyToken = new byte[keyTokenLength.getValue()];



    if (ivKeyLabel == null) {



      // An empty label stands in when none was set, so toByteArray has an object.
      ivKeyLabel = new CCAKeyLabel("");
    }


    getRoot().CSNDKRR (ivReturnCode, ivReasonCode, getExitDataLength(), getExitData(),
      getRuleArrayCount(), getRuleArray(), ivKeyLabel.toByteArray(), keyTokenLength,
      keyToken);

    ivKeyToken = new CCAPKAKeyToken(CCAUtil.reSizeBytes(keyToken,
      keyTokenLength.getValue()));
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

  public CCAPKAKeyToken getKeyToken () {

    return ivKeyToken;
  }

  public void setKeyLabel (CCAKeyLabel label) {

    ivKeyLabel = label;
  }
}
