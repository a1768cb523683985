/*
 * Holds an AES secret key in one of three forms, raw key bytes, a token or a label, chosen by a
 * format string given at construction. The constructor validates the input for that format and
 * keeps a private copy in exactly one of three array fields, leaving the other two null.
 * getEncoded, getToken and getLabel hand out copies of that array, and equals and hashCode work on
 * those copies. Each method traces entry and exit through a shared static Debug instance when one
 * is configured, using names and messages from a string table that the static initializer fills
 * when the class loads.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidKeyException;

public class AESKey implements javax.crypto.SecretKey
{
	/**
	 * A fixed serialVersionUID keeps serialized keys readable as long as the serialized fields
	 * stay compatible.
	 */
	static final long serialVersionUID = -3809229116514182961L;
	private java.lang.String keyType;		// holds the key format
	private byte[] key;						// holds the key bytes if the key is given as plain bytes
	private byte[] icsfToken;				// holds the ICSF Token if in ICSF-Token format
	private byte[] ckdsLabel;				// holds the CKDS label if in CKDS-Label format
	/**
	 * Starts true for new keys; it changes only through setCanBeStored and is restored as-is by
	 * deserialization.
	 */
	private boolean canBeStored = true;		// indicates if the key can be stored on the CKDS

	private static java.lang.String className;

	/**
	 * The table of format names, trace method names and exception messages built by the static
	 * initializer; every member indexes it directly, so reordering entries breaks them.
	 */
	private static final String strings2[];

	/**
	 * Constructor
	 *
	 * @param key
	 * @throws InvalidKeyException
	 */
	AESKey (byte[] key) throws java.security.InvalidKeyException
	{
		// Delegates with the plain-bytes format, so the 16/24/32 length check applies; the entry
		// trace here is written only after the delegate constructor has returned.
		this (strings2[7], key);

		if (debug != null) debug.entry (Debug.TYPE_PUBLIC, className,
				strings2[3], key);

		if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className,
				strings2[3]);
	}

	/**
	 * Constructor
	 *
	 * @param format
	 * @param key
	 * @throws InvalidKeyException
	 */
	AESKey (String format, byte[] key) throws java.security.InvalidKeyException
	{
		if (debug != null) debug.entry (Debug.TYPE_PUBLIC, className,
				strings2[3], format, key);

		// Stored before validation; on an invalid key the constructor throws, so no instance
		// escapes with this value.
		keyType = format;

		// Key given as plain bytes
		if (strings2[7].equals (keyType))
		{
			int keyLength = (key != null) ? key.length : 0;

			// A null key counts as length 0 and is rejected; for example a 20-byte array fails
			// while a 24-byte one is cloned and kept, so later changes to the caller's array do
			// not reach the key.
			if (key != null &&
				(keyLength == 16 || keyLength == 24 || keyLength == 32))
			{
				// raw AES keys are 16 (for AES-128), 24 (for AES-192) or 32 (for AES-256) bytes long
				this.key = key.clone();
				icsfToken = null;
				ckdsLabel = null;
			}
			else
			{
				if (debug != null)
				{
					debug.text (Debug.TYPE_PUBLIC, className,
						strings2[3], strings2[19]);
					debug.exit (Debug.TYPE_PUBLIC, className, strings2[3]);
				}

				throw new java.security.InvalidKeyException (strings2[19]);
			}
		}
		else
		// Key given as an ICSF token
		if (strings2[4].equals (keyType))
		{
			// The token form accepts any non-empty array; its contents are not checked here.
			if ((null == key) || (0 == key.length))
			{
				if (debug != null)
				{
					debug.text (Debug.TYPE_PUBLIC, className,
						strings2[3], strings2[32]);
					debug.exit (Debug.TYPE_PUBLIC, className, strings2[3]);
				}

				throw new java.security.InvalidKeyException (strings2[32]);
			}

			this.key = null;
			icsfToken = key.clone();
			ckdsLabel = null;
		}
		else
		// Key given as a CKDS label
		if (strings2[2].equals (keyType))
		{
			if ((null == key) || (0 == key.length))
			{
				if (debug != null)
				{
					debug.text (Debug.TYPE_PUBLIC, className,
						strings2[3], strings2[13]);
					debug.exit (Debug.TYPE_PUBLIC, className, strings2[3]);
				}

				throw new java.security.InvalidKeyException (strings2[13]);
			}

			this.key = null;
			icsfToken = null;
			ckdsLabel = key.clone();
		}
		else // No match ==> throw exception
		{
			// Any other format is rejected, so every constructed key has one of the three formats.
			if (debug != null)
			{
				debug.text (Debug.TYPE_PUBLIC, className,
					strings2[3], strings2[14]);
				debug.exit (Debug.TYPE_PUBLIC, className, strings2[3]);
			}

			throw new java.security.InvalidKeyException (strings2[14]);
		}

		if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className,
				strings2[3]);
	}

	/**
	 * Method getEncoded
	 *
	 */
	@Override
	public byte[] getEncoded()
	{
		if (debug != null) debug.entry (Debug.TYPE_PUBLIC, className,
				strings2[11]);

		// Stays null if keyType matches none of the three formats.
		byte[] result = null;
		if (strings2[7].equals (keyType))
		{
			result = key.clone();
		}
		else
		if (strings2[4].equals (keyType))
		{
			try
			{
				result = getToken();
			}
			catch (Exception ex)
			{
				// getEncoded cannot declare a checked exception, so a failure from getToken or
				// getLabel is reported as a null result.
				result = null;
			}
		}
		else
		if (strings2[2].equals (keyType))
		{
			try
			{
				result = getLabel();
			}
			catch (Exception ex)
			{
				result = null;
			}
		}

		if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className,
				strings2[11], result);

		return result;
	}

	/**
	 * Method getToken
	 *
	 */
	public byte[] getToken() throws java.security.InvalidKeyException
	{
		if (debug != null) debug.entry (Debug.TYPE_PUBLIC, className,
				strings2[10]);

		byte[] result = null;
		// Only token-format keys succeed; the caller gets a copy, and the trace receives a
		// separate copy.
		if (strings2[4].equals (keyType))
		{
			if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className,
					strings2[10], icsfToken.clone());

			result =  icsfToken.clone();
		}
		else
		{
			if (debug != null)
			{
				debug.text (Debug.TYPE_PUBLIC, className,
					strings2[10], strings2[6]);
				debug.exit (Debug.TYPE_PUBLIC, className, strings2[10]);
			}

			throw new java.security.InvalidKeyException (strings2[6]);
		}

		return result;
	}

	/**
	 * Returns a CKDS key as an AESKey: the key itself if it is one, else
	 * an AESKey of its label.
	 */
	static AESKey fromCkdsKey(javax.crypto.SecretKey key) throws java.security.InvalidKeyException
	{
		// An AESKey is returned as the same instance whatever its format; any other key's encoded
		// bytes are wrapped as a label, and a null or empty encoding makes the constructor throw.
		if (key instanceof AESKey)
			return (AESKey) key;
		return new AESKey(strings2[2], key.getEncoded());
	}

	/**
	 * Method getLabel
	 *
	 */
	public byte[] getLabel() throws java.security.InvalidKeyException
	{
		if (debug != null) debug.entry (Debug.TYPE_PUBLIC, className,
				strings2[18]);

		if (strings2[2].equals (keyType))
		{
			if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className,
					strings2[18], ckdsLabel.clone());

			return ckdsLabel.clone();
		}
		else
		{
			if (debug != null)
			{
				debug.text (Debug.TYPE_PUBLIC, className,
					strings2[18], strings2[0]);
				debug.exit (Debug.TYPE_PUBLIC, className, strings2[18]);
			}

			throw new java.security.InvalidKeyException (strings2[0]);
		}
	}

	/**
	 * Method getAlgorithm
	 *
	 */
	@Override
	public java.lang.String getAlgorithm()
	{
		if (debug != null)
		{
			debug.entry (Debug.TYPE_PUBLIC, className, strings2[26]);
			debug.exit (Debug.TYPE_PUBLIC, className, strings2[26],
				strings2[23]);
		}

		// The same algorithm name for all three forms; equals compares against this value.
		return strings2[23];
	}

	/**
	 * Method getFormat
	 *
	 */
	@Override
	public java.lang.String getFormat()
	{
		if (debug != null)
		{
			debug.entry (Debug.TYPE_PUBLIC, className, strings2[1]);
			debug.exit (Debug.TYPE_PUBLIC, className, strings2[1], keyType);
		}

		return keyType;
	}

	/**
	 * Method setCanBeStored
	 *
	 */
	protected void setCanBeStored (boolean canBeStored)
	{
		if (debug != null)
		{
			debug.entry (Debug.TYPE_PUBLIC, className, strings2[21]);
			debug.exit (Debug.TYPE_PUBLIC, className, strings2[21], canBeStored);
		}

		this.canBeStored = canBeStored;
	}

	/**
	 * Method isCanBeStored
	 *
	 */
	protected boolean isCanBeStored()
	{
		if (debug != null)
		{
			debug.entry (Debug.TYPE_PUBLIC, className, strings2[24]);
			debug.exit (Debug.TYPE_PUBLIC, className, strings2[24], canBeStored);
		}

		return canBeStored;
	}

	/**
	 * Method deleteCKDSEntry
	 *
	 */
	public void deleteCKDSEntry() throws java.security.InvalidKeyException
	{
		if (debug != null) debug.entry (Debug.TYPE_PUBLIC, className,
				strings2[22]);

		// getLabel throws for keys not in label format, so only label-format keys reach
		// checkReturnCode, which receives the label bytes.
		byte[] replyBuffer = getLabel();
		SymmetricKeyUtils keyUtils = new SymmetricKeyUtils();
		keyUtils.checkReturnCode(replyBuffer);

		if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className,
				strings2[22]);
	}

	@Override
	public int hashCode()
	{
		if (debug != null) debug.entry (Debug.TYPE_PUBLIC, className, strings2[16]);

		// Weighted sum of the encoded bytes, each multiplied by its index starting at index 1; for
		// bytes {5, 2, 3} the result is 2*1 + 3*2 = 8. Bytes are signed, so 0xFF adds -1 times its
		// index.
		int result = 0;
	    byte[] bytes = getEncoded();
	    for (int i = 1; i < bytes.length; i++)
	    {
	      result = result + bytes[i] * i;
	    }

	    // The XOR with one fixed table string's hash is the same for every key, so it does not
	    // change which keys collide.
	    result = result ^ strings2[5].hashCode();

	    if (debug != null) debug.exit (Debug.TYPE_PUBLIC, className, strings2[16], result);

	    return result;
	}

	@Override
	public boolean equals (Object obj)
	{
		if (debug != null) debug.entry (Debug.TYPE_PUBLIC, className, strings2[17], obj);

		if (this == obj)
		{
			if (debug != null) debug.exit (Debug.TYPE_PUBLIC, className, strings2[15], true);
			return true;
		}
		if (!(obj instanceof AESKey))
		{
			if (debug != null) debug.exit (Debug.TYPE_PUBLIC, className, strings2[12], false);
			return false;
		}
		// The other key's algorithm is matched case-insensitively, its format exactly, so a raw
		// key and a token with identical bytes are never equal.
		if (! ((AESKey) obj).getAlgorithm().equalsIgnoreCase(strings2[23]))
		{
			if (debug != null) debug.exit (Debug.TYPE_PUBLIC, className, strings2[30], false);
			return false;
		}
		if (! ((AESKey) obj).getFormat().equals(keyType))
		{
			if (debug != null) debug.exit (Debug.TYPE_PUBLIC, className, strings2[9], false);
			return false;
		}

		byte[] keyBytesFromThis = null;
		byte[] keyBytesFromOther = null;
		try
		{
			keyBytesFromThis = getEncoded();
		}
		catch (Exception ex)
		{
			if (debug != null)
			{
				debug.exception (Debug.TYPE_PUBLIC, className, strings2[20],
					ex);
				debug.exit (Debug.TYPE_PUBLIC, className, strings2[20], false);
			}
			return false;
		}
		try
		{
			keyBytesFromOther = ((AESKey) obj).getEncoded();
		}
		catch (Exception ex)
		{
			if (debug != null)
			{
				debug.exception (Debug.TYPE_PUBLIC, className, strings2[25],
					ex);
				debug.exit (Debug.TYPE_PUBLIC, className, strings2[25], false);
			}
			return false;
		}
		// Arrays.equals checks both length and content; afterwards the other key's copy is zeroed.
		boolean bool = java.util.Arrays.equals(keyBytesFromThis, keyBytesFromOther);
		java.util.Arrays.fill(keyBytesFromOther, (byte) 0);

		if (debug != null) debug.exit (Debug.TYPE_PUBLIC, className, strings2[27], bool);

		return bool;
	}

	private void readObject (java.io.ObjectInputStream ois)
	throws java.io.IOException, java.lang.ClassNotFoundException
	{
		if (debug != null) debug.entry (8192L, className, strings2[28], ois);

		// The default read fills the arrays straight from the stream; the branches below replace
		// the array for the current format with a private clone and null the other two, restoring
		// the one-array rule.
		ois.defaultReadObject();

		if (strings2[7].equals (keyType))
		{
			key = key.clone();
			icsfToken = null;
			ckdsLabel = null;
		}
		else
		if (strings2[4].equals (keyType))
		{
			key = null;
			icsfToken = icsfToken.clone();
			ckdsLabel = null;
		}
		else
		if (strings2[2].equals (keyType))
		{
			key = null;
			icsfToken = null;
			ckdsLabel = ckdsLabel.clone();
		}

		if (debug != null) debug.exit (8192L, className, strings2[28]);
	}

	@Override
	protected void finalize()
	{
		if (debug != null) debug.entry (Debug.TYPE_PUBLIC, className, strings2[31]);

		// The else-if chain zeroes only the first non-null array, which is enough because
		// construction and readObject leave just one set for a known format.
		if (key != null)
		{
			java.util.Arrays.fill(key, (byte) 0);
			key = null;
		}
		else
		if (null != icsfToken)
		{
			java.util.Arrays.fill(icsfToken, (byte) 0);
			icsfToken = null;
		}
		else
		if (null != ckdsLabel)
		{
			java.util.Arrays.fill(ckdsLabel, (byte) 0);
			ckdsLabel = null;
		}

		if (debug != null) debug.exit (Debug.TYPE_PUBLIC, className, strings2[31]);
	}

	/**
	 * Null when tracing is off; every trace call checks it first.
	 */
	private static Debug debug;

	// Decodes the string table: two encoded blocks, each a run of chunks
	// whose length is given by the character in front of them.
	static
	{
		// Each pass takes the next chunkLength characters, XORs each one with xorKey combined with
		// a mask chosen by its index modulo 7, and stores the interned result. pos starts at -1,
		// so the first chunk covers characters 0 to 37; after it, pos is 38, the character there
		// gives the next chunk's length, and the increment at the top of the loop skips past that
		// length character.
		java.lang.String strings[] = new java.lang.String[33];

		int count = 0;
		java.lang.String encoded = "";
		int length = encoded.length();
		int chunkLength = 38;
		int pos = -1;
		int xorKey = 61;
		boolean secondBlock = false;

		while (true)
		{
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();

			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0:
						mask = 61;
						break;
					case 1:
						mask = 164;
						break;
					case 2:
						mask = 157;
						break;
					case 3:
						mask = 124;
						break;
					case 4:
						mask = 167;
						break;
					case 5:
						mask = 9;
						break;
					default:
						mask = 239;
						break;
				}
				chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
				index++;
			}
			while (index < chars.length);

			strings[count++] = new java.lang.String(chars).intern();

			pos += chunkLength;
			if (pos < length)
			{
				chunkLength = encoded.charAt(pos);
				continue;
			}
			// When the first block is used up, decoding restarts on the second block with its own
			// XOR key and first chunk length; the loop stops once the second block is used up.
			if (secondBlock)
			{
				break;
			}

			encoded = "";
			length = encoded.length();
			chunkLength = 8;
			pos = -1;
			xorKey = 92;
			secondBlock = true;
		}

		strings2 = strings;

		// Set up only after the table is filled, because the Debug instance name and className
		// both come from it.
		debug = Debug.getInstance(strings2[29]);
		className = strings2[8];
	}
}
