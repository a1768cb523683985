package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
*<I>This class represents the CSNBPCU callable service.</I>
*
*/
public class CSNBPCU extends CCAVerbWithRules {
    /**
     * TDES-XOR
     */

    public static final String TDES_XOR = "TDES-XOR";
    /**
     * TDESEMV2
     */

    public static final String TDESEMV2 = "TDESEMV2";
    /**
     * TDESEMV4
     */

    public static final String TDESEMV4 = "TDESEMV4";
    /**
     * VISAPCU1
     */

    public static final String VISAPCU1 = "VISAPCU1";
    /**
     * VISAPCU2
     */

    public static final String VISAPCU2 = "VISAPCU2";


    /**
     * Each field stays null until a setter fills it. callVerb puts a zero-filled default in every
     * field still null, so only the parameters the chosen rules need have to be set.
     */
    private byte [] ivAuthenticationKeyIdentifier;
    private byte [] ivEncryptionKeyIdentifier;
    private byte [] ivNewReferencePINKeyIdentifier;
    private byte [] ivDiversificationData;
    private byte [] ivNewReferencePINBlock;
    private byte [] ivNewReferencePINProfile;
    private byte [] ivNewReferencePINPANData;
    private byte [] ivCurrentReferencePINKeyIdentifier;
    private byte [] ivCurrentReferencePINBlock;
    private byte [] ivCurrentReferencePINProfile;
    private byte [] ivCurrentReferencePINPANData;
    private byte [] ivOutputPINData;
    private byte [] ivOutputPINProfile;
    private byte [] ivOutputPINMessage;

	/**
	 * <I>Constructor</I>
	 */

    public CSNBPCU() {
        super();
        // The rule array takes at most two keywords, such as the method names defined above.
        setMaxRules(2);
        return;
    }

    /**
	 * <I>Call the verb.</I>
	 */
    protected void callVerb()
        throws CCAException
    {
	    // Unset key identifiers default to 64 zero bytes. Their length is sent to the verb along
	    // with them.
	    if (ivAuthenticationKeyIdentifier==null)
	        ivAuthenticationKeyIdentifier = new byte[64];
	    if (ivCurrentReferencePINKeyIdentifier==null)
	        ivCurrentReferencePINKeyIdentifier = new byte[64];
	    if (ivEncryptionKeyIdentifier==null)
	        ivEncryptionKeyIdentifier = new byte[64];
	    if (ivNewReferencePINKeyIdentifier==null)
	        ivNewReferencePINKeyIdentifier = new byte[64];
	    // Unset diversification data goes as an empty array, so its length parameter is 0.
	    if (ivDiversificationData==null)
	        ivDiversificationData = new byte[0];
	    if (ivNewReferencePINBlock==null)
	        ivNewReferencePINBlock=new byte[8];
	    if (ivNewReferencePINProfile==null)
	        ivNewReferencePINProfile=new byte[24];
	    if (ivNewReferencePINPANData==null)
	        ivNewReferencePINPANData=new byte[12];

	    if (ivCurrentReferencePINBlock==null)
	        ivCurrentReferencePINBlock=new byte[8];
	    if (ivCurrentReferencePINProfile==null)
	        ivCurrentReferencePINProfile=new byte[24];
	    if (ivCurrentReferencePINPANData==null)
	        ivCurrentReferencePINPANData=new byte[12];
	    // Output PIN data defaults to an empty array. The length sent with it is a literal 0, not
	    // taken from this array.
	    if (ivOutputPINData==null)
	        ivOutputPINData=new byte[0];
	    if (ivOutputPINProfile==null)
	        ivOutputPINProfile=new byte[24];
	    // This 16-byte buffer is sent with its length, and getOutputPINMessage hands back this
	    // same array.
	    if (ivOutputPINMessage==null)
	        ivOutputPINMessage=new byte[16];

        // Argument order must match the CSNBPCU entry point. Each key identifier, the
        // diversification data and the output message come after their length as a CCAInteger. PIN
        // blocks, profiles and PAN data go without a length.
        getRoot().CSNBPCU(	ivReturnCode
        				,	ivReasonCode
        				,	getExitDataLength()
        				,	getExitData()
        				,	getRuleArrayCount()
        				,   getRuleArray()
        				,	new CCAInteger(ivAuthenticationKeyIdentifier.length)
        				,	ivAuthenticationKeyIdentifier
        				,	new CCAInteger(ivEncryptionKeyIdentifier.length)
        				,	ivEncryptionKeyIdentifier
        				,	new CCAInteger(ivDiversificationData.length)
        				,	ivDiversificationData
        				,	new CCAInteger(ivNewReferencePINKeyIdentifier.length)
        				,	ivNewReferencePINKeyIdentifier
        				,	ivNewReferencePINBlock
        				,	ivNewReferencePINProfile
        				,	ivNewReferencePINPANData
        				,	new CCAInteger(ivCurrentReferencePINKeyIdentifier.length)
        				,	ivCurrentReferencePINKeyIdentifier
        				,	ivCurrentReferencePINBlock
        				,	ivCurrentReferencePINProfile
        				,	ivCurrentReferencePINPANData
        				,	new CCAInteger(0)
        				,	ivOutputPINData
        				,	ivOutputPINProfile
        				,	new CCAInteger(ivOutputPINMessage.length)
        				,	ivOutputPINMessage
        				);
        return;
    }

    /**
     * <I>Dump internal class information.</I>
     */

    public void dump() {

        CCADebug.write("Class "+getVerbName(),1);
        super.dump();
        return;
    }

	/**
	 *        Set the authentication key.
	 *
	 * @param key       Key token
	 */

     public void setAuthenticationKey (CCADESKeyToken key) {
         // The stored length is whatever toByteArray returns, and that length goes to the verb. A
         // null key throws NullPointerException here.
         ivAuthenticationKeyIdentifier=key.toByteArray();
         return;
     }

	/**
	 *        Set the authentication key.
	 *
	 * @param label       Key label
	 */

     public void setAuthenticationKey (CCAKeyLabel label) {
         // A label goes in the same slot as a token. Which one was set last decides what the verb
         // gets.
         ivAuthenticationKeyIdentifier=label.toByteArray();
         return;
     }

	/**
	 *        Set the current reference PIN key.
	 *
	 * @param key       Key token
	 */

     public void setCurrentReferencePINKey (CCADESKeyToken key) {
         ivCurrentReferencePINKeyIdentifier=key.toByteArray();
         return;
     }

	/**
	 *        Set the current reference PIN key.
	 *
	 * @param label       Key label
	 */

     public void setCurrentReferencePINKey (CCAKeyLabel label) {
         ivCurrentReferencePINKeyIdentifier=label.toByteArray();
         return;
     }

	/**
	 *        Set the encryption key.
	 *
	 * @param key       Key token
	 */

     public void setEncryptionKey (CCADESKeyToken key) {
         ivEncryptionKeyIdentifier=key.toByteArray();
         return;
     }

	/**
	 *        Set the encryption key.
	 *
	 * @param label       Key label
	 */

     public void setEncryptionKey (CCAKeyLabel label) {
         ivEncryptionKeyIdentifier=label.toByteArray();
         return;
     }

	/**
	 *        Set the new reference PIN key.
	 *
	 * @param key       Key token
	 */

     public void setNewReferencePINKey (CCADESKeyToken key) {
         ivNewReferencePINKeyIdentifier=key.toByteArray();
         return;
     }

	/**
	 *        Set the new reference pin key.
	 *
	 * @param label       Key label
	 */

     public void setNewReferencePINKey (CCAKeyLabel label) {
         ivNewReferencePINKeyIdentifier=label.toByteArray();
         return;
     }

     /**
     *   Set the diversification data. It has to be 10, 18, 26 or 34 bytes.
     * @param data       Diversification data.
     */

     public void setDiversificationData(byte data [])
     {
	     // Allowed lengths are 10 plus a multiple of 8, up to three steps: 10, 18, 26, 34. The
	     // array is kept, not copied, so later changes by the caller reach the verb.
	     if (data!=null && (data.length==10 || data.length==18 || data.length==26 || data.length==34))
		     ivDiversificationData=data;
	     else
		     throw new RuntimeException("Diversification data is null or NOT 10, 18, 26 or 34  bytes in length");
         return;
     }

     /**
	 *
     * Set the New reference PIN block.
     * @param pinBlock       New reference PIN block.
     */
     public void setNewReferencePINBlock(byte pinBlock[])
     {
	     // Only an 8-byte block is accepted. Null or any other length throws, and the earlier
	     // value stays.
	     if (pinBlock!=null  && pinBlock.length==8)
		     ivNewReferencePINBlock=pinBlock;
	     else
		     throw new RuntimeException("new reference PIN block is null or NOT 8 bytes in length");
         return;
     }

     /**
    	 *
         * Set the New reference PIN profile.
         * @param pinProfile       New reference PIN profile.
         */
     public void setNewReferencePINProfile(byte pinProfile[])
     {
	     if (pinProfile!=null && pinProfile.length==24)
		     ivNewReferencePINProfile=pinProfile;
	     else
		     throw new RuntimeException("new reference PIN profile is null or NOT 24 bytes in length");
         return;
     }

     /**
	 *
     * Set the current reference PIN block.
     * @param pinBlock       Current reference PIN block.
     */
     public void setCurrentReferencePINBlock(byte pinBlock[])
     {
	     if (pinBlock!=null  && pinBlock.length==8)
		     ivCurrentReferencePINBlock=pinBlock;
	     else
		     throw new RuntimeException("Current reference PIN block is null or NOT 8 bytes in length");
         return;
     }

     /**
	 *
     * Set the Current reference PIN PAN data.
     * @param currentReferencePINPANData       Current reference PIN PAN data.
     */
     public void setCurrentReferencePINPANData(byte currentReferencePINPANData[])
     {
	     // PAN data must be exactly 12 bytes. The array is kept by reference.
	     if (currentReferencePINPANData!=null && currentReferencePINPANData.length==12)
		     ivCurrentReferencePINPANData=currentReferencePINPANData;
	     else
		     throw new RuntimeException("Current reference PIN PAN data is null or NOT 12 bytes in length");
         return;
     }

     /**
	 *
     * Set the current reference PIN profile.
     * @param pinProfile       Current reference PIN profile.
     */
     public void setCurrentReferencePINProfile(byte pinProfile[])
     {
	     if (pinProfile!=null && pinProfile.length==24)
		     ivCurrentReferencePINProfile=pinProfile;
	     else
		     throw new RuntimeException( "Current reference PIN profile is null or NOT 24 bytes in length");
         return;
     }

     /**
	 *
     * Set the new reference PIN PAN data.
     * @param newReferencePINPANData       New reference PIN PAN data.
     */
     public void setNewReferencePINPANData(byte newReferencePINPANData[])
     {
	     if (newReferencePINPANData!=null && newReferencePINPANData.length==12)
		     ivNewReferencePINPANData=newReferencePINPANData;
	     else
		     throw new RuntimeException("New reference PIN PAN data is null or NOT 12 bytes in length");
         return;
     }

     /**
	 *
     * Set the output PIN profile.
     * @param outputPINProfile       output PIN profile
     */
     public void setOutputPINProfile(byte outputPINProfile[])
     {
	     // The output profile must be exactly 24 bytes, the same as the input profiles.
	     if (outputPINProfile!=null && outputPINProfile.length==24)
		     ivOutputPINProfile=outputPINProfile;
	     else
		     throw new RuntimeException("Output PIN profile is null or NOT 24 bytes in length");
         return;
     }


     /**
	 *
     * Get the output PIN message returned by hardware
     * @return the output PIN message.
     */
	public byte[] getOutputPINMessage() {
		// This is the internal array, not a copy. It is null until callVerb or a setter has filled
		// it.
		return ivOutputPINMessage;
	}

}
