package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * Wrapper for CSNBSPN; takes up to two rule keywords from the constants below.
 */
public class CSNBSPN extends CCAVerbWithRules
{

   public final static String      TDES_CBC                   = "TDES-CBC";

   public final static String      TDES_ECB                   = "TDES-ECB";

   public final static String      CLEARPIN                   = "CLEARPIN";

   public final static String      SELFENC                    = "SELFENC";

   private byte[]       ivInput_PIN_block;

   private byte[]       ivPIN_encrypting_key_identifier;

   private byte[]       ivInput_PIN_profile;

   private byte[]       ivInput_PAN_data;

   private byte[]       ivSecmsg_key_identifier;

   private byte[]       ivOutput_PIN_profile;

   private byte[]       ivOutput_PAN_data;

   private byte[]       ivClear_text;

   private byte[]       ivInitialization_vector;

   private CCAInteger   ivPIN_offset;

   private byte[]       ivEnciphered_text;              // sized to the clear text length

   private byte[]       ivOutput_chaining_vector;

   public CSNBSPN()
   {
      super();
      // set max rule
      setMaxRules( 2 );
   }

   /**
    * Unset inputs become zero-filled defaults, so the verb always gets fixed-size buffers. These
    * are 64-byte key identifiers, 8-byte vectors, an 8-byte PAN data field and PIN block, and a
    * 24-byte profile.
    */
   protected void callVerb() throws CCAException
   {

      // key identifiers, zero-filled by default

      // PIN encrypting key
      if ( ivPIN_encrypting_key_identifier == null )
      {
         ivPIN_encrypting_key_identifier = new byte[ 64 ];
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
         // With no clear text set, the verb is called with a clear-text length of 0.
         ivClear_text = new byte[ 0 ];
      }

      // enciphered text output, length of cleartext
      if ( ivEnciphered_text == null || ivEnciphered_text.length != ivClear_text.length )
      {
         ivEnciphered_text = new byte[ ivClear_text.length ];
      }
      // PIN offset, default 0
      if ( ivPIN_offset == null )
      {
         // The PIN offset defaults to 0. Its field length is always passed as 8 and cannot be set,
         // unlike the key offset field length in CSNBSKY.
         ivPIN_offset = new CCAInteger( 0 );
      }

      if ( ivOutput_chaining_vector == null )
      {
         ivOutput_chaining_vector = new byte[ 8 ];
      }

      // PAN data, if not used, use all zeros
      if ( ivInput_PAN_data == null )
      {
         ivInput_PAN_data = new byte[ 8 ];
      }
      // PIN block, if not used, use all zeros
      if ( ivInput_PIN_block == null )
      {
         ivInput_PIN_block = new byte[ 8 ];
      }
      // PIN profile, if not used, use all zeros
      if ( ivInput_PIN_profile == null )
      {
         ivInput_PIN_profile = new byte[ 24 ];
      }
      // output PIN profile and PAN data, sized as their inputs
      if ( ivOutput_PIN_profile == null )
      {
         ivOutput_PIN_profile = new byte[ 24 ];
      }
      if ( ivOutput_PAN_data == null )
      {
         ivOutput_PAN_data = new byte[ 8 ];
      }


      // call verb
      
      getRoot().CSNBSPN(
            ivReturnCode,
            ivReasonCode,
            getExitDataLength(),
            getExitData(),
            getRuleArrayCount(),
            getRuleArray(),
            ivInput_PIN_block,
            ivPIN_encrypting_key_identifier,
            ivInput_PIN_profile,
            ivInput_PAN_data,
            ivSecmsg_key_identifier,
            ivOutput_PIN_profile,
            ivOutput_PAN_data,
            new CCAInteger(ivClear_text.length),
            ivClear_text,
            ivInitialization_vector,
            ivPIN_offset,
            new CCAInteger( 8 ),
            ivEnciphered_text,
            ivOutput_chaining_vector );

      // The next call starts from this call's output chaining vector, so successive calls continue
      // one chain. Both fields then refer to the same array. Call setInitializationVector to start
      // a fresh chain.
      this.ivInitialization_vector = ivOutput_chaining_vector;
   }

   public void dump()
   {
      CCADebug.write("Class " + getVerbName(), 1);
      CCADebug.indent();
      CCADebug.outdent();
      super.dump();
   }

   /**
    * @param tkn The tkn to set.
    */
   public void setPINEncryptingKey(CCADESKeyToken tkn)
   {
      ivPIN_encrypting_key_identifier = tkn.toByteArray();
   }

   /**
    * @param lbl The lbl to set.
    */
   public void setPINEncryptingKey(CCAKeyLabel lbl)
   {
      ivPIN_encrypting_key_identifier = lbl.toByteArray();
   }
   
   /**
    * @param tkn The tkn to set.
    */
   public void setSecmsgKey(CCADESKeyToken tkn)
   {
      ivSecmsg_key_identifier = tkn.toByteArray();
   }

   /**
    * @param lbl The lbl to set.
    */
   public void setSecmsgKey(CCAKeyLabel lbl)
   {
      ivSecmsg_key_identifier = lbl.toByteArray();
   }
   
   /**
    * @param ivInput_PAN_data The ivInput_PAN_data to set.
    */
   public void setInputPANData(byte[] ivInput_PAN_data)
   {
      // Stores the caller's array with no length check, replacing the 8-byte zero default.
      this.ivInput_PAN_data = ivInput_PAN_data;
   }

   /**
    * @param ivInput_PIN_block The ivInput_PIN_block to set.
    */
   public void setInputPINBlock(byte[] ivInput_PIN_block)
   {
      this.ivInput_PIN_block = ivInput_PIN_block;
   }

   /**
    * @param ivInput_PIN_profile The ivInput_PIN_profile to set.
    */
   public void setInputPINProfile(byte[] ivInput_PIN_profile)
   {
      // Stores the caller's array with no length check, replacing the 24-byte zero default.
      this.ivInput_PIN_profile = ivInput_PIN_profile;
   }
   

   public void setPINOffset(int offset)
   {
      ivPIN_offset = new CCAInteger(offset);
   }

   /**
    * @return Returns the ivEnciphered_text.
    */
   public byte[] getEncipheredText()
   {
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
    * @return Returns the ivOutput_PIN_profile.
    */
   public byte[] getOutputPINProfile()
   {
      return ivOutput_PIN_profile;
   }

   /**
    * @param ivClear_text
    *           The ivClear_text to set.
    */
   public void setClearText(byte[] ivClear_text)
   {
      // Stores the caller's array; its length is the clear-text length sent to the verb.
      this.ivClear_text = ivClear_text;
   }

   /**
    * @param ivInitialization_vector
    *           The ivInitialization_vector to set.
    */
   public void setInitializationVector(byte[] ivInitialization_vector)
   {
      this.ivInitialization_vector = ivInitialization_vector;
   }   
}
