package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.interfaces.RSAPrivateKey;

/**
 * Signature engine of the HDWRCCA provider for the MD2withRSA algorithm. The
 * data is hashed with a MessageDigest engine and the digest is signed or
 * verified with RSA through Crypto.
 */

public final class MD2withRSA extends java.security.SignatureSpi {
	private static Debug debug;
	private static String debugTag;
	private String algorithmName;
	private MessageDigest digest;
	private byte[] privateToken;
	private byte[] publicToken;
	private byte[] externalKeyToken;
	private byte[] importedToken;

	/**
	 * Creates a Signature engine for the MD2withRSA algorithm.
	 */
	public MD2withRSA() throws RuntimeException {
		algorithmName = strings[7];

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugTag, strings[12]);

		try {
			if (Security.getProvider(strings[0]) != null) {
				digest = MessageDigest.getInstance(strings[16], strings[0]);
			} else if (Security.getProvider(strings[11]) != null) {
				digest = MessageDigest.getInstance(strings[16], strings[11]);
			} else {
				digest = MessageDigest.getInstance(strings[16], strings[17]);
			}
		} catch (NoSuchAlgorithmException e) {
			if (debug != null)
				debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[12], e);
			throw new RuntimeException(e.getMessage());
		} catch (NoSuchProviderException e) {
			if (debug != null)
				debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[12], e);
			throw new RuntimeException(e.getMessage());
		}

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugTag, strings[12]);
	}

	/**
	 * Unsupported SignatureSpi method for the MD2withRSA algorithm.
	 */
	protected void engineSetParameter(java.security.spec.AlgorithmParameterSpec params) throws UnsupportedOperationException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugTag, strings[22], params);
			debug.text(Debug.TYPE_PUBLIC, debugTag, strings[22], strings[20]);
		}

		throw new UnsupportedOperationException(strings[9]);
	}

	/**
	 * Unsupported SignatureSpi method for the MD2withRSA algorithm.
	 */
	protected void engineSetParameter(String param, Object value) throws UnsupportedOperationException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugTag, strings[22], param, value);
			debug.text(Debug.TYPE_PUBLIC, debugTag, strings[22], strings[20]);
		}

		throw new UnsupportedOperationException(strings[9]);
	}

	/**
	 * Unsupported SignatureSpi method for the MD2withRSA algorithm.
	 */
	protected Object engineGetParameter(String param) throws UnsupportedOperationException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugTag, strings[18], param);
			debug.text(Debug.TYPE_PUBLIC, debugTag, strings[18], strings[3]);
		}

		throw new UnsupportedOperationException(strings[23]);
	}

	/**
	 * Initialize the MD2withRSA signature engine in sign mode.
	 * 
	 * @param key
	 *            PrivateKey
	 */
	protected void engineInitSign(PrivateKey key) throws java.security.InvalidKeyException {
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugTag, strings[13], key);

		if (key instanceof RSAPrivateHWKey) {
			privateToken = ((RSAPrivateHWKey) key).getToken();
			externalKeyToken = ((RSAPrivateHWKey) key).getExternalKeyToken();
			importedToken = null;
			digest.reset();
		} else if (key instanceof RSAPrivateKey) {
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, debugTag, strings[13], strings[2]);
			try {
				privateToken = new RSAPrivateHWKey(key.getEncoded()).getToken();
				externalKeyToken = null;
				importedToken = null;
				digest.reset();
			} catch (Exception e) {
				if (debug != null)
					debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[13], e);
				throw new java.security.InvalidKeyException(e.getMessage());
			}
		} else {
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, debugTag, strings[13], strings[24] + key + strings[4]);
			throw new java.security.InvalidKeyException(strings[26] + key);
		}

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugTag, strings[13]);
	}

	/**
	 * Initialize the MD2withRSA signature engine in verify mode.
	 * 
	 * @param key
	 *            PublicKey
	 */
	protected void engineInitVerify(PublicKey key) throws java.security.InvalidKeyException {
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugTag, strings[14], key);

		if (key instanceof RSAPublicKey) {
			publicToken = ((RSAPublicKey) key).getToken();
			digest.reset();
		} else if (key instanceof java.security.interfaces.RSAPublicKey) {
			publicToken = new RSAPublicKey(key.getEncoded()).getToken();
			digest.reset();
		} else {
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, debugTag, strings[14], strings[24] + key + strings[8]);
			if (debug != null)
				debug.exit(Debug.TYPE_FINE, debugTag, strings[14]);
			throw new java.security.InvalidKeyException(strings[19] + key);
		}

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugTag, strings[14]);
	}

	/**
	 * Updates the digest with b.
	 * 
	 * @param b
	 *            byte
	 */
	protected void engineUpdate(byte b) {
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugTag, strings[21], new Byte(b));

		digest.update(b);

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugTag, strings[21]);
	}

	/**
	 * Updates the digest with len number of bytes starting at offset from b.
	 * 
	 * @param b
	 *            byte []
	 * @param offset
	 *            int
	 * @param len
	 *            int
	 */
	protected void engineUpdate(byte b[], int offset, int len) {
		if (debug != null) {
			Object[] args = { b, new Integer(offset), new Integer(len) };
			debug.entry(Debug.TYPE_FINE, debugTag, strings[21], args);
		}

		digest.update(b, offset, len);

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugTag, strings[21]);
	}

	/**
	 * Completes the digest and signs it using the RSA Algorithm in Crypto. If
	 * the key token is rejected (return code 8, reason code 48), the external
	 * key token is imported and the signing is retried with it.
	 * 
	 */
	protected byte[] engineSign() throws java.security.SignatureException {
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugTag, strings[27]);

		byte[] digest1 = digest.digest();
		byte[] result = null;

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugTag, strings[5] + new String(digest1));

		Crypto crypto = new Crypto();
		try {
			if (importedToken != null) {
				result = crypto.signData(importedToken, digest1, 0, digest1.length, Crypto.Algorithm.RSA, true, algorithmName);
			} else {
				result = crypto.signData(privateToken, digest1, 0, digest1.length, Crypto.Algorithm.RSA, true, algorithmName);
			}
		} catch (JCECCARuntimeException e) {
			if (e.getReturnCode() == 8 && e.getReasonCode() == 48 && externalKeyToken != null && privateToken.length > 64) {
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[27], e);
					debug.text(Debug.TYPE_FINE, debugTag, strings[27], strings[10]);
					debug.text(Debug.TYPE_FINE, debugTag, strings[27], strings[25]);
				}
				KeyPairUtils keypairutils = new KeyPairUtils();
				importedToken = keypairutils.importExternalToken(externalKeyToken);
				result = crypto.signData(importedToken, digest1, 0, digest1.length, Crypto.Algorithm.RSA, true, algorithmName);
			} else {
				throw e;
			}
		}

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugTag, strings[27], result);

		return result;
	}

	/**
	 * Completes the digest and verifies it against the signature using the RSA
	 * Algorithm in Crypto.
	 * 
	 * @param sig
	 *            byte[]
	 */
	protected boolean engineVerify(byte sig[]) throws java.security.SignatureException {
		byte[] digest1 = digest.digest();

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugTag, strings[6], sig);

		Crypto crypto = new Crypto();

		boolean result = crypto.verifyData(publicToken, digest1, 0, digest1.length, sig, 0, sig.length, Crypto.Algorithm.RSA, true, algorithmName);

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugTag, strings[6], result);

		return result;
	}

	private static final String strings[];

	static {
		String decoded[] = new String[28];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\t';
		int pos = -1;
		int key = 187;
		boolean lastPart = false;
		// The data holds length-prefixed chunks, each XOR-masked with the
		// part key and a repeating seven-value cycle.
		while (true) {
			pos++;
			char chars[] = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 135;
					break;
				case 1:
					mask = 5;
					break;
				case 2:
					mask = 43;
					break;
				case 3:
					mask = 216;
					break;
				case 4:
					mask = 161;
					break;
				case 5:
					mask = 123;
					break;
				default:
					mask = 173;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart)
				break;
			lastPart = true;
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0017';
			pos = -1;
			key = 58;
		}
		strings = decoded;
		debug = Debug.getInstance(strings[15]);
		debugTag = strings[1];
	}
}
