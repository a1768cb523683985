/*
 * Builds a password-based secret key from a PBEKeySpec, PKCS5KeySpec or SecretKeySpec, keeping the
 * password as one byte per printable ASCII character. The constructor validates and copies the
 * password, then overwrites its temporary char array. getEncoded hands out copies, and equals
 * compares the bytes with MessageDigest.isEqual when the algorithm names match. readObject
 * rechecks deserialized state, and finalize zeroes the key under the same lock as getEncoded.
 */
package com.ibm.crypto.plus.provider;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * This class implements the PBE key.
 *
 *
 */
public class PBEKey implements SecretKey {
	private static final long serialVersionUID = 6550714301310581595L;
    /**
     * @serial
     */
    private byte[] key;
    /**
     * @serial
     */
    private String type;

    /**
     * For a SecretKeySpec the raw bytes are decoded as text with the charset named by strings[0],
     * falling back to the platform default charset if that one is unsupported.
     */
    public PBEKey(KeySpec keySpec, String keyType) throws InvalidKeySpecException {
	if (!(keySpec instanceof PBEKeySpec
	      || keySpec instanceof PKCS5KeySpec
	      || keySpec instanceof SecretKeySpec)) {
	    throw new InvalidKeySpecException(strings[3]);
	}

	char[] passwd = null;
	if (keySpec instanceof PBEKeySpec) {
	    passwd = ((PBEKeySpec)keySpec).getPassword();
	}
	if (keySpec instanceof PKCS5KeySpec) {
	    passwd = ((PKCS5KeySpec)keySpec).getPassword();
	} 
	if (keySpec instanceof SecretKeySpec) {
	    byte[] tmp = ((SecretKeySpec)keySpec).getEncoded();
	    String tmp2 = null;
	    try {
		tmp2 = new String(tmp, strings[0]);
	    } catch (UnsupportedEncodingException uee) {
		tmp2 = new String(tmp);
	    } 
	    passwd = tmp2.toCharArray();
	}

	if (passwd == null) {
	    throw new InvalidKeySpecException(strings[2]);
	}
	// Each char must lie in 0x20..0x7E; a tab (0x09) or 'é' (0xE9) is rejected, while an empty
	// password passes and yields a zero-length key.
	for (int i = 0; i < passwd.length; i++) {
	    if (passwd[i] < '\u0020' || passwd[i] > '\u007e') {
		throw new InvalidKeySpecException(strings[1]);
	    }
	}

	this.key = new byte[passwd.length];
	for (int i = 0; i < passwd.length; i++) {
	    // The range check keeps every char at or below 0x7E, so masking with 0x7F never changes
	    // it: 'A' (0x41) becomes byte 0x41.
	    this.key[i] = (byte)(passwd[i] & 0x7F);
	}
	Arrays.fill(passwd, ' ');
	this.type = keyType;
    }

    /**
     * Returns a clone so callers cannot change the stored key.
     */
    public synchronized byte[] getEncoded() {
	return (byte[]) key.clone();
    }

    public String getAlgorithm() {
	return type;
    }

    public String getFormat() {
	return strings[7];
    }

    /**
     * Index 0 is skipped, so the first byte never affects the hash; for key {0x41,0x42,0x43} the
     * sum is 0x42*1 + 0x43*2 = 200, which is then XORed with the lower-cased algorithm name's
     * hash.
     */
    public int hashCode() {
	int retval = 0;

	for (int i = 1; i < key.length; i++) {
	    retval += key[i] * i;
	}
	return (retval ^ getAlgorithm().toLowerCase().hashCode());
    }

    public boolean equals(Object obj) {
	if (obj == this) {
	    return true;
	}

	if (!(obj instanceof SecretKey)) {
	    return false;
	}

	SecretKey that = (SecretKey) obj;

	// && binds tighter than ||, so the third case requires both that this key's type equals
	// strings[6] and that the other algorithm, upper-cased, starts with strings[4].
	if (that.getAlgorithm().equalsIgnoreCase(type) 
            || that.getAlgorithm().toUpperCase().equals(strings[5])
            || type.equals(strings[6]) 
            && that.getAlgorithm().toUpperCase().startsWith(strings[4])) {
            byte[] thatEncoded = that.getEncoded();
            boolean result = MessageDigest.isEqual(key, thatEncoded);
            // Zeroes the other key's encoded bytes once they have been compared.
            Arrays.fill(thatEncoded, (byte)0x00);
            return result;
	} else {
	    return false;
	}
    }

    /**
     * A missing type gets a default, and a missing key fails. The key array is cloned so it is not
     * shared with other objects read from the same stream. Other than a lone zero byte, every byte
     * must be in the same printable range the constructor enforces.
     */
    private void readObject(ObjectInputStream s)
	    throws IOException, ClassNotFoundException {
	s.defaultReadObject ();
	if (type == null) {
	    type = strings[9];
	}
	if (key == null) {
	    throw new InvalidObjectException(strings[10]);
	}

	key = (byte[])key.clone();

	// Check to make sure that this represents
	// a valid PBEKey...

	// A single zero byte is accepted without further checks
	if (key.length == 1 && key[0] == 0x00) {
	    return;
	}

	for (int i = 0; i < key.length; i++) {
	    if (key[i] < '\u0020' || key[i] > '\u007e') {
		throw new InvalidObjectException(strings[8]);
	    }
	}
    }

    protected void finalize() throws Throwable {
	try {
	    synchronized(this) {
		if (key != null) {
		    Arrays.fill(key, (byte) 0x00);
		    key = null;
		}
	    }
	} finally {
	    super.finalize();
	}
    }

    /**
     * Holds the message texts, charset name, format and algorithm names indexed above.
     */
    private static final String[] strings;

    static {
	// Encoded literals, decoded with a repeating five-character XOR key
	String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
	char[] mask = { 44, 46, 27, 80, 43 };
	strings = new String[encoded.length];
	for (int i = 0; i < encoded.length; i++) {
	    char[] chars = encoded[i].toCharArray();
	    for (int j = 0; j < chars.length; j++) {
		// Position j uses mask[j % 5], so index 7 uses mask[2].
		chars[j] = (char) (chars[j] ^ mask[j % 5]);
	    }
	    strings[i] = new String(chars).intern();
	}
    }
}
