/*
 * Collects the inputs for the CSNBPVR verb and hands them to getRoot().CSNBPVR in one call.
 * Callers set key tokens, PIN profile, PAN data, encrypted PIN block, check length and data array
 * through the setters, and several setters reject arrays of the wrong size; keywords go through
 * the inherited rule array. callVerb replaces each field still null with a zero-filled default and
 * passes everything along with the inherited return code, reason code and exit data. dump writes
 * the non-key fields in hex.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

public class CSNBPVR extends CCAVerbWithRules
{
   /**
    * Keyword strings for the rule array; none is referenced inside this class.
    */
   public static final String IBM_PIN                       = "IBM-PIN";
   public static final String IBM_PINO                      = "IBM_PINO";
   public static final String GBP_PIN                       = "GBP-PIN";
   public static final String VISA_PVV                      = "VISA-PVV";
   public static final String VISA_PVV4                     = "VISAPVV4";
   public static final String INBK_PIN                      = "INBK-PIN";
   public static final String UKPTIPIN                      = "UKPTIPIN";
   public static final String IBM3624                       = "3624";
   
   public static final String ISO_0                         = "ISO-0";
   public static final String ISO_1                         = "ISO-1";
   public static final String ISO_2                         = "ISO-2";

   public static final String PINBLOCK                      = "PINBLOCK";

   public static final String PADDIGIT                      = "PADDIGIT";

   public static final String HEXDIGIT                      = "HEXDIGIT";

   public static final String PINLEN                        = "PINLEN";

   public static final String PADEXIST                      = "PADEXIST";  

   
   /**
    * Key identifiers stay null until a setter runs; callVerb then sends 64 zero bytes for each
    * missing one.
    */
   private byte[]       ivPINEncryptingKeyToken     = null;  
   private byte[]       ivPINVerifyingKeyToken      = null;
   private byte[]       ivPINProfile                = null;
   private byte[]       ivPANData                   = null;
   private byte[]       ivEncryptedPINBlock         = null;
   /**
    * If setPINCheckLength is never called, callVerb passes a value of 0.
    */
   private CCAInteger   ivPINCheckLength            = null;
   private byte[]       ivDataArray                 = null;

   public CSNBPVR()
   {
      super();
      setMaxRules(3);
   }

   /**
    * Defaults are created only for null fields and then kept in those fields, so a second call
    * reuses them unchanged. The sizes are 48 bytes for the PIN profile and data array, 12 for PAN
    * data and 8 for the PIN block.
    */
   protected void callVerb() throws CCAException
   {
      // --------------------------------------------------------------------
      // Initialize all elements.
      // --------------------------------------------------------------------
      if ( ivPINEncryptingKeyToken == null )
      {
         ivPINEncryptingKeyToken = new byte[ 64 ];
      }

      if ( ivPINVerifyingKeyToken == null )
      {
         ivPINVerifyingKeyToken = new byte[ 64 ];
      }

      if ( ivPINProfile == null )
      {
         ivPINProfile = new byte[ 48];
      }

      if ( ivPANData == null )
      {
         ivPANData = new byte[ 12 ];
      }

      if ( ivEncryptedPINBlock == null )
      {
         ivEncryptedPINBlock = new byte[ 8 ];
      }

      if ( ivDataArray == null )
      {
         ivDataArray = new byte[ 48];
      }

      if ( ivPINCheckLength == null )
      {
         ivPINCheckLength = new CCAInteger( 0 );
      }

      // --------------------------------------------------------------------
      // Perform the function.
      // --------------------------------------------------------------------
      getRoot().CSNBPVR(
            ivReturnCode,
            ivReasonCode,
            getExitDataLength(),
            getExitData(),
            ivPINEncryptingKeyToken,
            ivPINVerifyingKeyToken,
            ivPINProfile,
            ivPANData,
            ivEncryptedPINBlock,
            getRuleArrayCount(),
            getRuleArray(),
            ivPINCheckLength,
            ivDataArray);
   }

   /**
    * Writes the verb name, then each non-key field in hex or "NULL", then the inherited dump; the
    * two key tokens are not written.
    */
   public void dump()
   {
      CCADebug.write("Class " + getVerbName(), 1);
      CCADebug.indent();
      CCADebug.write("PINProfile   \t  = " + (ivPINProfile == null ? "NULL" : CCAUtil.bytes2HexString(ivPINProfile)));
      CCADebug.write("PANData \t\t  = " + (ivPANData == null ? "NULL" : CCAUtil.bytes2HexString(ivPANData)));
      CCADebug.write("EncryptedPINBlock = " + (ivEncryptedPINBlock == null ? "NULL" : CCAUtil.bytes2HexString(ivEncryptedPINBlock)));
      CCADebug.write("DataArray \t\t  = " + (ivDataArray == null ? "NULL" : CCAUtil.bytes2HexString(ivDataArray)));
      CCADebug.write("PINCheckLength \t  = " + (ivPINCheckLength == null ? "NULL" : ivPINCheckLength.toString()));
      CCADebug.outdent();
      super.dump();
   }


   public void setDataArray(byte[] check)
   {
      // The caller's array is stored itself rather than a copy, so later changes to it reach the
      // next callVerb.
      if (check == null || check.length != 48) 
         throw new RuntimeException("data array is null or NOT 48 bytes in length");

      this.ivDataArray = check;
   }

   public void setEncryptedPINBlock(byte[] check)
   {
      // Only 8 bytes are accepted, the same size callVerb allocates when no block was set.
      if (check == null || check.length != 8)
         throw new RuntimeException("Encrypted PIN block is null or NOT 8 bytes in length");

      this.ivEncryptedPINBlock = check;
   }

   public void setPANData(byte[] check)
   {
      // Only 12 bytes are accepted, matching the 12-byte default in callVerb.
      if (check == null || check.length != 12)
         throw new RuntimeException("PAN data is null or NOT 12 bytes in length");

      this.ivPANData = check;
   }

   public void setPINCheckLength(int check)
   {
      // Any int is wrapped without a range check, replacing the previous CCAInteger.
      this.ivPINCheckLength = new CCAInteger(check);
   }

   public void setPINEncryptingKey(CCAKeyLabel check) 
   {
      // A null label or token passed to any of the key setters throws NullPointerException,
      // because toByteArray is called on it directly.
      this.ivPINEncryptingKeyToken = check.toByteArray();
   }

   public void setPINEncryptingKey(CCADESKeyToken check) 
   {
      this.ivPINEncryptingKeyToken = check.toByteArray();
   }

   public void setPINProfile(byte[] check) 
   {
      // && binds tighter than ||, so the test is null or (not 24 and not 48): a 24- or 48-byte
      // profile passes, while a 32-byte one throws.
      if (check == null || check.length != 24 && check.length != 48)
         throw new RuntimeException("PIN profile is null or NOT 24 or 48  bytes in length");

      this.ivPINProfile = check;
   }

   public void setPINVerifyingKey(CCAKeyLabel check) 
   {
      this.ivPINVerifyingKeyToken = check.toByteArray();
   }

   public void sevPINVerifyingKey(CCADESKeyToken check) 
   {
      this.ivPINVerifyingKeyToken = check.toByteArray();
   }
}
