package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;
import com.ibm.misc.HexDumpEncoder;

import com.ibm.security.x509.AlgorithmId;
import com.ibm.security.x509.X509Key;

import java.io.IOException;
import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.interfaces.ECKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.InvalidParameterSpecException;

/*
 * Elliptic curve public key in X.509 form, carrying a hardware key token.
 */
public final class ECPublicKey extends X509Key implements
		java.security.interfaces.ECPublicKey, ECKey, Serializable {
	static final long serialVersionUID = 2528368728672251115L;

	/**
	 * Constructs the key from its DER encoded X.509 form and builds the
	 * matching key token.
	 */
	ECPublicKey(byte[] encodedKey) throws InvalidKeyException {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, messages[7], encodedKey);

		if (encodedKey == null) {
			InvalidKeyException ike = new InvalidKeyException(messages[16]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[7], ike);
				debug.exit(Debug.TYPE_PUBLIC, className, messages[7]);
			}
			throw ike;
		}
		decode(encodedKey);
		String curveName = ECNamedCurve.getCurveName(this.parameterSpec);
		if (curveName == null) {
			InvalidKeyException ike = new InvalidKeyException(messages[11]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[7], ike);
				debug.exit(Debug.TYPE_PUBLIC, className, messages[7]);
			}
			throw ike;
		}

		KeyPairUtils kpu = new KeyPairUtils();
		kpu.setKeyParameters(ECNamedCurve.getCurveType(curveName), ECNamedCurve
				.getKeySize(curveName), null, null, null);

		this.token = kpu.buildPublicKeyToken(this);
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, messages[7]);

	}

	/**
	 * Construct Key from a set of parameters
	 * 
	 * @param w
	 *            The point that defines this key.
	 * @param params
	 *            The parameters that complete the definition of this key.
	 * @exception InvalidKeyException
	 *                Thrown if the point is missing or cannot be encoded.
	 * @exception InvalidParameterSpecException
	 *                Thrown if the parameters do not name a known curve.
	 */

	ECPublicKey(ECPoint w, ECParameterSpec params) throws InvalidKeyException,
			InvalidParameterSpecException {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, messages[7], w, params);

		if (w == null) {
			InvalidKeyException ike = new InvalidKeyException(messages[10]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[7], ike);
				debug.exit(Debug.TYPE_PUBLIC, className, messages[7]);
			}
			throw ike;
		}

		if (params == null) {

			NullPointerException npe = new NullPointerException(messages[4]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[7], npe);
				debug.exit(Debug.TYPE_PUBLIC, className, messages[7]);
			}
			throw npe;
		}
		this.w = w;
		this.parameterSpec = params;
		this.algid = new AlgorithmId(AlgorithmId.EC_oid, ECParameters
				.toAlgorithmParameters(params));
		try {
			this.key = ECParameters.encodePoint(w, (((ECParameterSpec) params)
					.getCurve()));
		} catch (IOException e) {
			InvalidKeyException ike = new InvalidKeyException(messages[2]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[7], ike);
				debug.exit(Debug.TYPE_PUBLIC, className, messages[7]);
			}
			throw ike;
		}

		encode();
		String curveName = ECNamedCurve.getCurveName(this.parameterSpec);
		if (curveName == null) {
			InvalidParameterSpecException ipse = new InvalidParameterSpecException(
					messages[13]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[7], ipse);
				debug.exit(Debug.TYPE_PUBLIC, className, messages[7]);
			}
			throw ipse;
		}

		KeyPairUtils kpu = new KeyPairUtils();
		kpu.setKeyParameters(ECNamedCurve.getCurveType(curveName), ECNamedCurve
				.getKeySize(curveName), null, null, null);

		this.token = kpu.buildPublicKeyToken(this);
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, messages[7]);

	}

	/**
	 * Construct Key from an existing key token and a set of parameters
	 * 
	 * @param token
	 *            The key token belonging to this key.
	 * @param w
	 *            The point that defines this key.
	 * @param params
	 *            The parameters that complete the definition of this key.
	 * @exception InvalidKeyException
	 *                Thrown if the token or point is missing or the point
	 *                cannot be encoded.
	 */

	ECPublicKey(byte[] token, ECPoint w, ECParameterSpec params)
			throws InvalidKeyException, InvalidParameterSpecException {
		if (debug != null) {
			Object[] args = { token, w, params };
			debug.entry(Debug.TYPE_PUBLIC, className, messages[7], args);
		}

		if (token == null || w == null) {
			InvalidKeyException ike = new InvalidKeyException(messages[9]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[7], ike);
				debug.exit(Debug.TYPE_PUBLIC, className, messages[7]);
			}
			throw ike;
		}

		if (params == null) {
			NullPointerException npe = new NullPointerException(messages[4]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[7], npe);
				debug.exit(Debug.TYPE_PUBLIC, className, messages[7]);
			}
			throw npe;
		}
		this.token = token;
		this.w = w;
		this.parameterSpec = params;
		this.algid = new AlgorithmId(AlgorithmId.EC_oid, ECParameters
				.toAlgorithmParameters(params));
		try {
			this.key = ECParameters.encodePoint(w, (((ECParameterSpec) params)
					.getCurve()));
		} catch (IOException e) {
			InvalidKeyException ike = new InvalidKeyException(messages[2]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[7], ike);
				debug.exit(Debug.TYPE_PUBLIC, className, messages[7]);
			}
			throw ike;
		}
		encode();

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, messages[7]);
	}

	protected void parseKeyBits() throws java.io.IOException {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, messages[3]);
		try {
			this.parameterSpec = algid.getAlgParameters().getParameterSpec(
					ECParameterSpec.class);

			this.w = ECParameters.decodePoint(key, this.parameterSpec
					.getCurve());
		} catch (Exception e) {
			IOException ioe = new IOException(e.getMessage(), e);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, messages[3], e);
				debug.exception(Debug.TYPE_PUBLIC, className, messages[3], ioe);
				debug.exit(Debug.TYPE_PUBLIC, className, messages[3]);
			}
			throw ioe;
		}
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, messages[3]);
	}

	/**
	 * Returns the ECPoint representing the public key.
	 * 
	 * @return ECPoint representing the ECPublic Key
	 */
	@Override
	public java.security.spec.ECPoint getW() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, messages[1]);
			debug.exit(Debug.TYPE_PUBLIC, className, messages[1], w);
		}
		return w;
	}

	@Override
	public ECParameterSpec getParams() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, messages[5]);
			debug.exit(Debug.TYPE_PUBLIC, className, messages[5], parameterSpec);
		}
		return parameterSpec;
	}

	/**
	 * Returns a copy of the key token.
	 * 
	 * @return copy of the key token, or null if there is none
	 */
	public byte[] getToken() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, messages[0]);
			debug.exit(Debug.TYPE_PUBLIC, className, messages[0], token);
		}
		return token != null ? (byte[]) token.clone() : null;
	}

	/* Overrides toString of base class */
	@Override
	public String toString() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, messages[15]);
		}

		String header = new String(messages[14]);
		String bodyEnc = new HexDumpEncoder().encodeBuffer(token);
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, messages[15]);
		}
		return header + messages[6] + bodyEnc + "\n";
	}

	private ECPoint w;

	private ECParameterSpec parameterSpec;

	private byte[] token;

	private static Debug debug;

	private static String className;

	private static final String[] messages;

	/* Decodes the message table from its two encoded blocks. */
	static {
		String[] decoded = new String[17];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int segmentLength = 8;
		int position = -1;
		int key = 0xaa;
		boolean lastBlock = false;
		while (true) {
			char[] chars = data.substring(++position, position + segmentLength)
					.toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 0x3c;
					break;
				case 1:
					mask = 0x35;
					break;
				case 2:
					mask = 0xb4;
					break;
				case 3:
					mask = 0x99;
					break;
				case 4:
					mask = 0x38;
					break;
				case 5:
					mask = 0x2e;
					break;
				default:
					mask = 0xed;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			segmentLength = 8;
			position = -1;
			key = 38;
			lastBlock = true;
		}
		messages = decoded;
		debug = Debug.getInstance(messages[12]);
		className = messages[8];
	}

}
