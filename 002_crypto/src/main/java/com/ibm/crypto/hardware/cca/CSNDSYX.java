/*
 * Runs one call to the CSNDSYX method of the object from getRoot. A source key, given as a token
 * or a label, and an RSA public key token go in, and the RSA enciphered key comes out. callVerb
 * turns null inputs into empty arrays and builds each length holder from the array it describes.
 * It hands over a new 2048-byte output buffer on every call, then resizes that buffer to the
 * reported length for getRSAEncipheredKey.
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

public class CSNDSYX extends CCAVerbWithRules {
	public final static String PKCS1_2 = "PKCS-1.2";
	public final static String ZERO_PAD = "ZERO-PAD";
	public final static String PKCSOAEP = "PKCSOAEP";

	private CCAInteger ivSource_key_identifier_length = null;
	private byte[] ivSource_key_identifier = null;
	private CCAInteger ivRSA_public_key_token_length = null;
	private byte[] ivRSA_public_key_token = null;
	private CCAInteger ivRSA_enciphered_key_length = null;
	private byte[] ivRSA_enciphered_key = null;
	private boolean isDESToken = false;

	protected void callVerb() throws CCAException {
		if (ivRSA_enciphered_key == null) {
			ivRSA_enciphered_key = new byte[0];
		}
		ivRSA_enciphered_key_length = new CCAInteger(0);
		if (ivRSA_public_key_token == null) {
			ivRSA_public_key_token = new byte[0];
		}
		ivRSA_public_key_token_length = new CCAInteger(
				ivRSA_public_key_token.length);

		if (ivSource_key_identifier == null) {
			ivSource_key_identifier = new byte[0];
		}
		ivSource_key_identifier_length = new CCAInteger(
				ivSource_key_identifier.length);
		// A fresh array replaces the output on each call, so an array returned earlier stays with
		// its caller, and the holder starts at 2048.
		ivRSA_enciphered_key = new byte[2048];
		ivRSA_enciphered_key_length = new CCAInteger(
				ivRSA_enciphered_key.length);

		getRoot().CSNDSYX(ivReturnCode, ivReasonCode, getExitDataLength(),
				getExitData(), getRuleArrayCount(), getRuleArray(),
				ivSource_key_identifier_length, ivSource_key_identifier,
				ivRSA_public_key_token_length, ivRSA_public_key_token,
				ivRSA_enciphered_key_length, ivRSA_enciphered_key);
		// For example, a returned length of 256 leaves a 256-byte array in the field.
		ivRSA_enciphered_key = CCAUtil.reSizeBytes(ivRSA_enciphered_key,
				ivRSA_enciphered_key_length.getValue());

	}

	public void dump() {

		CCADebug.write("Class " + getVerbName(), 1);
		CCADebug.indent();

		CCADebug.outdent();
		super.dump();
	}

	/**
	 * Null before the first callVerb; afterwards it is the resized output itself, not a copy.
	 */
	public byte[] getRSAEncipheredKey() {
		return ivRSA_enciphered_key;
	}

	public void setRSAPublicKey(CCAPKAKeyToken ccapkakeytoken) {
		ivRSA_public_key_token = ccapkakeytoken.toByteArray();
	}

	/**
	 * isDESToken records which setter ran last: true for a token, false for a label. Both setters
	 * share the source field, so the last one also decides the bytes passed.
	 */
	public void setSourceKey(CCADESKeyToken ccadestoken) {
		isDESToken = true;
		ivSource_key_identifier = ccadestoken.toByteArray();
	}

	public void setSourceKey(CCAKeyLabel ccakeylabel) {
		isDESToken = false;
		ivSource_key_identifier = ccakeylabel.toByteArray();
	}
}
