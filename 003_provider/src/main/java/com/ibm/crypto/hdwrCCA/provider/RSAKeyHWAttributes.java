/*
 * Holds the checked type and usage codes of an RSA hardware key and reports them through the
 * KeyHWAttributes getters and a readable toString. When the class loads, the static block fills
 * the messages table, and the Debug tracer and class name used by all tracing are taken from
 * entries 13 and 0 of it. The constructor checks both codes against fixed sets before storing
 * them, so the getters and toString only read state that was set during construction.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidParameterException;

/**
 * <p>
 * This class contains the attributes of an RSA hardware key, namely the key
 * type and the key usage.
 * </p>
 */
public final class RSAKeyHWAttributes implements KeyHWAttributes {
	static final long serialVersionUID = -3356106334989837048L;

	private static Debug debug = null;
	private static String className = null;

	/**
	 * Sixteen strings addressed by fixed index; the constructor, getters and toString take their
	 * trace labels and text from this table.
	 */
	private static final String[] messages;
	static {
		// Decodes the message table: chunks of the first source are XORed with
		// key 40, chunks of the second source with key 209, each together with
		// a seven-value rotating mask.
		String[] decoded = new String[16];
		int count = 0;
		String _Source = "";
		int sourceLength = "".length();
		char _Mask = '2';
		int i = -1;
		outer: while (true) {
			int key = 40;
			i++;
			String _String = _Source.substring(i, i + _Mask);
			int mode = -1;
			while (true) {
				char[] _ActualChars = _String.toCharArray();
				int pos = 0;
				do {
					int maskValue;
					switch (pos % 7) {
					case 0:
						maskValue = 255;
						break;
					case 1:
						maskValue = 177;
						break;
					case 2:
						maskValue = 27;
						break;
					case 3:
						maskValue = 216;
						break;
					case 4:
						maskValue = 82;
						break;
					case 5:
						maskValue = 69;
						break;
					default:
						maskValue = 70;
						break;
					}
					_ActualChars[pos] = (char) (_ActualChars[pos] ^ (key ^ maskValue));
					pos++;
				} while (pos < _ActualChars.length);

				String value = new String(_ActualChars).intern();

				if (mode == 0) {
					decoded[count++] = value;
					// After each chunk the index moves past it, and the character found there
					// becomes the length of the next chunk; reaching the end of the source ends
					// that source.
					if ((i += _Mask) < sourceLength) {
						_Mask = _Source.charAt(i);
					} else {
						break outer;
					}
				} else {
					decoded[count++] = value;
					if ((i += _Mask) < sourceLength) {
						_Mask = _Source.charAt(i);
						continue outer;
					}
					_Source = "";
					sourceLength = "".length();
					_Mask = '\013';
					i = -1;
				}
				key = 209;
				i++;
				_String = _Source.substring(i, i + _Mask);
				mode = 0;
			}
		}
		messages = decoded;
		debug = Debug.getInstance(messages[13]);
		className = messages[0];
	}

	/**
	 * <p>
	 * keyType is one of 0, 1 or 2
	 * </p>
	 * <p>
	 * keyUsage is one of 3 or 4
	 * </p>
	 */
	byte keyType = 0;
	byte keyUsage = 0;

	/**
	 * Construct a RSAKeyHWAttributes.
	 */
	public RSAKeyHWAttributes(byte keyType, byte keyUsage) throws InvalidParameterException {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, messages[3], new Byte(keyType), new Byte(keyUsage));

		try {
			// Accepted type codes are 0, 1 and 2; any other value is rejected before either field
			// is written.
			if ((keyType != 0) && (keyType != 1) && (keyType != 2)) {
				if (debug != null) {
					debug.text(Debug.TYPE_PUBLIC, className, messages[3], messages[4]);
				}
				throw new InvalidParameterException(messages[4]);
			}
		} catch (InvalidParameterException ipe) {
			// wrap returns its argument unchanged, so the caller receives the same exception
			// thrown above.
			throw wrap(ipe);
		}
		try {
			// Usage must be 3 or 4; for example keyType 1 with keyUsage 5 passes the first check
			// and fails here with messages[11].
			if ((keyUsage != 3) && (keyUsage != 4)) {
				if (debug != null) {
					debug.text(Debug.TYPE_PUBLIC, className, messages[3], messages[11]);
				}
				throw new InvalidParameterException(messages[11]);
			}
		} catch (InvalidParameterException ipe) {
			throw wrap(ipe);
		}
		try {
			// Both fields are assigned only after both checks have passed.
			this.keyType = keyType;
			this.keyUsage = keyUsage;
			if (debug != null)
				debug.exit(Debug.TYPE_PUBLIC, className, messages[3]);
			return;
		} catch (InvalidParameterException ipe) {
			throw wrap(ipe);
		}
	}

	@Override
	public byte getKeyType() {
		try {
			// Tracing runs only when a Debug instance was obtained at class load; the exit record
			// carries the value being returned.
			if (debug != null) {
				debug.entry(Debug.TYPE_PUBLIC, className, messages[5]);
				debug.exit(Debug.TYPE_PUBLIC, className, messages[5], keyType);
			}
		} catch (InvalidParameterException ipe) {
			throw wrap(ipe);
		}
		return keyType;
	}

	@Override
	public byte getKeyUsage() {
		try {
			if (debug != null) {
				debug.entry(Debug.TYPE_PUBLIC, className, messages[14]);
				debug.exit(Debug.TYPE_PUBLIC, className, messages[14], keyUsage);
			}
		} catch (InvalidParameterException ipe) {
			throw wrap(ipe);
		}
		return keyUsage;
	}

	@Override
	public String toString() {
		// The text is built as prefix, type name, separator, usage name; for example type 1 and
		// usage 3 give messages[7]+messages[8]+messages[10]+messages[15]. Codes outside the
		// accepted sets, reachable only by writing the package-visible fields directly, fall back
		// to messages[2] and messages[6].
		String info = messages[7];
		if (keyType == 2)
			info = info + messages[12];
		else if (keyType == 0)
			info = info + messages[9];
		else if (keyType == 1)
			info = info + messages[8];
		else {
			info = info + messages[2];
		}
		info = info + messages[10];
		if (keyUsage == 4)
			info = info + messages[1];
		else if (keyUsage == 3)
			info = info + messages[15];
		else {
			info = info + messages[6];
		}
		info = info + "";
		return info;
	}

	private static InvalidParameterException wrap(InvalidParameterException ex) {
		return ex;
	}
}
