package com.ibm.crypto.hardware.ibm4758;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
* Reencipher the key within a CCA token under the changed master key.
*
*/
public class CSNBKTC extends CCAVerbWithRules {
	static final String RTCMK = "RTCMK";
	private CCADESKeyToken ivKeyToken = null;
	private boolean isKeyLabel = false;

	public CSNBKTC() {
   	// Only one rule keyword is allowed.
   	setMaxRules(1);
	}

	protected void callVerb() throws CCAException {
		// Without a key set, a token built on a new 64-byte array is sent. It stays in the field,
		// so getKeyToken returns it afterwards.
		if (ivKeyToken == null) {
			ivKeyToken = new CCADESKeyToken(new byte[64]);
		}

	getRoot().CSNBKTC(
		ivReturnCode,
		ivReasonCode,
		getExitDataLength(),
		getExitData(),
		getRuleArrayCount(),
		getRuleArray(),
		ivKeyToken.toByteArray());
	}

	/**
	 * Print out the contents of this class.
	 */
	public void dump() {
		CCADebug.write("Class " + getVerbName(), 1);
		CCADebug.indent();
		if (ivKeyToken != null) {
			if (isKeyLabel) {
				CCADebug.write(
					"KeyLabel : "
						+ new CCAKeyLabel(ivKeyToken.toByteArray()));
			} else {
				CCADebug.write(
					"KeyToken : " + CCAUtil.bytes2HexString(ivKeyToken.toByteArray()));
			}
		}
			CCADebug.outdent();
		super.dump();
	}

	/**
	 * Get the key label/token
	 *
	 * @return CCADESKeyToken The key
	 */
	public CCADESKeyToken getKeyToken() {
		return ivKeyToken;
	}

	/**
	 * Set the key using the key label.
	 *
	 * @param keyLabel the key label.
	 */
	public void setKey(CCAKeyLabel keyLabel) {
		// The flag only changes how dump prints the bytes. Either way, the verb gets the label
		// bytes wrapped in a token.
		isKeyLabel = true;
		ivKeyToken = new CCADESKeyToken(keyLabel.toByteArray());
	}

	/**
	 * Set the key using the key token.
	 *
	 * @param keyToken the key token.
	 */
	public void setKey(CCADESKeyToken keyToken) {
		ivKeyToken = keyToken;
		isKeyLabel = false;
	}
}
