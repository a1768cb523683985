package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public class DSAParameters extends AlgorithmParametersSpi {
	protected BigInteger prime;
	protected BigInteger subprime;
	protected BigInteger generator;

	private static Debug debug = null;
	private static String debugName = null;

	private static final String[] strings;
	static {
		// Decodes the string table: two length-prefixed blocks, each chunk XORed with a per-block key and a 7-entry mask.
		String[] arr = new String[18];
		int n = 0;
		String str = "";
		int length = str.length();
		char k = '\u0005';
		int i = -1;
		int key = 254;
		boolean secondBlock = false;
		for (;;) {
			i++;
			char[] cs = str.substring(i, i + k).toCharArray();
			int j = 0;
			do {
				int c;
				switch (j % 7) {
					case 0: c = 186; break;
					case 1: c = 39; break;
					case 2: c = 4; break;
					case 3: c = 147; break;
					case 4: c = 93; break;
					case 5: c = 217; break;
					default: c = 131;
				}
				cs[j] = (char) (cs[j] ^ (key ^ c));
				j++;
			} while (j < cs.length);
			String string = new String(cs).intern();
			arr[n++] = string;
			i += k;
			if (i < length) {
				k = str.charAt(i);
				continue;
			}
			if (secondBlock) {
				break;
			}
			str = "";
			length = str.length();
			k = '\u0016';
			i = -1;
			key = 156;
			secondBlock = true;
		}
		strings = arr;
		String[] arr2 = strings;
		debug = Debug.getInstance(arr2[5]);
		debugName = arr2[10];
	}


	public DSAParameters() {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugName, strings[2]);
			debug.exit(Debug.TYPE_FINE, debugName, strings[2]);
		}
	}

	/**
	 * Initialize this parameter object using the parameters specified in
	 * <code>paramSpec</code>.
	 * 
	 * @param paramSpec the parameter specification
	 * 
	 * @exception InvalidParameterSpecException if the given parameter
	 * specification is inappropriate for the initialization of this parameter
	 * object.
	 */
	@Override
	protected void engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugName,strings[13], paramSpec);
		}

		if (paramSpec instanceof DSAParameterSpec) {
			prime = ((DSAParameterSpec)paramSpec).getP();
			subprime = ((DSAParameterSpec)paramSpec).getQ();
			generator = ((DSAParameterSpec)paramSpec).getG();
			if (debug != null) debug.exit(Debug.TYPE_FINE, debugName, strings[13]);
		} else {
			if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugName, strings[13], strings[17]);
			throw new InvalidParameterSpecException(strings[17]);
		}
	}

	/**
	 * Import the specified parameters and decode them according to the primary
	 * decoding format for parameters. The primary decoding format for parameters
	 * is ASN.1, if an ASN.1 specification for this type of parameters exists.
	 * 
	 * @param params the encoded parameters.
	 * 
	 * @exception IOException on decoding errors.
	 */
	@Override
	protected void engineInit(byte[] params) throws IOException {
		// construct a single DER encoded value from the bytes.
		DerValue encoded = new DerValue(params);
		if (debug != null) debug.entry(Debug.TYPE_FINE, debugName,strings[13], params);

		// 48 is the DER SEQUENCE tag
		if (encoded.getTag() != 48) {
			if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugName, strings[13], strings[4]);
			throw new IOException(strings[4]);
		} else {
			encoded.getData().reset();
			prime = encoded.getData().getInteger();
			subprime = encoded.getData().getInteger();
			generator = encoded.getData().getInteger();

			if (encoded.getData().available() != 0) {
				if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugName, strings[13], strings[14]+encoded.getData().available()+strings[6]);
				throw new IOException(strings[12]+encoded.getData().available()+strings[6]);
			}
		}

		if (debug != null) debug.exit(Debug.TYPE_FINE, debugName, strings[13]);
	}

	/**
	 * Import the parameters from the specified encoded parameters and
	 * decode them according to the specified decoding scheme.
	 * 
	 * @param params the encoded parameters.
	 * 
	 * @param decodingMethod the name of the decoding scheme.
	 * 
	 * @exception IOException on decoding errors.
	 */
	@Override
	protected void engineInit(byte[] params,String decodingMethod) throws IOException{
		if (debug != null) debug.entry(Debug.TYPE_FINE, debugName, strings[13], new Object[] {params, decodingMethod});
		engineInit(params);
		if (debug != null) debug.exit(Debug.TYPE_FINE, debugName, strings[13]);
	}

	/**
	 * Returns a (transparent) specification of this parameters object.
	 * paramSpec identifies the specification class in which the parameters
	 * should be returned. It could, for example, be
	 * <code>DSAParameterSpec.class</code>, to indicate that the parameters
	 * should be returned in an instance of the
	 * <code>DSAParameterSpec</code> class.
	 * 
	 * @param paramSpec the specification class in which
	 * the parameters should be returned.
	 * 
	 * @return the parameter specification.
	 * 
	 * @exception InvalidParameterSpecException if the requested parameter
	 * specification is inappropriate for this parameter object.
	 */
	@Override
	protected AlgorithmParameterSpec engineGetParameterSpec(Class paramSpec) throws InvalidParameterSpecException {

		if (debug != null) debug.entry(Debug.TYPE_FINE, debugName, strings[16], paramSpec);
		
		try {
			if (!(Class.forName(strings[7]).isAssignableFrom(paramSpec))) {
				if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugName, strings[16], strings[17]);
				throw new InvalidParameterSpecException(strings[8]);
			}
		} catch (ClassNotFoundException e) {
			if (debug != null) debug.exception(Debug.TYPE_PUBLIC, debugName, strings[16], e);
			throw new InvalidParameterSpecException(strings[15] + e.getMessage());
		}

		DSAParameterSpec spec = new DSAParameterSpec(prime, subprime, generator);
		if (debug != null) debug.exit(Debug.TYPE_FINE, debugName, strings[16], spec);
		return spec;
	}

	/**
	 * Return the encoded parameters in the primary encoding format.
	 * The primary encoding format for parameters
	 * is ASN.1, if an ASN.1 specification for these parameters
	 * exists.
	 * 
	 * @return the encoded parameters.
	 * 
	 * @exception IOException on encoding errors.
	 */
	@Override
	protected byte[] engineGetEncoded() throws IOException {
		
		DerOutputStream out = new DerOutputStream();
		DerOutputStream tmpOut = new DerOutputStream();
		
		if (debug != null) debug.entry(Debug.TYPE_FINE, debugName, strings[9]);
		tmpOut.putInteger(prime);
		tmpOut.putInteger(subprime);
		tmpOut.putInteger(generator);
		out.write((byte) 48, tmpOut);

		byte[] ret_val = out.toByteArray();
		
		if (debug != null) debug.exit(Debug.TYPE_FINE, debugName, strings[9], ret_val);
		return ret_val;
	}

	/**
	 * Returns the parameters encoded in the specified scheme.
	 * 
	 * @param encodingMethod the name of the encoding scheme.
	 * 
	 * @return the encoded parameters.
	 * 
	 * @exception IOException on encoding errors.
	 */
	@Override
	protected byte[] engineGetEncoded(String encodingMethod) throws IOException {
		if (debug != null) debug.entry(Debug.TYPE_FINE, debugName, strings[9], encodingMethod);
		byte[] ret_val = engineGetEncoded();
		if (debug != null) debug.exit(Debug.TYPE_FINE, debugName, strings[9], ret_val);
		return ret_val;
	}

	/**
	 * Returns a formatted string describing the parameters.
	 * 
	 * @return a formatted string describing the parameters.
	 */
	@Override
	protected String engineToString() {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugName, strings[3]);
			debug.exit(Debug.TYPE_FINE, debugName, strings[3], strings[0]+((BigInteger)prime).toString()+strings[11]+((BigInteger)subprime).toString()+strings[1]+((BigInteger)generator).toString()+"\n");
		}
		return strings[0]+((BigInteger)prime).toString()+strings[11]+((BigInteger)subprime).toString()+strings[1]+((BigInteger)generator).toString()+"\n";
	}
}
