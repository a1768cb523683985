/*
 * Derives a secret key from a password and salt by hashing their concatenation with a named
 * digest, rehashing the result for the iteration count and keeping the first keyLen bytes. The
 * constructor checks and converts the password, copies the spec's values into fields, and picks
 * either deriveKey or deriveUnsupported by the function name; a null result makes construction
 * fail. getEncoded writes the key, password bytes, salt, counts and function name as a DER
 * sequence of values, and equals compares these encodings. A static table supplies every trace
 * label, message and provider name, and finalize zeroes the key and password bytes.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.SecretKey;

class PKCS5DerivedKey implements SecretKey {
	static final long serialVersionUID = 463050993315590179L;
	/**
	 * Set in the constructor from table entry 8; deriveKey uses this provider only when it is
	 * installed.
	 */
	private String			IBM_PROVIDER;
	private byte[]			key;
	private byte[]			pwd;
	private byte[]			salt;
	private int			iCount;
	private int			keyLen;
	private String		encrFunction;
	private String		algorithm;

	private static final String[] decodedStrings;

	static {
		// decode the length-prefixed chunks of both encoded parts into the string table
		String[] table = new String[23];
		int count = 0;
		String encodedString = "";
		int strLen = ""
				.length();
		char chunkLen = '\f';
		// Starts at -1 because the loop increments pos before each substring, so the first chunk
		// begins at index 0.
		int pos = -1;
		int code = 122;
		boolean secondPart = false;
		while (true) {
			pos++;
			char[] stringToWorkWith = encodedString.substring(pos, pos + chunkLen).toCharArray();
			int iter = 0;
			do {
				int valToXOR = 66;
				// The position modulo 7 picks one of seven values, with 66 used for remainder 6.
				if (iter % 7 == 0)
					valToXOR = 131;
				else if (iter % 7 == 1)
					valToXOR = 101;
				else if (iter % 7 == 2)
					valToXOR = 169;
				else if (iter % 7 == 3)
					valToXOR = 218;
				else if (iter % 7 == 4)
					valToXOR = 101;
				else if (iter % 7 == 5)
					valToXOR = 207;
				// Each character is XORed with the part's code combined with the position value.
				stringToWorkWith[iter] = ((char) (stringToWorkWith[iter] ^ (code ^ valToXOR)));
				iter++;
			} while (iter < stringToWorkWith.length);
			table[count++] = new String(stringToWorkWith).intern();
			// After a chunk, the next character holds the length of the following chunk.
			if ((pos += chunkLen) < strLen) {
				chunkLen = encodedString.charAt(pos);
				continue;
			}
			if (secondPart)
				break;
			// The second part restarts parsing with its own code and first chunk length; after it
			// ends, the loop exits.
			encodedString = "";
			strLen = ""
					.length();
			chunkLen = '\u0011';
			pos = -1;
			code = 65;
			secondPart = true;
		}
		decodedStrings = table;
		debug = Debug.getInstance(decodedStrings[17]);
		className = decodedStrings[9];
	}

	private static Debug debug;
	private static String className;

	public PKCS5DerivedKey(PKCS5DerivedKeySpec pkspec)
			throws InvalidKeySpecException {
		IBM_PROVIDER = decodedStrings[8];
		// debug is checked for null before each use, so tracing is skipped whenever it is null.
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className,
					decodedStrings[15], pkspec);
		char[] pass = pkspec.getPassword();
		for (int i = 0; i < pass.length; i++) {
			// Rejects any character outside printable ASCII, space (0x20) through '~' (0x7E).
			if (pass[i] < ' ' || pass[i] > '~') {
				if (debug != null) {
					debug.text(Debug.TYPE_PUBLIC, className,
							decodedStrings[15],
							decodedStrings[13]);
				}
				throw new InvalidKeySpecException(
						decodedStrings[13]);
			}
		}
		//initialize
		pwd = new byte[pass.length];
		for (int i = 0; i < pass.length; i++) {
			// After the range check the 0x7f mask leaves each value unchanged, so 'A' (65) becomes
			// byte 65.
			pwd[i] = (byte) (pass[i] & 0x7f);
		}
		/* overwrite pass[] with spaces */
		Arrays.fill(pass, '\u0020');
		salt = pkspec.getSalt();
		iCount = pkspec.getIterationCount();
		keyLen = pkspec.getKeyLength();
		encrFunction= pkspec.getEncryptionFunction();
		algorithm = null;
		// Only these three function names are derived; any other name gives a null key and the
		// exception below.
		if (encrFunction.equals(decodedStrings[5])
				|| encrFunction.equals(decodedStrings[16])
				|| encrFunction.equals(decodedStrings[4]))
			key=deriveKey();
		else
			key=deriveUnsupported();
		if(key == null) {
			if (debug != null) {
	                    debug.text(Debug.TYPE_PUBLIC, className,
				    decodedStrings[15],
				    decodedStrings[11]);
			}
			throw new InvalidKeySpecException(decodedStrings[11]);
		}
	 
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className,
					decodedStrings[15]);
		}
	}
	
	private byte[] deriveKey() {
		if (debug != null) {
			debug.entry(8192L, className,
					decodedStrings[19]);
		}
		// P is the password bytes followed by the salt, so a 4-byte password and 8-byte salt give
		// 12 bytes.
		byte[] P = new byte[pwd.length + salt.length];

		System.arraycopy(pwd, 0, P, 0, pwd.length);
		System.arraycopy(salt, 0, P, pwd.length, salt.length);

		MessageDigest digest = null;

		try {
			// If that provider is missing, entry 10 names the provider to ask. On any failure, the
			// catch retries with any installed provider, and returns null if that also fails.
			if (Security.getProvider(IBM_PROVIDER) == null)
				digest = MessageDigest.getInstance(
						encrFunction, decodedStrings[10]);
			else
				digest = MessageDigest.getInstance(
						encrFunction, IBM_PROVIDER);
		} catch (Exception e) {
			if (debug != null) {
				debug.exception(8192L, className,
						decodedStrings[19], e);
			}
			try {
				digest = MessageDigest.getInstance(
						encrFunction);
			} catch (Exception f) {
				if (debug != null) {
					debug.exception(
							8192L,
							className,
							decodedStrings[19], e);
					debug.exit(8192L, className,
							decodedStrings[22], null);
				}
				return null;
			}
		}

		digest.update(P);
		byte[] T = digest.digest();
		// iCount counts digest passes in total: 3 means hashing P once and rehashing twice. A
		// count of 0 or 1 leaves a single hash.
		for (int i = 1; i < iCount; i++) {
			digest.update(T);
			T = digest.digest();
		}

		/* Zero out temporary arrays */
		Arrays.fill(P, (byte) 0);

		byte[] key = new byte[keyLen];
		// keyLen must not exceed the digest length, or arraycopy throws; a 20-byte digest with
		// keyLen 16 keeps its first 16 bytes.
		System.arraycopy(T, 0, key, 0, keyLen);
		if (debug != null)
			debug.exit(8192L, className,
					decodedStrings[6]);
		return key;
	}
	
	private byte[] deriveUnsupported() {
		if (debug != null) {
			debug.entry(8192L, className, decodedStrings[1]);
			debug.exit(8192L, className, decodedStrings[1],
					null);
		}
		return null;
	}
	
	/**
	 * Zeroes the key and password bytes before dropping them; salt and the other fields are left
	 * as they are.
	 */
	protected void finalize() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className,
					decodedStrings[14]);
		}
		if (key != null) {
			Arrays.fill(key, (byte) 0);
			key = null;
		}
		if (pwd != null) {
			Arrays.fill(pwd, (byte) 0);
			pwd = null;
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className,
					decodedStrings[14]);
		}
	}

	public byte[] getEncoded() {
		byte[] enc = null;
		DerOutputStream out = new DerOutputStream();
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className,
					decodedStrings[12]);
		try {
			// The order of these six values fixes the encoding that equals compares. An
			// IOException makes the method return null.
			out.putOctetString(key);
			out.putOctetString(pwd);
			out.putOctetString(salt);
			out.putInteger(BigInteger.valueOf(iCount));
			out.putInteger(BigInteger.valueOf(keyLen));
                        out.putPrintableString(encrFunction);
		} catch (IOException e) {
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className,
						decodedStrings[12], e);
				debug.exit(Debug.TYPE_PUBLIC, className,
						decodedStrings[12], null);
			}
			return null;
		}
		enc = out.toByteArray();
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className,
					decodedStrings[12]);
		return enc;
	}

	public String getAlgorithm() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className,
					decodedStrings[0]);
			debug.exit(Debug.TYPE_PUBLIC, className,
					decodedStrings[0], null);
		}
		return null;
	}
	
	public String getEncryptionFunction() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC,
					className, 
					decodedStrings[18]);
			debug.exit(Debug.TYPE_PUBLIC,
					className,
					decodedStrings[18], 
					new String(encrFunction));
		}
		return new String(encrFunction);
	}

	public byte[] getEncodedKey() {
		if (debug != null)
		{
		 	debug.entry(Debug.TYPE_PUBLIC, className,
					decodedStrings[7]);
			debug.exit(Debug.TYPE_PUBLIC,
				className,
				decodedStrings[7]);
		}
		// Returns a clone, so changes by the caller do not reach the stored key.
		return (byte[])key.clone();
	}
	
	public String getFormat() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className,
					decodedStrings[20]);
			debug.exit(Debug.TYPE_PUBLIC, className,
					decodedStrings[20], decodedStrings[21]);
		}
		return decodedStrings[21];
	}

	public int hashCode() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className,
					decodedStrings[3]);
		}
		int result = 0;
		// Both loops start at index 1, so each array's first byte is not counted. Key bytes {5, 2,
		// 3} add 2*1 + 3*2 = 8.
		for (int i = 1; i < key.length; i++) {
			result += key[i] * i;
		}
		for (int i = 1; i < salt.length; i++) {
			result += salt[i] * i;
		}
		result ^= iCount;
		result ^= keyLen;
		String algo = getEncryptionFunction();
		// The name is lowercased, so names that differ only in case give the same hash.
		result ^= algo.toLowerCase().hashCode();
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className,
					decodedStrings[3], result);
		}
		return result;
	}

	public boolean equals(Object obj) {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className,
					decodedStrings[2], obj);
		}

		if (obj == this) {
			if (debug != null)
				debug.exit(Debug.TYPE_PUBLIC, className,
						decodedStrings[2], true);
			return true;
		}

		if (!(obj instanceof SecretKey)) {
			if (debug != null)
				debug.exit(Debug.TYPE_PUBLIC, className,
						decodedStrings[2], false);
			return false;
		}
		SecretKey that = (SecretKey) obj;
		// Any SecretKey whose getEncoded bytes match this key's DER encoding counts as equal,
		// whatever its class.
		byte[] thatKey = that.getEncoded();
		boolean res = Arrays.equals(this.getEncoded(), thatKey);

		// Zeroes the array returned by the other key once it has been compared.
		Arrays.fill(thatKey, (byte) 0);
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className,
					decodedStrings[2], res);

		return res;
	}
}
