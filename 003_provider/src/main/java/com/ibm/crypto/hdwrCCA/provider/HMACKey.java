package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.SecretKey;

/** An HMAC secret key that refers to a key held in the CKDS by its label.
 */
public class HMACKey implements SecretKey {

	//-------------------------------------------------------------------------
	private static final long serialVersionUID = -7066594197346167064L;
	/**
	 * The name of the HMAC algorithm with which this HMACKey is to be used.
	 */
	private final String algorithm;
	/**
	 * The format of this key; only the label format is accepted.
	 */
	private final String keyType;

	/**
	 * The padded CKDS label of this key.
	 */
	private byte ckdsLabel[];

	/** Debug tracer, or null when tracing is off.
	 */
	private static Debug debug;
	/** The tag passed to every debugging statement of this class.
	 */
	private static String  className;

	private static final String lookupStrings[];

	static {
		String[] strings = new String[23];
		int count = unpackStrings(strings, 0, "", '\u0006', 100);
		unpackStrings(strings, count, "", '\u0007', 250);
		lookupStrings = strings;

		debug = Debug.getInstance(lookupStrings[6]);
		className = lookupStrings[8];
	}

	//-------------------------------------------------------------------------
	/** Unpacks the masked strings held in {@code packed} into {@code target},
	 * starting at index {@code count}, and returns the new count.  Each string
	 * but the first is preceded by a char that holds its length.
	 */
	private static int unpackStrings(String[] target, int count, String packed,
			int firstLength, int seed) {
		int[] mask = { 250, 155, 28, 93, 118, 96, 80 };
		int length = packed.length();
		int pos = 0;
		int partLength = firstLength;
		while (true) {
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (seed ^ mask[index % 7]));
				index++;
			} while (index < chars.length);
			target[count++] = new String(chars).intern();
			pos += partLength;
			if (pos >= length) {
				return count;
			}
			partLength = packed.charAt(pos);
			pos++;
		}
	}

	//-------------------------------------------------------------------------
	/** A private, internal constructor for creating an HMAC key with the
	 * specified algorithm name.
	 */
	private HMACKey(String algorithm, String keyType, byte[] labelBytes)
	throws InvalidKeyException {
		if(debug != null) {
			Object[] objs = { algorithm, keyType, labelBytes };
			debug.entry(Debug.TYPE_PUBLIC, className,
					lookupStrings[22],objs);
		}

		if(!lookupStrings[4].equals(keyType)) {
			InvalidKeyException ike =
				new InvalidKeyException(lookupStrings[10]);
			if(debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className,
						lookupStrings[22], ike);
				debug.exit(Debug.TYPE_PUBLIC, className,
						lookupStrings[22]);
			}
			throw ike;
		}
		if(null == labelBytes || 0 == labelBytes.length) {
			InvalidKeyException ike =
				new InvalidKeyException(lookupStrings[1]);
			if(debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className,
						lookupStrings[22], ike);
				debug.exit(Debug.TYPE_PUBLIC, className,
						lookupStrings[22]);
			}
			throw ike;
		}

		this.algorithm = algorithm;
		this.keyType = keyType;


		/* Store the label padded in the label charset. */
		this.ckdsLabel = LabelUtils.padLabel(labelBytes,
				CharsetConverter.nativeCharset);

		if(debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className,
					lookupStrings[22]);
	}

	//-------------------------------------------------------------------------
	/** 
	 * Creates an HMAC key that refers to the given CKDS label.
	 *
	 * @param algorithm
	 * The name of the HMAC algorithm with which this HMACKey is to be used.
	 */
	static HMACKey fromLabel(String algorithm, String label)
	throws InvalidKeyException {

		return new HMACKey(algorithm, lookupStrings[4],
				label.getBytes(CharsetConverter.nativeCharset));
	}

	//-------------------------------------------------------------------------
	/**
	 * Returns an encoded form of this key, which is a copy of its
	 * CKDS label.
	 *
	 * @return the encoded key, or null if the key does not hold a label.
	 */
	public byte[] getEncoded() {
		byte result[] = null;

		if(lookupStrings[4].equals(this.keyType))
			result = this.ckdsLabel.clone();

		if(debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className,
					lookupStrings[3],result);

		return result;
	}

	//-------------------------------------------------------------------------
	/** Returns the CKDS Label.
	 */
	public String getLabelString()
	throws InvalidKeyException {
		String result = null;

		if(!lookupStrings[4].equals(this.keyType)) {
			InvalidKeyException ike =
				new InvalidKeyException(lookupStrings[15]);
			if(debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className,
						lookupStrings[9],ike);
				debug.exit(Debug.TYPE_PUBLIC, className,
						lookupStrings[9]);
			}
			throw ike;
		}

		result = new String(this.ckdsLabel, CharsetConverter.nativeCharset);
		// Want to output the label as a String, which is displayable.
		if(debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className,
					lookupStrings[9],result);
		return result;
	}


	//-------------------------------------------------------------------------
	/**
	 * Returns the name of the algorithm associated with this key
	 *
	 * @return the name of the algorithm.
	 */
	public String getAlgorithm() {
		if(debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className,
					lookupStrings[17],this.algorithm);
		return this.algorithm;
	}

	//-------------------------------------------------------------------------
	/**
	 * Returns the format of this key.
	 *
	 * @return the format of this key
	 */
	public String getFormat() {
		if(debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className,
					lookupStrings[20],this.keyType);
		return this.keyType;
	}

	//-------------------------------------------------------------------------
	/** Deletes the CKDS entry of this key.
	 */
	public void deleteCKDSEntry()
	throws InvalidKeyException {
		if(debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className,
					lookupStrings[13]);
		}

		SymmetricKeyUtils.deleteCKDSEntry(this);

		if(debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className,
					lookupStrings[13]);
	}

	//-------------------------------------------------------------------------
	/**
	 * Returns a hash code value for this HMACKey object.
	 *
	 * @returns a hash code value for this Key.
	 */
	public int hashCode() {
		if(debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className,
					lookupStrings[5]);
		int hc = 0;
		byte[] key = getEncoded();

		for (int i = 1; i < key.length; i++)
			hc += key[i] * i;
		hc = hc ^ this.algorithm.toUpperCase().hashCode();

		if(debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className,
					lookupStrings[5],hc);
		return hc;
	}

	//-------------------------------------------------------------------------
	/** Is this key the same as another, or its CKDS label the same as another?
	 */
	public boolean equals(Object o) {
		boolean result;
		if(debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className,
					lookupStrings[0],o);
		if (this == o) {
			result = true;
			if(debug != null)
				debug.exit(Debug.TYPE_PUBLIC, className,
						lookupStrings[7],result);
			return result;
		}
		if (!(o instanceof HMACKey)) {
			result = false;
			if(debug != null)
				debug.exit(Debug.TYPE_PUBLIC, className,
						lookupStrings[19],result);
			return result;
		}
		String thatAlgorithm = ((HMACKey) o).getAlgorithm();
		if (!thatAlgorithm.equalsIgnoreCase(this.algorithm)) {
			result = false;
			if(debug != null)
				debug.exit(Debug.TYPE_PUBLIC, className,
						lookupStrings[2],result);
			return result;
		}
		String thatFormat = ((HMACKey) o).getFormat();
		if (!(thatFormat.equals(this.keyType))) {
			result = false;
			if(debug != null)
				debug.exit(Debug.TYPE_PUBLIC, className,
						lookupStrings[21],result);
			return result;
		}
		byte[] thisLabelArray = null;
		try {
			thisLabelArray = getEncoded();
		} catch (Exception e) {
			if(debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className,
						lookupStrings[18],e);
				debug.exit(Debug.TYPE_PUBLIC, className,
						lookupStrings[18],false);
			}
			return false;
		}
		byte[] thatLabelArray = null;
		try {
			thatLabelArray = ((HMACKey) o).getEncoded();
		} catch (Exception e) {
			if(debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className,
						lookupStrings[11],e);
				debug.exit(Debug.TYPE_PUBLIC, className,
						lookupStrings[11],false);
			}
			return false;
		}
		result = Arrays.equals(thisLabelArray, thatLabelArray);

		// Zeroize the labels (these may be considered as sensitive info)
		Arrays.fill(thisLabelArray, (byte)0x00);
		Arrays.fill(thatLabelArray, (byte)0x00);

		return result;
	}


	//-------------------------------------------------------------------------
	/**
	 * Reconstitutes the HMACKey and its label from a stream.
	 *
	 * @param in the input stream
	 */
	private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINER, className,
					lookupStrings[16], in);
		}

		in.defaultReadObject();

		// Make sure that the serialized object holds a label
		if (!lookupStrings[4].equals(this.keyType)) {
			InvalidObjectException ioe =
				new InvalidObjectException(lookupStrings[12]);
			if (debug != null) {
				debug.exception(Debug.TYPE_FINER, className,
						lookupStrings[16], ioe);
				debug.exit(Debug.TYPE_FINER, className,
						lookupStrings[16]);
			}
			throw ioe;
		}

		// make a safe copy of the label byte array
		this.ckdsLabel = (byte[]) this.ckdsLabel.clone();

		if (debug != null) {
			debug.exit(Debug.TYPE_FINER, className,
					lookupStrings[16]);
		}
	}

	protected void finalize() {
		if(debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, lookupStrings[14]);
		}
		if (null != this.ckdsLabel) {
			Arrays.fill(this.ckdsLabel, (byte) 0x00);
			this.ckdsLabel = null;
		}
		if(debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, lookupStrings[14]);
		}
	}
}
