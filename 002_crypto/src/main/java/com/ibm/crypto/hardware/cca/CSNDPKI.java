/*
 * Runs the CSNDPKI verb through getRoot() with no rule keywords allowed. The setters store the
 * source, transport and target keys as bytes. callVerb fills any unset field, sends the target
 * array as an output area along with its length, then trims that array to the length the call
 * reports. getTargetKey wraps the trimmed array.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAKeyToken;
import com.ibm.crypto.hardware.common.CCAPKAKeyToken;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

public class CSNDPKI extends CCAVerbWithRules {

	private byte[] ivSource_key_token = null;
	private byte[] ivTransport_key_identifier = null;
	private CCAInteger ivTarget_key_identifier_length = null;
	private byte[] ivTarget_key_identifier = null;

	public CSNDPKI() {
		super();
		setMaxRules(0);
	}

	@Override
	protected void callVerb() throws CCAException {

		if (ivSource_key_token == null) {
			ivSource_key_token = new byte[8];
		}

		// An unset target gets a 2500-byte output area. A target set with setTargetKey is used as
		// the area at its own size.
		if (ivTarget_key_identifier == null) {
			ivTarget_key_identifier = new byte[2500];
		}

		if (ivTransport_key_identifier == null) {
			ivTransport_key_identifier = new byte[8];
		}

		// The length is rebuilt from the current array on each call. After one call has trimmed
		// the target, a second call offers only the trimmed size unless setTargetKey is called
		// again.
		ivTarget_key_identifier_length = new CCAInteger(
				ivTarget_key_identifier.length);

		getRoot().CSNDPKI(ivReturnCode, ivReasonCode, getExitDataLength(),
				getExitData(), getRuleArrayCount(), getRuleArray(),
				new CCAInteger(ivSource_key_token.length), ivSource_key_token,
				ivTransport_key_identifier, ivTarget_key_identifier_length,
				ivTarget_key_identifier);

		// For example, a reported length of 700 leaves a 700-byte target array.
		ivTarget_key_identifier = CCAUtil.reSizeBytes(
				ivTarget_key_identifier, ivTarget_key_identifier_length
						.getValue());
	}

	public void dump() {
		CCADebug.write("Class " + this.getVerbName(), 1);
		CCADebug.indent();

		CCADebug.outdent();
		super.dump();
	}

	public CCAPKAKeyToken getTargetKey() {
		return new CCAPKAKeyToken(ivTarget_key_identifier);
	}

	public void setSourceKey(CCAPKAKeyToken sourceKey) {
		ivSource_key_token = sourceKey.toByteArray();
	}

	public void setTargetKey(CCAPKAKeyToken targetKey) {
		ivTarget_key_identifier = targetKey.toByteArray();
	}

	public void setTransportKey(CCAKeyLabel transportKeyLabel) {
		ivTransport_key_identifier = transportKeyLabel.toByteArray();
	}

	public void setTransportKey(CCAKeyToken transportKey) {
		ivTransport_key_identifier = transportKey.toByteArray();
	}

}
