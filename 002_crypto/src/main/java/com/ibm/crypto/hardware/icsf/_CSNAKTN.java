/*
 * Wraps one call to the CSNAKTN verb. callVerb passes the inherited codes, exit data and rule
 * array, then four byte-array fields, to getRoot().CSNAKTN. dump prints the verb name and then the
 * inherited state.
 */
package com.ibm.crypto.hardware.icsf;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

public class _CSNAKTN extends CCAVerbWithRules
{

	//=========================================================================
	//                                Instance Data
	//=========================================================================
	// Parameters to the call
	private byte[] ivOrigin_identifier;
	/**
	 * The origin and destination identifiers come first, then the source and target transport key
	 * identifiers. That is also their order in the call.
	 */
	private byte[] ivDestination_identifier;
	private byte[] ivSource_transport_key_identifier;
	private byte[] ivTarget_transport_key_identifier;
    

	//=========================================================================
	//                             Internal Method
	//=========================================================================
	protected void callVerb() throws CCAException
	{
		// The positions must match the root CSNAKTN method. All four verb arguments are byte[], so
		// exchanging two of them compiles but passes each value to the wrong parameter. A
		// CCAException is not caught here.
		getRoot().CSNAKTN(ivReturnCode,
		                   ivReasonCode,
		                   getExitDataLength(),
		                   getExitData(),
		                   getRuleArrayCount(),
		                   getRuleArray(),
		                   ivOrigin_identifier,
		                   ivDestination_identifier,
		                   ivSource_transport_key_identifier,
		                   ivTarget_transport_key_identifier);
	}


	//=========================================================================
	//                                   Debug
	//=========================================================================
	public void dump()
	{
		// print verb name
		com.ibm.crypto.hardware.common.CCADebug.write("CSNAKTN",1);
		// parameters are not listed yet
		com.ibm.crypto.hardware.common.CCADebug.write("TO DO");
		// Follows the verb name, so the inherited fields are listed under CSNAKTN.
		super.dump();
	}
}
