/*
 * Holds the 16-byte IV for AES parameters. The IV can be set either from an IvParameterSpec or
 * from a DER encoding made of a single OCTET STRING. It can be read back as an IvParameterSpec, as
 * that same DER encoding, or as a hex-dump string. ivBytes is set only by the engineInit methods.
 * Exception and display text comes from the static ds table.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;

public final class AESParameters extends AlgorithmParametersSpi {
	private IBMJCEPlusProvider provider = null;

	/**
	 * Always exactly 16 bytes once one of the engineInit methods has succeeded.
	 */
	private byte[] ivBytes;

	public AESParameters(IBMJCEPlusProvider provider) {
		this.provider = provider;
	}

	protected void engineInit(AlgorithmParameterSpec paramSpec)
			throws InvalidParameterSpecException {
		if (!(paramSpec instanceof IvParameterSpec))
			throw new InvalidParameterSpecException(ds[4]);
		byte[] iv = ((IvParameterSpec) paramSpec).getIV();
		// The IV must equal the 16-byte AES block size exactly; shorter and longer arrays are both
		// rejected.
		if (iv.length != 16)
			throw new InvalidParameterSpecException(ds[3]);
		// Keeps a private copy, so later changes to the caller's array cannot alter the stored IV.
		ivBytes = iv.clone();
	}

	protected void engineInit(byte[] params) throws IOException {
		DerInputStream der;
		try {
			// Malformed input can surface as ArrayIndexOutOfBoundsException; it is converted to
			// the IOException this method declares.
			der = new DerInputStream(params);
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			throw new IOException(aioobe.getMessage());
		}
		byte[] iv = der.getOctetString();
		// Bytes left over after the octet string make the encoding invalid.
		if (der.available() != 0)
			throw new IOException(ds[8]);
		if (iv.length != 16)
			throw new IOException(ds[7]);
		ivBytes = iv;
	}

	/**
	 * The format argument is ignored; only the DER form is accepted.
	 */
	protected void engineInit(byte[] params, String format) throws IOException {
		engineInit(params);
	}

	protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(
			Class<T> paramSpec) throws InvalidParameterSpecException {

		try {
			// Loads the class named in ds[0] and accepts the request if the asked-for class is
			// that class or a subtype of it. A failure to load the class is reported with its
			// message appended.
			if (Class.forName(ds[0]).isAssignableFrom(paramSpec))
				return paramSpec.cast(new IvParameterSpec(ivBytes));
			throw new InvalidParameterSpecException(ds[1]);
		} catch (ClassNotFoundException cnfe) {
			throw new InvalidParameterSpecException(
					ds[2] + cnfe.getMessage());
		}
	}

	protected byte[] engineGetEncoded() throws IOException {
		DerOutputStream out = new DerOutputStream();
		// Produces the exact inverse of engineInit(byte[]): one DER OCTET STRING containing the
		// IV.
		out.putOctetString(ivBytes);
		return out.toByteArray();
	}

	protected byte[] engineGetEncoded(String format) throws IOException {
		return engineGetEncoded();
	}

	protected String engineToString() {
		String algParams = ds[5];
		HexDumpEncoder hexEncoder = new HexDumpEncoder();
		// The hex dump of the IV is placed between the ds[5] and ds[6] text.
		algParams += hexEncoder.encodeBuffer(ivBytes);
		algParams += ds[6];
		return algParams;
	}

	private static final String ds[];
	// Decodes the string table
	static {
		String as[] = new String[9];
		int index = 0;
		String s = "";
		int next = -1;
		// Fills slots 0 through 8 in order: the default state writes slot 0, state k writes slot
		// k+1, and state 7 writes slot 8 and stops.
		while (true) {
			int state = next;
			char ac[] = s.toCharArray();
			for (int l = 0; l < ac.length; l++) {
				int key;
				// Each character is XORed with a key selected by its position modulo 5.
				switch (l % 5) {
				case 0:
					key = 13;
					break;

				case 1:
					key = 104;
					break;

				case 2:
					key = 39;
					break;

				case 3:
					key = 73;
					break;

				default:
					key = 13;
					break;
				}
				ac[l] = (char) (ac[l] ^ key);
			}
			String decoded = (new String(ac)).intern();
			switch (state) {
			case 0:
				as[index] = decoded;
				index = 2;
				s = "";
				next = 1;
				continue;
			case 1:
				as[index] = decoded;
				index = 3;
				s = "";
				next = 2;
				continue;
			case 2:
				as[index] = decoded;
				index = 4;
				s = "";
				next = 3;
				continue;
			case 3:
				as[index] = decoded;
				index = 5;
				s = "";
				next = 4;
				continue;
			case 4:
				as[index] = decoded;
				index = 6;
				s = "";
				next = 5;
				continue;
			case 5:
				as[index] = decoded;
				index = 7;
				s = "";
				next = 6;
				continue;
			case 6:
				as[index] = decoded;
				index = 8;
				s = "";
				next = 7;
				continue;
			case 7:
				as[index] = decoded;
				break;
			default:
				as[index] = decoded;
				index = 1;
				s = "";
				next = 0;
				continue;
			}
			break;
		}
		ds = as;
	}
}
