/*
 * Runs one call to the CSNDSYG method of the object from getRoot, and the fields act as its
 * request and reply buffers. Setters fill the KEK, the RSA public key and the local enciphered key
 * from tokens or labels. callVerb puts defaults into any field that is still null and passes
 * lengths in CCAInteger holders. After the call it resizes the public key and the RSA enciphered
 * key token to the lengths those holders then carry. Fields keep their values between calls, so a
 * resized output array becomes the buffer for the next call.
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

public class CSNDSYG extends CCAVerbWithRules {
	public final static String PKCSOAEP = "PKCSOAEP";
	public final static String PKCS_1_2 = "PKCS-1.2";
	public final static String ZERO_PAD = "ZERO-PAD";
	public final static String PKA92 = "PKA92";
	public final static String NL_EPP_5 = "NL-EPP-5";
	public final static String SINGLE_R = "SINGLE-R";
	public final static String SINGLE = "SINGLE";
	public final static String KEYLN8 = "KEYLN8";
	public final static String DOUBLE = "DOUBLE";
	public final static String KEYLN16 = "KEYLN16";
	public final static String OP = "OP";
	public final static String IM = "IM";
	public final static String EX = "EX";

	private byte[] ivKEK_identifier = null;
	private byte[] ivRSA_public_key_identifier = null;
	private byte[] ivLocal_enciphered_key_identifier = null;
	private byte[] ivRSA_enciphered_key_token = null;

	public CSNDSYG() {
		setMaxRules(3);
	}

	protected void callVerb() throws CCAException {
		// The KEK and public key default to empty arrays. The two outputs default to blank buffers
		// of 64 and 2500 bytes, and each array's length is what goes into its length holder.
		if (ivKEK_identifier == null) {
			ivKEK_identifier = new byte[0];
		}
		if (ivRSA_public_key_identifier == null) {
			ivRSA_public_key_identifier = new byte[0];
		}
		if (ivLocal_enciphered_key_identifier == null) {
			ivLocal_enciphered_key_identifier = new byte[64];
		}
		if (ivRSA_enciphered_key_token == null) {
			ivRSA_enciphered_key_token = new byte[2500];
		}
		if (ivKEK_identifier == null) {
			ivKEK_identifier = new byte[64];
		}
		// These holders are kept in locals so their values can be read back after the call. The
		// local enciphered key's holder is created inline and never read, so that array keeps its
		// full length.
		CCAInteger publicKeyLength = new CCAInteger(ivRSA_public_key_identifier.length);
		CCAInteger encipheredKeyTokenLength = new CCAInteger(ivRSA_enciphered_key_token.length);

		getRoot().CSNDSYG(ivReturnCode, ivReasonCode, getExitDataLength(),
				getExitData(), getRuleArrayCount(), getRuleArray(),
				ivKEK_identifier, publicKeyLength, ivRSA_public_key_identifier,
				new CCAInteger(ivLocal_enciphered_key_identifier.length),
				ivLocal_enciphered_key_identifier, encipheredKeyTokenLength,
				ivRSA_enciphered_key_token);
		// Each array goes through CCAUtil.reSizeBytes with the length left in its holder. For
		// example, a 2500-byte token buffer with 600 returned leaves a 600-byte field. Because the
		// field is then not null, a later callVerb passes that 600-byte array instead of a fresh
		// 2500-byte one.
		ivRSA_public_key_identifier = CCAUtil.reSizeBytes(
				ivRSA_public_key_identifier, publicKeyLength.getValue());
		ivRSA_enciphered_key_token = CCAUtil.reSizeBytes(
				ivRSA_enciphered_key_token, encipheredKeyTokenLength.getValue());

	}

	/**
	 * Writes the verb name at level 1 and leaves the rest to the superclass; the indent and
	 * outdent enclose nothing.
	 */
	public void dump() {
		CCADebug.write("Class " + getVerbName(), 1);
		CCADebug.indent();
		CCADebug.outdent();
		super.dump();
	}

	/**
	 * Wraps the 64-byte default buffer or the setter's array; callVerb never resizes it, and
	 * before any setter or call the field is null.
	 */
	public CCADESKeyToken getLocalEncipheredKeyToken() {
		return new CCADESKeyToken(ivLocal_enciphered_key_identifier);
	}

	/**
	 * The token and label setters share one field, so whichever runs last decides the KEK that is
	 * passed.
	 */
	public void setKEKToken(CCADESKeyToken ccadestoken) {
		ivKEK_identifier = ccadestoken.toByteArray();
	}

	public void setKEK(CCAKeyLabel ccakeylabel) {
		ivKEK_identifier = ccakeylabel.toByteArray();
	}

	public void setLocalEncipheredKey(CCADESKeyToken ccadestoken) {
		ivLocal_enciphered_key_identifier = ccadestoken.toByteArray();
	}

	public void setLocalEncipheredKey(CCAKeyLabel ccakeylabel) {
		ivLocal_enciphered_key_identifier = ccakeylabel.toByteArray();
	}

	public void setRSAPublicKeyToken(CCAPKAKeyToken ccapkakeytoken) {
		ivRSA_public_key_identifier = ccapkakeytoken.toByteArray();
	}

	public void setRSAPublicKey(CCAKeyLabel ccakeylabel) {
		ivRSA_public_key_identifier = ccakeylabel.toByteArray();
	}

	/**
	 * Returns the field itself, not a copy, so changes the caller makes reach the buffer that the
	 * next callVerb passes.
	 */
	public byte[] getRSAEncipheredKeyToken() {
		return ivRSA_enciphered_key_token;
	}

	/**
	 * Seeds the output buffer, so this array's length is passed instead of 2500.
	 */
	public void setRSA_enciphered_key_token(CCAPKAKeyToken ccapkakeytoken) {
		ivRSA_enciphered_key_token = ccapkakeytoken.toByteArray();
	}

	public void setRSA_enciphered_key_token(CCADESKeyToken ccadestoken) {
		ivRSA_enciphered_key_token = ccadestoken.toByteArray();
	}

}
