package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * CSNBCPE verb wrapper. Turns a clear PIN, a PIN profile, PAN data and a
 * sequence number into a PIN block encrypted under a PIN encrypting key.
 */
public class CSNBCPE extends CCAVerbWithRules
{
   /**
   * ENCRYPT rule
   */
   public static final String ENCRYPT = "ENCRYPT";
   /**
   * RANDOM rule
   */
   public static final String RANDOM = "RANDOM";
   /**
   * IBM 3624 PIN (Personal Identification Number) method
   */
   public static final String IBM3624 = "3624";
   /**
   * An ISO Format 0 PIN block
   */
   public static final String ISO_0 = "ISO-0";
   /**
   * An ISO Format 1 PIN block
   */
   public static final String ISO_1 = "ISO-1";
   /**
   * An ISO Format 2 PIN block
   */
   public static final String ISO_2 = "ISO-2";
   /**
   * To pin block
   */
   public static final String PINBLOCK = "PINBLOCK";
   /**
   * To pad digit
   */
   public static final String PADDIGIT = "PADDIGIT";
   /**
   * To hex digit
   */
   public static final String HEXDIGIT = "HEXDIGIT";
   /**
   * To pin length
   */
   public static final String PINLEN = "PINLEN";
   /**
   * To pad existed
   */
   public static final String PADEXIST = "PADEXIST";
   /**
   * Required
   * PIN Encipherment key
   */
   private byte[] ivPINEncryptingKeyToken = null;
   /**
   * Required
   * Clear PIN Value
   */
   private byte[] ivClearPIN = null;
   /**
   * Required
   * PIN Profile
   */
   private byte[] ivProfile = null;
   /**
   * Required
   * PAN Data
   */
   private byte[] ivPANData = null;
   /**
   * PIN Sequence Number
   */
   private CCAInteger ivSeqNumber = null;
   /**
   * Encrypted PIN Block
   */
   private byte[] ivEncryptedPINBlock = null;
   /**
   * Constructor
   */
   public CSNBCPE()
   {
      // Only one rule keyword may be set for this verb.
      setMaxRules(1);
      // This class has no setter for the sequence number, so 99999 is the value passed.
      ivSeqNumber = new CCAInteger(99999);
   }
   /**
   * @see com.ibm.crypto.hardware.common.CCAVerb#callVerb()
   * @throws com.ibm.crypto.hardware.common.CCAException if there are any errors.
   */
   protected void callVerb() throws CCAException
   {
      // Unset inputs become zero-filled buffers: 64-byte key token, 24-byte profile, 12-byte PAN.
      // The buffers stay in the fields after the call.
      if (ivPINEncryptingKeyToken == null)
         ivPINEncryptingKeyToken = new byte[64];
      if (ivProfile == null)
         ivProfile = new byte[24];
      if (ivPANData == null)
         ivPANData = new byte[12];
      // An unset clear PIN is sent as 8 zero bytes; one set through setClearPIN is always 16
      // bytes.
      if (ivClearPIN == null)
         ivClearPIN = new byte[8];
      // The encrypted PIN block is the output buffer read by getEncryptedPINBlock. It is allocated
      // only when null, so a second call reuses the same array.
      if (ivEncryptedPINBlock == null)
         ivEncryptedPINBlock = new byte[8];
      getRoot().CSNBCPE(
         ivReturnCode,
         ivReasonCode,
         getExitDataLength(),
         getExitData(),
         ivPINEncryptingKeyToken,
         getRuleArrayCount(),
         getRuleArray(),
         ivClearPIN,
         ivProfile,
         ivPANData,
         ivSeqNumber,
         ivEncryptedPINBlock);
   }
   /**
   * @see com.ibm.crypto.hardware.common.CCAVerb#dump()
   */
   public void dump()
   {
      CCADebug.write("Class " + getVerbName(), 1);
      CCADebug.indent();
      // Profile, PAN and the encrypted block are printed as full hex strings.
      CCADebug.write("Profile   \t\t  = " + ((ivProfile == null) ? "NULL" : CCAUtil.bytes2HexString(ivProfile)));
      CCADebug.write("PANData \t\t  = " + ((ivPANData == null) ? "NULL" : CCAUtil.bytes2HexString(ivPANData)));
      CCADebug.write("EncryptedPINBlock = " + ((ivEncryptedPINBlock == null) ? "NULL" : CCAUtil.bytes2HexString(ivEncryptedPINBlock)));
      // the clear PIN itself is never written to the debug output
      CCADebug.write("ClearPIN \t\t  = " + ((ivClearPIN == null) ? "NULL" : "********"));
      CCADebug.outdent();
      super.dump();
   }
   /**
   * Get the pin block result
   * @return pin block result.
   */
   public byte[] getEncryptedPINBlock() {return ivEncryptedPINBlock;}
   /**
   * Set the ClearPIN value.
   * It must be 16 bytes in length
   * Clear PIN Value
   */
   public void setClearPIN(byte[] theClearPIN)
   {
      // Null or any length but 16 is rejected, so a set clear PIN is always 16 bytes.
      if (theClearPIN == null || theClearPIN.length != 16)
         throw new RuntimeException("ClearPIN is null or NOT 16 bytes in length");
      ivClearPIN = theClearPIN;
   }
   /**
   * Set the PAN data
   * PAN Data
   * @param thePANData the PAN data
   */
   public void setPANData(byte[] thePANData) {ivPANData = thePANData;}
   /**
   * Set the PIN Encipherment key
   * PIN Encipherment key
   * @param thePINEncryptingKey the PIN Encipherment key label
   */
   public void setPINEncryptingKey(CCAKeyLabel thePINEncryptingKey) {ivPINEncryptingKeyToken = thePINEncryptingKey.toByteArray(); }
   /**
   * Set the PIN Encipherment key
   * PIN Encipherment key
   * @param thePINEncryptingKey the DESKeyToken with the value.
   */
   public void setPINEncryptingKey(CCADESKeyToken thePINEncryptingKey) {ivPINEncryptingKeyToken = thePINEncryptingKey.toByteArray(); }
   /**
   * Set the PIN profile must be 24 bytes in length
   * PIN Profile
   */
   public void setProfile(byte[] theProfile)
   {
      // The profile must be exactly 24 bytes. setPANData stores any array unchecked, including
      // null, which callVerb then replaces with 12 zero bytes.
      if (theProfile == null || theProfile.length != 24)
         throw new RuntimeException("PIN profile is null or NOT 24 bytes in length");
      ivProfile = theProfile;
   }
}
