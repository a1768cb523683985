/*
 * Groups the PBES2 cipher classes. The nested class shown sets up PBES2CipherBase with a 16-byte
 * key and two algorithm names, taken from a string table that its static block builds once when
 * the class loads.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * The PBES2 ciphers of this provider, each a nested class.
 */
public final class PBES2Core {

	private PBES2Core() {
	}

	public static final class HmacSHA1AndAES_128 extends PBES2CipherBase {

		private static final String[] strings;
	
		public HmacSHA1AndAES_128(
		) throws NoSuchAlgorithmException, NoSuchPaddingException 
		{
			// strings[1] is passed as the KDF name and strings[0] as the cipher name; 16 bytes
			// means a 128-bit AES key.
			super(strings[1], strings[0], 16);
		}

		static {
			// Each segment is XORed char by char with 58 XOR a mask picked by the char's index mod
			// 7, then interned into the next table slot.
			String[] decoded = new String[2];
			int count = 0;
			// Every segment after the first is preceded by its length.
			String encoded = "";
			int encodedLength = encoded.length();
			int segmentLength = 3;
			int pos = -1;
			while (true) {
				pos++;
				char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
				int ch = 0;
				do {
					int mask;
					switch (ch % 7) {
					case 0:
						mask = 138;
						break;
					case 1:
						mask = 13;
						break;
					case 2:
						mask = 76;
						break;
					case 3:
						mask = 249;
						break;
					case 4:
						mask = 17;
						break;
					case 5:
						mask = 52;
						break;
					default:
						mask = 51;
						break;
					}
					chars[ch] = (char) (chars[ch] ^ (58 ^ mask));
					ch++;
				} while (ch < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += segmentLength;
				if (pos >= encodedLength)
					break;
				// The char right after a segment is read as the next segment's length; the loop
				// stops once pos reaches the end of the constant.
				segmentLength = encoded.charAt(pos);
			}
			strings = decoded;
		}
	}
}
