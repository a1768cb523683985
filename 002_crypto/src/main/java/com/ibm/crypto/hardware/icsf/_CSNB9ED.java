/*
 * Wraps one call to the CSNB9ED verb. callVerb passes the inherited return and reason codes and
 * exit data, then a text length, the source text and the target text, to getRoot().CSNB9ED. dump
 * prints the name and then the inherited data.
 */
package com.ibm.crypto.hardware.icsf;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * The class extends CCAVerbWithRules, yet callVerb passes neither getRuleArrayCount() nor
 * getRuleArray(). Any rules held by this object therefore do not reach the root call.
 */
public class _CSNB9ED extends CCAVerbWithRules
{

	// Parameters to the call
	private CCAInteger ivText_length;
	/**
	 * The source text directly follows the CCAInteger ivText_length, and ivTarget_text comes after
	 * it. The call uses the same order.
	 */
	private byte[]     ivSource_text;
	private byte[]     ivTarget_text;
    

	//=========================================================================
	//                             Internal Method
	//=========================================================================
	protected void callVerb() throws CCAException
	{
		// The argument order must match the root CSNB9ED method. Source and target are both
		// byte[], so exchanging them still compiles. A CCAException is not caught.
		getRoot().CSNB9ED(ivReturnCode,
		                   ivReasonCode,
		                   getExitDataLength(),
		                   getExitData(),
		                   ivText_length,
		                   ivSource_text,
		                   ivTarget_text);
	}


	//=========================================================================
	//                                   Debug
	//=========================================================================
	public void dump()
	{
		// print verb name
		com.ibm.crypto.hardware.common.CCADebug.write("CSNB9ED",1);
		// parameters are not listed yet
		com.ibm.crypto.hardware.common.CCADebug.write("TO DO");
		// Runs after the CSNB9ED name is written.
		super.dump();
	}
}
