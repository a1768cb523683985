package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerb;

/**
 * Wrapper for CSNBRNG; returns ELEMENT_COUNT random bytes in the form chosen by setForm.
 */
public class CSNBRNG extends CCAVerb
{
   /**
    * Form keyword for the generated random number.
    */
   public static final String ODD         = "ODD";

   /**
    * Form keyword for the generated random number.
    */
   public static final String EVEN        = "EVEN";

   /**
    * Form keyword for the generated random number.
    */
   public static final String RANDOM      = "RANDOM";

   /**
    * This is the number of bytes in the result array
    */
   public static final int    ELEMENT_COUNT        = 8;

   private String       ivForm               = null;
   private byte[]       ivRandomValue        = null;

   public CSNBRNG()
   {
      super();
      // RANDOM is the form used when setForm is never called.
      setForm( RANDOM );
      // Allocated once, and every call writes into this same array. A reference obtained from
      // getRandomValue is therefore overwritten by the next call.
      ivRandomValue = new byte[ELEMENT_COUNT];
   }

   protected void callVerb() throws CCAException
   {
      // The form keyword is space-padded to 8 bytes; for example, "ODD" is followed by five
      // spaces.
      getRoot().CSNBRNG(
            ivReturnCode,
            ivReasonCode,
            getExitDataLength(),
            getExitData(),
            CCAUtil.string2BytesPad( ivForm, 8, CCAUtil.space() ),
            ivRandomValue );

   }

   public void dump()
   {
      CCADebug.write("Class " + getVerbName(), 1);
      CCADebug.indent();
      CCADebug.write("Form \t\t: " + ivForm);
      CCADebug.write("RandomValue : " + CCAUtil.bytes2HexString(ivRandomValue));
      CCADebug.outdent();
      super.dump();
   }

   /**
    * This function returns the result array filled by the verb.
    * 
    * @return array
    */
   public byte[] getRandomValue()
   {
      return ivRandomValue;
   }

   /**
    * This function sets the form of the random number generated.
    * 
    * @param ivForm
    *           The ivForm to set.
    * @see #ODD
    * @see #EVEN
    * @see #RANDOM
    */
   public void setForm(String ivForm)
   {
      this.ivForm = ivForm;
   }
}
