/*
 * Wraps one key part entry call with at most three rules. callVerb sends the rule array and the
 * key part to the root's CSNBMKP. The string constants are the rule values callers can add.
 */
package com.ibm.crypto.hardware.ibm4758;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * Performs the key entry function.
 *
 */
public class CSNBMKP extends CCAVerbWithRules
{
	public static final String ADAPTER = "ADAPTER";
	public static final String READER = "READER";
	public static final String CARD = "CARD";
	public static final String CLEAR = "CLEAR";
	public static final String FIRST = "FIRST";
	public static final String MIDDLE = "MIDDLE";
	public static final String LAST = "LAST";
	public static final String SET = "SET";
	public static final String RANDOM = "RANDOM";

	private byte[] ivKeyPart = null;

	public CSNBMKP()
		throws CCAException
	{
		setMaxRules(3);
	}

	protected void callVerb()
		throws CCAException
	{
		// An unset key part is sent as a zero-length array and kept for later runs.
		if (ivKeyPart == null)
		{
			ivKeyPart = new byte[0];
		}

		getRoot().CSNBMKP(ivReturnCode,
								ivReasonCode, 
								getExitDataLength(),
								getExitData(),
								getRuleArrayCount(),
								getRuleArray(),
								ivKeyPart);
	}

	/**
	 * Print out the contents of this class.
	 */
	public void dump()
	{
		CCADebug.write("Class " + getVerbName(), 1);
		CCADebug.indent();
		if (ivKeyPart != null)
		{
			CCADebug.write("Key part : " + CCAUtil.bytes2HexString(ivKeyPart));
		}
		CCADebug.outdent();
		super.dump();
	}


	public void setKeyPart(int[] keyPart)
	{
		// Always makes 24 bytes and keeps each int's low 8 bits, so 0x1FF becomes 0xFF. Shorter
		// input leaves the trailing bytes at zero, null leaves all of them at zero, and more than
		// 24 entries throws.
		ivKeyPart = new byte[24];
		if (keyPart != null)
		{
			for (int cnt = 0; cnt < keyPart.length; cnt++)
			{
				ivKeyPart[cnt] = (byte)keyPart[cnt];
			}
		}
	}
	public void setKeyPart(byte[] keyPart)
	{
		// Keeps the caller's array and its length exactly as given.
		ivKeyPart = keyPart;
	}
}
