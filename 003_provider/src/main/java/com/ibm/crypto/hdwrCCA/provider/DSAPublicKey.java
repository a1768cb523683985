package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Security;

/**
 * DSA public key
 */
final class DSAPublicKey extends com.ibm.security.x509.X509Key
implements java.security.interfaces.DSAPublicKey, java.io.Serializable 
{

	/**
	 * The version identifier for this Serializable class.
	 * Increment only if the <i>serialized</i> form of the
	 * class changes.
	 */
	static final long serialVersionUID = 3427401475246011291L;

	static int number;
	private int id;
	private byte[] token;
	
	// the DSA public value y
	private BigInteger             y;   
	private static Debug      debug;
	private static String           className;
	private static final String[] strings;
	
	
	/**
	 * Make a DSA public key out of a public value y, and a set of DSA
	 * parameters.
	 */
	public DSAPublicKey(BigInteger y, BigInteger p, BigInteger q, BigInteger g)
			throws InvalidKeyException {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, strings[9], new Object[] {y,p,q,g});

		this.y = y;
		algid = new com.ibm.security.x509.AlgIdDSA(p, q, g);
		KeyPairUtils utils = new KeyPairUtils();
		try {
			key = new com.ibm.security.util.DerValue(com.ibm.security.util.DerValue.tag_Integer,y.toByteArray()).toByteArray();
			encode();
		} catch (IOException ex) {
			if (debug != null)
				debug.exception(Debug.TYPE_PUBLIC, className, strings[9], ex);
			throw new InvalidKeyException(strings[10] + ex.getMessage());
		}
		
		try {
			java.security.interfaces.DSAParams params = getParams();
			java.security.spec.DSAParameterSpec spec = new java.security.spec.DSAParameterSpec(params.getP (),params.getQ (),params.getG ());
			utils.validateParameters(p.bitLength (),null, null, null, spec);
		} catch (InvalidParameterException ex) {
			if (debug != null)
				debug.exception(Debug.TYPE_PUBLIC, className, strings[9], ex);
			throw new InvalidKeyException(strings[8]);
		}
		    
		this.token   = utils.createToken(this);
		
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
	}

	/**
	 * Construct a DSA public key out of a DER-encoded
	 * <code>bit string</code>, which must include the parameters.
	 */
	@SuppressWarnings("deprecation")
	public DSAPublicKey(byte[] encoded) throws InvalidKeyException {
				
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, strings[9], encoded);
		
		
		KeyPairUtils utils = new KeyPairUtils();
		
		id = number++;
		
		decode(encoded);
		
		try {
			utils.validateParameters(getParams ().getP ().bitLength (),null, null, null, (java.security.spec.DSAParameterSpec)getParams ());
		} catch (InvalidParameterException ex) {
			if (debug != null)
				debug.exception(Debug.TYPE_PUBLIC, className, strings[9], ex);
			throw new InvalidKeyException(strings[8]);
		}
		
		this.token   = utils.createToken(this);
		
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, strings[9]);
	}

	/**
	 * Return my value, as an integer.
	 */
	public BigInteger getY() {

		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[4]);
			debug.exit(Debug.TYPE_PUBLIC, className, strings[4], y);
		}
		
		return y;
	}
	
	/**
	 * Return the key token created for this key.
	 */
	public byte[] getToken() {

		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[3]);
			debug.exit(Debug.TYPE_PUBLIC, className, strings[3], token);
		}

		return token;
	}

	/**
	 * Returns the DSA-specific Parameters. These parameters are
	 * unique to the particular DSA public key.
	 * @see java.security.interfaces.DSAKey
	 */
	public java.security.interfaces.DSAParams getParams() {

		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, strings[1]);

		try {

			// If algid is itself a DSAParams, return it directly.
			if (algid instanceof java.security.interfaces.DSAParams) {
				if (debug != null)
					debug.exit(Debug.TYPE_PUBLIC, className, strings[1], algid);
				return (java.security.interfaces.DSAParams) algid;
			} else {
				// Use the AlgorithmParameters class to create an
				// instance of DSAParameters from algid.
				java.security.AlgorithmParameters algParams;
				algParams = algid.getAlgParameters();
				if (algParams == null) {
					if (debug != null)
						debug.exit(Debug.TYPE_PUBLIC, className, strings[1], null);
					return null;
				} else {
					java.security.spec.DSAParameterSpec params = algParams.getParameterSpec(java.security.spec.DSAParameterSpec.class);
					if (debug != null)
						debug.exit(Debug.TYPE_PUBLIC, className, strings[1], params);
					return params;
				}
			}
		} catch (java.security.spec.InvalidParameterSpecException ex) {
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[1], ex);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[1], null);
			}
			return null;
		}
	}

	/**
	 * Parse the key from a bit string.  In this case, the encoded
	 * bits are the DER encoding of the y-value, but it's no longer
	 * wrapped in a level of OCTET string.
	 */
	protected void parseKeyBits()
			throws InvalidKeyException {
		
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, strings[6]);
		
		try {
			com.ibm.security.util.DerInputStream in = new com.ibm.security.util.DerInputStream(key);
			this.y = in.getInteger();
		} catch (IOException ex) {
			if (debug != null)
				debug.exception(Debug.TYPE_PUBLIC, className, strings[6], ex);
			throw new InvalidKeyException(strings[13] + ex.getMessage());
		}
		
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, strings[6]);
		
	}
	
	
	/**
	 * Returns a human-readable version of the public key.
	 *
	 * @return printable representation of the key
	 */
	public String toString() {

		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[0]);
			debug.exit(Debug.TYPE_PUBLIC, className, strings[0]);
		}

		
		String result;		
		// the prefix depends on which providers are installed
		if (Security.getProvider(strings[5]) != null ||
			Security.getProvider(strings[11]) != null) {
			result = strings[14] + y.toString() + "\n";
		}
		else
		{
			result = strings[7] + y.toString() + "\n";
		}
		return result;
	}
	
	static
		{
		// decode the two encoded string blocks into the string table
		int string_index = 0;
		String[] values = new String[15];
		String encoded_strings = "";
		int encoded_strings_length = "".length();
		int substring_length = 8;
		int keySeed = 219;
		int index = -1;
		while (true)
			{
			index++;
			char[] encoded_substring = encoded_strings.substring(index, index + substring_length).toCharArray();
			int byte_count = 0;
			do
				{
				encoded_substring[byte_count] = (char) (encoded_substring[byte_count] ^ keySeed ^ (byte_count % 7 == 0 ? 124 : byte_count % 7 == 1 ? 121 : byte_count % 7 == 2 ? 167 : byte_count % 7 == 3 ? 225 : byte_count % 7 == 4 ? 206 : byte_count % 7 == 5 ? 63 : 200));
				byte_count++;
				}
			while (byte_count < encoded_substring.length);
			
			values[string_index++] = new String(encoded_substring).intern();
			
			if ((index += substring_length) < encoded_strings_length)
				{
				substring_length = encoded_strings.charAt(index);
				}
			else if (keySeed == 219)
				{
				// switch to the second block
				encoded_strings = "";
				encoded_strings_length = "".length();
				substring_length = 21;
				keySeed = 243;
				index = -1;
				}
			else
				{
				break;
				}
			}
		
		strings = values;
		number = 0;
		debug = Debug.getInstance(strings[2]);
		className = strings[12];
		}
}
