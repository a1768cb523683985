/*
 * Wraps one call to the CSNBTCK verb. callVerb passes the inherited return and reason codes, exit
 * data and rule array, then a source key identifier, a KEK key identifier and a target key
 * identifier, to getRoot().CSNBTCK. dump prints the verb name and then the inherited state.
 */
package com.ibm.crypto.hardware.icsf;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

// implementation of CSNBTCK
public class _CSNBTCK extends CCAVerbWithRules
{ 
	//=========================================================================
	//                               Instance Data
	//=========================================================================
	// Parameters to the call
	private byte[] ivSource_key_identifier;
	/**
	 * The KEK key identifier sits between the source and target key identifiers, both in the
	 * declarations and in the call.
	 */
	private byte[] ivKek_key_identifier;
	private byte[] ivTarget_key_identifier;
    
	//=========================================================================
	//                             Internal Method
	//=========================================================================
	protected void callVerb() throws CCAException
	{
		// All three verb arguments are byte[], so a swap would compile but would pass the wrong
		// identifier to the root CSNBTCK method. A CCAException from that call is not caught.
		getRoot().CSNBTCK(ivReturnCode,
		                   ivReasonCode,
		                   getExitDataLength(),
		                   getExitData(),
		                   getRuleArrayCount(),
		                   getRuleArray(), 
		                   ivSource_key_identifier,
		                   ivKek_key_identifier,
		                   ivTarget_key_identifier);
	}


	//=========================================================================
	//                                   Debug
	//=========================================================================
	public void dump()
	{
		// print verb name
		com.ibm.crypto.hardware.common.CCADebug.write("CSNBTCK",1);
		// parameters are not listed yet
		com.ibm.crypto.hardware.common.CCADebug.write("TO DO");
		// Runs after the verb name, so the inherited fields follow the CSNBTCK heading.
		super.dump();
	}
}
