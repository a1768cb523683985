package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerb;

/**
 * <br><b><font size="-1">ICSF CCA Verb CSNBDKM : </font></b><i><font size="-1">
 * Imports a source key token under an importer key.</i>
 */
public class CSNBDKM extends CCAVerb  
{

	/**
	 * Unset fields become 64-byte buffers at call time. Only null fields are replaced.
	 */
	private byte[] sourceKeyToken				= null;
	private byte[] importerKeyIdentifier 		= null;
	private byte[] targetKeyIdentifier			= null;
	/**
	 * Creates a new <b><code>CSNBDKM</code></b> instance.
	 */
	public CSNBDKM() {
      super();
	}

	/**
	 * Invokes the ICSF C API <code>CSNBDKM</code>.
	 * @exception com.ibm.crypto.hardware.common.CCAException Thrown if a known or unknown
	 *				exception occurred when interacting with ICSF or the underlying
	 *				platform.
	 */
	protected void callVerb() throws CCAException {
		if ( sourceKeyToken == null )
			sourceKeyToken = new byte[64];
		if ( importerKeyIdentifier == null )
			importerKeyIdentifier = new byte[64];
		// The target field is both input and output: a label or token from setTargetKey is what
		// the verb receives.
		if ( targetKeyIdentifier == null )
			targetKeyIdentifier	= new byte[64];      
      
		// No rule array is passed; this class extends CCAVerb, not CCAVerbWithRules.
		getRoot().CSNBDKM(ivReturnCode, 
					   ivReasonCode, 
					   getExitDataLength(), 
					   getExitData(), 
					   sourceKeyToken, 
 					   importerKeyIdentifier, 
					   targetKeyIdentifier);   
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
	 * Returns the target key as a CCADESKeyToken object.
    * @return com.ibm.crypto.hardware.common.CCADESKeyToken The target key.
    */
   public CCADESKeyToken getTargetKeyToken() {
      // Wraps whatever the target buffer holds, in a new token object each time.
      return new CCADESKeyToken(targetKeyIdentifier);
   }

   /**
    * Sets the importer key label (i.e., the KEK).
    * @param kekLabel CCAKeyLabel The KEK key label.
    */
   public void setImporterKey(CCAKeyLabel kekLabel) {
      importerKeyIdentifier = kekLabel.toByteArray();
   }

   /**
    * Sets the importer key token (i.e., the KEK).
    * @param kekToken com.ibm.crypto.hardware.common.CCADESKeyToken The KEK key token.
    */
   public void setImporterKey(CCADESKeyToken kekToken) {
      importerKeyIdentifier = kekToken.toByteArray();
   }   

   /**
    * Sets the source key token to import
    * @param sourceKey CCADESKeyToken The CCADESKeyToken.
    */
   public void setSourceKey(CCADESKeyToken sourceKey) {
      sourceKeyToken = sourceKey.toByteArray();
   }


   /**
    * Sets the target key label.
    * @param targetLabel CCAKeyLabel The CCAKeyLabel.
    */
   public void setTargetKey(CCAKeyLabel targetLabel) {
      targetKeyIdentifier = targetLabel.toByteArray();
   }

   /**
    * Sets the target key token.
    * @param targetToken CCADESKeyToken The CCADESKeyToken.
    */
   public void setTargetKey(CCADESKeyToken targetToken) {
      targetKeyIdentifier = targetToken.toByteArray();
   }
}
