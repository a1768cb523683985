package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * The rule array takes at most three keywords from the constants below.
 */
public class CSNBPTR extends CCAVerbWithRules {
	/**
	 * Theory:	This class provides the API for the PIN Translate callable service.
     * 
     * Syntax:  CSNBPTR (return_code, reason_code, exit_data_length, exit_data, 
     *            PINencrypting_key_identifier_input, 
     *            PINencrypting_key_identifier_output, input_PIN_profile, 
     *            input_PAN_data, input_PIN_block, rule_array_count,
     *            rule_array, output_PIN_profile, 
     *            output_PAN_data, sequence_number, output_PIN_block) 
     * 
	 */

	public static final String TRANSLAT = "TRANSLAT";
	/**
	 * The verb gets each constant's string value. IBM3624, for example, sends "3624".
	 */
	public static final String REFORMAT = "REFORMAT";
	public static final String UKPTIPIN	= "UKPTIPIN";
	public static final String UKPTOPIN	= "UKPTOPIN";
	public static final String UKPTBOTH	= "UKPTBOTH";
	public static final String IBM3624	= "3624";
	public static final String ISO_0 = "ISO-0";
	public static final String ISO_1 = "ISO-1";
	public static final String ISO_2 = "ISO-2";
	public static final String PINBLOCK = "PINBLOCK";
	public static final String PADDIGIT = "PADDIGIT";
	public static final String HEXDIGIT = "HEXDIGIT";
	public static final String PINLEN = "PINLEN";
	public static final String PADEXIST = "PADEXIST";

	private byte[] ivInput_PIN_encrypting_key_identifier = null;
	private byte[] ivOutput_PIN_encrypting_key_identifier = null;
	private byte[] ivInput_PIN_profile = null;
	private byte[] ivInput_PAN_data = null;
	private byte[] ivInput_PIN_block = null;
	private byte[] ivOutput_PIN_profile = null;
	private byte[] ivOutput_PAN_data = null;
	private CCAInteger ivSequence_number = null;
	private byte[] ivOutput_PIN_block = null;

	/**
	 * <I>Constructor</I>
	 */

	public CSNBPTR() {
		super();
		setMaxRules(3);
		return;
	}

	/**
	 * <I>Call the verb.</I>
	 */
	protected void callVerb() throws CCAException {
		if (ivInput_PIN_encrypting_key_identifier == null)
			ivInput_PIN_encrypting_key_identifier = new byte[64];
		if (ivOutput_PIN_encrypting_key_identifier == null)
			ivOutput_PIN_encrypting_key_identifier = new byte[64];
		// Unset profiles default to 48 zero bytes, the larger of the two lengths the setters
		// accept.
		if (ivInput_PIN_profile == null)
			ivInput_PIN_profile = new byte[48];
		if (ivOutput_PIN_profile == null)
			ivOutput_PIN_profile = new byte[48];
		if (ivInput_PAN_data == null)
			ivInput_PAN_data = new byte[12];
		if (ivOutput_PAN_data == null)
			ivOutput_PAN_data = new byte[12];
		if (ivInput_PIN_block == null)
			ivInput_PIN_block = new byte[8];
		// An unset sequence number goes to the verb as 0.
		if (ivSequence_number == null)
			ivSequence_number = new CCAInteger(0);
		ivOutput_PIN_block = new byte[16];
			
		// Order follows the syntax in the class comment. The rule array comes after the input PIN
		// block, not after the exit data as in the other verbs.
		getRoot().CSNBPTR(ivReturnCode, ivReasonCode, getExitDataLength(),
				getExitData(), ivInput_PIN_encrypting_key_identifier,
				ivOutput_PIN_encrypting_key_identifier, ivInput_PIN_profile,
				ivInput_PAN_data, ivInput_PIN_block, getRuleArrayCount(), getRuleArray(),
				ivOutput_PIN_profile, ivOutput_PAN_data, ivSequence_number,
				ivOutput_PIN_block);

		// keep only the 8-byte PIN block
		ivOutput_PIN_block = CCAUtil.reSizeBytes(ivOutput_PIN_block, 8);
		return;
	}

	/**
	 * <I>Dump internal class information.</I>
	 */

	public void dump() {

		CCADebug.write("Class " + getVerbName(), 1);

		CCADebug.indent();

		CCADebug.outdent();
		super.dump();
		return;
	}

    /**
	 * <I>Get the returned output PIN block</I>
	 * 
	 * @return Output PIN block
	 */
	public byte[] getOutputPINBlock() {
		// This is the internal array, null before the first call and the trimmed block after it.
		return ivOutput_PIN_block;
	}

	/**
	 * Supply the output PAN data.
	 * 
	 * @param outputPanData Data to be used in the output PIN block formatting, 12 bytes.
	 */
	public void setOutputPANData(byte[] outputPanData) {
		if (outputPanData != null && outputPanData.length == 12)
			ivOutput_PAN_data = outputPanData;
		else
			throw new RuntimeException("Output PAN data is null or NOT 12 bytes in length");
		return;
	}

	/**
	 * Tells the verb which key to use for the output PIN block.
	 * 
	 * @param label
	 *            of the key.
	 */
	public void setOutputPINEncryptingKey(CCAKeyLabel label) {
		ivOutput_PIN_encrypting_key_identifier = label.toByteArray();
		return;
	}

	/**
	 * Tells the verb which key to use for the output PIN block.
	 * 
	 * @param token
	 *            for the key that is used in the output PIN block.
	 */
	public void setOutputPINEncryptingKey(CCADESKeyToken token) {
		ivOutput_PIN_encrypting_key_identifier = token.toByteArray();
		return;
	}
	
	/**
	 * Set the output PIN profile.
	 * 
	 * @param profile information on the output PIN block, 24 or 48 bytes
	 */
	public void setOutputPINProfile(byte[] profile) {
		// Either 24 or 48 bytes is accepted and kept by reference. Any other length throws, and
		// the earlier profile stays.
		if (profile != null
				&& (profile.length == 24 || profile.length == 48))
			ivOutput_PIN_profile = profile;
		else
			throw new RuntimeException("Output PIN profile is null or NOT 24 or 48 bytes in length");
		return;
	}

	/**
	 * Set the sequence number.
	 * 
	 * @param number the sequence number
	 */
	public void setSequenceNumber(int number) {
		// Any int is accepted. No range is checked here.
		ivSequence_number = new CCAInteger(number);
		return;
	}

	/**
	 * Supply the input PAN data.
	 * 
	 * @param inputPANData Must be 12 bytes in length.
	 */
	public void setInputPANData(byte[] inputPANData) {
		if (inputPANData != null && inputPANData.length == 12)
			ivInput_PAN_data = inputPANData;
		else
			throw new RuntimeException("Input PAN data is null or NOT 12 bytes in length");
		return;
	}

	/**
	 * Set the input PIN block.
	 * It must be 8 bytes in length.
	 * 
	 * @param inputPINBlock an 8-byte PIN block
	 */
	public void setInputPINBlock(byte[] inputPINBlock) {
		// Exactly 8 bytes is required, the same size the output block is trimmed to.
		if (inputPINBlock != null && inputPINBlock.length == 8)
			ivInput_PIN_block = inputPINBlock;
		else
			throw new RuntimeException( "Input PIN block is null or NOT 8 bytes in length");
		return;
	}

	/**
	 * Set the input PIN profile.
	 * 
	 * @param profile information on the input PIN block, 24 or 48 bytes
	 */
	public void setInputPINProfile(byte[] profile) {
		if (profile != null
				&& (profile.length == 24 || profile.length == 48))
			ivInput_PIN_profile = profile;
		else
            throw new RuntimeException("Input PIN profile is null or NOT 24 or 48 bytes in length");
		return;
	}

	/**
	 * Tells the verb which key to use for the input PIN block.
	 * 
	 * @param label
	 *            of the key that is used in the input PIN block.
	 */
	public void setInputPINEncryptingKey(CCAKeyLabel label) {
		ivInput_PIN_encrypting_key_identifier = label.toByteArray();
		return;
	}

	/**
	 * Tells the verb which key to use for the input PIN block.
	 * 
	 * @param token
	 *            for the key is used in the input PIN block.
	 */
	public void setInputPINEncryptingKey(CCADESKeyToken token) {
		ivInput_PIN_encrypting_key_identifier = token.toByteArray();
		return;
	}

}
