/*
 * Sends a clear source key and a public key identifier, taken from either a token or a label, to
 * the root's CSNDPKE call. The returned data lands in a 256-byte buffer, which is then trimmed to
 * the returned length for getTargetData. PKCS-1.2 is added when no rule has been set, and
 * setMaxRules(1) allows only one rule.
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
 * PKA Symmetric Key Encrypt (CSNDPKE)
 *
**/

public class CSNDPKE extends CCAVerbWithRules {




  public static final String PKCS_1_2 = "PKCS-1.2";
  public static final String ZERO_PAD = "ZERO-PAD";




  private byte[] ivClear_source_key = null;


  private byte[] ivPublic_key_identifier = null;




  private byte[] ivTarget_data = null;


  public CSNDPKE() {

    setMaxRules(1);
  }

  protected void callVerb () throws CCAException {

    // The default rule is added only when the array is empty, and it stays there for later calls.
    if (getRuleArrayCount().getValue() == 0)
      addRule(CSNDPKE.PKCS_1_2);




    if (ivClear_source_key == null)
      ivClear_source_key = new byte[0];

    // With no key set, an 8-byte zeroed identifier is sent, while the other unset inputs become
    // empty arrays.
    if (ivPublic_key_identifier == null)
      ivPublic_key_identifier = new byte[8];

    if (ivTarget_data == null)
      ivTarget_data = new byte[256];

    // Goes in as the buffer size and comes back as the byte count; if 128 is returned, the first
    // 128 bytes are kept.
    CCAInteger targetDataLength = new CCAInteger(ivTarget_data.length);
    byte[] trailer = new byte[0];
    getRoot().CSNDPKE (ivReturnCode, ivReasonCode, getExitDataLength(), getExitData(),
      getRuleArrayCount(),   getRuleArray(),
      new CCAInteger(ivClear_source_key.length),
      ivClear_source_key,
      new CCAInteger(0), trailer,
      new CCAInteger(ivPublic_key_identifier.length),
      ivPublic_key_identifier, targetDataLength, ivTarget_data);

    // Once trimmed, the field is no longer null, so a later call reuses this smaller buffer
    // instead of a new 256-byte one.
    ivTarget_data = CCAUtil.reSizeBytes(ivTarget_data,
      targetDataLength.getValue());
  }

  public void dump () {

    CCADebug.write ("Class " + getVerbName(), 1);
    CCADebug.indent ();

    CCADebug.outdent ();
    super.dump();
  }

  public byte[] getTargetData () {

    return ivTarget_data;
  }

  public void setClearSourceKey (byte[] key) {

    ivClear_source_key = key;
  }

  public void setPublicKey (CCAPKAKeyToken token) {

    ivPublic_key_identifier = token.toByteArray();
  }

  /**
   * Label bytes go into the same slot as token bytes, so the identifier sent is whichever
   * setPublicKey ran last.
   */
  public void setPublicKey (CCAKeyLabel id) {


    ivPublic_key_identifier = id.toByteArray();
  }

}
