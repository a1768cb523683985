/*
 * Collects the parameters for one CSNBEPG call on getRoot(). Setters store the key identifiers,
 * PIN length, data array, PIN profile, PAN data and sequence number, and callVerb substitutes
 * zero-filled defaults for unset ones. It then passes them all with the inherited return, reason,
 * exit-data and rule values. The result lands in an 8-byte array read back through
 * getEncrypted_PIN_block. The three array setters check for exact lengths that match the defaults
 * callVerb uses.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/***********************
 *
 * EncryptedPIN generate
 *
 */

public class CSNBEPG
	extends CCAVerbWithRules
{


	public final static String IBM_PIN = "IBM-PIN";


	public final static String GBP_PIN ="GBP-PIN";


	public final static String INBK_PIN = "INBK-PIN";



	private byte[] ivPIN_generating_key_identifier = null;

	private byte[] ivOutbound_PIN_encrypting_key_identifier = null;


	private CCAInteger  ivPIN_length = null;

	private byte[] ivData_array = null;

	private byte[] ivPIN_profile = null;

	private byte[] ivPAN_data = null;


	private CCAInteger  ivSequence_number = null;

	private byte[] ivEncrypted_PIN_block = null;




public
	CSNBEPG()
	{
		setMaxRules(1);
	}


protected void callVerb() throws CCAException
{
		if( ivPIN_generating_key_identifier == null )
			ivPIN_generating_key_identifier = new byte[64];

		if( ivOutbound_PIN_encrypting_key_identifier == null )
			ivOutbound_PIN_encrypting_key_identifier = new byte[64];

		if( ivPIN_length == null )
			  ivPIN_length = new CCAInteger(0);

		// The defaults of 48, 24 and 12 bytes equal the exact sizes the corresponding setters
		// demand.
		if( ivData_array == null )
			ivData_array = new byte[48];

		if( ivPIN_profile == null )
			ivPIN_profile = new byte[24];

		if( ivPAN_data == null )
			 ivPAN_data = new byte[12];

		if( ivSequence_number == null )
			ivSequence_number = new CCAInteger(0);

		// Unlike the inputs, the output block is reallocated on every call, so an array returned
		// earlier by getEncrypted_PIN_block keeps its old contents.
		ivEncrypted_PIN_block = new byte[8];


		getRoot().CSNBEPG(
				ivReturnCode,
				ivReasonCode,
				getExitDataLength(),
				getExitData(),
				ivPIN_generating_key_identifier,
				ivOutbound_PIN_encrypting_key_identifier,
				getRuleArrayCount(),
				getRuleArray(),
				ivPIN_length,
				ivData_array,
				ivPIN_profile,
				ivPAN_data,
				ivSequence_number,
				ivEncrypted_PIN_block);

}

public void dump()
{
		CCADebug.write( "Class " + this.getVerbName(), 1);
		// Only the verb name header is written; none of this class's fields are printed before
		// super.dump runs.
		CCADebug.indent();


		CCADebug.outdent();
		super.dump();
}


/**
 * Returns null until callVerb has run at least once.
 */
public byte[] getEncrypted_PIN_block()
{
		return ivEncrypted_PIN_block;

}



public void setDataArray(byte[] data_array)
{
		// Any length other than 48, shorter or longer, is rejected with an unchecked
		// RuntimeException.
		if( (data_array == null) || (data_array.length !=48) )
			throw new RuntimeException("Data array is null or NOT 48 bytes in length");

		ivData_array  = data_array;
}

public void setOutboundPINEncryptingKey(CCADESKeyToken outbound_encrypting_key)
{
		ivOutbound_PIN_encrypting_key_identifier = outbound_encrypting_key.toByteArray();
}


public void setOutboundPINEncryptingKey(CCAKeyLabel outbound_encrypting_key)
{
		ivOutbound_PIN_encrypting_key_identifier = outbound_encrypting_key.toByteArray();
}


public void setPANData(byte[] pan_data)
{
		if( (pan_data == null) || (pan_data.length !=12) )
			throw new RuntimeException("PAN data is null or NOT 12 bytes in length");

		ivPAN_data = pan_data;
}

public void setPINGeneratingKey(CCADESKeyToken pin_gen_key)
{
		ivPIN_generating_key_identifier  = pin_gen_key.toByteArray();
}

public void setPINGeneratingKey(CCAKeyLabel pin_gen_key)
{
		ivPIN_generating_key_identifier  = pin_gen_key.toByteArray();
}

public void setPINProfile(byte[] pin_profile)
{
		if( (pin_profile == null) || (pin_profile.length !=24) )
			throw new RuntimeException("PIN Profile is null or NOT 24 bytes in length");

		ivPIN_profile  = pin_profile;
}


/**
 * Each call wraps the int in a new CCAInteger; unset sequence number and PIN length go to the verb
 * as 0.
 */
public void setSequenceNumber(int sequence_number)
{
		ivSequence_number = new CCAInteger(sequence_number);
}

public void setPINLength(int pin_length)
{
		ivPIN_length = new CCAInteger(pin_length);
}


}
