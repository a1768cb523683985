/*
 * Sends a private key, a hash and a signature buffer to getRoot().CSNDDSG. Each callVerb resets
 * the signature field length to 256 and the bit length to 0, allocates a fresh signature array of
 * that size and substitutes empty arrays for an unset key or hash, passing explicit lengths for
 * both. The getters read the signature and the two length objects that were handed to the verb.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAPKAKeyToken;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

public class CSNDDSG extends CCAVerbWithRules
{
  //Rule array keywords of verb
  public static final String      X9_31                   = "X9.31";
  
  public static final String      ISO_9796                = "ISO-9796";
  
  public static final String      PKCS_10                 = "PKCS-1.0";
  
  public static final String      PKCS_11                 = "PKCS-1.1";
  
  public static final String      ZERO_PAD                = "ZERO-PAD";
  
  public static final String      SHA1                    = "SHA1";
  
  public static final String      RPMD_160                = "RPMD-160";
 
  
  private byte[]      ivPKAPrivateKeyToken = null;
  
  private byte[]      ivHash               = null;
  
  private byte[]      ivSignature          = null;

  /**
   * Created in the constructor so that dump and the length getters work before any call; callVerb
   * replaces both objects each time.
   */
  private CCAInteger  ivSigFieldLength     = null;

  private CCAInteger  ivSigBitLength       = null;

  public CSNDDSG()
  {
    super();
    ivSigFieldLength     = new CCAInteger(256);
    ivSigBitLength       = new CCAInteger(0);
  }
  
  protected void callVerb() throws CCAException
  {
    // set length
    ivSigFieldLength     = new CCAInteger(256);
    ivSigBitLength       = new CCAInteger(0);
    
    if ( ivPKAPrivateKeyToken == null )
    {
      ivPKAPrivateKeyToken = new byte[0];
    }
    
    // Sized from the field length just set, so the buffer is 256 bytes and a new array replaces
    // the previous signature.
    ivSignature = new byte[ivSigFieldLength.getValue()];
    
    if ( ivHash == null )
    {
      ivHash = new byte[0];
    }
    
    //call verb 
     getRoot().CSNDDSG(
     ivReturnCode,                                   
     ivReasonCode,
     getExitDataLength(),
     getExitData(),
     getRuleArrayCount(),
     getRuleArray(),
     new CCAInteger(ivPKAPrivateKeyToken.length),
     ivPKAPrivateKeyToken,
     new CCAInteger(ivHash.length),
     ivHash,
     ivSigFieldLength,   
     ivSigBitLength ,
     ivSignature);
  }

  public void dump()
  {
    CCADebug.write("Class " + getVerbName(), 1);
    CCADebug.indent();
    // Only the key token's length is written, not its bytes.
    CCADebug.write("Key Identifier length = " + (ivPKAPrivateKeyToken == null ? "NULL" : String.valueOf(ivPKAPrivateKeyToken.length)));
    CCADebug.write("Hash = "  + (ivHash == null? "NULL" : CCAUtil.bytes2HexString(ivHash)) );
    CCADebug.write("SigFieldLength = " + ivSigFieldLength.getValue());
    CCADebug.write("SigBitLength = "   + ivSigBitLength.getValue());
    CCADebug.write("Signature ="+ (ivSignature == null ? "NULL" : CCAUtil.bytes2HexString(ivSignature)));
    CCADebug.outdent();
    super.dump();
  }

  
  
  //return ivSignature  resized  to the length of ivSigFieldLength Value 
  public byte[] getSignature()
  {
    // Reads the field-length object that was handed to the verb, so its value after the call sets
    // the size given to reSizeBytes.
    return CCAUtil.reSizeBytes(ivSignature, ivSigFieldLength.getValue());     
  }

  public int getSignatureBitLength()
  {
    // Before any callVerb this is the constructor's 0.
    return ivSigBitLength.getValue();
  }

  public int getSignatureFieldLength()
  {
    return ivSigFieldLength.getValue();
  }

  public void setHash(byte[] ivHash)
  {
    // Null is accepted; the next callVerb then sends an empty hash with length 0.
    this.ivHash = ivHash;
  }

  public void setPrivateKey(CCAKeyLabel KeyLabel)
   {
      // A null label or token throws NullPointerException from toByteArray.
      this.ivPKAPrivateKeyToken = KeyLabel.toByteArray();
   }
   
  public void setPrivateKey(CCAPKAKeyToken tkn)
  {
    this.ivPKAPrivateKeyToken = tkn.toByteArray();
  }

}
