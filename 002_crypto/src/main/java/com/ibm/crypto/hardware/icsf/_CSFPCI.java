/*
 * Wraps one call to the CSFPCI verb. callVerb passes the inherited return and reason codes, the
 * exit data, the rule array and this class's own parameters to the same-named method on the object
 * from getRoot(), always in one fixed order. The parameters are private fields and are read only
 * when that call is made. dump writes the verb name and then the inherited state.
 */
package com.ibm.crypto.hardware.icsf;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * Extends CCAVerbWithRules, which supplies getRuleArrayCount() and getRuleArray(); callVerb passes
 * both right after the exit data.
 */
public class _CSFPCI extends CCAVerbWithRules
{

	//=========================================================================
	//                                Instance Data
	//=========================================================================
	// Parameters to the call
	private CCAInteger ivTarget_pci_coprocessor;
	/**
	 * The serial number follows ivTarget_pci_coprocessor in the call. The pairs below it keep a
	 * length-then-data pattern for the request block, request data block, reply block, reply data
	 * block and masks.
	 */
	private byte[]     ivTarget_pci_coprocessor_serial_number;
	private CCAInteger ivRequest_block_length;
	private byte[]     ivTequest_block;
	private CCAInteger ivTequest_data_block_length;
	private byte[]     ivTequest_data_block;
	private CCAInteger ivReply_block_length;
	private byte[]     ivReply_block;
	private CCAInteger ivReply_data_block_length;
	private byte[]     ivReply_data_block;
	private CCAInteger ivMasks_length;
	private byte[]     ivMasks_data;
    

	//=========================================================================
	//                             Internal Method
	//=========================================================================
	protected void callVerb() throws CCAException
	{
		// The argument order must match the root CSFPCI method position by position. Neighbouring
		// arguments share the types byte[] or CCAInteger, so swapping two of them still compiles
		// but passes the wrong values. A CCAException from the root call is not caught here and
		// goes to the caller.
		getRoot().CSFPCI(ivReturnCode,
		                   ivReasonCode,
		                   getExitDataLength(),
		                   getExitData(),
		                   getRuleArrayCount(),
		                   getRuleArray(),
		                   ivTarget_pci_coprocessor,
	 	                   ivTarget_pci_coprocessor_serial_number,
		                   ivRequest_block_length,
		                   ivTequest_block,
		                   ivTequest_data_block_length,
		                   ivTequest_data_block,
		                   ivReply_block_length,
		                   ivReply_block,
		                   ivReply_data_block_length,
		                   ivReply_data_block,
		                   ivMasks_length,
		                   ivMasks_data);
	}


	//=========================================================================
	//                                   Debug
	//=========================================================================
	public void dump()
	{
		// print verb name
		com.ibm.crypto.hardware.common.CCADebug.write("CSFPCI",1);
		// parameters are not listed yet
		com.ibm.crypto.hardware.common.CCADebug.write("TO DO");
		// super.dump() runs after the verb name is written, so the name heads the debug output and
		// the inherited data follows it.
		super.dump();
	}
}
