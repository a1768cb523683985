/*
 * A JCA signature engine that hashes the caller's data with a MessageDigest chosen in the
 * constructor and hands the finished hash to Crypto for RSA signing or verification with key
 * tokens. engineInitSign or engineInitVerify must run first: it stores the token that the final
 * step uses and resets the shared digest. The engineUpdate calls feed that digest. engineSign and
 * engineVerify then finish it and pass the hash bytes to Crypto. All messages, provider names and
 * trace labels come from a string table built once in the static initializer.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.RSAPrivateKey;

public final class MD5withRSA extends SignatureSpi {

	/**
	 * Set only in the static initializer; every trace call checks it for null, so tracing is off
	 * when Debug returns no instance.
	 */
	private static Debug debug = null;
	private static String debugTag = null;
	/**
	 * Holds 26 entries, and the whole class looks them up by index.
	 */
	private static final String[] strings;

	// Unpacks the encoded string table; each entry is prefixed by its length
	static {
		String[] table = new String[26];
		// The count is shared across both packed parts, so the entries of the second part follow
		// straight after those of the first.
		int count = 0;
		String[] packed = { "", "" };
		int[] keys = { 168, 77 };
		for (int part = 0; part < packed.length; part++) {
			String s = packed[part];
			int key = keys[part];
			// The first entry's length is this initial value; each later length is read from the
			// character that follows the previous entry.
			int length = '\n';
			int pos = -1;
			while (true) {
				// With length L read at position p, the entry spans p+1 to p+L, and pos then ends
				// at p+1+L, where the next length character sits.
				pos++;
				char[] chars = s.substring(pos, pos + length).toCharArray();
				for (int n = 0; n < chars.length; n++) {
					int mask;
					// The mask cycles through seven values by the character's index within the
					// entry, and each is combined with that part's key.
					switch (n % 7) {
						case 0:
							mask = 187;
							break;
						case 1:
							mask = 121;
							break;
						case 2:
							mask = 86;
							break;
						case 3:
							mask = 28;
							break;
						case 4:
							mask = 184;
							break;
						case 5:
							mask = 185;
							break;
						default:
							mask = 124;
							break;
					}
					chars[n] = (char) (chars[n] ^ (key ^ mask));
				}
				table[count++] = new String(chars).intern();
				pos += length;
				// Decoding of a part ends once pos reaches or passes its end.
				if (pos >= s.length())
					break;
				length = s.charAt(pos);
			}
		}
		strings = table;
		// This must run after strings is assigned, because the Debug instance and the trace tag
		// are both taken from the table.
		debug = Debug.getInstance(strings[14]);
		debugTag = strings[23];
	}

	/**
	 * Set only from a hardware private key. engineSign may import it as a fallback when the card
	 * rejects privateToken.
	 */
	private byte[] externalToken = null;
	/**
	 * Filled lazily by the fallback in engineSign and cleared by each engineInitSign, so an
	 * imported token never carries over to another key.
	 */
	private byte[] importedToken = null;
	private byte[] privateToken = null;
	private byte[] publicToken  = null;

	private MessageDigest digest = null;
	/**
	 * Passed through to every Crypto sign and verify call.
	 */
	private String algorithm = null;

	/**
	 * Prefers the digest provider strings[12] if installed, then strings[19], and otherwise asks
	 * strings[10] without checking it. Either lookup failure becomes a RuntimeException that keeps
	 * only the message.
	 */
	public MD5withRSA() throws RuntimeException {

		algorithm = strings[22];
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugTag, strings[0]);
		{
			try {
				if (Security.getProvider(strings[12]) != null)
					digest = MessageDigest.getInstance(strings[17], strings[12]);
				else {
					if (Security.getProvider(strings[19]) != null)
						digest = MessageDigest.getInstance(strings[17], strings[19]);
					else
						digest = MessageDigest.getInstance(strings[17], strings[10]);
				}
			} catch (NoSuchAlgorithmException e) {
				if (debug != null)
					debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[0], e);
				throw new RuntimeException(e.getMessage());
			} catch (NoSuchProviderException e) {
				if (debug != null)
					debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[0], e);
				throw new RuntimeException(e.getMessage());
			}
		}
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugTag, strings[0]);
	}

	/**
	 * Always throws; no parameters are supported.
	 */
	@Override
	protected void engineSetParameter(String paramName, Object param)
	throws UnsupportedOperationException {
		if (debug != null) {
			Object[] args = { paramName, param };
			debug.entry(Debug.TYPE_FINE, debugTag, strings[20], args);
			debug.text(Debug.TYPE_PUBLIC, debugTag, strings[20], strings[15]);
		}
		throw new UnsupportedOperationException(strings[15]);
	}

	/**
	 * Always throws, with a different table entry in the exception than in the trace text.
	 */
	@Override
	protected Object engineGetParameter(String paramName)
	throws UnsupportedOperationException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugTag, strings[2], paramName);
			debug.text(Debug.TYPE_PUBLIC, debugTag, strings[2], strings[8]);
		}
		throw new UnsupportedOperationException(strings[21]);
	}

	@Override
	protected void engineInitSign(PrivateKey prvKey) throws InvalidKeyException {

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugTag, strings[16], prvKey);
				
		if (prvKey instanceof RSAPrivateHWKey) {
		
			privateToken = ((RSAPrivateHWKey)prvKey).getToken();
			externalToken = ((RSAPrivateHWKey)prvKey).getExternalKeyToken();
			// Resetting the digest here discards any data hashed under an earlier key.
			importedToken = null;
			
			digest.reset();

		} else if (prvKey instanceof RSAPrivateKey) {
		
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, debugTag, strings[16], strings[13]);
			
			try {
				// A software RSA key is rebuilt from its encoded form as a hardware key.
				// externalToken stays null, so the fallback in engineSign cannot apply to it.
				privateToken = (new RSAPrivateHWKey(prvKey.getEncoded())).getToken();
				externalToken = null;
				importedToken = null;
				digest.reset();
			} catch (Exception ex) {
				if (debug != null)
					debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[16], ex);
				throw new InvalidKeyException(ex.getMessage() );
			}

		} else {
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, debugTag, strings[16], strings[11] + prvKey + strings[25]);
			throw new InvalidKeyException(strings[7] + prvKey);
		}
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugTag, strings[16]);
	}

	@Override
	protected void engineInitVerify(PublicKey pbKey) throws InvalidKeyException {

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugTag, strings[6], pbKey);
		
		// The unqualified RSAPublicKey is this package's token-backed class, checked before the
		// standard interface.
		if (pbKey instanceof RSAPublicKey) {
			publicToken = ((RSAPublicKey)pbKey).getToken();
			digest.reset();
		} else if (pbKey instanceof java.security.interfaces.RSAPublicKey) {
			publicToken = (new RSAPublicKey(pbKey.getEncoded())).getToken();
			digest.reset();
		}
		else {
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, debugTag, strings[6],
							strings[11] + pbKey + strings[4]);
			if (debug != null)
				debug.exit(Debug.TYPE_FINE, debugTag, strings[6]);
			throw new InvalidKeyException(strings[9] + pbKey);
		}
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugTag, strings[6]);
	}

	@Override
	protected void engineUpdate(byte b) {
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugTag, strings[5], new Byte(b));
		try {
			digest.update(b);
		} catch (RuntimeException ex) {
			throw ex;
		}
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugTag, strings[5]);
	}

	@Override
	protected void engineUpdate(byte[] b, int off, int len) {
		if (debug != null) {
			Object[] sigParms = { b, new Integer(off), new Integer(len) };
			debug.entry(Debug.TYPE_FINE, debugTag, strings[5], sigParms);
		}

		try {
			digest.update(b, off, len);
		} catch (RuntimeException ex) {
			throw ex;
		}
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugTag, strings[5]);
	}

	@Override
	protected byte[] engineSign() throws SignatureException {

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugTag, strings[24]);
		
		// digest() also resets the digest, so the next signature starts from empty input.
		byte[] hash = digest.digest();
		byte[] signature = null;

		Crypto crypto = new Crypto();
		
		try {
			// Once an imported token exists, it is used directly and no second try is needed.
			if (importedToken != null) {
				signature = crypto.signData(importedToken, hash, 0, hash.length,
						Crypto.Algorithm.RSA, true, algorithm);
			} else {
				signature = crypto.signData(privateToken, hash, 0, hash.length,
						Crypto.Algorithm.RSA, true, algorithm);
			}
		} catch (JCECCARuntimeException e) {
		
			// Retry with the imported external token when the internal token is rejected
			if (e.getReturnCode() == 8 && e.getReasonCode() == 48
					&& externalToken != null && privateToken.length > 64)
			{ 
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[24], e);
					debug.text(Debug.TYPE_FINE, debugTag, strings[24], strings[3]);
					debug.text(Debug.TYPE_FINE, debugTag, strings[24], strings[18]);
				}
				
				// Only return code 8 with reason 48, an available external token and a private
				// token longer than 64 bytes lead here. A failure of the second signData
				// propagates unchanged.
				importedToken = (new KeyPairUtils()).importExternalToken(externalToken);
		
				signature = crypto.signData(importedToken, hash, 0, hash.length, Crypto.Algorithm.RSA,
						true, algorithm);
			} else {
				// Any other card error reaches the caller unchanged.
				throw e;
			}
			
		}
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugTag, strings[24], signature);
		return signature;
	}

	@Override
	protected boolean engineVerify(byte[] sigBytes) throws SignatureException {

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugTag, strings[1], sigBytes);

		boolean retCode;

		byte[] hash = digest.digest();
		Crypto crypto = new Crypto();

		// The boolean from Crypto is returned as is; the digest was already reset by digest()
		// above.
		retCode = crypto.verifyData(publicToken, hash, 0, hash.length, sigBytes, 0, sigBytes.length,
				Crypto.Algorithm.RSA, true, algorithm);
		
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugTag, strings[1], new Boolean(retCode));
		return retCode;
	}
}
