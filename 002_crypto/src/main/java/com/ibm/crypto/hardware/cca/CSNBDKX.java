package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * <br><b><font size="-1">ICSF CCA Verb CSNBDKX : </font></b><i><font size="-1">
 * Data Key Export</i>
 */
public class CSNBDKX extends CCAVerbWithRules
{
   /**
    * The key token of the source key to be exported.
    */
   private byte[] sourceKeyIdentifier = null;
   /**
    * The key token of the key exporter key to be used.
    */
   private byte[] exporterKeyIdentifier = null;
   /**
    * The key token of the exported source key.
    */
   private byte[] targetKeyToken	 = null;


    /**
     * Creates a new <b><code>CSNBDKX</code></b> instance.
     */
    public CSNBDKX()
       {
       }

	/**
	 * Invokes the ICSF C API <code>CSNBDKX</code>.
	 * @exception com.ibm.crypto.hardware.common.CCAException Thrown if a known or unknown
	 *				exception occurred when interacting with ICSF or the underlying
	 *				platform.
	 */
   protected void callVerb() throws CCAException
      {
		// Only null inputs are defaulted to 64 bytes, so keys set earlier stay in use for later
		// calls.
		if ( exporterKeyIdentifier == null )
			exporterKeyIdentifier = new byte[64];
		if ( sourceKeyIdentifier == null )
			sourceKeyIdentifier = new byte[64];
		// Unlike CSNBDKM, the target is always a fresh 64-byte array, so no result carries over
		// from an earlier call.
		targetKeyToken = new byte[64];
      
		getRoot().CSNBDKX(ivReturnCode, 
					   ivReasonCode, 
					   getExitDataLength(), 
					   getExitData(), 
					   sourceKeyIdentifier, 
 					   exporterKeyIdentifier,
					   targetKeyToken);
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
    * Returns the exported key as a CCADESKeyToken object.
    * @return com.ibm.crypto.hardware.common.CCADESKeyToken The target key.
    */
    public CCADESKeyToken getTargetKeyToken()
       {
       // Wraps the array from the most recent call in a new token object.
       return new CCADESKeyToken(targetKeyToken);
       }

   /**
    * Sets the key token for the key exporting key.
    * @param exportKey CCADESKeyToken The CCADESKeyToken.
    */
   public void setExporterKey(CCADESKeyToken exportKey)
      {
      // A null argument throws NullPointerException here, not when the verb is called.
      this.exporterKeyIdentifier = exportKey.toByteArray();
      }

   /**
    * Sets the key label for the key exporting key.
    * @param exportKey CCAKeyLabel The CCAKeyLabel.
    */
   public void setExporterKey(CCAKeyLabel exportKey)
      {
      this.exporterKeyIdentifier = exportKey.toByteArray();
      }

   /**
    * Sets the key token for the key to export.
    * @param sourceKey CCADESKeyToken The CCADESKeyToken.
    */
   public void setSourceKey(CCADESKeyToken sourceKey)
      {
      this.sourceKeyIdentifier = sourceKey.toByteArray();
      }

   /**
    * Sets the key label for the key to export.
    * @param sourceKey CCAKeyLabel The CCAKeyLabel.
    */
   public void setSourceKey(CCAKeyLabel sourceKey)
      {
      this.sourceKeyIdentifier = sourceKey.toByteArray();
      }

}
