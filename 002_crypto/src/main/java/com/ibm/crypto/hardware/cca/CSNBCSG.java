package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * CSNBCSG verb wrapper. Generates a Card Verification Value (CVV) from
 * PAN data, expiration date and service code using CVV keys A and B.
 */
public class CSNBCSG extends CCAVerbWithRules
{
   /**
   * The number of digits of the length of PAN data
   * 13
   */
   public static final String PAN_13 = "PAN-13";
   /**
   * The number of digits of the length of PAN data
   * 16
   */
   public static final String PAN_16 = "PAN-16";
   /**
   * Length of the Card Verification Value.
   * Generate 1 digits CVV.
   */
   public static final String CVV_1 = "CVV-1";
   /**
   * Length of the Card Verification Value.
   * Generate 2 digits CVV.
   */
   public static final String CVV_2 = "CVV-2";
   /**
   * Length of the Card Verification Value.
   * Generate 3 digits CVV.
   */
   public static final String CVV_3 = "CVV-3";
   /**
   * Length of the Card Verification Value.
   * Generate 4 digits CVV.
   */
   public static final String CVV_4 = "CVV-4";
   /**
   * Length of the Card Verification Value.
   * Generate 5 digits CVV.
   */
   public static final String CVV_5 = "CVV-5";
   /**
   * Primary Account Number (PAN) data
   * Required
   */
   private byte[] ivPANData = null;
   /**
   * Expiration Date
   * Required.
   */
   private byte[] ivExpirationDate = null;
   /**
   * Service Code
   * Required.
   */
   private byte[] ivServiceCode = null;
   /**
   * CVV Key A
   * Required
   */
   private byte[] ivCVVKeyAIdentifier = null;
   /**
   * CVV Key B
   * Optional
   * Depending the rule array
   */
   private byte[] ivCVVKeyBIdentifier = null;
   /**
   * Card Verification Value
   * After the call it is cut to the number of digits of the CVV-n rule,
   * or to 1 when none of the CVV-2 to CVV-5 rules is given.
   */
   private byte[] ivCVVValue = null;
   /**
   * Constructor
   */
   public CSNBCSG()
   {
      // At most two rule keywords may be set, for example one PAN-n rule and one CVV-n rule.
      setMaxRules(2);
   }
   /**
   * @see com.ibm.crypto.hardware.common.CCAVerb#callVerb()
   * @throws com.ibm.crypto.hardware.common.CCAException if there are any errors.
   */
   protected void callVerb() throws CCAException
   {
      // Unset inputs become zero-filled buffers: 16-byte PAN, 8-byte expiration date, 16-byte
      // service code and 64-byte key identifiers. Key B is always passed, zero-filled when none
      // was set.
      if (ivPANData == null)
         ivPANData = new byte[16];
      if (ivExpirationDate == null)
         ivExpirationDate = new byte[8];
      if (ivServiceCode == null)
         ivServiceCode = new byte[16];
      if (ivCVVKeyAIdentifier == null)
         ivCVVKeyAIdentifier = new byte[64];
      if (ivCVVKeyBIdentifier == null)
         ivCVVKeyBIdentifier = new byte[64];
      // The CVV buffer is reallocated to 16 bytes when missing or shorter than 8. It holds 1 to 5
      // bytes after a call, so every later call starts with a fresh 16-byte buffer.
      if (ivCVVValue == null || ivCVVValue.length < 8)
         ivCVVValue = new byte[16];
      getRoot().CSNBCSG(
         ivReturnCode,
         ivReasonCode,
         getExitDataLength(),
         getExitData(),
         getRuleArrayCount(),
         getRuleArray(),
         ivPANData,
         ivExpirationDate,
         ivServiceCode,
         ivCVVKeyAIdentifier,
         ivCVVKeyBIdentifier,
         ivCVVValue); //result of CVV generation
      // Rules are tested from CVV-2 upward, and the first match sets the length. CVV-1 or no CVV
      // rule gives 1 byte. With PAN-16 and CVV-3, the result is cut to 3 bytes.
      if (queryRule(CVV_2))
         ivCVVValue = CCAUtil.reSizeBytes(ivCVVValue, 2);
      else if (queryRule(CVV_3))
         ivCVVValue = CCAUtil.reSizeBytes(ivCVVValue, 3);
      else if (queryRule(CVV_4))
         ivCVVValue = CCAUtil.reSizeBytes(ivCVVValue, 4);
      else if (queryRule(CVV_5))
         ivCVVValue = CCAUtil.reSizeBytes(ivCVVValue, 5);
      else
         ivCVVValue = CCAUtil.reSizeBytes(ivCVVValue, 1);
   }
   /**
   * @see com.ibm.crypto.hardware.common.CCAVerb#dump()
   */
   public void dump()
   {
      // Only the verb name and the base class output are written, with no card data and no CVV.
      CCADebug.write("Class " + getVerbName(), 1);
      CCADebug.indent();
      CCADebug.outdent();
      super.dump();
   }
   /**
   * get the result
   * @return result of CVV generation, as many bytes as the CVV-n rule gives (1 by default).
   */
   public byte[] getCVVValue() {return ivCVVValue;}
   /**
   * Set CVV Key A
   * Required
   */
   public void setCVVKeyA(CCADESKeyToken theCVVKeyA) {ivCVVKeyAIdentifier = theCVVKeyA.toByteArray();}
   /**
   * Set CVV Key A
   * Required
   */
   public void setCVVKeyA(CCAKeyLabel theCVVKeyA) {ivCVVKeyAIdentifier = theCVVKeyA.toByteArray();}
   /**
   * Set CVV Key B
   * Optional,depending the rule array
   */
   public void setCVVKeyB(CCADESKeyToken theCVVKeyB) {ivCVVKeyBIdentifier = theCVVKeyB.toByteArray();}
   /**
   * Set CVV Key B
   * Optional,depending the rule array
   */
   public void setCVVKeyB(CCAKeyLabel theCVVKeyB) {ivCVVKeyBIdentifier = theCVVKeyB.toByteArray();}
   /**
   * Set Expiration Date
   * Required.
   */
   public void setExpirationDate(byte[] theExpirationDate)
   {
      // Setters reject null and wrong lengths: 4-byte date, 16-byte PAN, 3-byte service code.
      if (theExpirationDate == null || theExpirationDate.length != 4)
         throw new RuntimeException("Expiration date is null or NOT 4 bytes in length");
      ivExpirationDate = theExpirationDate;
   }
   /**
   * Set the PAN data
   * Required.
   */
   public void setPANData(byte[] thePANData)
   {
      if (thePANData == null || thePANData.length != 16)
         throw new RuntimeException("PAN data is null or NOT 16 bytes in length");
      ivPANData = thePANData;
   }
   /**
   * Set Service Code
   * Required.
   */
   public void setServiceCode(byte[] theServiceCode)
   {
      if (theServiceCode == null || theServiceCode.length != 3)
         throw new RuntimeException("Service code is null or NOT 3 bytes in length");
      ivServiceCode = theServiceCode;
   }
}
