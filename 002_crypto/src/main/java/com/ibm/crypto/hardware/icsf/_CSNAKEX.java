/*
 * Wraps one call to the CSNAKEX verb. Eleven private byte-array fields hold the verb's parameters,
 * and callVerb passes them to getRoot().CSNAKEX after the inherited return and reason codes, exit
 * data and rule array. dump writes the verb name followed by the inherited state.
 */
package com.ibm.crypto.hardware.icsf;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * Unlike most verbs in this package, this class imports no CCAInteger. Every verb-specific value,
 * the count included, is held as a byte array.
 */
public class _CSNAKEX extends CCAVerbWithRules
{
	//=========================================================================
	//                               Instance Data
	//=========================================================================
	// Parameters to the call
	private byte[] ivOrigin_identifier;
	/**
	 * The fields are declared in the order callVerb passes them: the two identifiers, the source
	 * key identifiers, the transport key identifier, the count, the three target keys, and
	 * ivMAC_key_token last.
	 */
	private byte[] ivDestination_identifier;
	private byte[] ivSource_data_key_1_identifier;
	private byte[] ivSource_data_key_2_identifier;
	private byte[] ivSource_key_encrypting_key_identifier;
	private byte[] ivTransport_key_identifier;
	/**
	 * ivOutbound_KEK_count is a byte[] like its neighbours, so it goes to the root call as raw
	 * bytes rather than as a CCAInteger.
	 */
	private byte[] ivOutbound_KEK_count;
	private byte[] ivTarget_data_key_1;
	private byte[] ivTarget_data_key_2;
	private byte[] ivTarget_key_encrypting_key;
	private byte[] ivMAC_key_token;
    

	//=========================================================================
	//                             Internal Method
	//=========================================================================
	protected void callVerb() throws CCAException
	{
		// All eleven trailing arguments share the type byte[], so the order here is checked by
		// nothing but this list. Moving one shifts every later value into the wrong parameter of
		// the root method. A CCAException from that call propagates unchanged.
		getRoot().CSNAKEX(ivReturnCode,
		                   ivReasonCode,
		                   getExitDataLength(),
		                   getExitData(),
		                   getRuleArrayCount(),
		                   getRuleArray(),
		                   ivOrigin_identifier,
		                   ivDestination_identifier,
		                   ivSource_data_key_1_identifier,
		                   ivSource_data_key_2_identifier,
		                   ivSource_key_encrypting_key_identifier,
		                   ivTransport_key_identifier,
		                   ivOutbound_KEK_count,
		                   ivTarget_data_key_1,
		                   ivTarget_data_key_2,
		                   ivTarget_key_encrypting_key,
		                   ivMAC_key_token);
	}


	//=========================================================================
	//                                   Debug
	//=========================================================================
	public void dump()
	{
		// print verb name
		com.ibm.crypto.hardware.common.CCADebug.write("CSNAKEX",1);
		// parameters are not listed yet
		com.ibm.crypto.hardware.common.CCADebug.write("TO DO");
		// Inherited data is written after the CSNAKEX name, so the name heads the output.
		super.dump();
	}
}
