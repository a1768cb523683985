/*
 * Passes a transaction key, transaction information and a validation-values buffer to
 * getRoot().CSNBTRV, with keywords such as those declared here carried in the inherited rule
 * array. callVerb supplies a 12-byte zero buffer and empty inputs for anything unset, and passes
 * each input together with its length. getValidationValues returns the same validation-values
 * array that was passed to the verb.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

public class CSNBTRV extends CCAVerbWithRules 
{
   // rule array keywords for the process
   public final static String VERIFY                    = "VERIFY";

   public final static String GENERATE                 = "GENERATE";

   // CSC methods
   public final static String CSC_3                     = "CSC-3";

   public final static String CSC_4                     = "CSC-4";

   public final static String CSC_5                     = "CSC-5";

   public final static String CSC_345                   = "CSC-345";

   
   
   private byte[]             ivTransaction_key_identifier = null;

   private byte[]             ivTransaction_info        = null;

   /**
    * Rebuilt from the current array length on every call, so it matches the buffer passed
    * alongside it.
    */
   private CCAInteger         ivValidation_values_length = null;

   private byte[]             ivValidation_values         = null;  
   
   
   public CSNBTRV()
   {
      super();
      // set max rule
      setMaxRules( 2 );
   }

   /**
    * Validation values set earlier are passed at whatever length they have; for example, a 5-byte
    * array is sent with a length of 5. Only null is replaced.
    */
   protected void callVerb() throws CCAException
   {
      // validation values, 12 bytes by default

      if (ivValidation_values == null)
         ivValidation_values = new byte[12];
      // length ( input/output )
      this.ivValidation_values_length = new CCAInteger( this.ivValidation_values.length );

      if (ivTransaction_info == null)
         ivTransaction_info = new byte[0];
      
      // An unset key becomes an empty identifier sent with length 0, not a zero-filled token.
      if (ivTransaction_key_identifier == null)
         ivTransaction_key_identifier = new byte[0];
      
      // call verb
       getRoot().CSNBTRV( ivReturnCode,
       ivReasonCode,
       getExitDataLength(),
       getExitData(),
       getRuleArrayCount(),
       getRuleArray(),
       new CCAInteger(ivTransaction_key_identifier.length),
       ivTransaction_key_identifier,
       new CCAInteger(ivTransaction_info.length),
       ivTransaction_info,
       ivValidation_values_length,
       ivValidation_values );
      
   }

   public void dump()
   {
      CCADebug.write("Class " + this.getVerbName(), 1);
      CCADebug.indent();
      CCADebug.outdent();
      super.dump();

   }

   /**
    * @param ivValidation_values
    *           The ivValidation_values to set.
    */
   public void setValidationValues( byte[] ivValidation_values )
   {
      // No length check is made; null brings back the 12-byte default at the next call.
      this.ivValidation_values = ivValidation_values;
   }

   /**
    * This functions returns the validation values.
    * 
    * @return byte[]
    */
   public byte[] getValidationValues()
   {
      // Returns null before any call if no values were set.
      return this.ivValidation_values;
   }

   /**
    * @param ivTransaction_info
    *           The ivTransaction_info to set.
    */
   public void setTransactionInfo( byte[] ivTransaction_info )
   {
      this.ivTransaction_info = ivTransaction_info;

   }

   /**
    * @param tkn
    *           The transaction key token to set.
    */
   public void setTransactionKey(CCADESKeyToken tkn)
   {
      // A null token or label throws NullPointerException from toByteArray.
      this.ivTransaction_key_identifier = tkn.toByteArray();
   }

   public void setTransactionKey(CCAKeyLabel lbl)
   {
      this.ivTransaction_key_identifier = lbl.toByteArray();
   }
   
 
}
