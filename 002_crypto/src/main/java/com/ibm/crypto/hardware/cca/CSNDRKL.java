/*
 * Lists key labels that match a mask by running the CSNDRKL verb through getRoot().
 * setKeyLabelsCount sizes a label buffer at 64 bytes per label. callVerb fills in a default mask
 * and count, sends the mask, count and buffer, then records the retained count and the count the
 * call hands back. getKeyLabels splits the buffer into 64-byte slices and returns each one as a
 * trimmed string.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

public class CSNDRKL extends CCAVerbWithRules {

	/**
	 * Key Label length is 64 bytes
	 */
	public static final int KEY_LABEL_LENGTH = 64;

	private CCAKeyLabel ivKeyLabelMask = null;
	private int ivRetainedKeyCount = 0;
	private int ivKeyLabelsCount = 0;
	private byte[] ivKeyLabels = null;

	public CSNDRKL(String keyLabelMask, int keyLabelsCount) throws CCAException {
		super();
		ivKeyLabelMask = new CCAKeyLabel(keyLabelMask);
		setKeyLabelsCount(keyLabelsCount);
	}

	public CSNDRKL() {
		super();
	}

	protected void callVerb() throws CCAException {
		// When no mask was given, the default mask is used.
		if (ivKeyLabelMask == null) {
			ivKeyLabelMask = new CCAKeyLabel("*.*.*.*.*");
		}
		// A count of 0 means no buffer was sized, so 10 labels are assumed, which gives a 640-byte
		// buffer.
		if (ivKeyLabelsCount == 0) {
			ivKeyLabelsCount = 10;
			setKeyLabelsCount(10);
		}
		CCAInteger ivKeyLabelsCountI = new CCAInteger(ivKeyLabelsCount);
		CCAInteger retainedKeysCount = new CCAInteger(0);

		getRoot().CSNDRKL(ivReturnCode, ivReasonCode, getExitDataLength(),
				getExitData(), getRuleArrayCount(), getRuleArray(),
				ivKeyLabelMask.toByteArray(), retainedKeysCount,
				ivKeyLabelsCountI, ivKeyLabels);

		// shrink the label buffer when fewer keys are retained than requested
		ivRetainedKeyCount = retainedKeysCount.getValue();
		// With 10 requested and 3 retained, the buffer is cut to 192 bytes, so getKeyLabels
		// returns 3 strings.
		if (ivRetainedKeyCount < ivKeyLabelsCount) {
			ivKeyLabelsCount = ivRetainedKeyCount;
			ivKeyLabels = CCAUtil.reSizeBytes(ivKeyLabels,
					ivRetainedKeyCount * KEY_LABEL_LENGTH);
		}
		// This runs after the trim and replaces the count with the value the call hands back.
		// getKeyLabelsCount therefore reports that value, not the trimmed count.
		ivKeyLabelsCount = ivKeyLabelsCountI.getValue();
	}

	public void dump() {
		CCADebug.write("Class " + this.getVerbName(), 1);
		CCADebug.indent();

		CCADebug.outdent();
		super.dump();
	}

	public String[] getKeyLabels() {
		// The label count comes from the buffer size, so 640 bytes gives 10 labels. The buffer
		// must already exist, from setKeyLabelsCount, the two-argument constructor or callVerb;
		// otherwise reading its length throws NullPointerException.
		String[] result = new String[ivKeyLabels.length / KEY_LABEL_LENGTH];

		for (int index = 0; index < ivKeyLabels.length / KEY_LABEL_LENGTH; index++) {
			byte[] keyLabelBytes = CCAUtil.copyBytes(ivKeyLabels, index
					* KEY_LABEL_LENGTH, KEY_LABEL_LENGTH);
			String s = CCAUtil.bytes2String(keyLabelBytes).trim();
			result[index] = s;
		}
		return result;
	}

	public int getKeyLabelsCount() {
		return ivKeyLabelsCount;
	}

	public int getRetainedKeyCount() {
		return ivRetainedKeyCount;
	}

	/**
	 * Allocates room for the given number of key labels of
	 * KEY_LABEL_LENGTH bytes each.
	 * 
	 * @param keysCount
	 */
	public void setKeyLabelsCount(int keysCount) {
		// A negative count throws NegativeArraySizeException. Any earlier buffer is dropped and
		// replaced by a zeroed one.
		ivKeyLabels = new byte[keysCount * KEY_LABEL_LENGTH];
		ivKeyLabelsCount = keysCount;
	}

	public void setKeyLabelMask(CCAKeyLabel keyLabelMask) {
		this.ivKeyLabelMask = keyLabelMask;
	}

}
