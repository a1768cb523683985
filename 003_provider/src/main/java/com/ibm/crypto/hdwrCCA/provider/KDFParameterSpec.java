/*
 * Holds a key size and an optional shared-info byte array as an AlgorithmParameterSpec for key
 * derivation. The constructor rejects out-of-range values with IllegalArgumentException before
 * storing anything, and the getters return the stored values, giving out a clone of the shared
 * info. Each constructor and getter traces entry and exit through Debug when a Debug instance was
 * obtained. The static initializer, which runs at class load, fills the message table and sets up
 * that tracing.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.spec.AlgorithmParameterSpec;

public class KDFParameterSpec implements AlgorithmParameterSpec {

    private final int keySize;
    private final byte[] sharedInfo;

    /**
     * These bounds are inclusive: a key size of 56 or 2048 is accepted, while 55 or 2049 makes the
     * constructor throw.
     */
    private static final int MIN_KEY_SIZE = 56;
    private static final int MAX_KEY_SIZE = 2048;
    /**
     * These are inclusive bounds on sharedInfo.length, checked only for a non-null array: a length
     * of 8 or 64 passes, while 7 or 65 fails.
     */
    private static final int MIN_SHARED_INFO_SIZE = 8;
    private static final int MAX_SHARED_INFO_SIZE = 64;
 
    private static Debug debug = null;
    private static String debugSourceClass = null;
    private static final String[] messages;

    public KDFParameterSpec(int keySize, byte[] sharedInfo) {
	if (debug != null) {
	    Object[] params = {new Integer(keySize), sharedInfo};

	    debug.entry(Debug.TYPE_PUBLIC, debugSourceClass, messages[4], params);
	}

	if (keySize < MIN_KEY_SIZE || keySize > MAX_KEY_SIZE) {
	    IllegalArgumentException iae = new IllegalArgumentException(messages[1]);

	    if (debug != null) {
		debug.exception(Debug.TYPE_PUBLIC, debugSourceClass, messages[4], iae);
		debug.exit(Debug.TYPE_PUBLIC, debugSourceClass, messages[4]);
	    }
	    throw iae;
	}

	// A null sharedInfo skips the length test, so shared info is optional.
	if (sharedInfo != null && (sharedInfo.length < MIN_SHARED_INFO_SIZE || sharedInfo.length > MAX_SHARED_INFO_SIZE)) {
	    IllegalArgumentException iae = new IllegalArgumentException(messages[6]);

	    if (debug != null) {
		debug.exception(Debug.TYPE_PUBLIC, debugSourceClass, messages[4], iae);
		debug.exit(Debug.TYPE_PUBLIC, debugSourceClass, messages[4]);
	    }
	    throw iae;
	}
	
	// Fields are set only after both checks pass, and the array is stored as passed in.
	this.keySize = keySize;
	this.sharedInfo = sharedInfo;
	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, debugSourceClass, messages[4]);
	}
    }

    /**
     * Returns the key size.
     * @return the key size.
     */
    public int getKeySize() {
	if (debug != null) {
	    debug.entry(Debug.TYPE_PUBLIC, debugSourceClass, messages[5]);
	    debug.exit(Debug.TYPE_PUBLIC, debugSourceClass, messages[5], keySize);
	}
	return keySize;
    }

    /**
     * Returns the shared info as a byte array
     * @return a byte array of shared info
     */
    public byte[] getSharedInfo() {
	if (debug != null) {
	    debug.entry(Debug.TYPE_PUBLIC, debugSourceClass, messages[3]);
	    debug.exit(Debug.TYPE_PUBLIC, debugSourceClass, messages[3], sharedInfo);
	}
	// A clone is returned so that changes to the result leave the stored bytes alone; null stays
	// null.
	return (sharedInfo==null)?null:((byte[])sharedInfo.clone());
    }

    // Decodes the message table: two encoded strings, each split into
    // length-prefixed segments that are XOR-decoded with a per-string key.
    static {
	String[] decoded = new String[7];
	int count = 0;
	String encoded = "";
	int encodedLength = "".length();
	char segmentLength = '\t';
	int position = -1;
	int xorKey = 197;
	boolean lastString = false;
	while (true) {
	    position++;
	    char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
	    int index = 0;
	    do {
		int mask;
		switch (index % 7) {
		    case 0:
			mask = 218;
			break;
		    case 1:
			mask = 237;
			break;
		    case 2:
			mask = 121;
			break;
		    case 3:
			mask = 235;
			break;
		    case 4:
			mask = 25;
			break;
		    case 5:
			mask = 63;
			break;
		    default:
			mask = 242;
			break;
		}
		// Each char is XORed with xorKey combined with one of seven masks picked by index % 7, so
		// the mask pattern repeats every seven characters.
		chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
		index++;
	    } while (index < chars.length);
	    decoded[count++] = new String(chars).intern();
	    position += segmentLength;
	    if (position < encodedLength) {
		segmentLength = encoded.charAt(position);
		continue;
	    }
	    if (lastString) {
		break;
	    }
	    encoded = "";
	    encodedLength = "".length();
	    segmentLength = '\n';
	    position = -1;
	    xorKey = 218;
	    lastString = true;
	}
	messages = decoded;
	debug = Debug.getInstance(messages[0]);
	debugSourceClass = messages[2];
    }
}
