package com.ibm.crypto.hardware.ibm4758;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * Initialize the key storage data set.
 *
 */
public class CSNBKSI extends CCAVerbWithRules {
	public static final String CURRENT = "CURRENT";
	public static final String DES     = "DES";
	public static final String PKA     = "PKA";

	private String ivKeyStorageFilename = null;	// key storage data set
	private String ivKeyStorageDescription = null;

	public CSNBKSI() {
		// At most two rule keywords can be added to this verb.
		setMaxRules(2);
	}

	protected void callVerb() throws CCAException {
		// A null name or description is sent as an empty string, giving a length of 0. The fields
		// keep the empty value afterwards, so dump prints them after a call.
		if (ivKeyStorageFilename == null) {
			ivKeyStorageFilename = "";
		}
		if (ivKeyStorageDescription == null) {
			ivKeyStorageDescription = "";
		}

		// The last argument is always a zero-length array.
		getRoot().CSNBKSI(
			ivReturnCode,
			ivReasonCode,
			getExitDataLength(),
			getExitData(),
			getRuleArrayCount(),
			getRuleArray(),
			new CCAInteger(ivKeyStorageFilename.length()),
			CCAUtil.string2Bytes(ivKeyStorageFilename),
			new CCAInteger(ivKeyStorageDescription.length()),
			CCAUtil.string2Bytes(ivKeyStorageDescription),
			new byte[0]);
	}

	/**
	 * Print out the contents of this class.
	 */
	public void dump() {
		CCADebug.write("Class " + getVerbName(), 1);
		CCADebug.indent();
		if (ivKeyStorageFilename != null) {
			CCADebug.write("KeyStorageFilename \t\t: "
				+ ivKeyStorageFilename);
		}
		if (ivKeyStorageDescription != null) {
			CCADebug.write("KeyStorageDescription \t: "
				+ ivKeyStorageDescription);
		}
		CCADebug.outdent();
		super.dump();
	}

	/**
	 * Set the key storage description.
	 *
	 * @param keyStorageDescription the key storage description
	 */
	public void setKeyStorageDescription(String keyStorageDescription) {
		ivKeyStorageDescription = keyStorageDescription;
	}

	/**
	 * Set the key storage filename
	 *
	 * @param keyStorageFilename The filename of the dataset in which the
	 *	key storage is to be located.
	 */
	public void setKeyStorageFilename(String keyStorageFilename) {
		ivKeyStorageFilename = keyStorageFilename;
	}
}
