package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * <br><b><font size="-1">ICSF CCA Verb CSNBCVT : </font></b><i><font size="-1">
 * Control Vector Translate</i>
 */
public class CSNBCVT extends CCAVerbWithRules 
{
   
   /**
    * Rule-array keyword ADJUST.
    */
   public static final String ADJUST = "ADJUST"; //$NON-NLS-1$
   /**
    * Rule-array keyword NOADJUST.
    */
   public static final String NOADJUST = "NOADJUST"; //$NON-NLS-1$
   /**
    * Rule-array keyword BOTH.
    */
   public static final String BOTH   = "BOTH"; //$NON-NLS-1$
   /**
    * Rule-array keyword LEFT.
    */
   public static final String LEFT  = "LEFT"; //$NON-NLS-1$
   /**
    * Rule-array keyword RIGHT.
    */
   public static final String RIGHT  = "RIGHT"; //$NON-NLS-1$
   /**
    * Rule-array keyword SINGLE.
    */
   public static final String SINGLE = "SINGLE"; //$NON-NLS-1$

   /**
    * The key-encrypting key.
    */
   private byte[] kekKeyIdentifier 		= null;
   /**
    * The source key token
    */
   private byte[] sourceKeyToken 		= null;
   /**
    * The left-hand key array.
    */
   private byte[] arrayKeyLeft	 		= null;
   /**
    * The left-hand mask array.
    */
   private byte[] maskArrayLeft	 		= null;
   /**
    * The right-hand key array.
    */
   private byte[] arrayKeyRight	 		= null;
   /**
    * The right-hand mask array.
    */
   private byte[] maskArrayRight 		= null;
   /**
    * The target key token
    */
   private byte[] targetKeyToken	 		= null;

   /**
    * Creates a new <b><code>CSNBCVT</code></b> instance.
    */
   public CSNBCVT() {
      super();
      // At most three rule-array keywords are allowed for this verb.
      setMaxRules(3);
   }//constructor

   /**
    * Invokes the ICSF Verb <code>CSNBCVT</code>.
    * @exception com.ibm.crypto.hardware.common.CCAException Thrown if a known or unknown
    *				exception occurred when interacting with ICSF or the
    *				underlying platform.
    */
   protected void callVerb() throws CCAException {
		
		// Unset key inputs default to 64-byte buffers and the two mask arrays to 56 bytes. Only
		// null fields are replaced.
		if ( sourceKeyToken == null )
			sourceKeyToken = new byte[64]; 
		if ( kekKeyIdentifier == null )
			kekKeyIdentifier = new byte[64];
		if ( arrayKeyLeft == null )
			arrayKeyLeft = new byte[64];
		if ( maskArrayLeft == null )
			maskArrayLeft = new byte[56];   
		if ( arrayKeyRight == null )
			arrayKeyRight = new byte[64]; 
		if ( maskArrayRight == null )
			maskArrayRight = new byte[56];   
		// Only allocated when null, so a token from setTargetKey or an earlier call is passed in
		// again rather than replaced.
		if ( targetKeyToken == null )
			targetKeyToken	= new byte[64];      
      
		// Argument order follows the verb: left key array and mask, then right key array and mask,
		// then the rule array, then the target.
		getRoot().CSNBCVT(ivReturnCode, 
					   ivReasonCode, 
					   getExitDataLength(), 
					   getExitData(), 
					   kekKeyIdentifier, 
					   sourceKeyToken, 
 					   arrayKeyLeft, 
					   maskArrayLeft,
 					   arrayKeyRight, 
					   maskArrayRight,					   
					   getRuleArrayCount(), 
					   getRuleArray(), 
					   targetKeyToken);   
	}//callVerb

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
	 * Returns the target key as a CCADESKeyToken object.
    * @return com.ibm.crypto.hardware.common.CCADESKeyToken The target key.
    */
   public CCADESKeyToken getTargetKeyToken() {
      // Wraps the current target buffer in a new token object each time it is called.
      return new CCADESKeyToken(targetKeyToken);
   }

   /**
    * Sets the target key.
    */
   public void setTargetKey(CCADESKeyToken targetKey) {
      targetKeyToken = targetKey.toByteArray();
   }

   /**
    * Sets the KEK key.
    */
   public void setKEKKey(CCAKeyLabel kekLabel) {
      kekKeyIdentifier = kekLabel.toByteArray();
   }

   /**
    * Sets the KEK key.
    */
   public void setKEKKey(CCADESKeyToken kekToken) {
      kekKeyIdentifier = kekToken.toByteArray();
   }   

   /**
    * Sets the left-hand key array.
    */
   public void setArrayKeyLeft(CCADESKeyToken arrayKey) {
      arrayKeyLeft = arrayKey.toByteArray();
   }

   /**
    * Sets the right-hand key array.
    */
   public void setArrayKeyRight(CCADESKeyToken arrayKey) {
      arrayKeyRight = arrayKey.toByteArray();
   }

   /**
    * Sets left mask array.
    */
   public void setMaskArrayLeft(byte[] mask) {
      // Stored by reference with no length check. The 56-byte default applies only while unset.
      maskArrayLeft = mask;
   }

   /**
    * Sets right mask array.
    */
   public void setMaskArrayRight(byte[] mask) {
      maskArrayRight = mask;
   }   

   /**
    * Sets the source key token.
    */
   public void setSourceKey(CCADESKeyToken sourceKey) {
      sourceKeyToken = sourceKey.toByteArray();
   }
}//CSNBCVT
