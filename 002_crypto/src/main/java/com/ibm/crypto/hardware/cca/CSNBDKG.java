package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * <br><b><font size="-1">ICSF CCA Verb CSNBDKG: </font></b><i><font size="-1">
 * Generates a key from a generating key and data.</i>
 */
public class CSNBDKG extends CCAVerbWithRules  
{

   /**
    * Rule-array keyword CLR8-ENC.
    */
   public static final String CLR8_ENC  = "CLR8-ENC"; //$NON-NLS-1$
   /**
    * Rule-array keyword TDES-ENC.
    */
   public static final String TDES_ENC = "TDES-ENC"; //$NON-NLS-1$
   /**
    * Rule-array keyword TDES-DEC.
    */
   public static final String TDES_DEC = "TDES-DEC"; //$NON-NLS-1$
   /**
    * Rule-array keyword SESS-XOR.
    */
   public static final String SESS_XOR = "SESS-XOR"; //$NON-NLS-1$
   /**
    * Rule-array keyword TDESEMV2.
    */
   public static final String TDESEMV2 = "TDESEMV2"; //$NON-NLS-1$
   /**
    * Rule-array keyword TDESEMV4.
    */
   public static final String TDESEMV4 = "TDESEMV4"; //$NON-NLS-1$
   /**
    * Rule-array keyword TDES-XOR.
    */
   public static final String TDES_XOR = "TDES-XOR"; //$NON-NLS-1$

   /**
    * The key used to generate the new key.  
    */
   private byte[] generatingKeyIdentifier = null;
   /**
    * The data used in generating the new key.  
    */
   private byte[] data = null;
   /**
    * The data decrypting key.  
    */
   private byte[] dataDecryptingKeyIdentifier = null;
   /**
    * The key token that is generated.  
    */
   private byte[] generatedKeyIdentifier = null;   

   /**
    * Creates a new <b><code>CSNBDKG</code></b> instance.
    */
   public CSNBDKG() {
      super();
      // Only one rule-array keyword is allowed.
      setMaxRules(1);
   }

   /**
    * Invokes the ICSF C API <code>CSNBDKG</code>.
    * @exception com.ibm.crypto.hardware.common.CCAException Thrown if a known or 
    *				unknown exception occurred when interacting with ICSF or the 
    *				underlying platform.
    */
   protected void callVerb() throws CCAException {
      
		// Unset keys default to 64-byte buffers and data to 8 bytes. Only null fields are
		// replaced, so earlier values carry into the next call.
		if ( generatingKeyIdentifier == null )
			generatingKeyIdentifier = new byte[64]; 
		// This buffer is both passed in and read back by getGeneratedKeyToken. A label or token
		// from setGeneratedKey is its starting content.
		if ( generatedKeyIdentifier == null )
			generatedKeyIdentifier = new byte[64];       
		if ( data == null )
			data = new byte[8];			
		if ( dataDecryptingKeyIdentifier == null )
			dataDecryptingKeyIdentifier = new byte[64];
         
		// Unlike CSNBCVT, the rule array comes before the key and data arguments. The data length
		// is always the full array length.
		getRoot().CSNBDKG(ivReturnCode, 
						  ivReasonCode, 
						  getExitDataLength(),
						  getExitData(),
						  getRuleArrayCount(),
						  getRuleArray(),
						  generatingKeyIdentifier,
						  new CCAInteger(data.length),
						  data,
						  dataDecryptingKeyIdentifier,
						  generatedKeyIdentifier);
   }

    /**
     * Dumps the CCAVerb.
     */
        public void dump()
        {
            CCADebug.write("Class "+getVerbName(),1); //$NON-NLS-1$
            CCADebug.indent();
            CCADebug.outdent();
            super.dump();
        }


   /**
    * Returns the data decrypting key as a CCADESKeyToken object.
    * @return com.ibm.crypto.hardware.common.CCADESKeyToken The key.
    */
   public CCADESKeyToken getDataDecryptingKeyToken() {
      // Each getter wraps the current buffer in a new token object, reflecting the last setter or
      // call.
      return new CCADESKeyToken(dataDecryptingKeyIdentifier);
   }



   /**
    * Returns the generated key as a CCADESKeyToken object.
    * @return com.ibm.crypto.hardware.common.CCADESKeyToken The generated key.
    */
   public CCADESKeyToken getGeneratedKeyToken() {
      return new CCADESKeyToken(generatedKeyIdentifier);
   }

   /**
    * Returns the generating key as a CCADESKeyToken object.
    * @return com.ibm.crypto.hardware.common.CCADESKeyToken The generating key.
    */
   public CCADESKeyToken getGeneratingKeyToken() {
      return new CCADESKeyToken(generatingKeyIdentifier);
   }



   /**
    * Sets the data decrypting key.
    */
   public void setDataDecryptingKey(CCADESKeyToken dataEncKEK) {
      dataDecryptingKeyIdentifier = dataEncKEK.toByteArray();
   }   
   
   /**
    * Sets the data decrypting key.
    */
   public void setDataDecryptingKey(CCAKeyLabel dataEncKEK) {
      dataDecryptingKeyIdentifier = dataEncKEK.toByteArray();
   }

   /**
    * Sets the data used to generate the key.
    */
   public void setData(byte[] aData) {
      // Stored by reference. Its length at call time is what is sent: 16 bytes of data gives a
      // length of 16.
      data = aData;
   }

   /**
    * Sets the generated key.
    */
   public void setGeneratedKey(CCADESKeyToken actualClearDESKey) {
      generatedKeyIdentifier = actualClearDESKey.toByteArray();
   }

   /**
    * Sets the generated key.
    */
   public void setGeneratedKey(CCAKeyLabel actualClearDESKey) {
      generatedKeyIdentifier = actualClearDESKey.toByteArray();
   }

   /**
    * Sets the generating key.
    */
   public void setGeneratingKey(CCADESKeyToken generatingKek) {
      generatingKeyIdentifier = generatingKek.toByteArray();
   }   
   
   /**
    * Sets the generating key.
    */
   public void setGeneratingKey(CCAKeyLabel generatingKek) {
      generatingKeyIdentifier = generatingKek.toByteArray();
   }
}
