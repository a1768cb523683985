/*
 * Wraps one call to the CSNBXCB verb. callVerb passes the inherited return and reason codes and
 * exit data, then a text length, source text, target text and code table, to getRoot().CSNBXCB.
 * dump writes the verb name and then the inherited state.
 */
package com.ibm.crypto.hardware.icsf;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAVerb;

/**
 * Extends plain CCAVerb, so no rule arrays take part in the call. The fields and order match
 * _CSNBXAE and _CSNBXBC.
 */
public class _CSNBXCB extends CCAVerb
{

	//=========================================================================
	//                                Instance Data
	//=========================================================================
	// Parameters to the call
	private CCAInteger ivText_length;
	/**
	 * The source text is passed right after ivText_length, and the target text and code table
	 * follow it.
	 */
	private byte[]     ivSource_text;
	private byte[]     ivTarget_text;
	private byte[]     ivCode_table;
    

	//=========================================================================
	//                             Internal Method
	//=========================================================================
	protected void callVerb() throws CCAException
	{
		// The positions must match the root CSNBXCB signature. Because the last three arguments
		// are all byte[], swapping them is not a compile error. A CCAException propagates to the
		// caller.
		getRoot().CSNBXCB(ivReturnCode,
		                   ivReasonCode,
		                   getExitDataLength(),
		                   getExitData(),
		                   ivText_length,
		                   ivSource_text,
		                   ivTarget_text,
		                   ivCode_table);
	}


	//=========================================================================
	//                                   Debug
	//=========================================================================
	public void dump()
	{
		// print verb name
		com.ibm.crypto.hardware.common.CCADebug.write("CSNBXCB",1);
		// parameters are not listed yet
		com.ibm.crypto.hardware.common.CCADebug.write("TO DO");
		// Inherited fields are written after the CSNBXCB name.
		super.dump();
	}
}
