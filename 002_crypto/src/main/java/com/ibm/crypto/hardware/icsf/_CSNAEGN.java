/*
 * Wraps one call to the CSNAEGN verb. The class keeps a text length, the text, ivChaining_vector
 * and ivEDC as private fields. callVerb hands them, after the inherited codes, exit data and rule
 * array, to getRoot().CSNAEGN. dump prints the name and then the inherited state.
 */
package com.ibm.crypto.hardware.icsf;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

public class _CSNAEGN extends CCAVerbWithRules
{

	//=========================================================================
	//                                Instance Data
	//=========================================================================
	// Parameters to the call
	private CCAInteger ivText_length;
	/**
	 * The CCAInteger ivText_length is passed just before ivText. The two byte arrays that follow
	 * it keep their declared order in the call.
	 */
	private byte[] ivText;
	private byte[] ivChaining_vector;
	private byte[] ivEDC;
    

	//=========================================================================
	//                             Internal Method
	//=========================================================================
	protected void callVerb() throws CCAException
	{
		// The argument positions must match the root CSNAEGN signature. The last three arguments
		// are all byte[], so the compiler cannot catch a swap among them. A CCAException from the
		// root call is not caught here.
		getRoot().CSNAEGN(ivReturnCode,
		                   ivReasonCode,
		                   getExitDataLength(),
		                   getExitData(),
		                   getRuleArrayCount(),
		                   getRuleArray(),
		                   ivText_length,
		                   ivText,
		                   ivChaining_vector,
		                   ivEDC);
	}


	//=========================================================================
	//                                   Debug
	//=========================================================================
	public void dump()
	{
		// print verb name
		com.ibm.crypto.hardware.common.CCADebug.write("CSNAEGN",1);
		// parameters are not listed yet
		com.ibm.crypto.hardware.common.CCADebug.write("TO DO");
		// Runs after the verb name, so the inherited data is listed under it.
		super.dump();
	}
}
