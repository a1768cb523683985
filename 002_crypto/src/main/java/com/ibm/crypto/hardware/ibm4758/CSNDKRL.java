package com.ibm.crypto.hardware.ibm4758;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * Key Record List Builder - Builds a list of records based on a rule_array
 * specified during service call.
 */
public class CSNDKRL extends CCAVerbWithRules
{
	private String ivDataSetName = null;
	private CCAKeyLabel ivKeyLabel = null;

	protected void callVerb() throws CCAException
	{
		// A missing label is replaced by an empty CCAKeyLabel, which stays in the field for later
		// calls and dump.
		if (ivKeyLabel == null)
		{
			ivKeyLabel = new CCAKeyLabel();
		}

		byte[]		dataSetName = new byte[64];
		// The length is in and out: it is sent as the 64-byte capacity, then read back to decide
		// how many buffer bytes form the returned name.
		CCAInteger	dataSetNameMaxLength = new CCAInteger(dataSetName.length);
		byte[]		reserved = new byte[8];

		getRoot().CSNDKRL(ivReturnCode,
								ivReasonCode,
								getExitDataLength(),
								getExitData(),
								getRuleArrayCount(),
								getRuleArray(),
								ivKeyLabel.toByteArray(),
								dataSetNameMaxLength,
								dataSetName,
								reserved);
		
		ivDataSetName =
			CCAUtil.bytes2String(dataSetName,0,dataSetNameMaxLength.getValue());
	}

	/**
	 * Print out the contents of this class.
	 */
	public void dump()
	{
		CCADebug.write("Class " + getVerbName(), 1);
		CCADebug.indent();
    // Both values are null-guarded because dump may run before callVerb.
    CCADebug.write("Key label    : " + (ivKeyLabel == null ?
                "null" : ivKeyLabel.toString()));
    CCADebug.write("Dataset name : " + (ivDataSetName == null ?
                "null" : ivDataSetName));
		CCADebug.outdent();
		super.dump();
	}

	/**
	 * Get the dataset name.
	 *
	 * @return String The dataset name
	 */
	public String getDataSetName()
	{
		return ivDataSetName;
	}

	/**
	 * Set the key label.
	 *
	 * @param keyLabel The key label
	 *
	 * @throws CCAException
	 */
	public void setKeyLabel(CCAKeyLabel keyLabel) throws CCAException
	{
		ivKeyLabel = keyLabel;
	}
}
