/*
 * Runs the CSNDPKG verb through getRoot(). The setters store the skeleton key, the transport key
 * and the generated key as byte arrays or tokens. callVerb fills any unset input with a default,
 * passes everything with the rule array, and replaces ivGeneratedKeyToken with the bytes the call
 * reports back. The two setGeneratedKey overloads clear each other's field, so only the most
 * recent one decides how the output area starts.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAPKAKeyToken;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

import java.util.Arrays;

public class CSNDPKG extends CCAVerbWithRules {

	public static final String MASTER = "MASTER";
	public static final String XPORT = "XPORT";
	public static final String CLEAR = "CLEAR";
	public static final String RETAIN = "RETAIN  "; // length is 8
	public static final String CLONE = "CLONE";

	private byte[] ivSkeletonKeyToken = null;
	private byte[] ivTransportKeyToken = null;
	private CCAPKAKeyToken ivGeneratedKeyToken = null;
	private CCAKeyLabel ivGeneratedKeyLabel = null;

	public CSNDPKG() {
		super();
	}

	@Override
	protected void callVerb() throws CCAException {

		byte[] reserved = new byte[64];
		// An unset transport key is sent as 64 zero bytes.
		if (ivTransportKeyToken == null) {
			ivTransportKeyToken = new byte[64];
		}
		// The output area starts at 2500 bytes. The call receives this length and overwrites it
		// with the length it actually wrote.
		CCAInteger generatedKeyLenI = new CCAInteger(2500);

		byte[] generatedKey = null;
		// With no preset token the output area is 2500 bytes, starting with the label if one was
		// set. A token given through setGeneratedKey is passed in as the starting contents.
		if (ivGeneratedKeyToken == null) {
			generatedKey = new byte[generatedKeyLenI.getValue()];
			if (ivGeneratedKeyLabel != null) {
				byte[] label = ivGeneratedKeyLabel.toByteArray();
				System.arraycopy(label, 0, generatedKey, 0, label.length);
			}
		} else {
			byte[] preset = ivGeneratedKeyToken.toByteArray();
			// The preset token is widened with zeros to at least 2500 bytes, and a longer token
			// keeps its own size. For example, a 900-byte token becomes a 2500-byte area, while a
			// 3000-byte token gives an area and length of 3000.
			generatedKey = Arrays.copyOf(preset, Math.max(generatedKeyLenI.getValue(), preset.length));
			generatedKeyLenI = new CCAInteger(generatedKey.length);
		}

		if (ivTransportKeyToken == null) {
			ivTransportKeyToken = new byte[0];
		}

		if (ivSkeletonKeyToken == null) {
			ivSkeletonKeyToken = new byte[0];
		}

		// The 64-byte reserved area is passed with a length of 0.
		getRoot().CSNDPKG(ivReturnCode, ivReasonCode, getExitDataLength(),
				getExitData(), getRuleArrayCount(), getRuleArray(),
				new CCAInteger(0), reserved,
				new CCAInteger(ivSkeletonKeyToken.length), ivSkeletonKeyToken,
				ivTransportKeyToken, generatedKeyLenI, generatedKey);

		// The area is cut to the length the call reports, so a report of 1200 keeps the first 1200
		// bytes. The result replaces the generated token, so a second callVerb with no new setter
		// starts from this output.
		byte[] actualBytes = CCAUtil.reSizeBytes(generatedKey, generatedKeyLenI
				.getValue());
		ivGeneratedKeyToken = new CCAPKAKeyToken(actualBytes);
	}

	public void dump() {
		CCADebug.write("Class " + this.getVerbName(), 1);
		CCADebug.indent();

		CCADebug.outdent();
		super.dump();
	}

	public CCAPKAKeyToken getGeneratedKeyToken() {
		return ivGeneratedKeyToken;
	}

	public void setGeneratedKey(CCAKeyLabel keyLabel) {
		ivGeneratedKeyLabel = keyLabel;
		// Clearing the token makes callVerb start from a 2500-byte area holding the label.
		ivGeneratedKeyToken = null;
	}

	public void setGeneratedKey(CCAPKAKeyToken pkaToken) {
		ivGeneratedKeyToken = pkaToken;
		ivGeneratedKeyLabel = null;
	}

	public void setSkeletonKey(CCAPKAKeyToken skeletonToken) {
		ivSkeletonKeyToken = skeletonToken.toByteArray();
	}

	public void setTransportKey(CCAKeyLabel transportKeyLabel) {
		ivTransportKeyToken = transportKeyLabel.toByteArray();
	}

	public void setTransportKey(CCADESKeyToken transportKeyToken) {
		ivTransportKeyToken = transportKeyToken.toByteArray();
	}
}
