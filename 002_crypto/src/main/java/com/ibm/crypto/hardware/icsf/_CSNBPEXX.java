/*
 * Wraps one call to the CSNBPEXX verb. callVerb forwards the inherited return and reason codes,
 * exit data, a source key token and a KEK key identifier to getRoot().CSNBPEXX. dump prints the
 * verb name and then the inherited state.
 */
package com.ibm.crypto.hardware.icsf;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAVerb;

/**
 * Extends plain CCAVerb, so no rule array count or rule array is part of the call.
 */
public class _CSNBPEXX extends CCAVerb
{
	//=========================================================================
	//                                Instance Data
	//=========================================================================
	// Parameters to the call
	private byte[] ivSource_key_token;
	/**
	 * ivKek_key_identifier is the second and last verb argument, after ivSource_key_token.
	 */
	private byte[] ivKek_key_identifier;
    

	//=========================================================================
	//                             Internal Method
	//=========================================================================
	protected void callVerb() throws CCAException
	{
		// Both verb arguments are byte[], so their order is checked only against the root CSNBPEXX
		// signature. A CCAException from the call propagates unchanged.
		getRoot().CSNBPEXX(ivReturnCode,
		                   ivReasonCode,
		                   getExitDataLength(),
		                   getExitData(),
		                   ivSource_key_token,
		                   ivKek_key_identifier);
	}


	//=========================================================================
	//                                   Debug
	//=========================================================================
	public void dump()
	{
		// print verb name
		com.ibm.crypto.hardware.common.CCADebug.write("CSNBPEXX",1);
		// parameters are not listed yet
		com.ibm.crypto.hardware.common.CCADebug.write("TO DO");
		// Follows the verb name, so the inherited fields appear under CSNBPEXX.
		super.dump();
	}
}
