package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * <br><b><font size="-1">ICSF CCA Verb CSNBDEC : </font></b><i><font size="-1">
 * Data Decipher</i>
 */
public class CSNBDEC extends CCAVerbWithRules
{

/**
 * Keyword that specifies to use cipher block chaining (CBC) mode
 * as the cipher method
 */
public static final String CBC = "CBC"; //$NON-NLS-1$

/**
 * Keyword that specifies X9.23 padding.
 */
public static final String X9_23 = "X9.23"; //$NON-NLS-1$
	
/**
 * Keyword that specifies using the initial chaining vector provided by the appropriate
 * initialization vector.
 */
public static final String INITIAL = "INITIAL"; //$NON-NLS-1$

/**
 * Keyword that specifies to use chaining vector produced by the previous call.
 */
public static final String CONTINUE = "CONTINUE"; //$NON-NLS-1$

/**
 * Keyword that specifies DES.
 */
public static final String DES = "DES"; //$NON-NLS-1$

/**
 * Keyword that specifies the CMDF method.
 */
	public static final String CMDF = "CMDF"; //$NON-NLS-1$


/**
 * The key label or key token for the data key.
 */
   private byte[] keyToken = null;
   /**
    * The length of the text which is to be converted into clear text.
    */
   private CCAInteger textLength = null;
   /**
    * An array of the enciphered text that is to be deciphered. This data may
    * contain optional padding characters which can be removed.
    */
   private byte[] cipherText = null;
   /**
    * An array containing an optional 8-byte initialization vector for use in 
    * conjunction with cipher block chaining.
    */
   private byte[] initializationVector = null;
   /**
    * An array containing a 18-byte chaining vector used in conjunction with 
    * cipher block chaining.
    */
   private byte[] chainingVector = null;
   /**
    * An array of the plain text output from calling the verb.
    */
   private byte[] plainText = null;

   /**
    * Creates a new <b><code>CSNBDEC</code></b> instance.
    */
    public CSNBDEC()
       {
       }

   /**
    * Invokes the ICSF C API <code>CSNBDEC</code>.
    * @exception com.ibm.crypto.hardware.common.CCAException Thrown if a known or unknown
    *				exception occurred when interacting with ICSF or the underlying
    *				platform.
    */
    protected void callVerb() throws CCAException
       {
       // Defaults for unset inputs are a 64-byte key, an 8-byte IV, an 18-byte chaining vector,
       // and 8 bytes of cipher text with a length of 0.
       if (keyToken == null)
          { keyToken = new byte[64]; }
		if ( initializationVector == null )
			initializationVector = new byte[8];
		// Only allocated when null, so the chaining vector from one call is passed again on the
		// next, which a CONTINUE call relies on.
		if ( chainingVector == null )
			chainingVector = new byte[18];
		if ( textLength == null )
			textLength = new CCAInteger(0);
		if ( cipherText == null )
			cipherText = new byte[8];
		// The output buffer starts at the cipher text length: 24 bytes in gives a 24-byte buffer.
		plainText = new byte[cipherText.length];
		   
       getRoot().CSNBDEC(ivReturnCode,
                         ivReasonCode,
                         getExitDataLength(),
                         getExitData(),
                         keyToken,
                         textLength,
                         cipherText,
                         initializationVector,
                         getRuleArrayCount(),
                         getRuleArray(),
                         chainingVector,
                         plainText);
 			// textLength goes to the verb, and the value it holds afterwards sets the returned
 			// length. A 24-byte buffer becomes 21 bytes if the value is 21.
 			plainText = CCAUtil.reSizeBytes(plainText,textLength.getValue());
      }

    /**
     * Dumps the CCAVerb.
     */
        public void dump()
        {
            CCADebug.write("Class "+getVerbName(),1); //$NON-NLS-1$
            CCADebug.indent();
				CCADebug.write("CipherText           : "+(cipherText==null?"NULL":CCAUtil.bytes2HexString(cipherText))); //$NON-NLS-1$ //$NON-NLS-2$
				CCADebug.write("InitializationVector : "+(initializationVector==null?"NULL":CCAUtil.bytes2HexString(initializationVector))); //$NON-NLS-1$ //$NON-NLS-2$
				CCADebug.write("ChainingVector       : "+(chainingVector==null?"NULL":CCAUtil.bytes2HexString(chainingVector))); //$NON-NLS-1$ //$NON-NLS-2$
				CCADebug.write("TextLength \t\t\t : "+(textLength==null?"NULL":textLength.toString())); //$NON-NLS-1$ //$NON-NLS-2$
				CCADebug.write("PlainText \t\t\t : "+(plainText==null?"NULL":CCAUtil.bytes2HexString(plainText))); //$NON-NLS-1$ //$NON-NLS-2$
				
            CCADebug.outdent();
            super.dump();
        }


   /**
    * Returns a byte[] of chaining vector data.
    * @return byte[] Returns chaining vector.
    */
    public byte[] getChainingVector()
       {
       // Returns the array the verb writes into, not a copy. Passing it back through
       // setChainingVector continues the chain.
       return chainingVector;
       }

   /**
    * Returns the <code>byte[]</code> version of the deciphered data following a 
    * call to the verb. Before a call to the verb this returns null.
    * @return byte[] Plain text.
    */
   public byte[] getPlainText()
      {
      return plainText;
      }

   /**
    * Stores the chaining vector data from previous calls.
    * @param aChainingVector byte[] The chaining vector.
    */
   public void setChainingVector(byte[] aChainingVector)
      {
		// Null or fewer than 18 bytes throws an unchecked exception when set. Longer arrays are
		// accepted and passed whole.
		if ( aChainingVector == null || aChainingVector.length < 18 )
			throw new RuntimeException("Chaining vector too small. At least 18 bytes required."); //$NON-NLS-1$
		chainingVector = aChainingVector;     
		}

   /**
    * Sets the cipher text array (plus padding) to decipher.
    * @param aCipherText byte[] Cipher text.
    */
   public void setCipherText(byte[] aCipherText)
      {
      this.cipherText = aCipherText;
      // The length is taken now, so later changes to the array's contents do not update it. A null
      // argument throws NullPointerException here.
      this.textLength = new CCAInteger(cipherText.length);
      }

   /**
    * Sets the optional initialization vector to use during the cipher text 
    * decrypting process.
    * @param anIV byte[] Initialization Vector.
    */
   public void setInitializationVector(byte[] anIV)
      {
		// Null or fewer than 8 bytes is rejected here. Longer arrays are kept whole.
		if ( anIV == null || anIV.length < 8 )
			throw new RuntimeException("Initalization vector too small. At least 8 bytes required."); //$NON-NLS-1$
      this.initializationVector = anIV;
      }

   /**
    * Sets the key token using a <code>CCADESKeyToken</code> object.
    * @param aKeyToken CCADESKeyToken The CCADESKeyToken.
    */
   public void setKey(CCADESKeyToken aKeyToken)
      {
      this.keyToken = aKeyToken.toByteArray();
      }

   /**
    * Sets the key token using a <code>CCAKeyLabel</code> object.
    * @param aKeyLabel CCAKeyLabel The CCAKeyLabel.
    */
   public void setKey(CCAKeyLabel aKeyLabel)
      {
      this.keyToken = aKeyLabel.toByteArray();
      }

}
