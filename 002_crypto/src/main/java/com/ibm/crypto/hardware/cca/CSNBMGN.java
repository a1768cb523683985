package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * Generates a MAC over the text with a DES key. Rule keywords select the MAC length.
 */
public class CSNBMGN extends CCAVerbWithRules {

	// Describe valid rule keywords

	// === Rule Array Values ===

	public static final String X9_9_1      = "X9.9-1";
	public static final String X9_19OPT    = "X9.19OPT";

	public static final String ONLY        = "ONLY";
	public static final String FIRST       = "FIRST";
	public static final String MIDDLE      = "MIDDLE";
	public static final String LAST        = "LAST";

	public static final String MACLEN4     = "MACLEN4";
	public static final String MACLEN6     = "MACLEN6";
	public static final String MACLEN8     = "MACLEN8";

	public static final String HEX_8       = "HEX-8";
	public static final String HEX_9       = "HEX-9";

	public static final String EMVMAC      = "EMVMAC";
	public static final String EMVMACD     = "EMVMACD";

	// === Inputs ===

	private byte[]  ivKeyToken = null;
	private byte[]  ivText = null;

	// === Outputs ===

	private byte[]  ivChainingVector = null;
	private byte[]  ivMAC = null;

	protected void callVerb() throws CCAException {

		// The rules are checked in this order: MACLEN4 gives 4, else MACLEN6 gives 6, else HEX_9
		// gives 9, otherwise 8. If several are set, MACLEN4 wins.
		int macLen = 8;

		if (queryRule(MACLEN4))
		{
			macLen = 4;
		}
		else
		{
			if (queryRule(MACLEN6))

				macLen = 6;
			else
			{
				if (queryRule(HEX_9))
					macLen = 9;
			}
		}

		// The verb always receives a 9 byte MAC buffer; it is cut to the requested length afterwards
		ivMAC = CCAUtil.reSizeBytes(ivMAC, 9);

		// Defaults are 64 zero bytes of key token, an 18-byte chaining vector and empty text.
		if (ivKeyToken == null)
			ivKeyToken = new byte[64];

		if (ivChainingVector == null)
			ivChainingVector = new byte[18];
		if (ivText == null)
			ivText = new byte[0];

		// The text length comes from the array, so null or empty text is sent with length 0.
		getRoot().CSNBMGN(ivReturnCode, ivReasonCode, getExitDataLength(), getExitData(),ivKeyToken, new CCAInteger(ivText.length), ivText, getRuleArrayCount(), getRuleArray(), ivChainingVector, ivMAC);

		// For example, with MACLEN6 getMAC returns 6 bytes of the 9-byte buffer, and with HEX_9 it
		// returns all 9.
		ivMAC = CCAUtil.reSizeBytes(ivMAC, macLen);
	}

	public void dump() {
		CCADebug.write("Class " + getVerbName(), 1);
		CCADebug.indent();
		CCADebug.write("Mac Text  \t\t= " + (ivText==null? "NULL":CCAUtil.bytes2HexString(ivText)));
		CCADebug.write("Chaining vector = " + (ivChainingVector==null? "NULL":CCAUtil.bytes2HexString(ivChainingVector)));
		CCADebug.write("Mac = \t\t    = " + (ivMAC==null? "NULL":CCAUtil.bytes2HexString(ivMAC)));
		CCADebug.outdent();
		super.dump();
	}

	// SET: parameters
   /* *************************************************************************
   * setKey
   * @param CCAKeyLabel
   * @return void
   * <br><br> This method sets the required input value.
   * The parm value can be a CCAKeyLabel object to set.
   *
   ***************************************************************************/
   public void setKey(CCAKeyLabel keyLabel)  {
        // Both setKey overloads store into one field, so the last call wins. A null argument
        // throws NullPointerException here.
        ivKeyToken = keyLabel.toByteArray();
   }

   /* *************************************************************************
   * setKey
   * @param CCADESKeyToken
   * @return void
   * <br><br> This method sets the required input value.
   * The parm value can be a CCADESKeyToken to set.
   *
   ***************************************************************************/
   public void setKey(CCADESKeyToken keyToken)  {
        ivKeyToken = keyToken.toByteArray();
   }

   public void setText(byte[] text) {
        ivText = text;
   }

   public void setChainingVector(byte[] ivChainingVector)
   {
      this.ivChainingVector = ivChainingVector;
   }

   // GET: parameters

   public byte[] getMAC() {return ivMAC;}
   public byte[] getChainingVector() {return ivChainingVector;}

}

// eof CSNBMGN.java
