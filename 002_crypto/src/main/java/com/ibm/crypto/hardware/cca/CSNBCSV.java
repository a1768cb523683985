package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * CSNBCSV verb wrapper. Verifies a Card Verification Value (CVV) against
 * PAN data, expiration date and service code using CVV keys A and B.
 */
public class CSNBCSV extends CCAVerbWithRules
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
   * 1 digit CVV.
   */
   public static final String CVV_1 = "CVV-1";
   /**
   * Length of the Card Verification Value.
   * 2 digits CVV.
   */
   public static final String CVV_2 = "CVV-2";
   /**
   * Length of the Card Verification Value.
   * 3 digits CVV.
   */
   public static final String CVV_3 = "CVV-3";
   /**
   * Length of the Card Verification Value.
   * 4 digits CVV.
   */
   public static final String CVV_4 = "CVV-4";
   /**
   * Length of the Card Verification Value.
   * 5 digits CVV.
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
   * Card Verification Value to verify
   */
   private byte[] ivCVVValue = null;
   /**
   * Constructor
   */
   public CSNBCSV()
   {
      // At most two rule keywords may be set.
      setMaxRules(2);
   }
   /**
   * @see com.ibm.crypto.hardware.common.CCAVerb#callVerb()
   * @throws com.ibm.crypto.hardware.common.CCAException if there are any errors.
   */
   protected void callVerb() throws CCAException
   {
      // Unset inputs become zero-filled buffers: 16-byte PAN, 4-byte date, 16-byte service code
      // and 64-byte key identifiers.
      if (ivPANData == null)
         ivPANData = new byte[16];
      if (ivExpirationDate == null)
         ivExpirationDate = new byte[4];
      if (ivServiceCode == null)
         ivServiceCode = new byte[16];
      if (ivCVVKeyAIdentifier == null)
         ivCVVKeyAIdentifier = new byte[64];
      if (ivCVVKeyBIdentifier == null)
         ivCVVKeyBIdentifier = new byte[64];
      // The CVV sent is always 5 bytes, from setCVVValue or this default. The class keeps no
      // result field, so the outcome is available only through the return and reason codes passed
      // to the call.
      if (ivCVVValue == null)
         ivCVVValue = new byte[5];
      getRoot().CSNBCSV(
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
         ivCVVValue);
   }
   /**
   * @see com.ibm.crypto.hardware.common.CCAVerb#dump()
   */
   public void dump()
   {
      // Only the verb name and the base class output are written.
      CCADebug.write("Class " + getVerbName(), 1);
      CCADebug.indent();
      CCADebug.outdent();
      super.dump();
   }
   /**
   * Set CVV Value
   * Required
   */
   public void setCVVValue(byte[] theCVVValue)
   {
      // The CVV must come in exactly 5 bytes, so a 3-digit value still needs a 5-byte array.
      if (theCVVValue == null || theCVVValue.length != 5)
         throw new RuntimeException("CVV value  is null or NOT 5 bytes in length");
      ivCVVValue = theCVVValue;
   }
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
      // The expiration date must be exactly 4 bytes, the same size as the default.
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
      // The PAN must be exactly 16 bytes here, the same size as the default buffer.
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
      // The service code must be exactly 3 bytes; when unset, it is sent as 16 zero bytes.
      if (theServiceCode == null || theServiceCode.length != 3)
         throw new RuntimeException("Service code is null or NOT 3 bytes in length");
      ivServiceCode = theServiceCode;
   }
}
