package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.spec.AlgorithmParameterSpec;

public class RSAKeyParameterSpec implements AlgorithmParameterSpec {
	/**
	 * Constructs a new RSAKeyParameterSpec.
	 * 
	 * @param keySize Size of the RSA key to be generated.
	 * @param rsaPadding The RSA padding mode to be used.
	 * @throws IllegalArgumentException One or more of the parameters is invalid
	 *         or unsupported.
	 */
	public RSAKeyParameterSpec(int keySize, byte rsaPadding)
			throws IllegalArgumentException {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, debugClassName, stringTable[5],
					Integer.valueOf(keySize), Byte.valueOf(rsaPadding));
		}
		if ((rsaPadding != 0) && (rsaPadding != 2) && (rsaPadding != 1)) {
			if(debug != null){
				debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[5],stringTable[12]);
			}
			throw new IllegalArgumentException(stringTable[6]);
		}
		is4096Supported = HardwareCheck.getIs4096RNGLSupported();
		if(true == is4096Supported){
			maxKeySize=4096;
		}
		if ((keySize < 512) || (keySize > maxKeySize)) {
			
			if(debug != null){
				debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[5],stringTable[13] + maxKeySize +"");
			}
			throw new IllegalArgumentException(stringTable[13] + maxKeySize +""); 
			
		}

		attributes = new RSAKeyHWAttributes(rsaPadding, (byte) 4);
		this.keySize = keySize;
		token = null;
		if (debug != null) {
			String outStr = new String(HardwareCheck.getICSFlevel() +""+ stringTable[0]+""+is4096Supported);
			debug.exit(Debug.TYPE_PUBLIC, debugClassName, stringTable[5], outStr);
		}
		return;
	}

	/**
	 * Constructs a new RSAKeyParameterSpec.
	 * 
	 * @param keySize Size of the RSA key to be generated.
	 * @param rsaPadding The RSA padding mode to be used.
	 * @param digestAlg The hash algorithm to be used.
	 * @throws IllegalArgumentException One or more of the parameters is invalid
	 *         or unsupported.
	 */
	public RSAKeyParameterSpec(int keySize, byte rsaPadding, byte digestAlg)
			throws IllegalArgumentException {
		if (debug != null) {
			Object[] inputs = { Integer.valueOf(keySize), Byte.valueOf(rsaPadding),
					Byte.valueOf(digestAlg) };
			debug.entry(Debug.TYPE_PUBLIC, debugClassName, stringTable[5], inputs);
		}
		if ((rsaPadding != 0) && (rsaPadding != 2) && (rsaPadding != 1)) {
			if(debug != null){
				debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[5],stringTable[12]);
			}
			throw new IllegalArgumentException(stringTable[6]);
		}

		if ((digestAlg != 3) && (digestAlg != 4) ){
			if(debug != null){
				debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[5],stringTable[11]);
			}
			throw new IllegalArgumentException(stringTable[4]);
		}
		is4096Supported = HardwareCheck.getIs4096RNGLSupported();
		if(true == is4096Supported){
			maxKeySize=4096;
		}
		if ((keySize < 512) || (keySize > maxKeySize)) {
			if(debug != null){
				debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[5],stringTable[13] + maxKeySize +"");
			}
			throw new IllegalArgumentException(stringTable[13] + maxKeySize +""); 
		}
		
		attributes = new RSAKeyHWAttributes(rsaPadding, digestAlg);
		this.keySize = keySize;
		this.token = null;
		if (debug != null) {
			String outStr = new String(HardwareCheck.getICSFlevel()+""+ stringTable[0]+""+is4096Supported);
			debug.exit(Debug.TYPE_PUBLIC, debugClassName, stringTable[5], outStr);
		}
		return;
	}

	/**
	 * Constructs a new RSAKeyParameterSpec.
	 * 
	 * @param keySize Size of the RSA key to be generated.
	 * @param rsaPadding The RSA padding mode to be used.
	 * @param digestAlg The hash algorithm to be used.
	 * @param token Token to be associated with the keypair generated, at most
	 *        64 bytes, or null.
	 * @throws IllegalArgumentException One or more of the parameters is invalid
	 *         or unsupported.
	 */
	@Deprecated
	public RSAKeyParameterSpec(int keySize, byte rsaPadding, byte digestAlg,
			byte[] token) throws IllegalArgumentException {
		if (debug != null) {
			Object[] inputs = { Integer.valueOf(keySize), Byte.valueOf(rsaPadding),
					Byte.valueOf(digestAlg), token };
			debug.entry(Debug.TYPE_PUBLIC, debugClassName, stringTable[5],inputs);
		}
		if ((rsaPadding != 0) && (rsaPadding != 2) && (rsaPadding != 1)) {
			if(debug != null){
				debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[5],stringTable[12]);
			}
			throw new IllegalArgumentException(stringTable[6]);
		}
		if ((digestAlg != 3) && (digestAlg != 4) ){
			if(debug != null){
				debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[5],stringTable[11]);
			}
			throw new IllegalArgumentException(stringTable[4]);
		}
		if ((token != null) && (token.length > 64)) {
			if(debug != null){
				debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[5],stringTable[3]);
			}
			throw new IllegalArgumentException(stringTable[7]);
		}
		is4096Supported = HardwareCheck.getIs4096RNGLSupported();
		if(true == is4096Supported){
			maxKeySize=4096;
		}
		if ((keySize < 512) || (keySize > maxKeySize)) {
			
			if(debug != null){
				debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[5],stringTable[13] + maxKeySize +"");
			}
			throw new IllegalArgumentException(stringTable[13] + maxKeySize +""); 
			
		}

		attributes = new RSAKeyHWAttributes(rsaPadding, digestAlg);
		this.keySize = keySize;
		this.token = (token == null) ? null : (byte[]) token.clone();
		if (debug != null) {
			String outStr = new String(HardwareCheck.getICSFlevel() +""+ stringTable[0]+""+is4096Supported);
			debug.exit(Debug.TYPE_PUBLIC, debugClassName, stringTable[5], outStr);
		}
		return;
	}

	/**
	 * Constructs a new RSAKeyParameterSpec.
	 * 
	 * @param keySize Size of RSA key to be generated.
	 * @param rsaPadding RSA padding mode to be used.
	 * @param digestAlg Hash algorithm to be used.
	 * @param token String to be associated with the keypair generated.
	 * @throws IllegalArgumentException One or more of the parameters is invalid
	 *         or unsupported.
	 */
	public RSAKeyParameterSpec(int keySize, byte rsaPadding, byte digestAlg, String token)
			throws IllegalArgumentException {
		this(keySize, rsaPadding, digestAlg, token.getBytes(CharsetConverter.latin1Charset));
	}

	/**
	 * Retrieves hardware-specific attributes for this RSA key.
	 * 
	 * @return RSAKeyHWAttributes object containing attributes associated with an
	 *         RSA key.
	 */
	public RSAKeyHWAttributes getAttributes() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, debugClassName, stringTable[9]);
			debug.exit(Debug.TYPE_PUBLIC, debugClassName, stringTable[9], attributes);
		}
		return(attributes);
	}
	/**
	 * Retrieves the size of the key.
	 * 
	 * @return The number of bits in the key.
	 */
	public int getKeySize() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, debugClassName, stringTable[2]);
			debug.exit(Debug.TYPE_PUBLIC, debugClassName, stringTable[2], keySize);
		}
		return keySize;
	}

	/**
	 * Retrieves the token for this RSA key.
	 * 
	 * @return Byte array containing token, or null if no token is set.
	 */
	public byte[] getToken() {
		byte[] retValue = null;
		if (token != null) {
			retValue = (byte[]) token.clone();
		}
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, debugClassName, stringTable[1]);
			debug.exit(Debug.TYPE_PUBLIC, debugClassName, stringTable[1], retValue);
		}
		return(retValue); 
	}

	/**
	 * Retrieves the token for this RSA key.
	 * 
	 * @return String containing token, or null if no token is set.
	 */
	public String getLabelString() {
		String retValue = null;
		if (token != null) {
			retValue = new String(token, CharsetConverter.latin1Charset);

		}
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, debugClassName, stringTable[10], retValue);
		}
		return retValue;
	}

	private RSAKeyHWAttributes attributes = null;

	private int keySize;

	private byte[] token = null;
	
	private boolean is4096Supported = false;
	
	private int maxKeySize = 2048;

	private static Debug debug;
	private static String debugClassName;
	private static final String[] stringTable;

	static {
		String[] table = new String[15];
		int count = 0;
		count = unpackStrings(table, count, "", '\u0016', 27);
		count = unpackStrings(table, count, "", ')', 255);
		stringTable = table;
		debug = Debug.getInstance(stringTable[14]);
		debugClassName = stringTable[8];
	}

	/**
	 * Decodes the length-prefixed segments of a packed string into the table,
	 * starting at the given index, and returns the next free index.
	 */
	private static int unpackStrings(String[] table, int count, String packed,
			char firstLength, int key) {
		int length = packed.length();
		int segmentLength = firstLength;
		int position = -1;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 74;
					break;
				case 1:
					mask = 197;
					break;
				case 2:
					mask = 5;
					break;
				case 3:
					mask = 36;
					break;
				case 4:
					mask = 198;
					break;
				case 5:
					mask = 184;
					break;
				default:
					mask = 46;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			position += segmentLength;
			if (position >= length) {
				return count;
			}
			segmentLength = packed.charAt(position);
		}
	}

}
