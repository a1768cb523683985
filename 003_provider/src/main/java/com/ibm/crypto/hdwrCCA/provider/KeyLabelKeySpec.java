/*
 * Holds a key label as a KeySpec: the constructor checks the label, uppercases it and builds a
 * byte form by writing its native-charset bytes over a template taken from the message table. The
 * static block fills that table first; it supplies the tracer key, log name and exception texts,
 * and each method traces only when the tracer is non-null.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.spec.KeySpec;

public class KeyLabelKeySpec implements KeySpec
{
	private static Debug debug;
	private static String logName;
	private String label;
	private byte[] labelBytes;
	private static final String[] messages;
	static
	{
		// Decodes the message table: length-prefixed chunks, XOR-masked per character
		int b0 = 0;
		String as[] = new String[9];
		String s = "";
		char byte0 = '\016';
		int byte1 = -1;
		int key = 27;
		int stage = -1;
		while (true)
		{
			byte1++;
			String cipherText = s.substring(byte1, byte1 + byte0);
			char start[] = cipherText.toCharArray();
			int length = start.length;
			int i = 0;
			do
			{
				start[i] ^=
						key
								^ (i % 7 != 0 ? i % 7 != 1 ? i % 7 != 2 ? i % 7 != 3 ? i % 7 != 4 ? i % 7 != 5 ? 137
										: 161 : 210 : 27 : 127 : 141 : 253);
				i++;
			} while (i < length);

			as[b0++] = (new String(start)).intern();
			if ((byte1 += byte0) < s.length())
			{
				byte0 = s.charAt(byte1);
				continue;
			}
			if (stage == 0)
			{
				break;
			}
			s = "";
			byte0 = '\b';
			byte1 = -1;
			key = 66;
			stage = 0;
		}

		messages = as;
		debug = Debug.getInstance(messages[5]);
		logName = messages[4];
	}

	public KeyLabelKeySpec(String s)
			throws IllegalArgumentException
	{
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, logName, messages[3], s);
		// A null label raises NullPointerException, not the declared IllegalArgumentException, and
		// the exit trace is written first so entry and exit stay paired.
		if (s == null)
		{
			if (debug != null)
			{
				debug.text(Debug.TYPE_PUBLIC, logName, messages[3],messages[8]);
				debug.exit(Debug.TYPE_PUBLIC, logName, messages[3]);
			}
			throw new NullPointerException(messages[8]);
		}
		// A label of exactly 64 characters passes; 65 is rejected.
		if (s.length() > 64)
		{
			if (debug != null)
			{
				debug.text(Debug.TYPE_PUBLIC, logName, messages[3],messages[1]);
				debug.exit(Debug.TYPE_PUBLIC, logName, messages[3]);
			}
			throw new IllegalArgumentException(messages[1]);
		}
		label = s.toUpperCase();
		// The template's encoded length must be at least the label's, or arraycopy throws; for
		// "abc", the bytes of "ABC" replace the template's first 3 bytes and the rest stay.
		labelBytes = messages[6].getBytes(CharsetConverter.nativeCharset);
		byte abyte0[] = label.getBytes(CharsetConverter.nativeCharset);
		System.arraycopy(abyte0, 0, labelBytes, 0, abyte0.length);
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, logName, messages[3]);
	}

	public String getLabel()
	{
		if (debug != null)
		{
			debug.entry(Debug.TYPE_PUBLIC, logName, messages[7]);
			debug.exit(Debug.TYPE_PUBLIC, logName, messages[7], label);
		}
		return label;
	}

	public byte[] getLabelBytes()
	{
		if (debug != null)
		{
			debug.entry(Debug.TYPE_PUBLIC, logName, messages[2]);
			debug.exit(Debug.TYPE_PUBLIC, logName, messages[2], labelBytes);
		}
		// Hands out the stored array itself, so caller changes show in later calls.
		return labelBytes;
	}

	public String getLabelString()
	{
		if (debug != null)
		{
			debug.entry(Debug.TYPE_PUBLIC, logName, messages[0]);
			debug.exit(Debug.TYPE_PUBLIC, logName, messages[0], label);
		}
		// Same value as getLabel; only the trace key differs.
		return label;
	}
}
