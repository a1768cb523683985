/*
 * Sends an encrypted key and a private key token to the root's CSNDPKD call, with a 256-byte
 * output buffer. It then trims the buffer to the returned length, and getClearTargetKey returns
 * the result. PKCS-1.2 is added when no rule has been set, and setMaxRules(1) allows only one
 * rule.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAPKAKeyToken;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * PKA Symmetric Key Decrypt (CSNDPKD)
 *
**/

public class CSNDPKD extends CCAVerbWithRules {




  private byte[] ivSource_encrypted_key = null;


  private byte[] ivData_structure = null;


  private byte[] ivPrivate_key_identifier = null;


  private CCAInteger ivClear_target_key_length = null;




  private byte[] ivClear_target_key = null;


  public static final String PKCS_1_2 = "PKCS-1.2";

  public CSNDPKD() {

    setMaxRules(1);
  }

  protected void callVerb () throws CCAException {


    // The default applies only to an empty rule array, so a rule the caller added is kept. The
    // added rule stays in the array, so a second callVerb does not add it again.
    if (getRuleArrayCount().getValue() == 0)
      addRule(CSNDPKD.PKCS_1_2);




    if (ivSource_encrypted_key == null)
      ivSource_encrypted_key = new byte[0];

    if (ivPrivate_key_identifier == null)
      ivPrivate_key_identifier = new byte[0];

    if (ivClear_target_key == null)
      ivClear_target_key = new byte[256];

    if (ivData_structure == null)
      ivData_structure = new byte[0];

    // The length field goes in as the buffer size and is read back below as the number of bytes
    // written.
    ivClear_target_key_length = new CCAInteger(ivClear_target_key.length);

    getRoot().CSNDPKD (ivReturnCode, ivReasonCode, getExitDataLength(), getExitData(),
      getRuleArrayCount(), getRuleArray(),
      new CCAInteger(ivSource_encrypted_key.length),
      ivSource_encrypted_key,
      new CCAInteger(0), ivData_structure,
      new CCAInteger(ivPrivate_key_identifier.length),
      ivPrivate_key_identifier, ivClear_target_key_length, ivClear_target_key);

    // Cuts the buffer to the returned count, so getClearTargetKey yields only the bytes written.
    ivClear_target_key = CCAUtil.reSizeBytes(ivClear_target_key,
      ivClear_target_key_length.getValue());
  }

  public void dump () {

    CCADebug.write ("Class " + getVerbName(), 1);
    CCADebug.indent ();

    CCADebug.outdent ();
    super.dump();
  }

  public byte[] getClearTargetKey () {

    return ivClear_target_key;
  }

  public void setPrivateKey (CCAPKAKeyToken token) {

    ivPrivate_key_identifier = token.toByteArray();
  }

  public void setSourceKey (byte[] encryptedKey) {

    ivSource_encrypted_key = encryptedKey;
  }
}
