/*
 * Wraps one call to the CSNBSKI verb. callVerb passes the inherited return and reason codes and
 * exit data, then five byte-array fields, to getRoot().CSNBSKI. dump writes the verb name and then
 * the inherited state.
 */
package com.ibm.crypto.hardware.icsf;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAVerb;

/**
 * Extends plain CCAVerb, so the call carries no rule arrays.
 */
public class _CSNBSKI extends CCAVerb
{

	//=========================================================================
	//                                Instance Data
	//=========================================================================
	// Parameters to the call
	private byte[] ivClear_key;
	/**
	 * After the clear key come the key type, the key form, the importer key identifier and the key
	 * identifier. This matches the call order.
	 */
	private byte[] ivKey_type;
	private byte[] ivKey_form;
	private byte[] ivImporter_key_identifier;
	private byte[] ivKey_identifier;
    

	//=========================================================================
	//                             Internal Method
	//=========================================================================
	protected void callVerb() throws CCAException
	{
		// All five verb arguments are byte[]. Keeping this order is the only thing that matches
		// each array to its parameter in the root CSNBSKI method. A CCAException is not caught
		// here.
		getRoot().CSNBSKI(ivReturnCode,
		                   ivReasonCode,
		                   getExitDataLength(),
		                   getExitData(),
		                   ivClear_key,
		                   ivKey_type,
		                   ivKey_form,
		                   ivImporter_key_identifier,
		                   ivKey_identifier);
	}


	//=========================================================================
	//                                   Debug
	//=========================================================================
	public void dump()
	{
		// print verb name
		com.ibm.crypto.hardware.common.CCADebug.write("CSNBSKI",1);
		// parameters are not listed yet
		com.ibm.crypto.hardware.common.CCADebug.write("TO DO");
		// Runs after the CSNBSKI name is written.
		super.dump();
	}
}
