/*
 * Wraps one key token parse call. Each run of callVerb allocates fresh output buffers and pads a
 * 20-slot rule array with spaces. It then copies in the caller's rules and passes everything to
 * the root's CSNBKTP, and afterwards rebuilds the rule list from the slots that came back. Callers
 * set a token first, execute, then read the results through the getters; before the first run
 * those return null or -1.
 */
package com.ibm.crypto.hardware.ibm4758;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * Returns an internal CCA token to its chunks (components), or returns the part
 * name for the secure key portion of an external CCA token.
 *
 * @see com.ibm.crypto.hardware.common.CCADESKeyToken
 */
public class CSNBKTP extends CCAVerbWithRules
{
	public static final String RULE_INTERNAL = "INTERNAL";
	public static final String RULE_EXTERNAL = "EXTERNAL";
	public static final String RULE_KEY = "KEY";
	public static final String RULE_NO_KEY = "NO-KEY";
	public static final String RULE_CV = "CV";
	public static final String RULE_NO_CV = "NO-CV";

	private byte[] ivKeyToken = null;
	private byte[] ivKeyType = null;
	private byte[] ivKeyValue = null;
	private byte[] ivControlVector = null;
	private byte[] ivMasterKeyVerificationPattern = null;
	private CCAInteger ivMKVN = null;

	protected void callVerb() throws CCAException
	{
		// New arrays are made on every run, so an array taken from a getter earlier keeps its old
		// contents and is not overwritten by a later run.
		ivKeyType = new byte[8];
		ivKeyValue = new byte[16];
		ivMKVN = new CCAInteger(0);
		ivControlVector = new byte[16];
		ivMasterKeyVerificationPattern = new byte[8];

		// Setup the arguments for the Verb

		CCAInteger	ruleArrayCount = new CCAInteger(20);
		// 20 slots of 8 bytes give 160 bytes; any slot the caller leaves unused stays all spaces,
		// which later marks it as blank.
		byte[]	ruleArray = new byte[ruleArrayCount.getValue() * 8];

		for (int cnt = 0; cnt < ruleArray.length; cnt++)
		{
			ruleArray[cnt] = CCAUtil.space();
		}

		// Copies count times 8 bytes; for example, two rules fill bytes 0 to 15, and slots 2 to 19
		// stay blank.
		System.arraycopy(	getRuleArray(),
								0,
								ruleArray,
								0,
								getRuleArrayCount().getValue() * 8);

		// These outputs are local and are dropped when the method returns; only the fields above
		// are kept.
		CCAInteger TotalTokenLength = new CCAInteger(0);
		byte[]	internalCCATokenInfo = new byte[8];
		byte[]	internalCCAToken = new byte[8];
		byte[]	clearKeyPart = new byte[8];
		CCAInteger ChunkLength = new CCAInteger(0);

		// With no token set, a blank 64-byte buffer is sent and stays stored for later runs.
		if (ivKeyToken == null)
		{
			ivKeyToken = new byte[64];
		}

		getRoot().CSNBKTP(ivReturnCode,
								ivReasonCode,
								getExitDataLength(),
								getExitData(),
								ivKeyToken,
								ivKeyType,
								ruleArrayCount,
								ruleArray,
								ivKeyValue,
								ivMKVN,
								TotalTokenLength,
								internalCCATokenInfo,
								ivControlVector,
								internalCCAToken,
								ChunkLength,
								clearKeyPart,
								ivMasterKeyVerificationPattern);

		// Remove all of the current rules
		clearRules();
		// Add the new rules
		for (int index = 0; index < ruleArrayCount.getValue(); index++)
		{
			// The count and the array are both passed to the verb, so the list is rebuilt from
			// what they hold afterwards. For example, a slot holding "KEY" plus five spaces trims
			// to "KEY" and is added, while an all-space slot trims to empty and is skipped.
			byte[] newRule = new byte[8];
			System.arraycopy(ruleArray, (index * 8), newRule, 0, 8);
			String temp = (CCAUtil.bytes2String(newRule)).trim();
			if (temp.length() != 0)
			{
				addRule(temp);
			}
		}
	}

	/**
	 * Print out the contents of this class.
	 */
	public void dump()
	{
		// Prints the base details first and then only the fields that are set; before the first
		// run only a set token appears.
		super.dump();
		CCADebug.indent();
		if (ivKeyToken != null) 
		{
			CCADebug.write("KeyToken      : " + CCAUtil.bytes2HexString(ivKeyToken));
		}
		if (ivKeyType != null) 
		{
			CCADebug.write("key type      : " + CCAUtil.bytes2String(ivKeyType));
		}
		if (ivKeyValue != null) 
		{
			CCADebug.write("key value     : " + CCAUtil.bytes2HexString(ivKeyValue));
		}
		if (ivControlVector != null) 
		{
			CCADebug.write("Control vector: " + CCAUtil.bytes2HexString(ivControlVector));
		}
		if (ivMKVN != null) 
		{
			CCADebug.write("MasterKey VN  : " + ivMKVN.getValue());
		}
		if (ivMasterKeyVerificationPattern != null) 
		{
			CCADebug.write("MasterKey VP  : " + CCAUtil.bytes2HexString(ivMasterKeyVerificationPattern));
		}
		CCADebug.outdent();
	}

	public void setKeyToken(CCADESKeyToken keyToken)
	{
		// Stores the token's byte form; passing null throws NullPointerException here.
		ivKeyToken = keyToken.toByteArray();
	}

	public String getKeyType()
	{
	  if (ivKeyType == null)
	  {
	    return (null);
	  }
	  return (CCAUtil.bytes2String(ivKeyType));		
	}

	public byte[] getKeyValue()
	{
	  return (ivKeyValue);	
	}
	
  public byte[] getControlVector()
  {
      return(ivControlVector);
  }

	/**
	 * -1 means no run has yet filled in a version number.
	 */
	public int getMasterKeyVersionNumber()
	{
		if (ivMKVN == null)
		{
		  return (-1);	
		}
		return (ivMKVN.getValue());  
	}
	
	public byte[] getMasterKeyVerificationPattern()
	{
	  return (ivMasterKeyVerificationPattern);	
	}
}
