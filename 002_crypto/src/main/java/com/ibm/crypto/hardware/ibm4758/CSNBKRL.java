package com.ibm.crypto.hardware.ibm4758;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerb;

/**
 * Perform utilities for key labels.
 *
 */
public class CSNBKRL extends CCAVerb {
	private String ivDataSetName = null;
	private CCAKeyLabel ivKeyLabel = null;

	protected void callVerb() throws CCAException {
		byte[] 			dataSetName = new byte[64];
		byte[] 			reserved = new byte[8];
		// The length is in and out: it goes in as the 64-byte buffer size and is read back as the
		// number of name bytes to convert.
		CCAInteger		dsnMaxLen = new CCAInteger(dataSetName.length);
		// Without a label set, an empty CCAKeyLabel is sent instead of null.
		if (ivKeyLabel == null) {
			ivKeyLabel = new CCAKeyLabel();
		}

		getRoot().CSNBKRL(ivReturnCode,
			ivReasonCode,
			getExitDataLength(),
			getExitData(),
			ivKeyLabel.toByteArray(),
			dsnMaxLen,
			dataSetName,
			reserved);
		ivDataSetName =
			CCAUtil.bytes2String(dataSetName,0,dsnMaxLen.getValue());
	}

	public void dump() {
		CCADebug.write("Class " + getVerbName(), 1);
		CCADebug.indent();
		if (ivKeyLabel != null) {
			CCADebug.write("Key label    : " + ivKeyLabel.toString());
		}
		CCADebug.write("Dataset name : " + ivDataSetName);
		CCADebug.outdent();
		super.dump();
	}

	/**
	 * Set the key label.
	 *
	 * @param keyLabel The key label
	 *
	 * @throws CCAException Thrown by underlying CCA layer.
	 */
	public void setKeyLabel(CCAKeyLabel keyLabel) throws CCAException {
		ivKeyLabel = keyLabel;
	}

	/**
	 * Get the data set name.
	 *
	 * @return The data set name
	 */
	public String getDataSetName() {
		return ivDataSetName;
	}

}
