/*
 * Wraps the call that re-enciphers a token under a changed master key, with one rule allowed.
 * Callers set the token by label or by token. callVerb passes a fixed length of 64 and the token
 * bytes to the root's CSNDKTC, using a new default token if none was set.
 */
package com.ibm.crypto.hardware.ibm4758;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAKeyToken;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * Change the tokens Cryptographic Coprocessor master key.
 *
 */
public class CSNDKTC extends CCAVerbWithRules
{
	public static final String RTCMK = "RTCMK";
	private CCAKeyToken ivKeyToken = null;

	public CSNDKTC()
	{
		setMaxRules(1);
	}

	protected void callVerb() throws CCAException
	{
		if (ivKeyToken == null)
		{
			ivKeyToken = new CCADESKeyToken();
		}

		// The length is always 64, whatever size the token array has.
		getRoot().CSNDKTC(ivReturnCode,
								ivReasonCode,
								getExitDataLength(),
								getExitData(),
								getRuleArrayCount(),
								getRuleArray(),
								new CCAInteger(64),
								ivKeyToken.toByteArray());
	}

	/**
	 * Print out the contents of this class.
	 */
	public void dump()
	{
		CCADebug.write("Class " + getVerbName(), 1);
		CCADebug.indent();
		CCADebug.outdent();
		super.dump();
	}

	public void setKeyLabel(CCAKeyLabel keyLabel)
	{
		// The label's bytes are wrapped as a token, so callVerb treats both setters the same way.
		ivKeyToken = new CCADESKeyToken(keyLabel.toByteArray());
	}

	public void setKeyToken(CCADESKeyToken keyToken)
	{
		ivKeyToken = keyToken;
	}
}
