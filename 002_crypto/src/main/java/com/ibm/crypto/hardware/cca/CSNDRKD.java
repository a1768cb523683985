/*
 * Sends one key label with the rule array to the CSNDRKD verb through getRoot(); setKeyLabel and
 * dump work on that stored label.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

public class CSNDRKD extends CCAVerbWithRules {

	private CCAKeyLabel ivKeyLabel = null;

	public CSNDRKD() {
		super();
	}

	@Override
	protected void callVerb() throws CCAException {
		// An unset label is replaced by one built from an empty string. The field keeps it, so
		// dump shows it after the call.
		if (ivKeyLabel == null) {
			ivKeyLabel = new CCAKeyLabel("");
		}
		getRoot().CSNDRKD(ivReturnCode, ivReasonCode, getExitDataLength(),
				getExitData(), getRuleArrayCount(), getRuleArray(),
				ivKeyLabel.toByteArray());

	}

	public void dump() {
		CCADebug.write("Class " + this.getVerbName(), 1);
		CCADebug.indent();
		if (ivKeyLabel != null) {
			ivKeyLabel.dump();
		}
		CCADebug.outdent();
		super.dump();
	}

	public void setKeyLabel(CCAKeyLabel keyLabel) {
		this.ivKeyLabel = keyLabel;
	}

}
