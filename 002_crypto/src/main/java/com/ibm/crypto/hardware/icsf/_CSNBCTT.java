/*
 * Wraps one call to the CSNBCTT verb. callVerb sends the inherited return and reason codes and
 * exit data, followed by seven verb parameters, to getRoot().CSNBCTT. The parameters are key
 * identifiers, a text length, text, and initialization vectors. dump writes the name and then the
 * inherited state.
 */
package com.ibm.crypto.hardware.icsf;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * The class extends CCAVerbWithRules, but callVerb forwards no rule array count or rule array, so
 * rules set on it are not passed.
 */
public class _CSNBCTT extends CCAVerbWithRules
{

	//=========================================================================
	//                                Instance Data
	//=========================================================================
	// Parameters to the call
	private byte[]     ivKey_identifier_in;
	/**
	 * The parameters come in in/out pairs: the key identifier in and out, then the initialization
	 * vector in and out. ivText_length and ivText_in sit between the two pairs, and ivText_out is
	 * last.
	 */
	private byte[]     ivKey_identifier_out;
	private CCAInteger ivText_length;
	private byte[]     ivText_in;
	private byte[]     ivInitialization_vector_in;
	private byte[]     ivInitialization_vector_out;
	private byte[]     ivText_out;
    

	//=========================================================================
	//                             Internal Method
	//=========================================================================
	protected void callVerb() throws CCAException
	{
		// The order must match the root CSNBCTT signature. The six byte[] arguments can be swapped
		// without a compile error, and a swap of an in and an out value would pass each to the
		// wrong parameter. A CCAException propagates unchanged.
		getRoot().CSNBCTT(ivReturnCode,
		                   ivReasonCode,
		                   getExitDataLength(),
		                   getExitData(),
		                   ivKey_identifier_in,
		                   ivKey_identifier_out,
		                   ivText_length,
		                   ivText_in,
		                   ivInitialization_vector_in,
		                   ivInitialization_vector_out,
		                   ivText_out);
	}


	//=========================================================================
	//                                   Debug
	//=========================================================================
	public void dump()
	{
		// print verb name
		com.ibm.crypto.hardware.common.CCADebug.write("CSNBCTT",1);
		// parameters are not listed yet
		com.ibm.crypto.hardware.common.CCADebug.write("TO DO");
		// Inherited fields are written after the CSNBCTT name.
		super.dump();
	}
}
