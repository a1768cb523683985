package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyFactorySpi;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * This class implements RSA key translations. It is responsible for converting
 * keys from an unknown provider to keys that our provider can use and vice
 * versa. It also supports converting our specialized key specs to and from actual
 * RSA key specs when necessary.
 * <p>
 * This class should NOT be used by applications directly.
 */
public final class RSAKeyFactory extends KeyFactorySpi {

	private static final String[] strings;

	//
	// Debugging.
	//
	private static Debug debug;
	private static String tag;

	static {
		// Decodes the class constants: each block of the data is XORed with
		// a per-part key and a position dependent mask.
		String[] decoded = new String[31];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char blockLength = '!';
		int pos = -1;
		int key = 226;
		boolean lastPart = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + blockLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 10;
					break;
				case 1:
					mask = 161;
					break;
				case 2:
					mask = 208;
					break;
				case 3:
					mask = 166;
					break;
				case 4:
					mask = 33;
					break;
				case 5:
					mask = 164;
					break;
				default:
					mask = 18;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += blockLength) < dataLength) {
				blockLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			blockLength = '/';
			pos = -1;
			key = 59;
			lastPart = true;
		}
		strings = decoded;
		debug = Debug.getInstance(strings[16]);
		tag = strings[20];
	}

	/**
	 * Generates a <code>PublicKey</code> object from the provided key
	 * specification (key material).
	 * 
	 * @param keySpec
	 *            <code>KeySpec</code> containing the key information to be used
	 *            to generate the public key.
	 * 
	 * @exception InvalidKeySpecException
	 *                if <code>keySpec</code> is inappropriate for the provider.
	 */
	@Override
	protected PublicKey engineGeneratePublic(KeySpec keySpec)
			throws InvalidKeySpecException {
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, tag, strings[3], keySpec);
		try {
			if (keySpec instanceof RSAPublicKeySpec) {
				RSAPublicKeySpec rsaPublicKeySpec = ((RSAPublicKeySpec) keySpec);
				RSAPublicKey rsaPublicKey = new RSAPublicKey(rsaPublicKeySpec
						.getModulus(), rsaPublicKeySpec.getPublicExponent());

				if (debug != null)
					debug.exit(Debug.TYPE_FINE, tag, strings[3], rsaPublicKey);
				return rsaPublicKey;
			} else if (keySpec instanceof KeyLabelKeySpec) {
				KeyPairUtils keyPairUtils = new KeyPairUtils();
				RSAKeyHWAttributes attributes = new RSAKeyHWAttributes(
						(byte) 0, (byte) 4);
				byte[] label = null;
				try {
					label = new String(((KeyLabelKeySpec) keySpec)
							.getLabelBytes(), strings[18]).getBytes(strings[7]);
				} catch (java.io.UnsupportedEncodingException e) {
					// the label stays null
				}
				keyPairUtils.setKeyParameters(0, null, attributes, label);
				if (debug != null) {
					try {
						debug.text(Debug.TYPE_PUBLIC, tag, strings[3],
								strings[10] + new String(label, strings[7]));
					} catch (UnsupportedEncodingException e) {
						// the trace line is skipped
					}
				}
				KeyPair keyPair = keyPairUtils.getKeyPair(label);

				if (debug != null)
					debug.exit(Debug.TYPE_FINE, tag, strings[3], keyPair
							.getPublic());
				return keyPair.getPublic();
			} else if (keySpec instanceof X509EncodedKeySpec) {
				RSAPublicKey rsaPublicKey = new RSAPublicKey(
						((X509EncodedKeySpec) keySpec).getEncoded());
				if (debug != null)
					debug.exit(Debug.TYPE_FINE, tag, strings[3], rsaPublicKey);
				return rsaPublicKey;
			}
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, tag, strings[3], strings[1]);
				debug.exit(Debug.TYPE_FINE, tag, strings[3]);
			}
			throw new InvalidKeySpecException(strings[30]);
		} catch (java.security.InvalidKeyException ice) {
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, tag, strings[3], ice);
				debug.exit(Debug.TYPE_FINE, tag, strings[3]);
			}
			throw new InvalidKeySpecException(strings[0] + ice.getMessage());
		}
	}

	/**
	 * Generates a <code>PrivateKey</code> object from the provided key
	 * specification (key material).
	 * 
	 * @param keySpec
	 *            <code>KeySpec</code> containing the key information to be used
	 *            to generate the private key.
	 * 
	 * @exception InvalidKeySpecException
	 *                if <code>keySpec</code> is inappropriate for the provider.
	 */
	@Override
	protected PrivateKey engineGeneratePrivate(KeySpec keySpec)
			throws InvalidKeySpecException {
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, tag, strings[23], keySpec);
		if (keySpec instanceof RSAPrivateCrtKeySpec
				|| keySpec instanceof RSAPrivateKeySpec) {
			KeyFactory keyFactory = null;
			PublicKey pad = null;
			PrivateKey dontCareHW = null;
			BigInteger modulus = null;
			BigInteger pubExp = null;

			try {
				if (keySpec instanceof RSAPrivateCrtKeySpec) {
					if (debug != null)
						debug.text(Debug.TYPE_PUBLIC, tag, strings[23],
								strings[2]);

					RSAPrivateCrtKeySpec rpck = ((RSAPrivateCrtKeySpec) keySpec);
					modulus = rpck.getModulus();
					keyFactory = KeyFactory.getInstance(strings[15],
							strings[28]);
					pad = keyFactory
							.generatePublic(new RSAPublicKeySpec(rpck
									.getModulus(), rpck.getPublicExponent()));
					dontCareHW = keyFactory.generatePrivate(rpck);
				} else if (keySpec instanceof RSAPrivateKeySpec) {
					RSAPrivateKeySpec rpk = ((RSAPrivateKeySpec) keySpec);
					if (debug != null)
						debug.text(Debug.TYPE_PUBLIC, tag, strings[23],
								strings[12]);
					modulus = rpk.getModulus();
					pubExp = BigInteger.valueOf(65537L);
					keyFactory = KeyFactory.getInstance(strings[15],
							strings[28]);
					pad = keyFactory.generatePublic(new RSAPublicKeySpec(rpk
							.getModulus(), pubExp));
					dontCareHW = keyFactory.generatePrivate(rpk);
				}

				KeyPairUtils keyPairUtils = new KeyPairUtils();
				byte[] modArr = modulus.toByteArray();
				// key size in bits
				int dataSize;
				if (modArr[0] > 127) {
					dataSize = modArr.length * 8;
				} else {
					dataSize = modulus.bitLength();
				}
				keyPairUtils.setKeyParameters(dataSize, null, new RSAKeyHWAttributes(
						(byte) 2, (byte) 4), null);
				return (RSAPrivateHWKey) keyPairUtils.generatePrivateHWKey(
						pad, dontCareHW);
			} catch (NoSuchAlgorithmException ex) {
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, tag, strings[23], ex);
				}
				throw new InvalidKeySpecException(strings[26] + ex.getMessage());
			} catch (NoSuchProviderException ex) {
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, tag, strings[23], ex);
				}
				throw new InvalidKeySpecException(strings[26] + ex.getMessage());
			}
		} else if (keySpec instanceof RSAPrivateHWKeySpec) {
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, tag, strings[23], strings[17]);

			try {
				return new RSAPrivateHWKey(((RSAPrivateHWKeySpec) keySpec)
						.getToken(), ((RSAPrivateHWKeySpec) keySpec)
						.getAttributes());
			} catch (java.security.InvalidKeyException ex) {
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, tag, strings[23], ex);
				}
				throw new InvalidKeySpecException(strings[26] + ex.getMessage());
			}
		} else if (keySpec instanceof KeyLabelKeySpec) {
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, tag, strings[23], strings[4]);
			KeyPairUtils keyPairUtils = new KeyPairUtils();
			RSAKeyHWAttributes attributes = new RSAKeyHWAttributes((byte) 0,
					(byte) 4);
			byte[] label = null;
			try {
				label = new String(((KeyLabelKeySpec) keySpec).getLabelBytes(),
						strings[18]).getBytes(strings[7]);
			} catch (java.io.UnsupportedEncodingException e) {
				// the label stays null
			}
			keyPairUtils.setKeyParameters(0, null, attributes, label);
			if (debug != null) {
				try {
					debug.text(Debug.TYPE_PUBLIC, tag, strings[3],
							strings[10] + new String(label, strings[7]));
				} catch (UnsupportedEncodingException e) {
					// the trace line is skipped
				}
			}
			KeyPair keyPair = keyPairUtils.getKeyPair(label);

			if (debug != null)
				debug.exit(Debug.TYPE_FINE, tag, strings[23], keyPair
						.getPrivate());
			return keyPair.getPrivate();
		} else if (keySpec instanceof PKCS8EncodedKeySpec) {
			KeyFactory keyFactory;
			PrivateKey dontCareHW;
			PublicKey pad;
			try {
				keyFactory = KeyFactory
						.getInstance(strings[15], strings[28]);
				dontCareHW = keyFactory
						.generatePrivate((PKCS8EncodedKeySpec) keySpec);
				BigInteger modulus = ((RSAPrivateKey) dontCareHW).getModulus();
				BigInteger pubExp = BigInteger.valueOf(65537L);
				pad = keyFactory
						.generatePublic(new RSAPublicKeySpec(modulus, pubExp));

				KeyPairUtils keyPairUtils = new KeyPairUtils();
				RSAKeyHWAttributes attrs = new RSAKeyHWAttributes(
						(byte) 2, (byte) 4);
				keyPairUtils.setKeyParameters(((RSAPrivateKey) dontCareHW)
						.getModulus().bitLength(), null, attrs, null);
				return (RSAPrivateHWKey) keyPairUtils.generatePrivateHWKey(
						pad, dontCareHW);

			} catch (java.security.NoSuchAlgorithmException e) {
				if (debug != null) {
					debug.text(Debug.TYPE_PUBLIC, tag, strings[23],
							strings[14]);
					debug.exit(Debug.TYPE_FINE, tag, strings[23]);
				}
				throw new InvalidKeySpecException(strings[6]);

			} catch (NoSuchProviderException e) {
				if (debug != null) {
					debug.text(Debug.TYPE_PUBLIC, tag, strings[23],
							strings[11]);
					debug.exit(Debug.TYPE_FINE, tag, strings[23]);
				}
				throw new InvalidKeySpecException(strings[25]);

			}
		} else {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, tag, strings[23], strings[24]);
				debug.exit(Debug.TYPE_FINE, tag, strings[23]);
			}
			throw new InvalidKeySpecException(strings[29]);
		}

	}

	/**
	 * Returns a specification (key material) of the given key object. <code>keySpec</code>
	 * identifies the specification class in which the key material should be
	 * returned. It could, for example, be <code>DSAPublicKeySpec.class</code>,
	 * to indicate that the key material should be returned in an instance of the
	 * <code>DSAPublicKeySpec</code> class.
	 * 
	 * @param key
	 *            the key.
	 * 
	 * @param keySpec
	 *            the specification class in which the key material should be
	 *            returned.
	 * 
	 * @exception InvalidKeySpecException
	 *                if the requested key specification is inappropriate for the
	 *                given key.
	 */
	@Override
	protected KeySpec engineGetKeySpec(Key key, Class keySpec)
			throws InvalidKeySpecException {
		if (debug != null) {
			Object[] args = new Object[] { key, keySpec };
			debug.entry(Debug.TYPE_FINE, tag, strings[21], args);
		}
		try {
			if (key instanceof java.security.interfaces.RSAPublicKey) {
				Class rpks = Class.forName(strings[5]);
				Class rpeks = Class.forName(strings[9]);
				if (rpks.isAssignableFrom(keySpec)) {
					// return public key spec
					java.security.interfaces.RSAPublicKey pk = ((java.security.interfaces.RSAPublicKey) key);
					RSAPublicKeySpec rpks2 = new RSAPublicKeySpec(pk
							.getModulus(), pk.getPublicExponent());

					if (debug != null)
						debug.exit(Debug.TYPE_FINE, tag, strings[21], rpks2);
					return rpks2;
				}

				else if (rpeks.isAssignableFrom(keySpec)) {
					// return public key encoded spec
					X509EncodedKeySpec pkes = new X509EncodedKeySpec(key
							.getEncoded());
					if (debug != null)
						debug.exit(Debug.TYPE_FINE, tag, strings[21], pkes);
					return pkes;
				}

				if (debug != null) {
					debug.text(Debug.TYPE_PUBLIC, tag, strings[21],
							strings[30]);
				}
				throw new InvalidKeySpecException(strings[30]);

			} else if (key instanceof RSAPrivateHWKey) {

				RSAPrivateHWKeySpec rpks = null; // return private key spec

				if (Class.forName(strings[8]).isAssignableFrom(keySpec)) {
					RSAPrivateHWKey pk = ((RSAPrivateHWKey) key);
					rpks = new RSAPrivateHWKeySpec(pk.getToken(), pk.getType(),
							pk.getUsage());

					if (debug != null)
						debug.exit(Debug.TYPE_FINE, tag, strings[21], rpks);
					return rpks;
				}

				if (debug != null) {
					debug.text(Debug.TYPE_PUBLIC, tag, strings[21],
							strings[30]);
				}
				throw new InvalidKeySpecException(strings[30]);

			} else {
				if (debug != null) {
					debug.text(Debug.TYPE_PUBLIC, tag, strings[21],
							strings[24]);
				}
				throw new InvalidKeySpecException(strings[29]);

			}

		} catch (ClassNotFoundException cnfe) {
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, tag, strings[21], cnfe);
			}
			throw new InvalidKeySpecException(strings[22] + cnfe.getMessage());
		}
	}

	/**
	 * Translates a key object, whose provider may be unknown or potentially
	 * untrusted, into a corresponding key object of this provider.
	 * 
	 * @param key
	 *            the key whose provider is unknown or untrusted.
	 * 
	 * @exception InvalidKeyException
	 *                if the key cannot be converted to a corresponding key of
	 *                this provider.
	 */
	@Override
	protected Key engineTranslateKey(Key key) throws InvalidKeyException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, tag, strings[27], key);
		}
		try {
			if (key instanceof java.security.interfaces.RSAPublicKey) {
				if (key instanceof RSAPublicKey) {
					if (debug != null)
						debug.exit(Debug.TYPE_FINE, tag, strings[27], key);
					return key;
				} else {
					// rebuild it from its key spec as a key of this provider
					PublicKey k = engineGeneratePublic((RSAPublicKeySpec) engineGetKeySpec(
							key, RSAPublicKeySpec.class));

					if (debug != null)
						debug.exit(Debug.TYPE_FINE, tag, strings[27], k);
					return k;
				}
			}
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, tag, strings[27], strings[13]);
			}
			throw new InvalidKeySpecException(strings[29]);
		} catch (InvalidKeySpecException e) {
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, tag, strings[27], e);
			}
			throw new java.security.InvalidKeyException(strings[19]
					+ e.getMessage());
		}
	}
}
