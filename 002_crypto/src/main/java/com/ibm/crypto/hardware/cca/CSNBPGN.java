package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * The rule array takes at most one keyword, such as IBM_PIN or GBP_PIN.
 */
public class CSNBPGN extends CCAVerbWithRules  {

	/**
	 * Theory:	This class provides the API for the CSNBPGN callable service.
	 * 
     * Syntax:  CSNBPGN (return_code, reason_code, exit_data_length, exit_data, 
     * 					PIN_generating_key_identifier, rule_array_count, rule_array, PIN_length,
     * 					PIN_check_length, data_array, returned_result)
     * 
	 */

	public static final String IBM_PIN = "IBM-PIN";

	/**
	 * The verb gets the string value, not the constant name, so GBP_PIN sends "IBM-PINO".
	 */
	public static final String GBP_PIN = "IBM-PINO";

	private byte [] ivPIN_generating_key_identifier = null;
	private CCAInteger ivPIN_length = null;
	private CCAInteger ivPIN_check_length = null;
	private byte [] ivData_array = null;
	private byte [] ivReturned_result = null;

	/**
	 * <I>Constructor</I>
	 */

	public CSNBPGN() {
		super();
		setMaxRules(1);
		return;
	}

	/**
	 * <I>Call the verb.</I>
	 */
	protected void callVerb() throws CCAException {
		if (ivPIN_generating_key_identifier == null)
			ivPIN_generating_key_identifier = new byte[64];
		// Unset PIN and check lengths go to the verb as 0.
		if (ivPIN_length == null)
			ivPIN_length = new CCAInteger(0);
		if (ivPIN_check_length == null)
			ivPIN_check_length = new CCAInteger(0);
		// An unset data array defaults to 48 zero bytes, the only length setDataArray accepts.
		if (ivData_array == null)
			ivData_array = new byte[48];
		// The result buffer is new on every call, unlike the inputs. An array returned by
		// getReturnedResult earlier is never overwritten by a later call.
		ivReturned_result = new byte[16];

		getRoot().CSNBPGN(ivReturnCode, ivReasonCode, getExitDataLength(),
				getExitData(), ivPIN_generating_key_identifier, getRuleArrayCount(), getRuleArray(),
				ivPIN_length, ivPIN_check_length, ivData_array, ivReturned_result);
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
	 * <I>Get the returned result</I>
	 * 
	 * @return Returned result 
	 */
	public byte[] getReturnedResult() {
		// This is null until callVerb has run once.
		return ivReturned_result;
	}

	/**
	 * Set the data array.
	 * 
	 * @param data A 48-byte data array.
	 */

	public void setDataArray(byte[] data) {
		 if (data==null || data.length!=48)
		 	throw new RuntimeException("Data array is null or length is NOT 48 bytes");
	    else
		     ivData_array = data;
		return;
	}

	/**
	 * Set the PIN check length.
	 * 
	 * @param checkLength - must be at least four, and no more than 16.
	 */
	public void setPINCheckLength(int checkLength) {
		if (checkLength<4 || checkLength>16)
			throw new RuntimeException( "PIN check length is less than 4 or greater than 16 bytes in length"); 
		else
			ivPIN_check_length = new CCAInteger(checkLength);
		return;
	}

	/**
	 * Set the key used to generate the PIN.
	 * 
	 * @param key key token
	 */

	public void setPINGeneratingKey(CCADESKeyToken key) {
		ivPIN_generating_key_identifier = key.toByteArray();
		return;
	}

	/**
	 * Set the key used to generate the PIN.
	 * 
	 * @param label key label
	 */

	public void setPINGeneratingKey(CCAKeyLabel label) {
		ivPIN_generating_key_identifier = label.toByteArray();
		return;
	}

	/**
	 * Set the PIN length.
     * 
	 * @param PINLength - must be at least four, and no more than 16.
	 */

	public void setPINLength( int PINLength) {
		if (PINLength<4 || PINLength>16)
			throw new RuntimeException( "PIN length is less than 4 or greater than 16 bytes in length");
		else
			ivPIN_length = new CCAInteger(PINLength);
		return;
	}	


}
