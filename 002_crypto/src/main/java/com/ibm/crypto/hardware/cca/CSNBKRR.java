package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

public class CSNBKRR extends CCAVerbWithRules {

	private CCADESKeyToken ivKeyToken = null;
	private CCAKeyLabel ivKeyLabel = null;

	protected void callVerb() throws CCAException {
		// This is a 64-byte output buffer that the verb fills. Each call wraps it in a new
		// CCADESKeyToken and replaces any earlier token.
		byte[] clearKey = new byte[64];

		// Ensure any inputs not specified are set to zero length key labels
		if (ivKeyLabel == null) { ivKeyLabel = new CCAKeyLabel(""); }

		getRoot().CSNBKRR(ivReturnCode, ivReasonCode, getExitDataLength(), getExitData(), ivKeyLabel.toByteArray(), clearKey);
		// ivKeyToken is set only here. getKeyToken returns null until callVerb has run.
		ivKeyToken = new CCADESKeyToken(clearKey);

	}

	public void dump() {
		CCADebug.write("Class " + getVerbName(), 1);
		CCADebug.indent();
		if (ivKeyLabel != null) { ivKeyLabel.dump(); }
		// The token is present only after a call, so a dump before callVerb shows just the label.
		if (ivKeyToken != null) { ivKeyToken.dump(); }
		CCADebug.outdent();
		super.dump();
	}

	// GET: output parameters

	/** **********************************************************************
	 * getKeyToken
	 * @param none
	 * @return CCADESKeyToken
	 * <br><br> This method returns the key token that was read.
	 *
	 **************************************************************************/
	public CCADESKeyToken getKeyToken() { return ivKeyToken; }

	/** **********************************************************************
	 * setKeyLabel
	 * @param CCAKeyLabel
	 * @return void
	 * <br><br> This method sets the input value.   The parm value is a CCAKeyLabel object to set.
	 *
	 **************************************************************************/
	public void setKeyLabel(CCAKeyLabel keyLabel) {
		ivKeyLabel = keyLabel;
	}

}

// eof CSNBKRR.java
