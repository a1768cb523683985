/*
 * Implements a JCA signature engine that hashes input with a named message digest and produces or
 * checks ECDSA signatures through the package's Crypto class, using key tokens. engineInitSign or
 * engineInitVerify must run first: each takes a token and curve parameters from the package's key
 * types, converting standard EC keys through a KeyFactory, then sets state to SIGN or VERIFY and
 * resets the digest. Updates feed the digest. engineSign hashes the data, signs the hash and
 * DER-encodes the raw r||s result. engineVerify decodes the supplied DER signature into
 * fixed-width r||s, sized from the curve field held in params, before verifying.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;

class SHAwithECDSASignature extends SignatureSpi {

	/**
	 * Gates the engine: updates are refused only while UNINITIALIZED, signing needs SIGN and
	 * verifying needs VERIFY. Only the two init methods change it.
	 */
	private SHAwithECDSA.State state = SHAwithECDSA.State.UNINITIALIZED;

	/**
	 * Curve parameters of the key from the latest init; fromDerSignature reads the field size from
	 * here to size r and s.
	 */
	private ECParameterSpec params = null;
	/**
	 * Token bytes handed to Crypto.verify, set by engineInitVerify.
	 */
	private byte[] publicToken = null;
	/**
	 * Token bytes handed to Crypto.sign, set by engineInitSign.
	 */
	private byte[] privateToken = null;
	/**
	 * Passed as the last argument to every Crypto sign and verify call.
	 */
	private String providerName = null;
	private String digestName = null;
	/**
	 * Holds every byte given to engineUpdate since the last init or the last sign or verify,
	 * because digest() resets it.
	 */
	private MessageDigest digest = null;

	/**
	 * Entries are read by fixed index throughout, as debug names, provider and algorithm names, a
	 * format pattern and exception messages, so the indices must match the order in which the
	 * static block fills the array.
	 */
	private static final String[] stringTable;

	// Decodes the string table from its packed, XOR-encoded form.
	static {
		String[] strings = new String[43];
		int count = 0;
		String packed = "";
		int partLength = 9;
		int key = 59;
		boolean secondPart = false;
		int pos = 0;
		while (true) {
			// Each pass takes the next segment of partLength characters; after it, the character
			// at pos gives the length of the following segment.
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int idx = 0;
			do {
				int mask;
				switch (idx % 7) {
				case 0:
					mask = 61;
					break;
				case 1:
					mask = 65;
					break;
				case 2:
					mask = 162;
					break;
				case 3:
					mask = 207;
					break;
				case 4:
					mask = 190;
					break;
				case 5:
					mask = 8;
					break;
				default:
					mask = 52;
					break;
				}
				// Each character is XORed with the current key combined with one of seven masks
				// picked by its index modulo 7, so the mask sequence restarts for every segment.
				chars[idx] = (char) (chars[idx] ^ (key ^ mask));
				idx++;
			} while (idx < chars.length);
			strings[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < packed.length()) {
				partLength = packed.charAt(pos);
				pos++;
				continue;
			}
			// When the first source runs out, decoding switches once to a second source with its
			// own starting length and key, then stops.
			if (secondPart)
				break;
			secondPart = true;
			packed = "";
			partLength = 18;
			key = 150;
			pos = 0;
		}
		stringTable = strings;
	}

	/**
	 * Stores the provider name for the later Crypto calls and fetches the digest from the provider
	 * named at stringTable[8]. A missing provider is rethrown as an unchecked RuntimeException,
	 * while an unknown digest algorithm propagates as NoSuchAlgorithmException.
	 */
	SHAwithECDSASignature(String providerName, String digestName)
			throws NoSuchAlgorithmException {
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[11], providerName, digestName);
		this.providerName = providerName;
		this.digestName = digestName;

		try {
			digest = MessageDigest.getInstance(this.digestName, stringTable[8]);
		} catch (NoSuchProviderException e) {
			RuntimeException re = new RuntimeException(stringTable[20], e);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[11], e);
				debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[11], re);
				debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[11]);
			}
			throw re;
		}
		
		if (debug != null)	
			debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[11]);
	}

	@Override
	protected void engineInitSign(PrivateKey privateKey)
			throws InvalidKeyException {

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[10], privateKey);

		// Keys of the package's ECPrivateHWKey type are used directly; their token and parameters
		// are taken as they are.
		if (privateKey instanceof ECPrivateHWKey) {
			ECPrivateHWKey ecPrivateHWKey = (ECPrivateHWKey) privateKey;
			privateToken = ecPrivateHWKey.getToken();
			params = ecPrivateHWKey.getParams();
			if (params == null) {
				InvalidKeyException ex = new InvalidKeyException(stringTable[23]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[10], ex);
					debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[10]);
					debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[10]);
				}
				throw ex;									
			}
		} else if (privateKey instanceof ECPrivateKey) {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[10], stringTable[31]);
			}			
			KeyFactory keyFactory = null;
			try {
				keyFactory = KeyFactory.getInstance(stringTable[29], stringTable[8]);
			} catch (NoSuchProviderException e) {
				RuntimeException re = new RuntimeException(stringTable[20], e);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[10], e);
					debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[10], re);
					debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[10]);
				}
				throw re;
			} catch (NoSuchAlgorithmException e) {
				RuntimeException re = new RuntimeException(stringTable[27], e);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[10], e);
					debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[10], re);
					debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[10]);
				}
				throw re;
			}
			// Other ECPrivateKey implementations are converted by the KeyFactory. If translateKey
			// returns a different type the cast throws ClassCastException, and an
			// InvalidKeyException from translateKey propagates to the caller.
			ECPrivateHWKey ecPrivateHWKey = (ECPrivateHWKey) keyFactory
					.translateKey(privateKey);
			privateToken = ecPrivateHWKey.getToken();
			params = ecPrivateHWKey.getParams();
			if (params == null) {
				InvalidKeyException ex = new InvalidKeyException(stringTable[23]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[10], ex);
					debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[10]);	
				}
				throw ex;									
			}
		} else {
			// Any other key type, including null, is rejected, with the key appended to the
			// message.
			InvalidKeyException ex = new InvalidKeyException(stringTable[15]
					+ privateKey);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[10], ex);
				debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[10]);
			}
			throw ex;
		}

		// State and digest change only after the key is accepted. Resetting drops any bytes fed
		// under an earlier init, so the signature covers only data supplied after this call.
		state = SHAwithECDSA.State.SIGN;
		digest.reset();	
		
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[10]);
	}

	@Override
	protected void engineInitVerify(PublicKey publicKey)
			throws InvalidKeyException {

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[37], publicKey);

		// This ECPublicKey is the package's own type, separate from the java.security.interfaces
		// interface tested next, so the order of the branches decides which keys skip conversion.
		if (publicKey instanceof ECPublicKey) {
			ECPublicKey ecPublicKey = (ECPublicKey) publicKey;
			publicToken = ecPublicKey.getToken();
			params = ecPublicKey.getParams();
			if (params == null) {
				InvalidKeyException ex = new InvalidKeyException(stringTable[23]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[37], ex);
					debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[37]);
				}
				throw ex;							
			}			
		} else if (publicKey instanceof java.security.interfaces.ECPublicKey) {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[37], stringTable[14]);
			}			
			KeyFactory keyFactory = null;
			try {
				keyFactory = KeyFactory.getInstance(stringTable[29], stringTable[8]);
			} catch (NoSuchProviderException e) {
				RuntimeException re = new RuntimeException(stringTable[20], e);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[37], e);
					debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[37], re);
					debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[37]);
				}
				throw re;
			} catch (NoSuchAlgorithmException e) {
				RuntimeException re = new RuntimeException(stringTable[27], e);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[37], e);
					debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[37], re);
					debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[37]);
				}
				throw re;
			}
			// Conversion mirrors engineInitSign; the cast throws ClassCastException if
			// translateKey returns another type.
			ECPublicKey ecPublicKey = (ECPublicKey) keyFactory
					.translateKey(publicKey);
			publicToken = ecPublicKey.getToken();
			params = ecPublicKey.getParams();
			if (params == null) {
				InvalidKeyException ex = new InvalidKeyException(stringTable[23]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[37], ex);
					debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[37]);	
				}
				throw ex;									
			}
		} else {
			InvalidKeyException ex = new InvalidKeyException(stringTable[39]
					+ publicKey);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[37], ex);
				debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[37]);
			}
			throw ex;
		}

		// As in engineInitSign, the reset makes the verification cover only later updates.
		state = SHAwithECDSA.State.VERIFY;
		digest.reset();
		
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[37]);
	}

	@Override
	protected void engineUpdate(byte b) throws SignatureException {

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[40], new Byte(b));

		// Both SIGN and VERIFY accept data; only an engine that was never initialised is refused.
		if (state == SHAwithECDSA.State.UNINITIALIZED) {
			SignatureException ex = new SignatureException(stringTable[18]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[40], ex);
				debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[40]);
			}
			throw ex;
		}

		digest.update(b);

		if (debug != null)	
			debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[40]);
	}

	@Override
	protected void engineUpdate(byte[] b, int off, int len)
			throws SignatureException {

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[40], new Object[] { b, new Integer(off), new Integer(len) });

		if (state == SHAwithECDSA.State.UNINITIALIZED) {
			SignatureException ex = new SignatureException(stringTable[18]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[40], ex);
				debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[40]);
			}
			throw ex;
		}

		if (b == null) {
			NullPointerException ex = new NullPointerException(stringTable[36]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[40], ex);
				debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[40]);
			}
			throw ex;
		}

		// Writing the test as len > b.length - off keeps large values from overflowing. With off 5
		// and len Integer.MAX_VALUE, off + len would wrap negative and pass the check, but this
		// form rejects it.
		if (off < 0 || off > b.length || len < 0 || len > b.length - off) {
			IndexOutOfBoundsException ex = new IndexOutOfBoundsException(stringTable[22]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[40], ex);
				debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[40]);
			}
			throw ex;
		}

		digest.update(b, off, len);

		if (debug != null)	
			debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[40]);
	}

	@Override
	protected byte[] engineSign() throws SignatureException {

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[6]);

		if (state != SHAwithECDSA.State.SIGN) {
			SignatureException ex = new SignatureException(stringTable[5]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[6], ex);
				debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[6]);
			}
			throw ex;
		}

		// digest() completes the hash and resets the digest while state stays SIGN, so further
		// updates and another engineSign give a fresh signature without a new init.
		byte[] data = digest.digest();
		
		// Each hash byte is formatted with the pattern at stringTable[25] and logged, only when
		// debugging is on.
		if (debug != null) {
			StringBuilder dataTxt = new StringBuilder();
			for (byte b : data) {
				dataTxt.append(String.format(stringTable[25], new Object[] { b }));
			}
			debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[6], stringTable[1] + dataTxt.toString());
		}		

		// A new Crypto is created for each call. It receives the private token, the whole hash,
		// the ECDSA algorithm and the provider name, and toDerSignature reads its raw result as r
		// followed by s.
		Crypto provider = new Crypto();

		byte[] rawSignature = provider.sign(privateToken, data, 0, data.length,
				Crypto.Algorithm.ECDSA, true, this.providerName);

		// Callers get the SEQUENCE-of-INTEGERs form, which engineVerify decodes again.
		byte[] derSignature = toDerSignature(rawSignature);

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[6], derSignature); 

		return derSignature;
	}

	@Override
	protected boolean engineVerify(byte[] sigBytes) throws SignatureException {

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[34], sigBytes);
		
		if (state != SHAwithECDSA.State.VERIFY) {
			SignatureException ex = new SignatureException(stringTable[19]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[34], ex);
				debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[34]);	
			}
			throw ex;
		}

		// The null check comes before digest(), so a rejected call leaves the collected data in
		// place. Once digest() runs, the data is consumed whatever the outcome.
		if (sigBytes == null) {
			NullPointerException ex = new NullPointerException(stringTable[32]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[34], ex);
				debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[34]);
			}
			throw ex;
		}

		byte[] data = digest.digest();

		if (debug != null) {
			StringBuilder dataTxt = new StringBuilder();
			for (byte b : data) {
				dataTxt.append(String.format(stringTable[25], new Object[] { b }));
			}
			debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[34], stringTable[1]	+ dataTxt.toString());
		}		

		// If decoding fails, fromDerSignature returns sigBytes unchanged, so a raw r||s input
		// reaches Crypto.verify as it is.
		byte[] rawSignature = fromDerSignature(sigBytes);

		Crypto provider = new Crypto();

		boolean isValid = provider.verify(publicToken, data, 0, data.length, rawSignature, 0,
				rawSignature.length, Crypto.Algorithm.ECDSA, true, this.providerName);

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[34], isValid);
		
		return isValid;
	}

	@Override
	@Deprecated
	protected void engineSetParameter(String arg0, Object arg1)
			throws InvalidParameterException {
		// Every call fails with the unchecked UnsupportedOperationException, not the declared
		// InvalidParameterException.
		UnsupportedOperationException ex = new UnsupportedOperationException(stringTable[3]);
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[16], arg0, arg1);
			debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[16], ex);
			debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[16]);
		}
		throw ex;
	}

	@Override
	@Deprecated
	protected Object engineGetParameter(String arg0)
			throws InvalidParameterException {
		// As in engineSetParameter, every call fails with UnsupportedOperationException.
		UnsupportedOperationException ex = new UnsupportedOperationException(stringTable[9]);
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[26], arg0);
			debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[26], ex);
			debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[26]);
		}
		throw ex;
	}

	// Encodes a raw r||s signature as a DER SEQUENCE of two INTEGERs.
	private byte[] toDerSignature(byte[] rawSignature) throws SignatureException {

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[38], rawSignature);

		try {
			// The input must hold r and s of equal width back to back. A 64-byte input gives r
			// from bytes 0-31 and s from bytes 32-63; with 65 bytes both halves are still 32 bytes
			// and byte 64 falls into neither.
			byte[] r = new byte[rawSignature.length / 2];
			byte[] s = new byte[rawSignature.length / 2];
			System.arraycopy(rawSignature, 0, r, 0, r.length);
			System.arraycopy(rawSignature, r.length, s, 0, s.length);

			DerOutputStream seq = new DerOutputStream(100);

			// Sign argument 1 reads each half as unsigned, so a leading byte of 0x80 or above
			// still gives a positive INTEGER.
			seq.putInteger(new BigInteger(1, r));
			seq.putInteger(new BigInteger(1, s));

			// 0x30 is the DER SEQUENCE tag, wrapping the two encoded INTEGERs.
			DerValue result = new DerValue((byte) 0x30, seq.toByteArray());

			byte[] derSignature = result.toByteArray();

			if (debug != null)
				debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[38], derSignature);

			return derSignature;
		} catch (IOException e) {
			// Encoding errors reach the caller as SignatureException, with the IOException as
			// cause.
			SignatureException ex = new SignatureException(stringTable[13], e);
			if (debug != null) {
				debug.exception(0x2000, debugClassName, stringTable[38], e);
				debug.exception(0x2000, debugClassName, stringTable[38], ex);
				debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[38]);
			}
			throw ex;
		}
	}

	// Decodes a DER signature into fixed-length r||s; returns the input unchanged if it cannot be parsed.
	private byte[] fromDerSignature(byte[] derSignature) {

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[21], derSignature);

		try {
			DerInputStream in = new DerInputStream(derSignature);
			// Expects a SEQUENCE whose first two elements are r and s, each read as a positive
			// integer.
			DerValue[] derValues = in.getSequence(2);
			BigInteger rBN = derValues[0].getPositiveBigInteger();
			BigInteger sBN = derValues[1].getPositiveBigInteger();
			// toByteArray gives the minimal two's-complement form, which adds a leading zero byte
			// when the top bit is set, so r or s can be one byte longer than the field width.
			byte[] r = rBN.toByteArray();
			byte[] s = sBN.toByteArray();
			int rLength = r.length;
			int sLength = s.length;

			int fieldSize = params.getCurve().getField().getFieldSize();
			// Field width in whole bytes: a 256-bit field gives 32, and a 521-bit field gives
			// ceil(65.125) = 66, making the raw form 132 bytes.
			int keyLengthBytes = (int) Math.ceil(fieldSize / 8.0f);

			if (debug != null) {
				debug.text(0x2000, debugClassName, stringTable[21], stringTable[7] + fieldSize);
				debug.text(0x2000, debugClassName, stringTable[21], stringTable[33] + keyLengthBytes);
				debug.text(0x2000, debugClassName, stringTable[21], stringTable[28] + rBN.bitLength());
				debug.text(0x2000, debugClassName, stringTable[21], stringTable[30] + r.length);
				debug.text(0x2000, debugClassName, stringTable[21], stringTable[2]);
				debug.text(0x2000, debugClassName, stringTable[21], hexEncoder.encode(r));
				debug.text(0x2000, debugClassName, stringTable[21], stringTable[17] + sBN.bitLength());
				debug.text(0x2000, debugClassName, stringTable[21], stringTable[24] + s.length);
				debug.text(0x2000, debugClassName, stringTable[21], stringTable[0]);
				debug.text(0x2000, debugClassName, stringTable[21], hexEncoder.encode(s));
			}

			// Values wider than the field are refused. The IOException is caught below, so the
			// caller gets the original bytes back rather than an error.
			if (rBN.bitLength() > keyLengthBytes * 8 || sBN.bitLength() > keyLengthBytes * 8)
				throw new IOException("Signature value exceeds field size");

			// Java zero-fills the new array, so shorter values end up left-padded with zeros.
			byte[] rawSignature = new byte[keyLengthBytes * 2];

			// Right-aligns r in the first half. For a 32-byte field, a 33-byte r with a leading
			// zero copies its bytes 1 to 32, while a 31-byte r lands at offset 1.
			if (rLength > keyLengthBytes)
				System.arraycopy(r, rLength-keyLengthBytes, rawSignature, 0, keyLengthBytes);
			else
				System.arraycopy(r, 0, rawSignature, keyLengthBytes - rLength, rLength);

			// s is right-aligned in the second half the same way, ending at the last byte.
			if (sLength > keyLengthBytes)
				System.arraycopy(s, sLength-keyLengthBytes, rawSignature, rawSignature.length-keyLengthBytes, keyLengthBytes);
			else
				System.arraycopy(s, 0, rawSignature, rawSignature.length - sLength, sLength);

			if (debug != null) {
				debug.text(0x2000, debugClassName, stringTable[21], stringTable[4]	+ derSignature.length);
				debug.text(0x2000, debugClassName, stringTable[21], stringTable[41] + rawSignature.length);
				debug.text(0x2000, debugClassName, stringTable[21], stringTable[12]);
				debug.text(0x2000, debugClassName, stringTable[21], hexEncoder.encode(rawSignature));
				debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[21], rawSignature);
			}

			return rawSignature;
		} catch (Exception e) {
			if (debug != null) {
				debug.exception(0x2000, debugClassName, stringTable[21], e);
				debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[21], derSignature);
			}			
			return derSignature;
		}
	}

	/**
	 * Static initialisers run in textual order, so the string table block above has filled
	 * stringTable before these fields read it.
	 */
	private static Debug debug = Debug.getInstance(stringTable[35]);

	private static String debugClassName = stringTable[42];

	/**
	 * Built only when debugging is on; every use sits inside a debug != null check.
	 */
	private static HexDumpEncoder hexEncoder = (debug != null) ? new HexDumpEncoder() : null;
}
