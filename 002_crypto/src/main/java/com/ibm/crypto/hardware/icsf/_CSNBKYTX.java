/*
 * Wraps one call to the CSNBKYTX verb. callVerb passes the inherited return and reason codes, exit
 * data and rule array, then four byte-array fields, to getRoot().CSNBKYTX. dump prints the name
 * and then the inherited state.
 */
package com.ibm.crypto.hardware.icsf;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * Extends CCAVerbWithRules, and callVerb forwards the rule array count and rule array right after
 * the exit data.
 */
public class _CSNBKYTX extends CCAVerbWithRules
{

	//=========================================================================
	//                                Instance Data
	//=========================================================================
	// Parameters to the call
	private byte[]     ivKey_identifier;
	/**
	 * The declaration order is key identifier, random number, verification pattern and KEK key
	 * identifier. callVerb passes them in that order.
	 */
	private byte[]     ivRandom_number;
	private byte[]     ivVerification_pattern;
	private byte[]     ivKek_key_identifier;
    

	//=========================================================================
	//                             Internal Method
	//=========================================================================
	protected void callVerb() throws CCAException
	{
		// The four verb arguments share the type byte[], so swapping two of them still compiles
		// but feeds wrong values to the root CSNBKYTX method. A CCAException is not caught here.
		getRoot().CSNBKYTX(ivReturnCode,
		                   ivReasonCode,
		                   getExitDataLength(),
		                   getExitData(),
		                   getRuleArrayCount(),
		                   getRuleArray(),
		                   ivKey_identifier,
		                   ivRandom_number,
		                   ivVerification_pattern,
		                   ivKek_key_identifier);
	}


	//=========================================================================
	//                                   Debug
	//=========================================================================
	public void dump()
	{
		// print verb name
		com.ibm.crypto.hardware.common.CCADebug.write("CSNBKYTX",1);
		// parameters are not listed yet
		com.ibm.crypto.hardware.common.CCADebug.write("TO DO");
		// Inherited data is written after the CSNBKYTX name.
		super.dump();
	}
}
