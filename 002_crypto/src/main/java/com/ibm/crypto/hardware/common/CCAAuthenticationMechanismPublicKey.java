/*
 * Wraps a public key token as mechanism data: a 2-byte token length followed by the token bytes.
 * The base class adds the shared header around this block and calls
 * authenticationDataFromByteArray when parsing.
 */
package com.ibm.crypto.hardware.common;

public class CCAAuthenticationMechanismPublicKey extends CCAAuthenticationMechanism 
{
   public static final int KEY_TOKEN_LENGTH_LENGTH = 2;
   public static final int KEY_TOKEN_LENGTH_OFFSET = 0;
   public static final int KEY_TOKEN_OFFSET = 2;

   private CCAPKAKeyToken ivPublicKeyToken = null;

   public CCAAuthenticationMechanismPublicKey()
   {
     // No token is set by default, so one must be supplied before toByteArray, which serializes
     // the token.
     setPublicKeyToken(null);
     setMechanismStrength(768);
   }

   public CCAAuthenticationMechanismPublicKey(byte [] bytes)
   {
     fromByteArray(bytes);
   }

   protected void authenticationDataFromByteArray(byte [] bytes)
   {
     // The length prefix must match the remaining bytes exactly: a prefix of 100 requires 102
     // bytes in total.
     if(bytes.length < 2)
       throw new IllegalArgumentException("Public key mechanism bytes are invalid");
     int len = CCAUtil.bytes2IntBigEndian(bytes,KEY_TOKEN_LENGTH_OFFSET,KEY_TOKEN_LENGTH_LENGTH);
     if(len != (bytes.length-KEY_TOKEN_LENGTH_LENGTH))
        throw new IllegalArgumentException("Public key mechanism bytes are invalid");
     byte [] token = new byte[len];
     System.arraycopy(bytes,KEY_TOKEN_OFFSET,token,0,token.length);
     ivPublicKeyToken = new CCAPKAKeyToken(token);
   }

   protected byte [] authenticationDataToByteArray()
   {
      byte[] token = ivPublicKeyToken.toByteArray();
      // The 2-byte prefix sits before the token, so a 100-byte token gives a 102-byte block whose
      // first two bytes hold 100.
      byte[] bytes = new byte[KEY_TOKEN_OFFSET + token.length];
      CCAUtil.int2BytesBigEndian(token.length, bytes, KEY_TOKEN_LENGTH_OFFSET, KEY_TOKEN_LENGTH_LENGTH);
      System.arraycopy(token,0,bytes,KEY_TOKEN_OFFSET,token.length);
      return(bytes);
   }

  public void dump()
  {
     CCADebug.write("CCAAuthenticationMechanismPublicKey",1);
     CCADebug.indent();
     super.dump();
     CCADebug.write("PublicKeyToken = "); 
     CCADebug.indent();
     // A missing token is printed as null instead of being dumped.
     if(ivPublicKeyToken != null)
        ivPublicKeyToken.dump();
     else
        CCADebug.write("  null");
     CCADebug.outdent();
     CCADebug.outdent();
  }

   public int getMechanismID()
   {
      return(CCAAuthenticationMechanism.MECHANISM_ID_PUBLIC_KEY);
   }

   public CCAPKAKeyToken getPublicKeyToken()
   {
      return(ivPublicKeyToken);
   }

   public void setPublicKeyToken(CCAPKAKeyToken keyToken)
   {
      this.ivPublicKeyToken = keyToken;
   }
}
