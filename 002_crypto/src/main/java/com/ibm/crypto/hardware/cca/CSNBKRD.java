package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

public class CSNBKRD extends CCAVerbWithRules {

	// Describe valid rule keywords

	// === Rule Array Values ===
	public static final String TOKEN_DL = "TOKEN-DL";
	/**
	 * These are rule keywords for the rule array. callVerb passes the array through as it is and
	 * checks none of them itself.
	 */
	public static final String LABEL_DL = "LABEL-DL";

	private CCAKeyLabel ivKeyLabel = null;

	protected void callVerb() throws CCAException {

		// Ensure any inputs not specified are set to zero length key labels
		if (ivKeyLabel == null) { ivKeyLabel = new CCAKeyLabel(""); }

		// Here the rule array count and rule array go between the exit data and the label.
		getRoot().CSNBKRD(ivReturnCode, ivReasonCode, getExitDataLength(), getExitData(), getRuleArrayCount(), getRuleArray(), ivKeyLabel.toByteArray());
	}

	public void dump() {
		CCADebug.write("Class " + getVerbName(), 1);
		CCADebug.indent();
		// The label is null only before the first callVerb. After that, the empty default label is
		// dumped.
		if (ivKeyLabel != null) { ivKeyLabel.dump(); }
		CCADebug.outdent();
		super.dump();
	}

	/** **********************************************************************
	 * setKeyLabel
	 * @param CCAKeyLabel
	 * @return void
	 * <br><br> This method sets the required input value.   The parm value is a CCAKeyLabel object to set.
	 *
	 **************************************************************************/
	public void setKeyLabel(CCAKeyLabel keyLabel) {
		ivKeyLabel = keyLabel;
	}

}

// eof CSNBKRD.java
