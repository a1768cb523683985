package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;

/**
 * CCA cryptographic coprocessor natively implemented signature using
 * the Data with DSA signature scheme.
 */
public class DatawithDSA extends SignatureSpi {
	private static final int STATE_UNINITIALIZED = 0;
	private static final int STATE_SIGN = 1;
	private static final int STATE_VERIFY = 2;
	private int state = STATE_UNINITIALIZED;
	private static final String stateName_[];
	private byte[] signKeyToken;
	private byte[] verifyKeyToken;
	private static final int BUFFER_GROWTH = 256;
	private int bufferedLength = 0;
	private byte[] buffer = new byte[BUFFER_GROWTH];
	private static Debug debug;
	private static String debugSource;
	private static final String _strings_[];

	static {
		// Decode the string table: two encoded parts, each a sequence of
		// length-prefixed chunks XORed with a part key and a rotating mask.
		String[] decoded = new String[22];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u0019';
		int position = -1;
		int key = 248;
		boolean lastPart = false;
		int[] masks = { 85, 201, 131, 164, 162, 134, 245 };
		while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
			} else if (!lastPart) {
				encoded = "";
				encodedLength = ""
						.length();
				chunkLength = '\u0010';
				position = -1;
				key = 173;
				lastPart = true;
			} else {
				break;
			}
		}
		_strings_ = decoded;
		stateName_ = new String[] { _strings_[12], _strings_[9], _strings_[10] };
		debug = Debug.getInstance(_strings_[4]);
		debugSource = _strings_[19];
	}

	/**
	 * New instance of the Data with DSA signature.
	 */
	public DatawithDSA()
			throws NoSuchAlgorithmException, NoSuchProviderException {
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugSource, _strings_[7]);
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugSource, _strings_[7]);
	}

	/**
	    Get a parameter value from the signature process.<p>
	    This implementation does not define any parameters.
	    @param param
	      Parameter name.
	    @return
	      The parameter object.
	    @exception UnsupportedOperationException
	      Always; no parameters may be retrieved.
	 */
	@Override
	protected Object engineGetParameter(String param)
			throws UnsupportedOperationException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugSource, _strings_[5], param);
			debug.text(Debug.TYPE_PUBLIC, debugSource, _strings_[5], _strings_[15]);
		}
		throw new UnsupportedOperationException();
	}

	/**
	    Initialize the signature object with a DSA private key.
	    @param key
	      DSA private key from this provider
	    @exception InvalidKeyException
	      Key is not an instance of a private key that can be used to
	      generate signatures.
	 */
	@Override
	protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugSource, _strings_[1], key);
		if (!(key instanceof DSAPrivateHWKey)) {
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, debugSource, _strings_[1], _strings_
						[2] +
						key + _strings_[0]);
			throw new InvalidKeyException(_strings_[18] + key);
		}
		state = STATE_SIGN;
		DSAPrivateHWKey key1 = (DSAPrivateHWKey) key;
		signKeyToken = key1.getToken();
		bufferedLength = 0;
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugSource, _strings_[1]);
	}

	/**
	        Initialize the signature object with a DSA public key to verify
	        signatures.
	        @param key
	          DSA public key
	        @exception InvalidKeyException
	          Key is not an instance of a public key that can be used to
	          verify signatures.
	     */
	@Override
	protected void engineInitVerify(PublicKey key) throws InvalidKeyException {
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugSource, _strings_[20], key);
		if (key instanceof DSAPublicKey) {
			state = STATE_VERIFY;
			DSAPublicKey key1 = (DSAPublicKey) key;
			verifyKeyToken = key1.getToken();
			bufferedLength = 0;
		} else if (key instanceof java.security.interfaces.DSAPublicKey) {
			DSAPublicKey key1 = new DSAPublicKey(key.getEncoded());
			state = STATE_VERIFY;
			verifyKeyToken = key1.getToken();
			bufferedLength = 0;
		} else {
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, debugSource, _strings_[20], _strings_
						[2] +
						key + _strings_[3]);
			if (debug != null)
				debug.exit(Debug.TYPE_FINE, debugSource, _strings_[20]);
			throw new InvalidKeyException(_strings_[21] + key);
		}
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugSource, _strings_[20]);
	}

	/**
	       Set a parameter.  This implemention does not support any
	       parameters and will throw an exception.
	       @param param
	         Parameter name.
	       @param value
	         Value of the parameter.
	       @exception UnsupportedOperationException
	         Always; no parameters may be set.
	    */
	@Override
	protected void engineSetParameter(String param, Object value)
			throws UnsupportedOperationException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugSource, _strings_[17], param, value);
			debug.text(Debug.TYPE_PUBLIC, debugSource, _strings_[17], _strings_[16]);
		}
		throw new UnsupportedOperationException();
	}

	/**
	    Generate the signature of all previously provided data.
	    @return
	      The signature.
	    @exception SignatureException
	      The signature could not be generated.
	 */
	@Override
	protected byte[] engineSign() throws SignatureException {
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugSource, _strings_[14]);
		String token = new String();
		Crypto crypto = new Crypto();
		byte result[] = null;
		result = crypto.signData(signKeyToken, buffer, 0, bufferedLength, Crypto.Algorithm.DSA, false, token);
		bufferedLength = 0;
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugSource, _strings_[14], result);
		return result;
	}

	/**
	    Add a data byte to the signature object.
	    @param b
	      A data byte.
	 */
	@Override
	protected void engineUpdate(byte b) throws SignatureException {
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugSource, _strings_[13], new
					Byte(b));
		if (buffer.length == bufferedLength + 1) {
			byte[] newBuffer = new byte[bufferedLength + BUFFER_GROWTH];
			System.arraycopy(buffer, 0, newBuffer, 0, bufferedLength);
			buffer = newBuffer;
		}
		buffer[bufferedLength] = b;
		bufferedLength += 1;
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugSource, _strings_[13]);
	}

	/**
	     Add bytes from a block of data the signature object.
	     @param b
	       The data block.
	     @param offset
	       Starting location in the block to add.
	     @param length
	       Number of bytes to copy from the block.
	  */
	@Override
	protected void engineUpdate(byte[] b, int offset, int length)
			throws SignatureException {
		if (debug != null) {
			Object args[] = { b, new Integer(offset), new Integer(length) };
			debug.entry(Debug.TYPE_FINE, debugSource, _strings_[13], args);
		}
		if (buffer.length <= bufferedLength + length) {
			byte[] newBuffer = new byte[bufferedLength + length + BUFFER_GROWTH];
			System.arraycopy(buffer, 0, newBuffer, 0, bufferedLength);
			buffer = newBuffer;
		}
		System.arraycopy(b, offset, buffer, bufferedLength, length);
		bufferedLength += length;
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugSource, _strings_[13]);
	}

	/**
	        Verify the signature of the previously provided data.
	        @param signature
	          The signature bytes to verify.
	        @return
	          True if the signature of the buffered data was made with the
	          associated private key.
	        @exception SignatureException
	          The signature could not be verified.
	     */
	@Override
	protected boolean engineVerify(byte[] signature) throws SignatureException {
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugSource, _strings_[11], signature);
		boolean result = false;
		Crypto crypto = new Crypto();
		String token = new String();
		result = crypto.verifyData(verifyKeyToken, buffer, 0, bufferedLength,
				signature, 0, signature.length, Crypto.Algorithm.DSA, false, token);
		bufferedLength = 0;
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugSource, _strings_[11], new
					Boolean(result));
		return result;
	}

	/**
	     String representation of the state of the service.
	  */
	@Override
	public String toString() {
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugSource, _strings_[6]);
		StringBuffer result = new StringBuffer(128);
		result.append(_strings_[8]);
		result.append(stateName_[state]);
		result.append(')');
		if (state == STATE_UNINITIALIZED)
			return result.toString();
		result.append("\n");
		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugSource, _strings_[6], result.toString());
		return result.toString();
	}
}
