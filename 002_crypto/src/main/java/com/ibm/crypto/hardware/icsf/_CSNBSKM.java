/*
 * Wraps one call to the CSNBSKM verb. callVerb passes the inherited return and reason codes, exit
 * data and rule array, then seven parameters, to getRoot().CSNBSKM. Two of those parameters are
 * CCAInteger lengths, each placed before the array it goes with. dump prints the name and then the
 * inherited state.
 */
package com.ibm.crypto.hardware.icsf;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * Extends CCAVerbWithRules, and the rule array count and rule array are forwarded right after the
 * exit data.
 */
public class _CSNBSKM extends CCAVerbWithRules
{

	//=========================================================================
	//                                Instance Data
	//=========================================================================
	// Parameters to the call
	private CCAInteger ivClear_key_length;
	/**
	 * ivClear_key directly follows its length, ivClear_key_length. Key type, key form and the
	 * key-encrypting key identifier come between it and the second length.
	 */
	private byte[]     ivClear_key;
	private byte[]     ivKey_type;
	private byte[]     ivKey_form;
	private byte[]     ivKey_encrypting_key_identifier;
	/**
	 * ivImported_key_identifier_length is passed just before ivImported_key_identifier, mirroring
	 * the clear-key pair.
	 */
	private CCAInteger ivImported_key_identifier_length;
	private byte[]     ivImported_key_identifier;
    

	//=========================================================================
	//                             Internal Method
	//=========================================================================
	protected void callVerb() throws CCAException
	{
		// The order must match the root CSNBSKM method. The two CCAInteger lengths cannot trade
		// places with a byte array without a compile error, but they can trade places with each
		// other, as can the byte arrays among themselves. A CCAException propagates unchanged.
		getRoot().CSNBSKM(ivReturnCode,
		                   ivReasonCode,
		                   getExitDataLength(),
		                   getExitData(),
		                   getRuleArrayCount(),
		                   getRuleArray(),
  		                   ivClear_key_length,
		                   ivClear_key,
		                   ivKey_type,
		                   ivKey_form,
		                   ivKey_encrypting_key_identifier,
		                   ivImported_key_identifier_length,
		                   ivImported_key_identifier);
	}


	//=========================================================================
	//                                   Debug
	//=========================================================================
	public void dump()
	{
		// print verb name
		com.ibm.crypto.hardware.common.CCADebug.write("CSNBSKM",1);
		// parameters are not listed yet
		com.ibm.crypto.hardware.common.CCADebug.write("TO DO");
		// Inherited data is written after the CSNBSKM name.
		super.dump();
	}
}
