/*
 * Sends one key label, together with the rule array, to the root's CSNDKRD call. setKeyLabel
 * stores the label, and dump prints it when one is set.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * PKA Key Record Delete (CSNDKRD)
 *
**/

public class CSNDKRD extends CCAVerbWithRules {




  /**
   * Rule keywords a caller may add; callVerb adds neither of them by default.
   */
  public static final String TOKEN_DL = "TOKEN-DL";
  public static final String LABEL_DL = "LABEL-DL";


  private CCAKeyLabel ivKeyLabel = null;


  public CSNDKRD () {
  }


  protected void callVerb () throws CCAException {

    if (ivKeyLabel == null) {


      // Without a label an empty one is built, so toByteArray is never called on null.
      ivKeyLabel = new CCAKeyLabel("");
    }


    getRoot().CSNDKRD (ivReturnCode, ivReasonCode, getExitDataLength(), getExitData(),
      getRuleArrayCount(), getRuleArray(), ivKeyLabel.toByteArray());
  }

  public void dump () {

    CCADebug.write ("Class " + getVerbName(), 1);
    CCADebug.indent ();

    if (ivKeyLabel != null)
      this.ivKeyLabel.dump();

    CCADebug.outdent ();
    super.dump();
  }

  public void setKeyLabel (CCAKeyLabel label) {

    ivKeyLabel = label;
  }

}
