/*
 * Wraps one call to the CSNBDCO verb. callVerb passes the inherited return and reason codes and
 * exit data, then a clear key, cipher text and clear text, to getRoot().CSNBDCO. dump prints the
 * verb name and then the inherited state.
 */
package com.ibm.crypto.hardware.icsf;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAVerb;

/**
 * Extends plain CCAVerb rather than CCAVerbWithRules, so the call carries no rule array count or
 * rule array.
 */
public class _CSNBDCO extends CCAVerb
{

	//=========================================================================
	//                                Instance Data
	//=========================================================================
	// Parameters to the call
	private byte[] ivClear_key;
	/**
	 * Cipher text precedes clear text here. _CSNBECO uses the opposite order, passing clear text
	 * before cipher text.
	 */
	private byte[] ivCipher_text;
	private byte[] ivClear_text;
    

	//=========================================================================
	//                             Internal Method
	//=========================================================================
	protected void callVerb() throws CCAException
	{
		// The three verb arguments are all byte[], so the positions alone decide which array
		// reaches which parameter of the root CSNBDCO method. A CCAException from that call is not
		// caught.
		getRoot().CSNBDCO(ivReturnCode,
		                   ivReasonCode,
		                   getExitDataLength(),
		                   getExitData(),
		                   ivClear_key,
		                   ivCipher_text,
		                   ivClear_text);
	}


	//=========================================================================
	//                                   Debug
	//=========================================================================
	public void dump()
	{
		// print verb name
		com.ibm.crypto.hardware.common.CCADebug.write("CSNBDCO",1);
		// parameters are not listed yet
		com.ibm.crypto.hardware.common.CCADebug.write("TO DO");
		// Runs after the verb name, so the inherited data is listed under CSNBDCO.
		super.dump();
	}
}
