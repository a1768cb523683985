/*
 * Wraps one call to the CSFPKSC verb. callVerb forwards the inherited return and reason codes,
 * exit data and rule array, then the four private fields, to getRoot().CSFPKSC in a fixed order.
 * dump prints the verb name before the inherited data.
 */
package com.ibm.crypto.hardware.icsf;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

public class _CSFPKSC extends CCAVerbWithRules
{

	//=========================================================================
	//                                Instance Data
	//=========================================================================
	// Parameters to the call
	private CCAInteger ivTarget_crypto_module;
	/**
	 * ivRequest_length is a CCAInteger passed directly before ivRequest, the array it goes with.
	 * ivResponse comes last in the call.
	 */
	private CCAInteger ivRequest_length;
	private byte[]     ivRequest;
	private byte[]     ivResponse;
    

	//=========================================================================
	//                             Internal Method
	//=========================================================================
	protected void callVerb() throws CCAException
	{
		// The order here must match the root method's parameters exactly. ivRequest and ivResponse
		// are both byte[], so swapping them would still compile. Any CCAException thrown by the
		// root call passes through unchanged.
		getRoot().CSFPKSC(ivReturnCode,
		                   ivReasonCode,
		                   getExitDataLength(),
		                   getExitData(),
		                   getRuleArrayCount(),
		                   getRuleArray(),
		                   ivTarget_crypto_module,
	 	                   ivRequest_length,
		                   ivRequest,
		                   ivResponse);
	}


	//=========================================================================
	//                                   Debug
	//=========================================================================
	public void dump()
	{
		// print verb name
		com.ibm.crypto.hardware.common.CCADebug.write("CSFPKSC",1);
		// parameters are not listed yet
		com.ibm.crypto.hardware.common.CCADebug.write("TO DO");
		// Called after the verb name is written, so the inherited fields appear under the CSFPKSC
		// heading.
		super.dump();
	}
}
