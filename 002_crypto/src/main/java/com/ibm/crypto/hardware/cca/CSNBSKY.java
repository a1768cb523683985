/*
 * Gathers an input key, key-encrypting key, secure-message key, clear text, initialization vector
 * and key offset values and passes them to getRoot().CSNBSKY. callVerb fills each unset field with
 * a zero-filled or default value and sizes the enciphered-text buffer to the clear text. After the
 * call it makes the returned output chaining vector the initialization vector, so a following call
 * starts from that vector. Results are read back through the two getters.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

public class CSNBSKY extends CCAVerbWithRules
{

   public final static String      TDES_CBC                   = "TDES-CBC";

   public final static String      TDES_ECB                   = "TDES-ECB";

   private byte[]       ivInput_key_identifier;

   private byte[]       ivKey_encrypting_key_identifier;

   private byte[]       ivSecmsg_key_identifier;

   private byte[]       ivClear_text;

   private byte[]       ivInitialization_vector;

   private CCAInteger   ivKey_offset;

   private CCAInteger   ivKey_offset_field_length;

   private byte[]       ivEnciphered_text;              // sized to the clear text length

   private byte[]       ivOutput_chaining_vector;

   public CSNBSKY()
   {
      super();
      // set max rule
      setMaxRules( 1 );
   }

   /**
    * Only null fields get defaults, so values from an earlier call stay in place. The offset field
    * length defaults to 16, and an 8-byte zero output chaining vector is supplied when none
    * exists.
    */
   protected void callVerb() throws CCAException
   {

      // key identifiers, zero-filled by default

      // input key
      if ( ivInput_key_identifier == null )
      {
         ivInput_key_identifier = new byte[ 64 ];
      }
      // KEK
      if ( ivKey_encrypting_key_identifier == null )
      {
         ivKey_encrypting_key_identifier = new byte[ 64 ];
      }
      // secmsg key
      if ( ivSecmsg_key_identifier == null )
      {
         ivSecmsg_key_identifier = new byte[ 64 ];
      }
      // initial vector
      // fill with zero's, default
      if ( ivInitialization_vector == null )
      {
         ivInitialization_vector = new byte[ 8 ];
      }
       // cleartext ( length )
      if ( ivClear_text == null )
      {
         // With no clear text set, an empty array goes to the verb with a length of 0.
         ivClear_text = new byte[ 0 ];
      }

      // enciphered text output, length of cleartext
      if ( ivEnciphered_text == null || ivEnciphered_text.length != ivClear_text.length )
      {
         // A new array is made whenever the length differs from the clear text. For example, 24
         // bytes of clear text after a 16-byte run gives a new 24-byte array, so an array returned
         // by an earlier getEncipheredTtext call does not receive the new output.
         ivEnciphered_text = new byte[ ivClear_text.length ];
      }
      // key offset, default 0
      if ( ivKey_offset == null )
      {
         ivKey_offset = new CCAInteger( 0 );
      }

      if ( ivKey_offset_field_length == null )
      {
         ivKey_offset_field_length = new CCAInteger( 16 );
      }

      if ( ivOutput_chaining_vector == null )
      {
         ivOutput_chaining_vector = new byte[ 8 ];
      }


      // call verb
      
      getRoot().CSNBSKY(
            ivReturnCode,
            ivReasonCode,
            getExitDataLength(),
            getExitData(),
            getRuleArrayCount(),
            getRuleArray(),
            ivInput_key_identifier,
            ivKey_encrypting_key_identifier,
            ivSecmsg_key_identifier,
            new CCAInteger(ivClear_text.length),
            ivClear_text,
            ivInitialization_vector,
            ivKey_offset,
            ivKey_offset_field_length,
            ivEnciphered_text,
            ivOutput_chaining_vector );

      // From here the IV field and the output chaining vector refer to one array, so the next
      // callVerb sends the same 8 bytes in both positions. setInitializationVector replaces only
      // the IV reference.
      this.ivInitialization_vector = ivOutput_chaining_vector;
   }

   /**
    * Writes only the class line and the inherited dump; no fields of this class are written.
    */
   public void dump()
   {
      CCADebug.write("Class " + getVerbName(), 1);
      CCADebug.indent();
      CCADebug.outdent();
      super.dump();
   }

   /**
    * @return Returns the ivEnciphered_text.
    */
   public byte[] getEncipheredTtext()
   {
      // Null before the first callVerb; after that, the array passed to the verb, returned without
      // copying.
      return ivEnciphered_text;
   }

   /**
    * @return Returns the ivOutput_chaining_vector.
    */
   public byte[] getOutputChainingVector()
   {
      return ivOutput_chaining_vector;
   }

   /**
    * @param ivClear_text
    *           The ivClear_text to set.
    */
   public void setClear_text(byte[] ivClear_text)
   {
      // Null is accepted and becomes empty clear text at the next callVerb.
      this.ivClear_text = ivClear_text;
   }

   /**
    * @param ivInitialization_vector
    *           The ivInitialization_vector to set.
    */
   public void setInitializationVector(byte[] ivInitialization_vector)
   {
      // No length check is made; null makes the next callVerb use eight zero bytes.
      this.ivInitialization_vector = ivInitialization_vector;
   }


   /**
    * @param tkn The tkn to set.
    */
   public void setKeyEncryptingKeyToken(CCADESKeyToken tkn)
   {
      // A null token or label passed to any of the key setters throws NullPointerException from
      // toByteArray.
      ivKey_encrypting_key_identifier = tkn.toByteArray();
   }

   public void setKeyEncryptingKey(CCAKeyLabel lbl)
   {
      ivKey_encrypting_key_identifier = lbl.toByteArray();
   }
   
   /**
    * @param tkn The tkn to set.
    */
   public void setSecmsgKey(CCADESKeyToken tkn)
   {
      ivSecmsg_key_identifier = tkn.toByteArray();
   }

   public void setSecmsgKey(CCAKeyLabel lbl)
   {
      ivSecmsg_key_identifier = lbl.toByteArray();
   }
   
   /**
    * @param tkn The tkn to set.
    */
   public void setInputKey(CCADESKeyToken tkn)
   {
      ivInput_key_identifier = tkn.toByteArray();
   }

   public void setInputKey(CCAKeyLabel lbl)
   {
      ivInput_key_identifier = lbl.toByteArray();
   }
   

   public void setKeyOffset(int offset)
   {
      ivKey_offset = new CCAInteger(offset);
   }
   
   public void setKeyOffsetFieldLength(int offset)
   {
      // Replaces the default of 16 that callVerb uses when nothing is set.
      ivKey_offset_field_length = new CCAInteger(offset);
   }
}
