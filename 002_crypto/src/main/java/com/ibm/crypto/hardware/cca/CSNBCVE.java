package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerb;

/**
 * <br><b><font size="-1">ICSF CCA Verb CSNBCVE : </font></b><i><font size="-1">
 * Cryptographic Variable Encipher</i>
 */
public class CSNBCVE extends CCAVerb  
{

	/**
	 * Null means "not set". callVerb replaces unset inputs with zero-filled defaults of 64, 8 and
	 * 8 bytes.
	 */
	private byte[] cVarKeyIdentifier	= null;
	private byte[] plainText			= null;
	private byte[] initializationVector = null;
	private byte[] cipherText			= null;


	/**
	 * Creates a new <b><code>CSNBCVE</code></b> instance.
	 */
	public CSNBCVE() 
      {
         super();
      }

	/**
	 * Invokes the ICSF C API <code>CSNBCVE</code>.
	 * @exception com.ibm.crypto.hardware.common.CCAException Thrown if a known or unknown
	 *				exception occurred when interacting with ICSF or the underlying
	 *				platform.
	 */
	protected void callVerb() throws CCAException 
      {
      // Only null fields are replaced, so a value from a setter or an earlier call stays in use
      // for the next call.
      if (cVarKeyIdentifier == null)
         { cVarKeyIdentifier = new byte[64]; }
      if (plainText == null)
         { plainText = new byte[8]; }
      if (initializationVector == null)
         { initializationVector = new byte[8]; }
      // The output is sized to the input, so 8 bytes in gives an 8-byte buffer. It is allocated
      // fresh on each call.
      cipherText = new byte[plainText.length];
      getRoot().CSNBCVE(ivReturnCode,
                        ivReasonCode,
                        getExitDataLength(),
                        getExitData(),
                        cVarKeyIdentifier,
                        new CCAInteger(plainText.length),
                        plainText,
                        initializationVector,
                        cipherText);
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
    * Returns the <code>byte[]</code> version of the enciphered data following 
    * a call to the verb. Before a call to the verb this returns
    * <code>null</code>.
    * @return byte[] Cipher text.
    */
   public byte[] getCipherText() 
      {
      // Returns the field itself, not a copy. It is null until the first call.
      return cipherText;
      }

   /**
    * Sets the variant key using a <code>CCADESKeyToken</code> object.
    * @param aVarKey CCADESKeyToken The CCADESKeyToken.
    */
   public void setCVarKey(CCADESKeyToken aVarKey) 
      {
      // A null argument throws NullPointerException here, not when the verb is called.
      cVarKeyIdentifier = aVarKey.toByteArray();
      }

   /**
    * Sets the variant key using a <code>CCAKeyLabel</code> object.
    * @param aVarKey CCAKeyLabel The CCAKeyLabel.
    */
   public void setCVarKey(CCAKeyLabel aVarKey) 
      {
      cVarKeyIdentifier = aVarKey.toByteArray();
      }

   /**
    * Sets the optional 8-byte initialization vector to use during the cipher 
    * text encrypting process.
    * @param anIV byte[] The array of bytes representing the initialization 
    * vector.
    */
    public void setInitializationVector(byte[] anIV) 
       {
       // Stored by reference with no length check, unlike CSNBDEC.
       initializationVector = anIV;
       }
   
   /**
    * Sets the plain text to be encrypted.
    * @param plainText byte[] The array of bytes representing the plain text.
    */
   public void setPlainText(byte[] plainText) 
      {
      // Stored by reference, so the verb sees changes the caller makes before the call. The length
      // passed to the verb is always this array's length.
      this.plainText = plainText;
      } 

}
