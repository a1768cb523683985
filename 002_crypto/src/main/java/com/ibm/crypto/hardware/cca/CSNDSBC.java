/*
 * Builds a key management block by running the CSNDSBC verb through getRoot(). The setters store
 * inputs as byte arrays, and the arrays passed to the data setters are kept without copying.
 * callVerb adds the SET1.00 rule if it is missing, fills unset inputs with empty or zeroed arrays,
 * and sizes the DES output area. It then calls the verb and trims the OAEP block and the DES
 * encrypted block to the lengths the call reports. The OAEP block field is both an input and an
 * output.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAPKAKeyToken;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * <p>
 * This service creates key management blocks.
 * <p>
 * The service encrypts data with a DES key and builds an RSA OAEP block
 * with the given RSA public key.
 */
public class CSNDSBC extends CCAVerbWithRules {

	/**
	 * Rule keyword SET1.00; always added to the rules by callVerb.
	 */
	public static final String SET1_00 = "SET1.00";

	private byte[] ivBlock_contents_identifier = null;
	private byte[] ivXData = null;
	private CCAInteger ivData_to_encrypt_length = null;
	private byte[] ivData_to_encrypt = null;
	private byte[] ivData_to_hash = null;
	private byte[] ivInitialization_vector = null;
	private byte[] ivRSA_public_key_identifier = null;
	private byte[] ivRSA_OAEP_block = null;
	private byte[] ivDES_encrypted_block = null;

	public CSNDSBC() {
		super();
		// One rule slot is allowed, which callVerb fills with SET1.00 when that keyword is not
		// present.
		setMaxRules(1);
	}

	protected void callVerb() throws CCAException {
		// These are fixed work areas made anew on each call. blockOut is passed with a length of
		// 0.
		byte[] ivRSA_OAEP_BlockOut = new byte[18];
		byte[] blockOut = new byte[64];

		if (! queryRule(SET1_00)) {
			addRule(SET1_00);
		}

		if (ivBlock_contents_identifier == null) {
			// An unset block contents identifier is sent as a single zero byte.
			ivBlock_contents_identifier = new byte[1];
		}

		if (ivXData == null) {
			ivXData = new byte[0];
		}

		if (ivData_to_encrypt == null) {
			ivData_to_encrypt = new byte[0];
		}

		// This length goes in and out of the call. Its returned value is what trims the DES
		// encrypted block afterward.
		ivData_to_encrypt_length = new CCAInteger(ivData_to_encrypt.length);

		if (ivData_to_hash == null) {
			ivData_to_hash = new byte[0];
		}

		if (ivInitialization_vector == null) {
			// An unset initialization vector is 8 zero bytes.
			ivInitialization_vector = new byte[8];
		}

		if (ivRSA_public_key_identifier == null) {
			ivRSA_public_key_identifier = new byte[0];
		}

		if (ivRSA_OAEP_block == null) {
			ivRSA_OAEP_block = new byte[0];
		}

		// The OAEP block length goes in and out. With no block set it starts at 0.
		CCAInteger ivRSA_OAEP_Block_lengthI = new CCAInteger(
				ivRSA_OAEP_block.length);

		// With 40 bytes to encrypt the area is 56 bytes. A block left from an earlier call is
		// only reused when it is large enough.
		if (ivDES_encrypted_block == null
				|| ivDES_encrypted_block.length < ivData_to_encrypt.length + 16) {
			// room for the encrypted data plus padding
			ivDES_encrypted_block = new byte[ivData_to_encrypt.length
					+ 16];
		}

		// The arguments are positional and must keep this order to match the root method.
		getRoot().CSNDSBC(
				ivReturnCode,
				ivReasonCode,
				getExitDataLength(),
				getExitData(),
				(getRuleArrayCount()),
				getRuleArray(),
				ivBlock_contents_identifier,
				new CCAInteger((ivXData.length)),
				ivXData,
				ivData_to_encrypt_length,
				ivData_to_encrypt,
				new CCAInteger((ivData_to_hash.length)),
				ivData_to_hash,
				ivInitialization_vector,
				new CCAInteger((ivRSA_public_key_identifier.length)),
				ivRSA_public_key_identifier,
				new CCAInteger(0),
				blockOut,
				ivRSA_OAEP_Block_lengthI,
				ivRSA_OAEP_block,
				ivRSA_OAEP_BlockOut,
				ivDES_encrypted_block);

		// For example, a reported length of 256 leaves a 256-byte OAEP block for the next call or
		// caller.
		ivRSA_OAEP_block = CCAUtil.reSizeBytes(ivRSA_OAEP_block,
				ivRSA_OAEP_Block_lengthI.getValue());
		// The encrypted block is cut to the length reported for the data to encrypt. If 40 bytes
		// of data report 48, the block becomes 48 bytes, and the next call with the same data
		// allocates a new 56-byte area because 48 < 56.
		ivDES_encrypted_block = CCAUtil.reSizeBytes(ivDES_encrypted_block,
				ivData_to_encrypt_length.getValue());
	}

	public void dump() {

		CCADebug.write("Class " + this.getVerbName(), 1);
		CCADebug.indent();

		CCADebug.outdent();

		super.dump();
	}

	public void setBlockContentsKey(CCAPKAKeyToken blockContentsKey) {
		ivBlock_contents_identifier = blockContentsKey.toByteArray();
	}

	public void setBlockContentsKey(CCAKeyLabel blockContentsKey) {
		ivBlock_contents_identifier = blockContentsKey.toByteArray();
	}

	/**
	 * The caller's array is kept by reference, so later changes to it show up in the next call.
	 */
	public void setDataToEncrypt(byte[] dataToEncrypt) {
		this.ivData_to_encrypt = dataToEncrypt;
	}

	public void setDataToHash(byte[] dataToHash) {
		this.ivData_to_hash = dataToHash;
	}

	public void setInitializationVector(byte[] initializationVector) {
		this.ivInitialization_vector = initializationVector;
	}

	public void setRSAOAEPBlock(byte[] rsaOaepBlock) {
		this.ivRSA_OAEP_block = rsaOaepBlock;
	}

	public void setRSAPublicKey(CCAPKAKeyToken publicKey) {
		ivRSA_public_key_identifier = publicKey.toByteArray();
	}

	public void setRSAPublicKey(CCAKeyLabel publicKey) {
		ivRSA_public_key_identifier = publicKey.toByteArray();
	}

	public void setXData(byte[] xdata) {
		ivXData = xdata;
	}

	/**
	 * Returns the field itself as trimmed by the last callVerb, or null before any call.
	 */
	public byte[] getDESEncryptedBlock() {
		return ivDES_encrypted_block;
	}
}
