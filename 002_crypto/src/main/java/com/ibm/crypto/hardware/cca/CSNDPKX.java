/*
 * Runs the CSNDPKX verb through getRoot(). A source key given by label or token is sent, and the
 * call writes into a fresh 2500-byte area. That area is cut to the reported length and kept for
 * getPublicKey.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAPKAKeyToken;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * Extracts the public key token from a PKA key given by label or token.
 */

public class CSNDPKX extends CCAVerbWithRules {

	private byte[] ivSource_key_identifier = null;
	private CCAInteger ivTarget_key_token_length = null;
	private byte[] ivTarget_key_token = null;

	public CSNDPKX() {
		super();
	}

	@Override
	protected void callVerb() throws CCAException {
		// An unset source is sent as an empty array with length 0.
		if (ivSource_key_identifier == null) {
			ivSource_key_identifier = new byte[0];
		}
		// A new buffer is made on each call, so results from earlier calls are not written into.
		// The length goes in as 2500 and comes back as the size written.
		byte[] targetKeyToken = new byte[2500];
		ivTarget_key_token_length = new CCAInteger(targetKeyToken.length);

		getRoot().CSNDPKX(ivReturnCode, ivReasonCode, getExitDataLength(),
				getExitData(), getRuleArrayCount(), getRuleArray(),
				new CCAInteger(ivSource_key_identifier.length),
				ivSource_key_identifier, ivTarget_key_token_length,
				targetKeyToken);

		// For example, a reported length of 400 keeps only the first 400 bytes.
		ivTarget_key_token = CCAUtil.reSizeBytes(targetKeyToken,
				ivTarget_key_token_length.getValue());
	}

	public void dump() {
		CCADebug.write("Class " + this.getVerbName(), 1);
		CCADebug.indent();

		CCADebug.outdent();
		super.dump();
	}

	public void setSourceKey(CCAKeyLabel keyLabel) {
		ivSource_key_identifier = keyLabel.toByteArray();
	}

	public void setSourceKey(CCAPKAKeyToken pkaToken) {
		ivSource_key_identifier = pkaToken.toByteArray();
	}

	/**
	 * Builds a new token object from the bytes kept by the last callVerb.
	 */
	public CCAPKAKeyToken getPublicKey() {
		return new CCAPKAKeyToken(ivTarget_key_token);
	}

}
