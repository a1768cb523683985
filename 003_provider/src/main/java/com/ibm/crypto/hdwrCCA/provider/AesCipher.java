/*
 * Holds a checked raw key of 16, 24 or 32 bytes for a SymmetricCipher with a 16-byte block, and
 * traces each call through an optional Debug instance. The static block first rebuilds the message
 * table. That table gives the exception text and trace labels, and also the Debug name and class
 * label. The two-argument init only hands off to the one-argument form, and getIV reports no IV.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;

class AesCipher extends SymmetricCipher {
	/**
	 * Stays null when tracing is off, so every trace call checks it for null first.
	 */
	private static Debug debug = null;

	private static String debugClass = null;

	private static final String[] messages;

	private static final int blockSize = 16;

	// Decodes the message table from two length-prefixed encoded strings.
	static {
		String[] decodedMessages = new String[15];
		int messageCount = 0;
		String encodedMessages = "";
		int encodedLength = "".length();
		int messageCharCount = 4;
		int messageOffset = -1;
		// Each char is XORed with messageKey ^ a cycling value from a seven-entry table, so char 0
		// of the first segment uses 211 ^ 73 = 154. The second part switches to key 168 and a
		// first length of 3.
		int messageKey = 211;
		boolean secondPart = false;
		while (true) {
			// Starting at -1 and incrementing first skips the length-prefix char: after a 4-char
			// segment at 0..3, the next length is read at 4 and its text starts at 5.
			messageOffset++;
			char[] messageChars = encodedMessages.substring(messageOffset, messageOffset + messageCharCount).toCharArray();
			int counter = 0;
			do {
				int additionalData;
				switch (counter % 7) {
				case 0:
					additionalData = 73;
					break;
				case 1:
					additionalData = 213;
					break;
				case 2:
					additionalData = 44;
					break;
				case 3:
					additionalData = 61;
					break;
				case 4:
					additionalData = 122;
					break;
				case 5:
					additionalData = 180;
					break;
				default:
					additionalData = 224;
					break;
				}
				messageChars[counter] = (char) (messageChars[counter] ^ (messageKey ^ additionalData));
				counter++;
			} while (counter < messageChars.length);
			decodedMessages[messageCount++] = new String(messageChars).intern();
			messageOffset += messageCharCount;
			if (messageOffset < encodedLength) {
				messageCharCount = encodedMessages.charAt(messageOffset);
				continue;
			}
			// The end of the first string resets every cursor for the second string; the end of
			// the second stops the loop.
			if (secondPart)
				break;
			encodedMessages = "";
			encodedLength = "".length();
			messageCharCount = 3;
			messageOffset = -1;
			messageKey = 168;
			secondPart = true;
		}
		messages = decodedMessages;
		debug = Debug.getInstance(messages[7]);
		debugClass = messages[6];
	}

	/**
	 * Null until init succeeds.
	 */
	byte[] key = null;

	AesCipher() {

		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, debugClass, messages[2]);
			debug.exit(Debug.TYPE_PUBLIC, debugClass, messages[2]);
		}
	}

	@Override
	int getBlockSize() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, debugClass, messages[3]);
			debug.exit(Debug.TYPE_PUBLIC, debugClass, messages[3], blockSize);
		}
		return blockSize;
	}

	@Override
	public byte[] getIV() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, debugClass, messages[5]);
			debug.exit(Debug.TYPE_PUBLIC, debugClass, messages[5], null);
		}
		return null;
	}

	@Override
	void init(Key key) throws InvalidKeyException {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, debugClass, messages[0], key);
		if (key == null)
			throw new InvalidKeyException(messages[14]);
		// The checks run in order: null, algorithm, format, encoded bytes, length. Each failure
		// reports the first problem found.
		if (!key.getAlgorithm().equalsIgnoreCase(messages[13])) {
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, debugClass, messages[0], messages[1]);
			throw new InvalidKeyException(messages[1]);
		}
		if (!key.getFormat().equalsIgnoreCase(messages[12])) {
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, debugClass, messages[0], messages[4]);
			throw new InvalidKeyException(messages[4]);
		}
		byte[] encoded = key.getEncoded();
		if (encoded == null) {
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, debugClass, messages[0], messages[10]);
			throw new InvalidKeyException(messages[10]);
		}
		// Only 128-, 192- or 256-bit sizes pass. For a 20-byte key, the trace shows messages[9]
		// plus 20, but the thrown message leaves out the length.
		if (encoded.length != 16 && encoded.length != 24 && encoded.length != 32) {
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, debugClass, messages[0], messages[9] + encoded.length);
			throw new InvalidKeyException(messages[8]);
		}
		this.key = encoded;
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, debugClass, messages[0]);
	}

	@Override
	void init(Key key, AlgorithmParameterSpec params) throws InvalidKeyException {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, debugClass, messages[0], key, params);
		// params is only traced and is not used.
		init(key);
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, debugClass, messages[0]);
	}

	@Override
	void encrypt(byte[] input, int inOffset, int inLen, byte[] output, int outOffset) throws IllegalBlockSizeException {
		// Throws IllegalBlockSizeException with messages[11] followed by inLen, without reading
		// input or writing output.
		throw new IllegalBlockSizeException(messages[11] + inLen);
	}

	@Override
	void decrypt(byte[] input, int inOffset, int inLen, byte[] output, int outOffset) throws IllegalBlockSizeException {
		throw new IllegalBlockSizeException(messages[11] + inLen);
	}

}
