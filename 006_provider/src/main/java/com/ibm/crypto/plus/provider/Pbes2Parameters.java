/*
 * Holds password-based encryption parameters (salt, iteration count, PRF OID, AES-CBC cipher OID,
 * key size and IV) and converts them between parameter specs and a DER encoding. The constructor
 * parses the algorithm name to fix the PRF and cipher. The two init paths either copy a
 * PBEParameterSpec or decode DER through parseKdfParams and parseCipherParams, which overwrite the
 * shared instance fields. engineGetEncoded, engineGetParameterSpec and engineToString read those
 * same fields back, so their output depends on which init ran last.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;

abstract class Pbes2Parameters extends AlgorithmParametersSpi {
	/**
	 * Error and name texts, looked up by index throughout the class; each entry is passed through
	 * decode once, when the class loads.
	 */
	private static final String[] messages = new String[] { decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode("") };

	private IBMJCEPlusProvider provider = null;

	private String algorithmName = null;

	private byte[] salt = null;

	private int iterationCount = 0;

	private AlgorithmParameterSpec paramSpec = null;

	/**
	 * The static initializer has already run when any instance is created, so this picks up the
	 * OID built by assign; parseKdfParams keeps it when the DER has no PRF element.
	 */
	private ObjectIdentifier prfOid = hmacSha1Oid;

	private ObjectIdentifier cipherOid = null;
	
	/**
	 * Key size in bits; -1 means unknown, and engineGetEncoded writes a key-length field only when
	 * this is positive.
	 */
	private int keySize = -1;

	/**
	 * Component arrays from which assign builds the ObjectIdentifier fields below.
	 */
	private static final int[] pbes2OidValues = new int[] {};
	private static final int[] pbkdf2OidValues = new int[] {};
	private static final int[] hmacSha1OidValues = new int[] {};
	private static final int[] hmacSha224OidValues = new int[] {};
	private static final int[] hmacSha256OidValues = new int[] {};
	private static final int[] hmacSha384OidValues = new int[] {};
	private static final int[] hmacSha512OidValues = new int[] {};

	private static final int[] aes128CbcOidValues = new int[] {};

	private static final int[] aes192CbcOidValues = new int[] {};

	private static final int[] aes256CbcOidValues = new int[] {};

	/**
	 * Set by assign from the static block at the end of the class; that block runs after these
	 * null initializers, so the assigned values are not overwritten.
	 */
	private static ObjectIdentifier pbes2Oid = null;

	private static ObjectIdentifier pbkdf2Oid = null;

	private static ObjectIdentifier hmacSha1Oid = null;
	
	private static ObjectIdentifier hmacSha224Oid = null;
	
	private static ObjectIdentifier hmacSha256Oid = null;
	
	private static ObjectIdentifier hmacSha384Oid = null;
	
	private static ObjectIdentifier hmacSha512Oid = null;

	private static ObjectIdentifier aes128CbcOid = null;

	private static ObjectIdentifier aes192CbcOid = null;

	private static ObjectIdentifier aes256CbcOid = null;

	// Reverses the XOR masking applied to the message table
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		// The mask repeats with period 5, so index 7 uses 7 % 5 = 2, mask 126; XOR with the same
		// mask twice restores a character, and intern lets equal entries share one instance.
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 4;
				break;
			case 1:
				mask = 51;
				break;
			case 2:
				mask = 126;
				break;
			case 3:
				mask = 74;
				break;
			default:
				mask = 92;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	// Called by initializer below
	private static void assign() {
		// Builds every OID object that the constructor, the parsers and the encoder compare
		// against or write.
		try {
			pbes2Oid = new ObjectIdentifier(pbes2OidValues);
			pbkdf2Oid = new ObjectIdentifier(pbkdf2OidValues);
			hmacSha1Oid = new ObjectIdentifier(hmacSha1OidValues);
			hmacSha224Oid = new ObjectIdentifier(hmacSha224OidValues);
			hmacSha256Oid = new ObjectIdentifier(hmacSha256OidValues);
			hmacSha384Oid = new ObjectIdentifier(hmacSha384OidValues);
			hmacSha512Oid = new ObjectIdentifier(hmacSha512OidValues);
			aes128CbcOid = new ObjectIdentifier(aes128CbcOidValues);
			aes192CbcOid = new ObjectIdentifier(aes192CbcOidValues);
			aes256CbcOid = new ObjectIdentifier(aes256CbcOidValues);

		} catch (IOException e) {

		}

	}

	Pbes2Parameters() {
		super();
	}

	Pbes2Parameters(IBMJCEPlusProvider provider, String algorithmName)
			throws NoSuchAlgorithmException {
		super();

		// Only classes approved by the provider may be instantiated
		if (!IBMJCEPlusProvider.isClassTrusted(getClass())) {
			throw new SecurityException(
					messages[3]
							+ provider.getName());
		}

		this.provider = IBMJCEPlus.getProviderInstance();

		salt = null;
		paramSpec = null;

		this.algorithmName = algorithmName;

		int ix = 0;

		// The name must begin with the expected prefix and contain the separator at index 8 or
		// later; the PRF name is the text from index 7 up to that separator.
		if (algorithmName.startsWith(messages[13]) == false
				|| (ix = algorithmName.indexOf(messages[14], 8)) <= 0) {
			throw new NoSuchAlgorithmException(messages[7]
					+ algorithmName);
		}

		String prf = algorithmName.substring(7, ix);
		// For example, a separator found at ix = 17 gives a PRF of characters 7 to 16 and a cipher
		// part starting at index 20.
		String cipher = algorithmName.substring(ix + 3);
		int ix1 = 0;
		int ix2 = 0;
		
		// Two key-size forms are accepted: digits before a marker, or digits after an underscore.
		// For "X_256/Y", ix1 = 1 and ix2 = 5, so keySize = 256 and cipher = "X". Non-numeric
		// digits make Integer.parseInt throw NumberFormatException.
		if((ix1 = cipher.indexOf(messages[11])) > 0){
			keySize = Integer.parseInt(cipher.substring(0,ix1));
			cipher = cipher.substring(ix1 + 3);
		} else if ((ix1 = cipher.indexOf('_')) > 0) {
			if ((ix2 = cipher.indexOf('/', ix1 + 1)) > 0) {
				keySize = Integer.parseInt(cipher.substring(ix1 + 1, ix2));	
			} else {
				keySize = Integer.parseInt(cipher.substring(ix1 + 1));		
			}
			
			cipher = cipher.substring(0, ix1);
		}

		if (prf.equals(messages[16])) {
			prfOid = hmacSha1Oid;
		} else if (prf.equals(messages[12])) {
			prfOid = hmacSha224Oid;
		} else if (prf.equals(messages[4])) {
			prfOid = hmacSha256Oid;
		} else if (prf.equals(messages[5])) {
			prfOid = hmacSha384Oid;
		} else if (prf.equals(messages[17])) {
			prfOid = hmacSha512Oid;
		} else {
			throw new NoSuchAlgorithmException(messages[15]
					+ prf);	
		}
		
		// Only one cipher name is accepted, and only with key size 128 or 256; any other size,
		// including the default -1, is rejected.
		if (cipher.equals(messages[6])) {
			switch(keySize){
			case 128: 
				this.cipherOid = aes128CbcOid;
				break;
			case 256:
				this.cipherOid = aes256CbcOid;
				break;
			default:
				throw new NoSuchAlgorithmException(messages[9]
                			+ keySize
			        	+ messages[8]
					+ cipher);
			}
		} else {
			throw new NoSuchAlgorithmException(messages[10]
					+ cipher);
		}

	}

	@Override
	protected void engineInit(AlgorithmParameterSpec paramSpec)
			throws InvalidParameterSpecException {

		if (!(paramSpec instanceof PBEParameterSpec)) {

			throw new InvalidParameterSpecException(messages[23]);

		}

		// The salt is cloned, so later changes to the caller's array do not reach this object. The
		// PRF and cipher stay as the constructor set them.
		this.salt = (byte[]) ((PBEParameterSpec) paramSpec).getSalt().clone();

		this.iterationCount = ((PBEParameterSpec) paramSpec).getIterationCount();

		// This may be null, in which case engineGetEncoded throws because it needs an
		// IvParameterSpec.
		this.paramSpec = ((PBEParameterSpec) paramSpec).getParameterSpec();

	}

	@Override
	protected void engineInit(byte[] params) throws IOException {
		DerValue paramsVal = null, tempVal = null;
		String kdf = null, cipher = null;

		paramsVal = new DerValue(params);

		// Verify parameters
		try {
			if (paramsVal.getTag() != DerValue.tag_Sequence) {

				throw new IOException(messages[19]);

			}

		} catch (IOException e) {
			throw e;
		}

		// The outer sequence may begin with an OID; if it does, the following element is the inner
		// sequence and its first element holds the KDF parameters.
		tempVal = paramsVal.getData().getDerValue();

		if (tempVal.getTag() == DerValue.tag_ObjectId) {
			// Skip optional pbes2Oid OBJECT IDENTIFIER
			paramsVal = paramsVal.getData().getDerValue();
			tempVal = paramsVal.getData().getDerValue();
		}

		kdf = parseKdfParams(tempVal);
		// Verify parameters
		try {
			if (paramsVal.getTag() != DerValue.tag_Sequence) {

				throw new IOException(messages[20]);

			}

		} catch (IOException e) {
			throw e;
		}
		// The next element after the KDF parameters is read as the cipher's algorithm identifier.
		tempVal = paramsVal.getData().getDerValue();

		cipher = parseCipherParams(tempVal);

		// Rebuilds the name from the parsed PRF and cipher labels, so engineToString reflects the
		// decoded encoding rather than the constructor argument.
		algorithmName = messages[21]
				+ kdf + messages[18]
				+ cipher;

	}

	private String parseKdfParams(DerValue kdfVal) throws IOException {

		DerValue params = null;

		try {

			// The OID is read from the element's contents before the tag is checked, so a
			// non-sequence element fails on the OID read or on the tag check.
			if (!pbkdf2Oid.equals(kdfVal.getData().getOID())) {

				throw new IOException(messages[27]);

			}
		} catch (IOException e) {

			throw e;

		}
		try {
			// Verify parameters
			if (kdfVal.getTag() != DerValue.tag_Sequence) {

				throw new IOException(messages[24]);

			}
		} catch (IOException e) {

			throw e;

		}

		params = kdfVal.getData().getDerValue();

		// Verify parameters
		try {
			if (params.getTag() != DerValue.tag_Sequence) {

				throw new IOException(messages[32]);

			}
		} catch (IOException e) {

			throw e;

		}

		DerValue saltVal = params.getData().getDerValue();

		// Verify parameters

		try {
			if (saltVal.getTag() != DerValue.tag_OctetString) {

				throw new IOException(messages[33]);

			}
		} catch (IOException e) {

			throw e;

		}

		salt = saltVal.getOctetString();

		// Expected order inside the parameter sequence: salt octet string, iteration integer, then
		// an optional integer key length and an optional PRF identifier.
		iterationCount = params.getData().getInteger().intValue();

		String prf = messages[25];
                DerValue prfVal = null;
                if (params.getData().available() > 0) {
                  DerValue tempVal = params.getData().getDerValue();
                  try {
	            // The key length is given in bytes, so 16 becomes a keySize of 128.
	            // parseCipherParams later overwrites keySize from the cipher OID.
	            if (tempVal.getTag() == DerValue.tag_Integer) {
	              keySize = 8*tempVal.getInteger().intValue();
		    } else {
	              prfVal = tempVal;
	            }
		  } catch (IOException e) {
			throw e;
		  }
                }
		// Reached when the optional element just read was the key length; the PRF identifier, if
		// any, follows it.
		if (prfVal == null && params.getData().available() > 0) {
                  prfVal = params.getData().getDerValue();
                }

		if (prfVal != null) {
			
			// prfOid is assigned before the comparison chain, so an unrecognised OID is stored
			// just before the IOException is thrown.
			prfOid = prfVal.getData().getOID();

			if (hmacSha1Oid.equals(prfOid)) {

				prf = messages[34];

			} else if (hmacSha224Oid.equals(prfOid)) {

				prf = messages[28];

			} else if (hmacSha256Oid.equals(prfOid)) {

				prf = messages[26];

			} else if (hmacSha384Oid.equals(prfOid)) {

				prf = messages[31];

			} else if (hmacSha512Oid.equals(prfOid)) {

				prf = messages[30];

			} else {

				throw new IOException(messages[35]);

			}

			// Any PRF parameters must be NULL
			if (prfVal.getData().available() != 0) {

				DerValue derParm = null;

				derParm = prfVal.getData().getDerValue();

				try {
					if (derParm.getTag() != DerValue.tag_Null) {

						throw new IOException(messages[29]);

					}

				} catch (IOException e) {

					throw e;

				}
			}
		}

		return prf;

	}

	private String parseCipherParams(DerValue params) throws IOException {

		String cipher = null;

		IvParameterSpec cipherIV = null;

		// The cipher identifier is an OID followed by the IV octet string. The OID fixes keySize
		// at 128 or 256, and the IV becomes the paramSpec that engineGetEncoded writes back.
		cipherOid = params.getData().getOID();

		if (aes128CbcOid.equals(cipherOid)) {

			cipher = messages[0];

			cipherIV = new IvParameterSpec(params.getData().getOctetString());
			paramSpec = cipherIV;
			keySize = 128;

		} else if (aes256CbcOid.equals(cipherOid)) {

			cipher = messages[2];

			cipherIV = new IvParameterSpec(params.getData().getOctetString());
			paramSpec = cipherIV;
			keySize = 256;

		} else {

			throw new IOException(messages[1]);

		}

		return cipher;

	}

	@Override
	protected void engineInit(byte[] params, String format) throws IOException {

		// The format argument is ignored; only DER input is decoded.
		engineInit(params);

	}

	@Override
	protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(
			Class<T> paramSpec) throws InvalidParameterSpecException {

		// isAssignableFrom accepts PBEParameterSpec itself or any supertype such as
		// AlgorithmParameterSpec; any other class is rejected.
		if (paramSpec.isAssignableFrom(PBEParameterSpec.class)) {

			return paramSpec.cast(new PBEParameterSpec(salt, iterationCount,
					this.paramSpec));

		} else {

			throw new InvalidParameterSpecException(messages[36]);

		}
	}

	@Override
	protected byte[] engineGetEncoded() throws IOException {

		// Builds SEQUENCE{ SEQUENCE{ kdf OID, SEQUENCE{ salt, iterations, [key length], SEQUENCE{
		// PRF OID, NULL } } }, SEQUENCE{ cipher OID, IV } }. No leading OID is written, which
		// engineInit also accepts. Each inner stream must be complete before it is wrapped by
		// write.
		DerOutputStream data = new DerOutputStream();
		DerOutputStream aSN = new DerOutputStream();
		DerOutputStream kdf = new DerOutputStream();
		DerOutputStream saltVal = new DerOutputStream();
		DerOutputStream cipher = new DerOutputStream();

		kdf.putOID(pbkdf2Oid);
		

		saltVal.putOctetString(salt);
		saltVal.putInteger(iterationCount);
		
		
		if (keySize > 0) {
			// Written in bytes: a keySize of 256 encodes as 32.
			saltVal.putInteger(keySize / 8);
		}


		DerOutputStream prf = new DerOutputStream();
		prf.putOID(prfOid);
		prf.putNull();

		saltVal.write(DerValue.tag_Sequence, prf);

		kdf.write(DerValue.tag_Sequence, saltVal);

		aSN.write(DerValue.tag_Sequence, kdf);

		cipher.putOID(cipherOid);
		// An IV is required; parameters initialized from a PBEParameterSpec without an
		// IvParameterSpec cannot be encoded.
		if (paramSpec != null && paramSpec instanceof IvParameterSpec) {

			cipher.putOctetString(((IvParameterSpec) paramSpec).getIV());

		} else {

			throw new IOException(messages[22]);

		}
		aSN.write(DerValue.tag_Sequence, cipher);
		data.write(DerValue.tag_Sequence, aSN);
		return data.toByteArray();
	}

	@Override
	protected byte[] engineGetEncoded(String format) throws IOException {
		// The format is ignored; the output is always the DER form.
		return engineGetEncoded();

	}

	@Override
	protected String engineToString() {

		// This is either the constructor argument or the name rebuilt by the DER engineInit; a
		// PBEParameterSpec init leaves it unchanged.
		return algorithmName;

	}

	static {assign();}
}
