/*
 * Runs one call to the CSNDSYI method of the object from getRoot. The caller supplies an RSA
 * enciphered key and an RSA private key, as a label or a token, and the call fills a target key.
 * Each callVerb rebuilds every length holder from the current arrays. It passes a target buffer of
 * at least 2500 bytes and stores that buffer trimmed to the returned length, which
 * getTargetKeyToken then wraps.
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

public class CSNDSYI extends CCAVerbWithRules {
	public final static String PKCS1_2 = "PKCS-1.2";
	public final static String ZERO_PAD = "ZERO-PAD";
	/**
	 * Padded with three spaces to eight characters, the same length as the other three constants
	 * in this class.
	 */
	public final static String PKA92 = "PKA92   ";
	public final static String PKCSOAEP = "PKCSOAEP";

	private CCAInteger ivRSA_enciphered_key_length = null;
	private byte[] ivRSA_enciphered_key = null;
	private CCAInteger ivRSA_private_key_identifier_length = null;
	private byte[] ivRSA_private_key_identifier = null;
	private CCAInteger ivTarget_key_identifier_length = null;
	private byte[] ivTarget_key_identifier = null;

	protected void callVerb() throws CCAException {
		// Null inputs become empty arrays so that a length holder can still be built, with length
		// 0.
		if (ivRSA_enciphered_key == null) {
			ivRSA_enciphered_key = new byte[0];
		}
		ivRSA_enciphered_key_length = new CCAInteger(
				ivRSA_enciphered_key.length);
		if (ivRSA_private_key_identifier == null) {
			ivRSA_private_key_identifier = new byte[0];
		}
		ivRSA_private_key_identifier_length = new CCAInteger(
				ivRSA_private_key_identifier.length);
		// A new buffer of at least 2500 bytes is used on every call; a key given to setTargetKey
		// is copied into it and is replaced once the call returns.
		byte targetKeyBuffer[] = ivTarget_key_identifier == null ? new byte[2500]
				: Arrays.copyOf(ivTarget_key_identifier, Math.max(2500, ivTarget_key_identifier.length));
		// The holder starts at the buffer length. For example, it is 2500 when a 64-byte key was
		// set, since Arrays.copyOf pads the copy with zeros up to 2500.
		ivTarget_key_identifier_length = new CCAInteger(targetKeyBuffer.length);
		getRoot().CSNDSYI(ivReturnCode, ivReasonCode, getExitDataLength(),
				getExitData(), getRuleArrayCount(), getRuleArray(),
				ivRSA_enciphered_key_length, ivRSA_enciphered_key,
				ivRSA_private_key_identifier_length,
				ivRSA_private_key_identifier, ivTarget_key_identifier_length,
				targetKeyBuffer);
		// This is the same holder passed to the call, so the stored key takes whatever length the
		// call leaves in it.
		ivTarget_key_identifier = CCAUtil.reSizeBytes(targetKeyBuffer,
				ivTarget_key_identifier_length.getValue());
	}

	public void dump() {
		CCADebug.write("Class " + getVerbName(), 1);
		CCADebug.indent();
		CCADebug.outdent();
		super.dump();
	}

	/**
	 * Stores the caller's array itself, so later changes to it alter what callVerb sends.
	 */
	public void setRSAEncipheredKey(byte encipheredKey[]) {
		ivRSA_enciphered_key = encipheredKey;
	}

	public void setRSAPrivateKey(CCAKeyLabel ccakeylabel) {
		ivRSA_private_key_identifier = ccakeylabel.toByteArray();
	}

	public void setRSAPrivateKey(CCAPKAKeyToken ccapkatoken) {
		ivRSA_private_key_identifier = ccapkatoken.toByteArray();
	}

	public void setTargetKey(CCADESKeyToken ccadestoken) {
		ivTarget_key_identifier = ccadestoken.toByteArray();
	}

	public void setTargetKey(CCAKeyLabel ccakeylabel) {
		ivTarget_key_identifier = ccakeylabel.toByteArray();
	}

	/**
	 * Wraps whatever the field holds: the setter's bytes before a call, or the resized output
	 * after one.
	 */
	public CCADESKeyToken getTargetKeyToken() {
		return new CCADESKeyToken(ivTarget_key_identifier);
	}
}
