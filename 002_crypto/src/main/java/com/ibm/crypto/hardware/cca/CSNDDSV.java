/*
 * Collects a public key token, a hash and a signature, then callVerb passes them with the rule
 * array and exit data to the root object's CSNDDSV call, which fills the inherited return and
 * reason codes. The setters only store values, and nothing is sent until callVerb runs. Any input
 * still null at that point is replaced by an empty array, or, for the signature, by a zeroed
 * buffer of the current signature length.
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
 * Digital Signature Verify (CSNDDSV)
 *
**/



public class CSNDDSV extends CCAVerbWithRules {




  /**
   * Rule keywords that a caller can add to the rule array; this class defines them but never adds
   * one itself.
   */
  public static final String X9_31 = "X9.31";
  public static final String ISO_9796 = "ISO-9796";
  public static final String PKCS_10 = "PKCS-1.0";
  public static final String PKCS_11 = "PKCS-1.1";
  public static final String ZERO_PAD = "ZERO-PAD";
  public static final String SHA1 = "SHA1";
  public static final String RPMD_160 = "RPMD-160";




  private byte[] ivPKAPublicKeyToken = null;


  private byte[] ivHash = null;


  private CCAInteger ivSignatureFieldLength = null;


  private byte[] ivSignatureField = null;


  public CSNDDSV () {

    // The default of 256 only sizes the zeroed buffer that callVerb builds when no signature was
    // set.
    ivSignatureFieldLength = new CCAInteger(256);
  }


  protected void callVerb () throws CCAException {



    if (ivPKAPublicKeyToken == null)
      ivPKAPublicKeyToken = new byte[0];


    if (ivSignatureField == null)
      ivSignatureField = new byte [ivSignatureFieldLength.getValue()];

    if (ivHash == null)
      ivHash = new byte[0];



    // The key and hash lengths are taken from the arrays at call time, so a setter called between
    // two calls changes what the next call sends.
    getRoot().CSNDDSV (ivReturnCode, ivReasonCode, getExitDataLength(), getExitData(),
      getRuleArrayCount(), getRuleArray(), new CCAInteger(ivPKAPublicKeyToken.length),
      ivPKAPublicKeyToken, new CCAInteger(ivHash.length), ivHash,
      ivSignatureFieldLength, ivSignatureField);
  }


  public void dump() {

    CCADebug.write ("Class " + getVerbName(), 1);
    CCADebug.indent ();

    CCADebug.write("Hash = " +
      (ivHash == null ? "NULL" : CCAUtil.bytes2HexString (ivHash)));
      CCADebug.write("SigFieldLength = " + ivSignatureFieldLength.getValue());
      CCADebug.write("Signature =" + (ivSignatureField == null ? "NULL" :
         CCAUtil.bytes2HexString (ivSignatureField)));
    CCADebug.outdent ();
    super.dump();
  }


  public void setHash (byte[] hash) {

    ivHash = hash;
  }

  public void setPublicKey (CCAKeyLabel keyLabel) {


    ivPKAPublicKeyToken = keyLabel.toByteArray();
  }

  public void setPublicKey (CCAPKAKeyToken keyToken) {

    ivPKAPublicKeyToken = keyToken.toByteArray();
  }

  public void setSignature (byte signatureField[]) {


    ivSignatureField = signatureField;
    // Keeps the length field in step with the new array; a 128-byte signature sends a length of
    // 128.
    ivSignatureFieldLength = new CCAInteger(ivSignatureField.length);
  }

}
