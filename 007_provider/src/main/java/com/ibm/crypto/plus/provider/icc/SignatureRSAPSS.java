/*
 * Wraps a native RSA-PSS signature context held by an ICCContext. getInstance maps the message
 * digest and mask-generation digest names to native names and creates the context, and the object
 * keeps that handle for its life. Callers call initialize with a key and a sign or verify mode,
 * feed data with update, then call signFinal or verifyFinal. setParameter swaps the handle for one
 * built from new parameters. Each instance method is synchronized because all of them share the
 * one handle, and finalize releases the handle if it is still set.
 */
package com.ibm.crypto.plus.provider.icc;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;

public final class SignatureRSAPSS
{
  /**
   * Selects the native init call in initialize; any value other than INITSIGN, null included,
   * takes the verify path.
   */
  static enum InitOp
  {
    INITSIGN, 
    INITVERIFY;
    
    private InitOp() {}
  }
  
  private ICCContext context = null;
  private long digest = 0L;
  /**
   * Native handle for the RSA-PSS context; zero means there is no live context, and finalize
   * relies on that to skip the release.
   */
  private long sigContext = 0L;
  private AsymmetricKey key = null;
  /**
   * Set once an init call returns and never cleared, so signFinal and verifyFinal only check that
   * a key was bound at least once.
   */
  private boolean initialized = false;
  /**
   * These defaults are always overwritten by the constructor with the caller's values; saltLength
   * is later passed to the native sign and verify init calls.
   */
  int saltLength = 20;
  int trailerField = 1;
  String maskGenFunction = strings[81];
  /**
   * Holds the caller's MGF digest name as given, not the mapped native name sent to createContext.
   */
  String mgfDigestName = null;
  private long mgfDigest = 0L;
  private static final String[] strings;
  
  public static SignatureRSAPSS getInstance(ICCContext context, String digestAlg, int saltLength, int trailerField, String maskGenFunction, String mgfDigest)
    throws ICCException
  {
    // A null context is rejected here; otherwise the constructor would fail when it calls
    // context.getId().
    if (context == null)
      throw new IllegalArgumentException(strings[95]);
    
    return new SignatureRSAPSS(context, digestAlg, saltLength, trailerField, maskGenFunction, mgfDigest);
  }
  

  private SignatureRSAPSS(ICCContext context, String digestAlg, int saltLength, int trailerField, String maskGenFunction, String mgfDigestAlg)
    throws ICCException
  {
    this.context = context;
    
    // Matching uses the upper-cased name, so it ignores case. Each group of accepted spellings
    // maps to one native digest name, and an unmatched name is passed on unchanged for the native
    // layer to accept or reject. A null digestAlg throws NullPointerException here.
    String upperAlg = digestAlg.toUpperCase();
    String tmpAlg;
    if (upperAlg.equals(strings[89]) || upperAlg.equals(strings[74]) || upperAlg.equals(strings[66])) {
      tmpAlg = strings[51];
    } else if (upperAlg.equals(strings[57]) || upperAlg.equals(strings[82])) {
      tmpAlg = strings[91];
    } else if (upperAlg.equals(strings[55]) || upperAlg.equals(strings[79]) || upperAlg.equals(strings[60]) || upperAlg.equals(strings[85])) {
      tmpAlg = strings[92];
    } else if (upperAlg.equals(strings[58]) || upperAlg.equals(strings[70]) || upperAlg.equals(strings[65]) || upperAlg.equals(strings[90])) {
      tmpAlg = strings[67];
    } else if (upperAlg.equals(strings[63]) || upperAlg.equals(strings[52]) || upperAlg.equals(strings[72]) || upperAlg.equals(strings[80])) {
      tmpAlg = strings[83];
    } else {
      tmpAlg = digestAlg;
    }
    
    // The MGF digest name is mapped the same way, with its own table entries and the same
    // pass-through fallback.
    String upperMgfAlg = mgfDigestAlg.toUpperCase();
    String tmpMgfAlg;
    if (upperMgfAlg.equals(strings[84]) || upperMgfAlg.equals(strings[76]) || upperMgfAlg.equals(strings[77])) {
      tmpMgfAlg = strings[54];
    } else if (upperMgfAlg.equals(strings[64]) || upperMgfAlg.equals(strings[78])) {
      tmpMgfAlg = strings[62];
    } else if (upperMgfAlg.equals(strings[94]) || upperMgfAlg.equals(strings[88]) || upperMgfAlg.equals(strings[68]) || upperMgfAlg.equals(strings[71])) {
      tmpMgfAlg = strings[69];
    } else if (upperMgfAlg.equals(strings[73]) || upperMgfAlg.equals(strings[50]) || upperMgfAlg.equals(strings[75]) || upperMgfAlg.equals(strings[86])) {
      tmpMgfAlg = strings[59];
    } else if (upperMgfAlg.equals(strings[56]) || upperMgfAlg.equals(strings[53]) || upperMgfAlg.equals(strings[93]) || upperMgfAlg.equals(strings[61])) {
      tmpMgfAlg = strings[87];
    } else {
      tmpMgfAlg = mgfDigestAlg;
    }
    
    
    this.saltLength = saltLength;
    this.trailerField = trailerField;
    this.maskGenFunction = maskGenFunction;
    this.mgfDigestName = mgfDigestAlg;
    // The native context is created last, so if it fails, ICCException leaves getInstance and no
    // object is returned.
    this.sigContext = NativeInterface.RSAPSS_createContext(this.context.getId(), tmpAlg, tmpMgfAlg);
  }
  

  public synchronized void setParameter(String digestAlg, int saltLength, int trailerField, String maskGenFunction, String mgfDigestAlg)
    throws InvalidAlgorithmParameterException
  {
    // Names are mapped as in the constructor, from different table entries, before any state
    // changes, so a null name throws NullPointerException with the current context still intact.
    String upperAlg = digestAlg.toUpperCase();
    String tmpAlg;
    if (upperAlg.equals(strings[26]) || upperAlg.equals(strings[32]) || upperAlg.equals(strings[27])) {
      tmpAlg = strings[8];
    } else if (upperAlg.equals(strings[3]) || upperAlg.equals(strings[37])) {
      tmpAlg = strings[28];
    } else if (upperAlg.equals(strings[40]) || upperAlg.equals(strings[22]) || upperAlg.equals(strings[43]) || upperAlg.equals(strings[15])) {
      tmpAlg = strings[29];
    } else if (upperAlg.equals(strings[16]) || upperAlg.equals(strings[41]) || upperAlg.equals(strings[20]) || upperAlg.equals(strings[6])) {
      tmpAlg = strings[31];
    } else if (upperAlg.equals(strings[2]) || upperAlg.equals(strings[38]) || upperAlg.equals(strings[1]) || upperAlg.equals(strings[21])) {
      tmpAlg = strings[33];
    } else {
      tmpAlg = digestAlg;
    }
    
    String upperMgfAlg = mgfDigestAlg.toUpperCase();
    String tmpMgfAlg;
    if (upperMgfAlg.equals(strings[34]) || upperMgfAlg.equals(strings[9]) || upperMgfAlg.equals(strings[35])) {
      tmpMgfAlg = strings[24];
    } else if (upperMgfAlg.equals(strings[7]) || upperMgfAlg.equals(strings[4])) {
      tmpMgfAlg = strings[0];
    } else if (upperMgfAlg.equals(strings[13]) || upperMgfAlg.equals(strings[14]) || upperMgfAlg.equals(strings[5]) || upperMgfAlg.equals(strings[17])) {
      tmpMgfAlg = strings[10];
    } else if (upperMgfAlg.equals(strings[39]) || upperMgfAlg.equals(strings[12]) || upperMgfAlg.equals(strings[18]) || upperMgfAlg.equals(strings[45])) {
      tmpMgfAlg = strings[11];
    } else if (upperMgfAlg.equals(strings[19]) || upperMgfAlg.equals(strings[36]) || upperMgfAlg.equals(strings[44]) || upperMgfAlg.equals(strings[23])) {
      tmpMgfAlg = strings[30];
    } else {
      tmpMgfAlg = mgfDigestAlg;
    }
    
    try
    {
      // The old context is released before the new one is created, and sigContext is zeroed at
      // once so finalize will not release the same handle twice. A failed release is rethrown as
      // InvalidParameterException with the native message appended, and the old fields are kept.
      NativeInterface.RSAPSS_releaseContext(this.context.getId(), this.sigContext);
      this.sigContext = 0L;
    }
    catch (ICCException e) {
      throw new InvalidParameterException(strings[25] + e.getMessage());
    }
    
    // The fields change before creation; if createContext then throws, they hold the new values
    // while sigContext stays zero.
    this.saltLength = saltLength;
    this.trailerField = trailerField;
    this.maskGenFunction = maskGenFunction;
    this.mgfDigestName = mgfDigestAlg;
    try {
      this.sigContext = NativeInterface.RSAPSS_createContext(this.context.getId(), tmpAlg, tmpMgfAlg);
    } catch (ICCException e) {
      throw new InvalidParameterException(strings[42] + e.getMessage());
    }
  }
  


  public synchronized void update(byte[] in, int inLen, int inOffset)
    throws ICCException
  {
    // The native call takes the length before the offset, in the same order as this method's
    // parameters.
    NativeInterface.RSAPSS_digestUpdate(this.context.getId(), this.sigContext, in, inLen, inOffset);
  }
  

  public synchronized void initialize(AsymmetricKey key, InitOp op)
    throws InvalidKeyException, ICCException
  {
    if (key == null) {
      throw new IllegalArgumentException(strings[47]);
    }
    
    // The key reference is stored before the native init, so it is replaced even if that call
    // throws; initialized is set only after the init returns.
    this.key = key;
    
    if (op == InitOp.INITSIGN) {
      // Sign init receives the stored saltLength and a fixed false flag; verify init receives only
      // the salt length.
      NativeInterface.RSAPSS_signInit(this.context.getId(), this.sigContext, this.key.getPKeyId(), this.saltLength, false);
    }
    else
    {
      NativeInterface.RSAPSS_verifyInit(this.context.getId(), this.sigContext, this.key.getPKeyId(), this.saltLength);
    }
    this.initialized = true;
  }
  
  public synchronized byte[] signFinal()
    throws ICCException
  {
    if (!this.initialized) {
      throw new IllegalStateException(strings[46]);
    }
    
    // The buffer is sized from the length the native context reports, then filled in place. A
    // context that reports 256 gets a 256-byte array, which is returned whole.
    byte[] signature = new byte[NativeInterface.RSAPSS_getSigLen(this.context.getId(), this.sigContext)];
    NativeInterface.RSAPSS_signFinal(this.context.getId(), this.sigContext, signature, signature.length);
    return signature;
  }
  
  public synchronized boolean verifyFinal(byte[] signature) throws ICCException {
    if (!this.initialized) {
      throw new IllegalStateException(strings[48]);
    }
    
    // A null signature is rejected before the native call, and the whole array, starting at offset
    // zero, is passed for verification.
    if (signature == null) {
      throw new IllegalArgumentException(strings[49]);
    }
    
    return NativeInterface.RSAPSS_verifyFinal(this.context.getId(), this.sigContext, signature, signature.length);
  }
  
  protected synchronized void finalize() throws Throwable {
    try {
      // Only a nonzero handle is released, and it is zeroed afterwards, so a repeated finalize
      // does nothing; super.finalize runs even if the release throws.
      if (this.sigContext != 0L) {
        NativeInterface.RSAPSS_releaseContext(this.context.getId(), this.sigContext);
        this.sigContext = 0L;
      }
    } finally {
      super.finalize();
    }
  }
  
  // Decodes the string table: every entry is XORed with a repeating five-value key.
  static {
    String[] encoded = {
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", ""
    };
    String[] tmp = new String[96];
    // Each encoded entry fills the same slot in the result. Each character is XORed with the key
    // value for its position mod 5: position 7 gives 7 % 5 = 2, so key 58, and position 10 starts
    // the cycle again with 39.
    for (int index = 0; index < tmp.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int keyChar;
        switch (pos % 5) {
        case 0:
          keyChar = 39;
          break;
        case 1:
          keyChar = 124;
          break;
        case 2:
          keyChar = 58;
          break;
        case 3:
          keyChar = 77;
          break;
        default:
          keyChar = 80;
          break;
        }
        chars[pos] = (char) (chars[pos] ^ keyChar);
      }
      // Interning makes equal decoded strings share one instance.
      tmp[index] = new String(chars).intern();
    }
    // The final static field is assigned only once the whole 96-entry table has been built.
    strings = tmp;
  }
}
