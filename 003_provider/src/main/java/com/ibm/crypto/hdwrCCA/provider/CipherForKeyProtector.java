/*
 * Wraps a given CipherSpi and Provider into a javax.crypto.Cipher through the protected Cipher
 * constructor, and traces construction when a Debug instance exists. Its static block rebuilds
 * three labels: the class label, the Debug name and the constructor label.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;

final class CipherForKeyProtector extends Cipher {
	private static final String[] messages;

	private static Debug debug = null;

	private static String debugClass = null;

	// Decodes the message table from a length-prefixed encoded string.
	static {
		String[] decodedMessages = new String[3];
		int messageCount = 0;
		String encodedMessages = "";
		int encodedLength = "".length();
		// The first segment length is the char code of '5', which is 53. Each char is XORed with
		// 202 ^ a cycling seven-value table, so char 0 uses 202 ^ 147 = 89.
		int messageCharCount = '5';
		int messageOffset = -1;
		while (true) {
			messageOffset++;
			char[] messageChars = encodedMessages.substring(messageOffset, messageOffset + messageCharCount).toCharArray();
			int counter = 0;
			do {
				int additionalData;
				switch (counter % 7) {
				case 0:
					additionalData = 147;
					break;
				case 1:
					additionalData = 16;
					break;
				case 2:
					additionalData = 190;
					break;
				case 3:
					additionalData = 111;
					break;
				case 4:
					additionalData = 216;
					break;
				case 5:
					additionalData = 33;
					break;
				default:
					additionalData = 208;
					break;
				}
				messageChars[counter] = (char) (messageChars[counter] ^ (202 ^ additionalData));
				counter++;
			} while (counter < messageChars.length);
			decodedMessages[messageCount++] = new String(messageChars).intern();
			messageOffset += messageCharCount;
			if (messageOffset < encodedLength) {
				messageCharCount = encodedMessages.charAt(messageOffset);
				continue;
			}
			// A single encoded string is enough, so reaching its end stops the loop.
			break;
		}
		messages = decodedMessages;
		debug = Debug.getInstance(messages[1]);
		debugClass = messages[0];
	}

	protected CipherForKeyProtector(CipherSpi opModeImpl, Provider provider, String transformation) {
		super(opModeImpl, provider, transformation);

		if (debug != null) {
			// The three constructor arguments are packed into one array for the entry trace.
			Object[] args = { opModeImpl, provider, transformation };
			debug.entry(Debug.TYPE_PUBLIC, debugClass, messages[2], args);
			debug.exit(Debug.TYPE_PUBLIC, debugClass, messages[2]);
		}
	}
}
