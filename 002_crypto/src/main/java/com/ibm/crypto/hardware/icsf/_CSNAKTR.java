/*
 * Wraps one call to the CSNAKTR verb. Thirteen private byte-array fields, an inbound group
 * followed by an outbound group and a MAC key token, are passed to getRoot().CSNAKTR after the
 * inherited return and reason codes, exit data and rule array. dump writes the verb name and then
 * the inherited state.
 */
package com.ibm.crypto.hardware.icsf;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

public class _CSNAKTR extends CCAVerbWithRules
{

	//=========================================================================
	//                                Instance Data
	//=========================================================================
	// Parameters to the call
	private byte[] ivInbound_KEK_count;
	/**
	 * The five inbound values are the count, transport key identifier, two data keys and
	 * key-encrypting key. Each outbound key parameter mirrors one of these.
	 */
	private byte[] ivInbound_transport_key_identifier;
	private byte[] ivInbound_data_key_1;
	private byte[] ivInbound_data_key_2;
	private byte[] ivInbound_key_encrypting_key;
	/**
	 * The outbound group starts with the origin and destination identifiers, then repeats the
	 * inbound pattern: count, transport key identifier, two data keys, key-encrypting key.
	 */
	private byte[] ivOutbound_origin_identifier;
	private byte[] ivOutbound_destination_identifier;
	private byte[] ivOutbound_KEK_count;
	private byte[] ivOutbound_transport_key_identifier;
	private byte[] ivOutbound_data_key_1;
	private byte[] ivOutbound_data_key_2;
	private byte[] ivOutbound_key_encrypting_key;
	/**
	 * ivMAC_key_token stands outside both groups and is the final argument of the call.
	 */
	private byte[] ivMAC_key_token;
    

	//=========================================================================
	//                             Internal Method
	//=========================================================================
	protected void callVerb() throws CCAException
	{
		// Every verb-specific argument is byte[], so only this listing keeps the inbound and
		// outbound groups apart. If an inbound and an outbound field were swapped, the code would
		// still compile but would pass the wrong key. A CCAException from the root call propagates
		// to the caller.
		getRoot().CSNAKTR(ivReturnCode,
		                   ivReasonCode,
		                   getExitDataLength(),
		                   getExitData(),
		                   getRuleArrayCount(),
		                   getRuleArray(),
		                   ivInbound_KEK_count,
		                   ivInbound_transport_key_identifier,
		                   ivInbound_data_key_1,
		                   ivInbound_data_key_2,
		                   ivInbound_key_encrypting_key,
		                   ivOutbound_origin_identifier,
		                   ivOutbound_destination_identifier,
		                   ivOutbound_KEK_count,
		                   ivOutbound_transport_key_identifier,
		                   ivOutbound_data_key_1,
		                   ivOutbound_data_key_2,
		                   ivOutbound_key_encrypting_key,
		                   ivMAC_key_token);
	}


	//=========================================================================
	//                                   Debug
	//=========================================================================
	public void dump()
	{
		// print verb name
		com.ibm.crypto.hardware.common.CCADebug.write("CSNAKTR",1);
		// parameters are not listed yet
		com.ibm.crypto.hardware.common.CCADebug.write("TO DO");
		// Called after the verb name, so the inherited data appears beneath it.
		super.dump();
	}
}
