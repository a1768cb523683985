/*
 * Wraps one call to the CSNBECO verb. callVerb passes the inherited codes and exit data, then a
 * clear key, clear text and cipher text, to getRoot().CSNBECO. dump writes the verb name and then
 * the inherited state.
 */
package com.ibm.crypto.hardware.icsf;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAVerb;

/**
 * Extends plain CCAVerb, so the call has no rule array arguments; it has the same shape as
 * _CSNBDCO.
 */
public class _CSNBECO extends CCAVerb
{

	//=========================================================================
	//                                Instance Data
	//=========================================================================
	// Parameters to the call
	private byte[] ivClear_key;
	/**
	 * Clear text comes before cipher text here, the reverse of the order in _CSNBDCO, so the two
	 * classes cannot share a parameter order.
	 */
	private byte[] ivClear_text;
	private byte[] ivCipher_text;
    

	//=========================================================================
	//                             Internal Method
	//=========================================================================
	protected void callVerb() throws CCAException
	{
		// The positions must match the root CSNBECO method. All three verb arguments are byte[],
		// so the compiler does not check the order. A CCAException propagates to the caller.
		getRoot().CSNBECO(ivReturnCode,
		                   ivReasonCode,
		                   getExitDataLength(),
		                   getExitData(),
		                   ivClear_key,
		                   ivClear_text,
		                   ivCipher_text);
	}


	//=========================================================================
	//                                   Debug
	//=========================================================================
	public void dump()
	{
		// print verb name
		com.ibm.crypto.hardware.common.CCADebug.write("CSNBECO",1);
		// parameters are not listed yet
		com.ibm.crypto.hardware.common.CCADebug.write("TO DO");
		// Called after the verb name, so the name heads the debug output.
		super.dump();
	}
}
