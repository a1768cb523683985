/*
 * Protects keys and raw byte tokens under a caller-supplied password, using the password-based
 * MD5/TripleDES cipher engine. sealToken and unsealToken encrypt and decrypt bare byte arrays,
 * carrying the salt and iteration count in a SealedTokenForKeyProtector. sealKey and unsealKey
 * serialize a Key into a SealedObject through a CipherForKeyProtector wrapper. Each seal call
 * draws a fresh salt. Each unseal call rebuilds the cipher from the parameters stored in the
 * sealed value, so only the password has to match. The static initializer fills the shared
 * constants table and then the provider, debug and className fields, and every method reads these.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

final class KeyProtector
{
	private static final int SALT_LEN = 20;
	private static final int DIGEST_LEN = 20;
	/**
	 * Used only when sealing, and both seal methods use it; the unseal methods take the count
	 * stored with the sealed data, so changing this value still lets older sealed data be read.
	 */
	private static final int ITERATION_COUNT = 200000;

	/**
	 * Holds the caller's array itself, not a copy, so if the caller clears that array later, the
	 * key derivation in every later seal or unseal call changes.
	 */
	private char[] password;
	private byte[] passwdBytes;

	static private Provider provider;
	static private Debug debug;
	static private String className;
	static private final String[] constants;

	KeyProtector(char[] password)
	{
		if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, constants[5], password);
		// Rejecting null here lets every seal and unseal method pass password straight to
		// PBEKeySpec without checking it again.
		if (password == null) { if (debug != null) debug.text(Debug.TYPE_PUBLIC, className, constants[5], constants[3]); throw new IllegalArgumentException(constants[3]); }
		this.password = password;
		if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, constants[5]);
	}

	@Override
	protected void finalize()
	{
		if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, constants[9]);
		if (passwdBytes != null)
		{
			// The bytes are zeroed before the reference is dropped, so their contents do not
			// linger until the array is collected.
			Arrays.fill(passwdBytes, (byte)0x00);
			passwdBytes = null;
		}
		if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, constants[9]);
	}

	// Use the password-based encryption algorithm to encrypt the
	// token.
	SealedTokenForKeyProtector sealToken(byte[] token) throws Exception {
		if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, constants[12], token);
		SecureRandom random;
		try {
			// Prefers the SecureRandom algorithm named by constants[6]; if that algorithm is
			// unavailable, the exception is only traced and the platform default is used instead.
			random = SecureRandom.getInstance(constants[6]);
		} catch (NoSuchAlgorithmException e) {
			if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, constants[12], e);
			random = new SecureRandom();
		}
		// create random salt
		byte[] salt = new byte[8]; // 8-byte long salt required.
		// A new salt on each call means sealing the same token twice with the same password gives
		// different ciphertext.
		random.nextBytes(salt);

		PBEParameterSpec pps = new PBEParameterSpec(salt, ITERATION_COUNT);

		// Convert the password char[] into a PBEKey object
		PBEKeySpec pbeKeySpec = new PBEKeySpec(password);
		PBEKey pbeKey = new PBEKey(pbeKeySpec, constants[0]);
		Arrays.fill(pbeKeySpec.getPassword(), ' ');

		PBEWithMD5AndTripleDESCipher pbeCipher =
			new PBEWithMD5AndTripleDESCipher();
		pbeCipher.engineInit(Cipher.ENCRYPT_MODE, pbeKey, pps, null);

		byte[] encryptedTokenBlock =
			pbeCipher.engineDoFinal(token, 0, token.length);

		// The parameter spec travels with the ciphertext, because unsealToken needs the same salt
		// and iteration count to derive the same key.
		SealedTokenForKeyProtector sealedToken =
			new SealedTokenForKeyProtector(encryptedTokenBlock, pps);
		if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, constants[12], sealedToken);
		return sealedToken;
	}

	// Use the password-based decryption algorithm to decrypt the
	// token.
	byte[] unsealToken(SealedTokenForKeyProtector sealedToken)
		throws UnrecoverableKeyException, NoSuchAlgorithmException {
		if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, constants[1], sealedToken);
		byte[] token = null;
		try {
			// Convert the password char[] into a PBEKey object
			PBEParameterSpec pps = sealedToken.getParameterSpec();
			PBEKeySpec pbeKeySpec = new PBEKeySpec(password);
			PBEKey pbeKey = new PBEKey(pbeKeySpec, constants[0]);
			Arrays.fill(pbeKeySpec.getPassword(), ' ');

			PBEWithMD5AndTripleDESCipher pbeCipher =
				new PBEWithMD5AndTripleDESCipher();

			pbeCipher.engineInit(
				Cipher.DECRYPT_MODE, pbeKey, pps, null);
			token = pbeCipher.engineDoFinal(
				sealedToken.getEncryptedToken(), 0, sealedToken.getEncryptedToken().length);
		} catch (NoSuchPaddingException e) {
			// Each listed failure is traced and rethrown as UnrecoverableKeyException with only
			// its message, so callers handle one exception type. The original exception is not
			// attached as a cause. NoSuchAlgorithmException is not caught and propagates as
			// declared.
			if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, constants[1], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IllegalBlockSizeException e) {
			if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, constants[1], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (InvalidParameterException e) {
			if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, constants[1], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (InvalidAlgorithmParameterException e) {
			if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, constants[1], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (InvalidKeyException e) {
			if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, constants[1], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (InvalidKeySpecException e) {
			if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, constants[1], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (BadPaddingException e) {
			if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, constants[1], e);
			throw new UnrecoverableKeyException(e.getMessage());
		}
		if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, constants[1], token);
		return token;
	}

	/**
	 * Seals the key into a <code>SealedObject</code>
	 *
	 * @param key the key to be sealed
	 * @return the sealed key
	 *
	 * @exception Exception if an error occurs
	 */
	SealedObject sealKey(Key key)
		throws Exception
	{
		if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, constants[2], key);
		SecureRandom random;

		try {
			random = SecureRandom.getInstance(constants[6]);
		} catch (NoSuchAlgorithmException ex) {
			if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, constants[2], ex);
			random = new SecureRandom();
		}

		// create random salt
		byte[] salt = new byte[8]; // 8-byte long salt required.
		random.nextBytes(salt);

		PBEParameterSpec pps = new PBEParameterSpec(salt, ITERATION_COUNT);

		// Convert the password char[] into a PBEKey object
		PBEKeySpec pbeKeySpec = new PBEKeySpec(password);
		PBEKey pbeKey = new PBEKey(pbeKeySpec, constants[0]);
		Arrays.fill(pbeKeySpec.getPassword(), ' ');

		PBEWithMD5AndTripleDESCipher pbeCipher = new PBEWithMD5AndTripleDESCipher();

		// Wraps the engine in a Cipher so that SealedObject can use it. The provider passed in is
		// the one looked up in the static initializer.
		Cipher   cipher = new CipherForKeyProtector(pbeCipher, provider, constants[0]);
		cipher.init(Cipher.ENCRYPT_MODE, pbeKey, pps);

		// SealedObject serializes the key, encrypts it with the cipher, and stores the cipher's
		// parameters, which is where unsealKey later reads the salt and iteration count from.
		SealedObject sealedKey = new SealedObject(key, cipher);
		if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, constants[2], sealedKey);
		return sealedKey;
	}

	/**
	 * Unseals the sealed key
	 *
	 * @param sealedKey the sealed key to be unsealed
	 * @return the key
	 *
	 * @exception NoSuchAlgorithmException if the algorithm cannot be found
	 * @exception UnrecoverableKeyException if there is an error, most likely
	 * due to an invalid password specified to decrypt the key
	 */
	Key unsealKey(SealedObject sealedKey)
		throws NoSuchAlgorithmException, UnrecoverableKeyException
	{
		if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, constants[4], sealedKey);
		try {
			PBEKeySpec pbeKeySpec = new PBEKeySpec(password);
			PBEKey pbeKey = new PBEKey(pbeKeySpec, constants[0]);
			Arrays.fill(pbeKeySpec.getPassword(), ' ');

			SealedObjectForKeyProtector sp = null;
			// A plain SealedObject is first wrapped in SealedObjectForKeyProtector, while an
			// instance already of that type is used as it is; the code after this point relies on
			// the wrapper's getParameters and getObject.
			if (!(sealedKey instanceof SealedObjectForKeyProtector))
			{
				sp = new SealedObjectForKeyProtector(sealedKey);
			}
			else
			{
				sp = (SealedObjectForKeyProtector)sealedKey;
			}

			AlgorithmParameters algParams = sp.getParameters();
			// Without stored parameters there is no salt from which to derive the key. The
			// UnrecoverableKeyException thrown here is not one of the caught types, so it reaches
			// the caller directly.
			if (algParams == null)
			{
				if (debug != null) debug.text(Debug.TYPE_PUBLIC, className, constants[4], constants[10]);
				throw new UnrecoverableKeyException(constants[10]);
			}

			PBEWithMD5AndTripleDESCipher   pbeCipher = new PBEWithMD5AndTripleDESCipher();
			Cipher   cipher = new CipherForKeyProtector(pbeCipher, provider, constants[0]);
			cipher.init(Cipher.DECRYPT_MODE, pbeKey, algParams);
			// getObject decrypts and then deserializes. Deserialization problems surface as
			// IOException or ClassNotFoundException, and both are mapped to
			// UnrecoverableKeyException below.
			Key returnKey = (Key)(sp.getObject(cipher));
			if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, constants[4], returnKey);
			return returnKey;
		} catch (ClassNotFoundException e) {
			if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, constants[4], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (InvalidKeyException e) {
			if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, constants[4], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (InvalidKeySpecException e) {
			if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, constants[4], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (NoSuchPaddingException e) {
			if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, constants[4], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IllegalBlockSizeException e) {
			if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, constants[4], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (InvalidAlgorithmParameterException e) {
			if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, constants[4], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (BadPaddingException e) {
			if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, constants[4], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (java.io.IOException e) {
			if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, constants[4], e);
			throw new UnrecoverableKeyException(e.getMessage());
		}
	}

	// Decodes the obfuscated string table: each block holds length-prefixed
	// chunks, every character XORed with a per-block mask and a 7-step key.
	static
	{
		// Thirteen entries, read by index: [0] is the algorithm name given to PBEKey and
		// CipherForKeyProtector, [6] the SecureRandom algorithm, [7] the provider name, [8] the
		// debug instance name, [11] the class name, [3] and [10] exception messages, and the rest
		// are trace labels for methods.
		final String[] val = new String[13];
		int i = 0;
		String s = "";
		int length = s.length();
		int n = 22;
		int mask = 3;
		boolean secondPart = false;
		int j = -1;
		while (true)
		{
			j++;
			char[] v = s.substring(j, j + n).toCharArray();
			int k = 0;
			// the first character is always decoded
			do
			{
				switch (k % 7)
				{
					case 0: v[k] = (char)(v[k]^mask^ (0x0000003A)); break;
					case 1: v[k] = (char)(v[k]^mask^ (0x00000011)); break;
					case 2: v[k] = (char)(v[k]^mask^ (0x000000B6)); break;
					case 3: v[k] = (char)(v[k]^mask^ (0x0000007D)); break;
					case 4: v[k] = (char)(v[k]^mask^ (0x0000006D)); break;
					case 5: v[k] = (char)(v[k]^mask^ (0x000000CB)); break;
					default: v[k] = (char)(v[k]^mask^ (0x00000019));
				}
				k++;
			} while (k < v.length);

			// Entries are stored in the order their chunks are read, so each index used in the
			// methods depends on the position of its chunk.
			val[i++] = new String(v).intern();
			j += n;
			if (j < length)
			{
				// the next chunk's length precedes it
				n = s.charAt(j);
				continue;
			}
			// Reaching the end of the second block ends the loop. After the first block, the state
			// is reset to read the second block with its own starting length and mask.
			if (secondPart)
			{
				break;
			}
			// continue with the second block
			secondPart = true;
			s = "";
			length = s.length();
			n = 44;
			mask = 121;
			j = -1;
		}

		// constants must be assigned before the three lookups below, since each of them reads from
		// it.
		constants = val;

		// Security.getProvider returns null when no provider of that name is installed, and that
		// value is passed as it is to every CipherForKeyProtector.
		provider = Security.getProvider(constants[7]);
		debug = Debug.getInstance(constants[8]);
		className = constants[11];
	}
}
