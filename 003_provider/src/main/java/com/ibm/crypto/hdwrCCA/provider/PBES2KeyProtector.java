package com.ibm.crypto.hdwrCCA.provider;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

final class PBES2KeyProtector {
	private static final int saltLength = 20;
	private static final int hashLength = 20;
	private static final int iterationCount = 1000;
	private static final int keyBits = 128;
	private final int blockSize = 16;
	private final int formatVersion = 2;
	private char [] password;
	private byte[] keyMaterial;
	private static final String hashAlgorithm;
	private static final String secretKeyType;
	private static final String pbeAlgorithm;
	private static final String transformation;
	private static Provider provider;
	private static com.ibm.misc.Debug debug;
	private static String debugSource;
	private static final String[] stringTable;
	static {
		// Decodes the string table from two packed, length-prefixed blobs
		String[] decoded = new String[15];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0007';
		int offset = -1;
		int key = 125;
		boolean secondBlob = false;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 72;
					break;
				case 1:
					mask = 80;
					break;
				case 2:
					mask = 17;
					break;
				case 3:
					mask = 37;
					break;
				case 4:
					mask = 190;
					break;
				case 5:
					mask = 236;
					break;
				default:
					mask = 114;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (secondBlob) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\t';
			offset = -1;
			key = 130;
			secondBlob = true;
		}
		stringTable = decoded;
		pbeAlgorithm = com.ibm.crypto.hdwrCCA.provider.PBES2KeyProtector.stringTable[10];
		hashAlgorithm = com.ibm.crypto.hdwrCCA.provider.PBES2KeyProtector.stringTable[3];
		secretKeyType = com.ibm.crypto.hdwrCCA.provider.PBES2KeyProtector.stringTable[7];
		transformation = com.ibm.crypto.hdwrCCA.provider.PBES2KeyProtector.stringTable[10];
		provider = Security.getProvider(com.ibm.crypto.hdwrCCA.provider.PBES2KeyProtector.stringTable[13]);
		debug = com.ibm.misc.Debug.getInstance(com.ibm.crypto.hdwrCCA.provider.PBES2KeyProtector.stringTable[2]);
		debugSource = com.ibm.crypto.hdwrCCA.provider.PBES2KeyProtector.stringTable[11];
	}
	protected PBES2KeyProtector(char[] password) {
		if (debug != null) {
			debug.entry(16384L, debugSource, stringTable[8]);
		}
		try {
			if (password == null) {
				if (debug != null) {
					debug.text(16384L, debugSource, stringTable[8], stringTable[9]);
				}
				throw new IllegalArgumentException(stringTable[9]);
			}
			this.password = password;
			if (debug != null) {
				debug.exit(16384L, debugSource, stringTable[8]);
			}
		}
		catch (IllegalArgumentException illegalArgumentException) {
			throw (IllegalArgumentException) PBES2KeyProtector.checkException(illegalArgumentException);
		}
	}
	@Override
	protected void finalize() {
		if (debug != null) {
			debug.entry(16384L, debugSource, stringTable[4]);
		}
		try {
			if (this.keyMaterial != null) {
				Arrays.fill(this.keyMaterial, (byte) 0);
				this.keyMaterial = null;
			}
			if (debug != null) {
				debug.exit(16384L, debugSource, stringTable[4]);
			}
		}
		catch (IllegalArgumentException illegalArgumentException) {
			throw (IllegalArgumentException) PBES2KeyProtector.checkException(illegalArgumentException);
		}
	}
	protected SealedTokenForKeyProtectorS2 sealBytes(byte[] bytes) throws Exception {
		java.security.SecureRandom secureRandom;
		if (debug != null) {
			debug.entry(16384L, debugSource, stringTable[12]);
		}
		try {
			secureRandom = java.security.SecureRandom.getInstance(stringTable[5]);
		}
		catch (NoSuchAlgorithmException noSuchAlgorithmException) {
			if (debug != null) {
				debug.exception(16384L, debugSource, stringTable[12], noSuchAlgorithmException);
			}
			secureRandom = new java.security.SecureRandom();
		}
		byte[] salt = new byte[saltLength];
		secureRandom.nextBytes(salt);
		PBEParameterSpec parameterSpec = new PBEParameterSpec(salt, iterationCount);
		PBEKeySpec keySpec = new PBEKeySpec(this.password);
		PBEKey sealingKey = new PBEKey(keySpec, pbeAlgorithm);
		Arrays.fill(keySpec.getPassword(), ' ');
		Cipher cipher = new CipherForKeyProtector(new PBES2Core.HmacSHA1AndAES_128(), provider, transformation);
		cipher.init(1, sealingKey, parameterSpec, null);
		byte[] encryptedBytes = cipher.doFinal(bytes, 0, bytes.length);
		byte[] iv = cipher.getIV();
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
		PBEParameterSpec spec2 = new PBEParameterSpec(salt, iterationCount, ivParameterSpec);
		SealedTokenForKeyProtectorS2 encryptedToken = new SealedTokenForKeyProtectorS2(encryptedBytes, spec2);
		if (debug != null) {
			debug.exit(16384L, debugSource, stringTable[12], encryptedToken);
		}
		return encryptedToken;
	}
	protected byte[] unsealBytes(SealedTokenForKeyProtectorS2 sealedObject) throws UnrecoverableKeyException, NoSuchAlgorithmException {
		if (debug != null) {
			debug.entry(16384L, debugSource, stringTable[0], sealedObject);
		}
		try {
			PBEParameterSpec parameterSpec = sealedObject.getParameterSpec();
			PBEKeySpec keySpec = new PBEKeySpec(this.password);
			PBEKey sealingKey = new PBEKey(keySpec, pbeAlgorithm);
			Arrays.fill(keySpec.getPassword(), ' ');
			Cipher cipher = new CipherForKeyProtector(new PBES2Core.HmacSHA1AndAES_128(), provider, transformation);
			cipher.init(2, sealingKey, parameterSpec, null);
			byte[] bytes = cipher.doFinal(sealedObject.getEncryptedBytes(), 0, sealedObject.getEncryptedBytes().length);
			if (debug != null) {
				debug.exit(16384L, debugSource, stringTable[0]);
			}
			return bytes;
		}
		catch (NoSuchPaddingException noSuchPaddingException) {
			if (debug != null) {
				debug.exception(16384L, debugSource, stringTable[0], noSuchPaddingException);
			}
			throw new UnrecoverableKeyException(noSuchPaddingException.getMessage());
		}
		catch (IllegalBlockSizeException illegalBlockSizeException) {
			if (debug != null) {
				debug.exception(16384L, debugSource, stringTable[0], illegalBlockSizeException);
			}
			throw new UnrecoverableKeyException(illegalBlockSizeException.getMessage());
		}
		catch (InvalidParameterException invalidParameterException) {
			if (debug != null) {
				debug.exception(16384L, debugSource, stringTable[0], invalidParameterException);
			}
			throw new UnrecoverableKeyException(invalidParameterException.getMessage());
		}
		catch (InvalidAlgorithmParameterException invalidAlgorithmParameterException) {
			if (debug != null) {
				debug.exception(16384L, debugSource, stringTable[0], invalidAlgorithmParameterException);
			}
			throw new UnrecoverableKeyException(invalidAlgorithmParameterException.getMessage());
		}
		catch (InvalidKeyException invalidKeyException) {
			if (debug != null) {
				debug.exception(16384L, debugSource, stringTable[0], invalidKeyException);
			}
			throw new UnrecoverableKeyException(invalidKeyException.getMessage());
		}
		catch (InvalidKeySpecException invalidKeySpecException) {
			if (debug != null) {
				debug.exception(16384L, debugSource, stringTable[0], invalidKeySpecException);
			}
			throw new UnrecoverableKeyException(invalidKeySpecException.getMessage());
		}
		catch (BadPaddingException badPaddingException) {
			if (debug != null) {
				debug.exception(16384L, debugSource, stringTable[0], badPaddingException);
			}
			throw new UnrecoverableKeyException(badPaddingException.getMessage());
		}
	}
	protected SealedObject sealKey(Key key) throws Exception {
		java.security.SecureRandom secureRandom;
		if (debug != null) {
			debug.entry(16384L, debugSource, stringTable[1], key);
		}
		try {
			secureRandom = java.security.SecureRandom.getInstance(stringTable[5]);
		}
		catch (NoSuchAlgorithmException noSuchAlgorithmException) {
			if (debug != null) {
				debug.exception(16384L, debugSource, stringTable[1], noSuchAlgorithmException);
			}
			secureRandom = new java.security.SecureRandom();
		}
		byte[] salt = new byte[saltLength];
		secureRandom.nextBytes(salt);
		PBEParameterSpec parameterSpec = new PBEParameterSpec(salt, iterationCount);
		PBEKeySpec keySpec = new PBEKeySpec(this.password);
		PBEKey sealingKey = new PBEKey(keySpec, pbeAlgorithm);
		Arrays.fill(keySpec.getPassword(), ' ');
		Cipher cipher = new CipherForKeyProtector(new PBES2Core.HmacSHA1AndAES_128(), provider, transformation);
		cipher.init(1, sealingKey, parameterSpec);
		SealedObject sealedObject = new SealedObject(key, cipher);
		if (debug != null) {
			debug.exit(16384L, debugSource, stringTable[1], sealedObject);
		}
		return sealedObject;
	}
	protected Key unsealKey(SealedObject sealedObject) throws NoSuchAlgorithmException, UnrecoverableKeyException {
		Key key;
		if (debug != null) {
			debug.entry(16384L, debugSource, stringTable[14], sealedObject);
		}
		try {
			SealedObjectForKeyProtectorS2 s2neu;
			AlgorithmParameters parameters;
			PBEKeySpec keySpec = new PBEKeySpec(this.password);
			PBEKey sealingKey = new PBEKey(keySpec, pbeAlgorithm);
			Arrays.fill(keySpec.getPassword(), ' ');
			if (!(sealedObject instanceof SealedObjectForKeyProtectorS2)) {
				s2neu = new SealedObjectForKeyProtectorS2(sealedObject);
			} else {
				s2neu = (SealedObjectForKeyProtectorS2) sealedObject;
			}
			if ((parameters = s2neu.getParameters()) == null) {
				if (debug != null) {
					debug.text(16384L, debugSource, stringTable[14], stringTable[6]);
				}
				throw new UnrecoverableKeyException(stringTable[6]);
			}
			Cipher cipher = new CipherForKeyProtector(new PBES2Core.HmacSHA1AndAES_128(), provider, pbeAlgorithm);
			cipher.init(2, sealingKey, parameters);
			key = (Key)s2neu.getObject(cipher);
			if (debug != null) {
				debug.exit(16384L, debugSource, stringTable[14], key);
			}
		}
		catch (IOException iOException) {
			if (debug != null) {
				debug.exception(16384L, debugSource, stringTable[14], iOException);
			}
			throw new UnrecoverableKeyException(iOException.getMessage());
		}
		catch (ClassNotFoundException classNotFoundException) {
			if (debug != null) {
				debug.exception(16384L, debugSource, stringTable[14], classNotFoundException);
			}
			throw new UnrecoverableKeyException(classNotFoundException.getMessage());
		}
		catch (InvalidKeyException invalidKeyException) {
			if (debug != null) {
				debug.exception(16384L, debugSource, stringTable[14], invalidKeyException);
			}
			throw new UnrecoverableKeyException(invalidKeyException.getMessage());
		}
		catch (InvalidKeySpecException invalidKeySpecException) {
			if (debug != null) {
				debug.exception(16384L, debugSource, stringTable[14], invalidKeySpecException);
			}
			throw new UnrecoverableKeyException(invalidKeySpecException.getMessage());
		}
		catch (NoSuchPaddingException noSuchPaddingException) {
			if (debug != null) {
				debug.exception(16384L, debugSource, stringTable[14], noSuchPaddingException);
			}
			throw new UnrecoverableKeyException(noSuchPaddingException.getMessage());
		}
		catch (IllegalBlockSizeException illegalBlockSizeException) {
			if (debug != null) {
				debug.exception(16384L, debugSource, stringTable[14], illegalBlockSizeException);
			}
			throw new UnrecoverableKeyException(illegalBlockSizeException.getMessage());
		}
		catch (InvalidAlgorithmParameterException invalidAlgorithmParameterException) {
			if (debug != null) {
				debug.exception(16384L, debugSource, stringTable[14], invalidAlgorithmParameterException);
			}
			throw new UnrecoverableKeyException(invalidAlgorithmParameterException.getMessage());
		}
		catch (BadPaddingException badPaddingException) {
			if (debug != null) {
				debug.exception(16384L, debugSource, stringTable[14], badPaddingException);
			}
			throw new UnrecoverableKeyException(badPaddingException.getMessage());
		}
		return key;
	}
	private static Exception checkException(Exception exception) {
		return exception;
	}
}
