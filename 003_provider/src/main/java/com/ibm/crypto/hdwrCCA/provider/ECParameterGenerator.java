/*
 * Builds elliptic-curve AlgorithmParameters for a named-curve spec. Each engineInit overload first
 * clears params, then records a spec: either one looked up by key size or the caller's own. It
 * then builds the parameters at once through createParameters, so bad input fails during init.
 * engineGenerateParameters returns the stored params object. If no build has succeeded, it builds
 * one, falling back to the default curve at 256 bits when no spec is recorded.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public final class ECParameterGenerator extends AlgorithmParameterGeneratorSpi
{
	/**
	 * Spec recorded by the last engineInit; null makes createParameters use the default curve at
	 * 256 bits.
	 */
	private AlgorithmParameterSpec spec;
	/**
	 * Set only by a successful createParameters and cleared by every init and every failed build,
	 * so a non-null value always matches the current spec.
	 */
	private AlgorithmParameters params;
	/**
	 * Null turns off all tracing, which is why every debug call is guarded.
	 */
	private static Debug debug;
	private static String debugName;

	public ECParameterGenerator()
	{
		params = null;
		spec = null;
	}

	@Override
	protected void engineInit(int keySize, SecureRandom random)
	{
		if(debug != null)
			debug.entry(Debug.TYPE_FINE, debugName, strings[9], new Integer(keySize), random);
		// Cleared first so a failing init cannot leave parameters from an earlier init for
		// engineGenerateParameters to return.
		params = null;
		spec = ECNamedCurve.getSpecForKeySize(keySize);
		// A null lookup result means the key size has no matching curve.
		if(spec == null)
		{
			InvalidParameterException e = new InvalidParameterException(strings[7]);
			if(debug != null)
			{
				debug.exception(Debug.TYPE_PUBLIC, debugName, strings[9], e);
				debug.exit(Debug.TYPE_FINE, debugName, strings[9]);
			}
			throw e;
		}
		try
		{
			// This overload declares no checked exception, so a build failure is rethrown below as
			// the unchecked InvalidParameterException.
			createParameters();
		}
		catch(InvalidAlgorithmParameterException e)
		{
			// Dropping the rejected spec makes a later engineGenerateParameters fall back to the
			// default curve instead of retrying it.
			spec = null;
			// The message ends with the rejected key size, for example the table text followed by
			// 100.
			InvalidParameterException new_e = new InvalidParameterException(strings[1] + keySize);
			if(debug != null)
			{
				debug.exception(Debug.TYPE_PUBLIC, debugName, strings[9], e);
				debug.exception(Debug.TYPE_PUBLIC, debugName, strings[9], new_e);
				debug.exit(Debug.TYPE_FINE, debugName, strings[9]);
			}
			throw new_e;
		}
		if(debug != null)
			debug.exit(Debug.TYPE_FINE, debugName, strings[9]);
	}

	@Override
	protected void engineInit(AlgorithmParameterSpec genParamSpec, SecureRandom random)
		throws InvalidAlgorithmParameterException
	{
		if(debug != null)
			debug.entry(Debug.TYPE_FINE, debugName, strings[9], genParamSpec, random);
		params = null;
		spec = genParamSpec;
		// A null spec is reported as NullPointerException, not as
		// InvalidAlgorithmParameterException.
		if(spec == null)
		{
			NullPointerException e = new NullPointerException(strings[4]);
			if(debug != null)
			{
				debug.exception(Debug.TYPE_PUBLIC, debugName, strings[9], e);
				debug.exit(Debug.TYPE_FINE, debugName, strings[9]);
			}
			throw e;
		}
		try
		{
			createParameters();
		}
		catch(InvalidAlgorithmParameterException e)
		{
			spec = null;
			// The original exception is kept as the cause.
			InvalidAlgorithmParameterException new_e = new InvalidAlgorithmParameterException(strings[8], e);
			if(debug != null)
			{
				debug.exception(Debug.TYPE_PUBLIC, debugName, strings[9], e);
				debug.exception(Debug.TYPE_PUBLIC, debugName, strings[9], new_e);
				debug.exit(Debug.TYPE_FINE, debugName, strings[9]);
			}
			throw new_e;
		}
		if(debug != null)
			debug.exit(Debug.TYPE_FINE, debugName, strings[9]);
	}

	@Override
	protected AlgorithmParameters engineGenerateParameters()
	{
		if(debug != null)
			debug.entry(Debug.TYPE_FINE, debugName, strings[12]);
		// Only builds when no earlier build has succeeded, so repeated calls after one init return
		// the same object.
		if(params == null)
			try
			{
				createParameters();
			}
			catch(InvalidAlgorithmParameterException e)
			{
				// The method declares no checked exceptions, so the failure escapes as a
				// RuntimeException that carries the cause.
				RuntimeException new_e = new RuntimeException(strings[6], e);
				if(debug != null)
				{
					debug.exception(8192L, debugName, strings[12], e);
					debug.exception(8192L, debugName, strings[12], new_e);
					debug.exit(Debug.TYPE_FINE, debugName, strings[12]);
				}
				throw new_e;
			}
		if(debug != null)
			debug.exit(Debug.TYPE_FINE, debugName, strings[12], params);
		return params;
	}

	private void createParameters()
		throws InvalidAlgorithmParameterException
	{
		if(debug != null)
			debug.entry(Debug.TYPE_FINE, debugName, strings[0]);
		AlgorithmParameterSpec result = null;
		// For example, with no init at all, spec is null and the default curve type at 256 bits is
		// used.
		if(spec != null)
			result = spec;
		else
			result = ECNamedCurve.getParameterSpec(ECNamedCurve.defaultCurveType, 256);
		try
		{
			AlgorithmParameters new_params = null;
			// The algorithm and provider names come from the string table; missing ones become
			// RuntimeException below, while only a spec rejected by init is thrown as the checked
			// type.
			new_params = AlgorithmParameters.getInstance(strings[14], strings[11]);
			new_params.init(result);
			// Assigned only after init succeeds, so a failed build never leaves a half-set object
			// in params.
			params = new_params;
			if(debug != null)
				debug.text(8192L, debugName, strings[0], strings[2] + params);
		}
		catch(NoSuchAlgorithmException nsae)
		{
			params = null;
			RuntimeException new_e = new RuntimeException(strings[3], nsae);
			if(debug != null)
			{
				debug.exception(8192L, debugName, strings[0], nsae);
				debug.exception(8192L, debugName, strings[0], new_e);
				debug.exit(Debug.TYPE_FINE, debugName, strings[0]);
			}
			throw new_e;
		}
		catch(NoSuchProviderException nspe)
		{
			params = null;
			RuntimeException new_e = new RuntimeException(strings[10], nspe);
			if(debug != null)
			{
				debug.exception(8192L, debugName, strings[0], nspe);
				debug.exception(8192L, debugName, strings[0], new_e);
				debug.exit(Debug.TYPE_FINE, debugName, strings[0]);
			}
			throw new_e;
		}
		catch(InvalidParameterSpecException ipse)
		{
			params = null;
			// Keeps the original message and cause so the init methods can rewrap it.
			InvalidAlgorithmParameterException new_e = new InvalidAlgorithmParameterException(ipse.getMessage(), ipse);
			if(debug != null)
			{
				debug.text(8192L, debugName, strings[0], strings[13]);
				debug.exception(8192L, debugName, strings[0], ipse);
				debug.exception(8192L, debugName, strings[0], new_e);
				debug.exit(Debug.TYPE_FINE, debugName, strings[0]);
			}
			throw new_e;
		}
		if(debug != null)
			debug.exit(Debug.TYPE_FINE, debugName, strings[0]);
	}

	/**
	 * Filled once by the static block; the messages, traced method names, algorithm name, provider
	 * name and debug name used above all come from fixed indices here.
	 */
	private static final String strings[];

	// decodes the string table used for messages and debug names
	static 
	{
		String decoded[] = new String[16];
		int string_count = 0;
		String raw_string = "";
		int encrypted_length = "".length();
		// The first segment length is fixed; each later length is read from the character that
		// follows the previous segment.
		int step = 18;
		int char_index_raw_string = -1;
		outer:
		while(true)
		{
			int key_index = 11;
			String encrypted_string = raw_string.substring(++char_index_raw_string, char_index_raw_string + step);
			int mode = -1;
			while(true)
			{
				char encrypted_chars[] = encrypted_string.toCharArray();
				int char_index = 0;
				do
				{
					int decrypted_char;
					// The value picked depends on the character's position modulo 7 and is
					// combined with key_index before the XOR.
					switch(char_index % 7)
					{
					case 0: // '\0'
						decrypted_char = 0xfb;
						break;

					case 1: // '\001'
						decrypted_char = 23;
						break;

					case 2: // '\002'
						decrypted_char = 73;
						break;

					case 3: // '\003'
						decrypted_char = 187;
						break;

					case 4: // '\004'
						decrypted_char = 241;
						break;

					case 5: // '\005'
						decrypted_char = 25;
						break;

					default:
						decrypted_char = 178;
						break;
					}
					encrypted_chars[char_index] = (char)(encrypted_chars[char_index] ^ (key_index ^ decrypted_char));
					char_index++;
				}
				while(char_index < encrypted_chars.length);
				String decrypted_string = new String(encrypted_chars);
				// Interned so equal entries share one instance.
				decrypted_string = decrypted_string.intern();
				// In the first pass mode is -1. Running out of the first source switches to the
				// second one with key_index 33 and mode 0, and reaching the end of that stops the
				// whole loop.
				switch(mode)
				{
				case 0: // '\0'
					decoded[string_count++] = decrypted_string;
					if((char_index_raw_string += step) < encrypted_length)
					{
						step = raw_string.charAt(char_index_raw_string);
						break;
					}
					break outer;

				default:
					decoded[string_count++] = decrypted_string;
					if((char_index_raw_string += step) < encrypted_length)
					{
						step = raw_string.charAt(char_index_raw_string);
						continue outer;
					}
					raw_string = "";
					encrypted_length = "".length();
					step = 2;
					char_index_raw_string = -1;
					break;
				}
				key_index = 33;
				encrypted_string = raw_string.substring(++char_index_raw_string, char_index_raw_string + step);
				mode = 0;
			}
		}
		strings = decoded;
		// Both debug fields depend on the table, so they are set only after decoding finishes.
		debug = Debug.getInstance(strings[15]);
		debugName = strings[5];
	}
}
