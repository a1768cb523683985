package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerb;

public class CSNBKRC extends CCAVerb {

	private CCAKeyLabel ivKeyLabel = null;

	protected void callVerb() throws CCAException {

		// Ensure any inputs not specified are set to zero length key labels
		if (ivKeyLabel == null) {
			// A missing label is replaced by an empty-string label, so toByteArray below never
			// sees null. The replacement stays in the field for later calls.
			ivKeyLabel = new CCAKeyLabel("");
		}

		getRoot().CSNBKRC(ivReturnCode, ivReasonCode, getExitDataLength(), getExitData(), ivKeyLabel.toByteArray());
	}

	public void dump() {

		CCADebug.write("Class " + getVerbName(), 1);
		CCADebug.indent();
		if (ivKeyLabel != null) {
			ivKeyLabel.dump();
		}
		CCADebug.outdent();
		super.dump();
	}

	// SET: input parameters

	public void setKeyLabel(CCAKeyLabel keyLabel) {
		ivKeyLabel = keyLabel;
	}

}

// eof CSNBKRC.java
