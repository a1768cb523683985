/*
 * Unpacks a key management block by running the CSNDSBD verb through getRoot(). The setters supply
 * the OAEP block, the encrypted data and the RSA private key. callVerb adds SET1.00, fills unset
 * inputs and output areas with defaults, picks the key block length from the PINBLOCK rule, and
 * calls the verb. It then trims XData, the data block and the hash block to the lengths reported.
 * The getters return those fields as they stand after the last call.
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
 * <p>To unpack and decrypt a key management data block back to a clear
 * DES key block or PIN block.
 */
public class CSNDSBD extends CCAVerbWithRules {

	/**
	 * Rule keyword SET1.00; always added to the rules by callVerb.
	 */
	public static final String SET1_00 = "SET1.00";

	/**
	 * Rule keyword PINBLOCK; selects a DES key block length of 128 bytes
	 * instead of 64.
	 */
	public static final String PINBLOCK = "PINBLOCK";

	private byte[] ivRSA_OAEP_block = null;
	private byte[] ivDES_encrypted_data_block = null;
	private byte[] ivInitialization_vector = null;
	private byte[] ivRSA_private_key_identifier = null;
	private CCAInteger ivDES_key_block_length = null;
	private byte[] ivDES_key_block = null;
	private byte[] ivBlock_contents_identifier = null;
	private CCAInteger ivXData_length = null;
	private byte[] ivXData = null;
	private byte[] ivData_block = null;
	private byte[] ivHash_block = null;

	public CSNDSBD() {
		super();
		// Two rule slots are allowed: SET1.00, which callVerb adds, and optionally PINBLOCK.
		setMaxRules(2);
	}

	protected void callVerb() throws CCAException {
		// This 18-byte work area is made anew on each call.
		byte[] rsaOaep2 = new byte[18];

		if (! queryRule(SET1_00)) {
			addRule(SET1_00);
		}

		if (ivRSA_OAEP_block == null) {
			ivRSA_OAEP_block = new byte[0];
		}
		
		if (ivDES_encrypted_data_block == null) {
			ivDES_encrypted_data_block = new byte[0];
		}
		// This length goes in and out of the call. Its returned value trims the data block
		// afterward.
		CCAInteger ivDES_encrypted_data_block_lengthI = new CCAInteger(
				ivDES_encrypted_data_block.length);

		/**
		 * must be 8 bytes long
		 */
		if (ivInitialization_vector == null) {
			ivInitialization_vector = new byte[8];
		}

		if (ivRSA_private_key_identifier == null) {
			ivRSA_private_key_identifier = new byte[0];
		}

		if (ivBlock_contents_identifier == null) {
			ivBlock_contents_identifier = new byte[1];
		}

		if (ivXData == null) {
			// XData starts as a 128-byte output area. Because it is trimmed to the reported length
			// afterward, a later call offers only that smaller size.
			ivXData = new byte[128];
		}

		ivXData_length = new CCAInteger(ivXData.length);

		/**
		 * Length should match DES_encrypted_data_block
		 */
		if (ivData_block == null) {
			// The data block is sized to the encrypted block only when unset. Once trimmed, it is
			// kept at that size for later calls.
			ivData_block = new byte[ivDES_encrypted_data_block.length];
		}

		/**
		 * SHA-1 160bit Hash
		 */
		if (ivHash_block == null) {
			ivHash_block = new byte[20];
		}
		// The hash length goes in as 20 and comes back as the size written.
		CCAInteger ivHash_block_lengthI = new CCAInteger(ivHash_block.length);

		// PINBLOCK asks for 128 bytes, otherwise 64. The default buffer of 128 bytes fits either
		// case.
		if (queryRule(PINBLOCK)) {
			ivDES_key_block_length = new CCAInteger(128);
		} else {
			ivDES_key_block_length = new CCAInteger(64);
		}

		/**
		 * to hold the key use the largest possible size
		 */
		if (ivDES_key_block == null) {
			ivDES_key_block = new byte[128];
		}

		getRoot().CSNDSBD(ivReturnCode, ivReasonCode, getExitDataLength(),
				getExitData(), (getRuleArrayCount()), getRuleArray(),
				new CCAInteger((ivRSA_OAEP_block.length)), ivRSA_OAEP_block,
				ivDES_encrypted_data_block_lengthI, ivDES_encrypted_data_block,
				ivInitialization_vector, new CCAInteger(
						(ivRSA_private_key_identifier.length)),
				ivRSA_private_key_identifier, ivDES_key_block_length,
				ivDES_key_block, ivBlock_contents_identifier, ivXData_length,
				ivXData, rsaOaep2, ivData_block, ivHash_block_lengthI,
				ivHash_block);

		// For example, a reported XData length of 32 leaves a 32-byte array for getXData.
		ivXData = CCAUtil.reSizeBytes(ivXData, ivXData_length.getValue());
		ivData_block = CCAUtil.reSizeBytes(ivData_block,
				ivDES_encrypted_data_block_lengthI.getValue());
		ivHash_block = CCAUtil.reSizeBytes(ivHash_block,
				ivHash_block_lengthI.getValue());
	}

	public void dump() {

		CCADebug.write("Class " + this.getVerbName(), 1);
		CCADebug.indent();

		CCADebug.outdent();

		super.dump();
	}

	public void setRSAOAEPBlock(byte[] rsaOaepBlock) {
		this.ivRSA_OAEP_block = rsaOaepBlock;
	}

	public void setDESEncryptedDataBlock(byte[] encryptedDataBlock) {
		this.ivDES_encrypted_data_block = encryptedDataBlock;
	}

	public void setRSAPrivateKey(CCAPKAKeyToken privateKey) {
		ivRSA_private_key_identifier = privateKey.toByteArray();
	}

	public void setRSAPrivateKey(CCAKeyLabel privateKey) {
		ivRSA_private_key_identifier = privateKey.toByteArray();
	}

	public byte[] getBlockContentsIdentifier() {
		return ivBlock_contents_identifier;
	}

	public byte[] getDataBlock() {
		return ivData_block;
	}

	public byte[] getHashBlock() {
		return ivHash_block;
	}

	public byte[] getXData() {
		return ivXData;
	}

	/**
	 * The key block is not trimmed, so it comes back at the size it was allocated with or set to.
	 */
	public byte[] getDESKeyBlock() {
		return ivDES_key_block;
	}

	/**
	 * The given array is kept by reference and used as the output area in place of the default
	 * 128-byte buffer.
	 */
	public void setDESKeyBlock(byte[] key) {
		ivDES_key_block = key ;
	}

}
