package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.RC5ParameterSpec;

/**
 * Class representing a debug cipher.  A DebugCipher wraps a provided
 * delegate SymmetricCipher and adds debugability.
 * 
 * This class is basically a pass thru to the delegate class with the
 * exception of the encrypt and decrypt methods.  These methods use the
 * blocksize of the delegate and break the input buffer down into this
 * block size before calling the delegate.
 */
class DebugCipher extends SymmetricCipher
{
	
    private SymmetricCipher delegate = null;	
	
	
	// blocksize of the delegate, saved when the delegate is set
	private int blockSize = -1;

	/**
	 * sets the delegate for this debug cipher.  Once the delegate is set,
	 * the blocksize is saved off.  This blocksize is used to break input up
	 * for streaming mode on the blocksize boundary later
	 * @param c the delegate cipher
	 * @exception NoSuchAlgorithmException
	 *                         if delegate is null OR if blocksize is invalid
	 */
	void setDelegate(SymmetricCipher c) throws NoSuchAlgorithmException {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, debugSource, messages[0], c);
		}
		if (c == null || (blockSize = c.getBlockSize()) <= 0) {
		    if(debug != null) {
		    	debug.text(Debug.TYPE_PUBLIC, debugSource, messages[0], messages[5]);
		    }
		    throw new NoSuchAlgorithmException(messages[5]);
		}
		delegate = c;
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, debugSource, messages[0]);
		}
	}

	// see parent class
	@Override
	int getBlockSize() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, debugSource, messages[6]);
		}
		if (delegate != null) {
			if (debug != null) {
				debug.exit(Debug.TYPE_PUBLIC, debugSource, messages[6], delegate
						.getBlockSize());
			}
			return delegate.getBlockSize();
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, debugSource, messages[6], -1);
		}
		return -1;
	}	
	
	/**
	 * see parent class.
	 * 
	 * This method does nothing but pass this to it's delegate with the
	 * exception of DEBUG
	 */
	@Override
	void init(Key key) throws InvalidKeyException {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, debugSource, messages[1], key);
		}
		delegate.init(key);
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, debugSource, messages[1]);
		}
	}

	/**
	 * see parent class.
	 * 
	 * this method does nothing but passes this call to it's delegate except
	 * for DEBUG
	 */
	@Override
	void init(Key key, AlgorithmParameterSpec spec)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, debugSource, messages[1], key, spec);
		}

		if (spec != null && spec instanceof RC5ParameterSpec) {
	        delegate.init(key, spec);	
		} else if(spec != null && spec instanceof RC2ParameterSpec) {
	        delegate.init(key, spec);	
		} else if (spec != null && spec instanceof IvParameterSpec) {
	        delegate.init(key);	
		} else {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, debugSource, messages[1],
						messages[8]);
			}
			throw new InvalidParameterException(messages[8]);
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, debugSource, messages[1]);
		}
	}
	
	/**
	 * see parent class
	 * 
	 * This is the method where streaming is accounted for.  The input buffer
	 * is broken into blocksize blocks which are passed to the delegate one
	 * at a time.
	 */
	@Override
	void encrypt(byte[] in, int inOff, int len, byte[] out, int outOff)
			throws IllegalBlockSizeException {
		int end = len + inOff;
		if (debug != null) {
			Object[] args = { in, new Integer(inOff), new Integer(len), out,
					new Integer(outOff) };
			debug.entry(Debug.TYPE_PUBLIC, debugSource, messages[7], args);
		}
		while (inOff < end) {
			delegate.encrypt(in, inOff, blockSize, out, outOff);
			inOff += blockSize;
			outOff += blockSize;
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, debugSource, messages[7]);
		}
	}
	
	/**
	 * See parent class. This passes this call to it's delegate block by
	 * block along with a debug trace
	 */
	@Override
	void decrypt(byte[] in, int inOff, int len, byte[] out, int outOff)
			throws IllegalBlockSizeException {
		int end = len + inOff;
		if (debug != null) {
			Object[] args = { in, new Integer(inOff), new Integer(len), out,
					new Integer(outOff) };
			debug.entry(Debug.TYPE_PUBLIC, debugSource, messages[4], args);
		}
		while (inOff < end) {
			delegate.decrypt(in, inOff, blockSize, out, outOff);
			inOff += blockSize;
			outOff += blockSize;
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, debugSource, messages[4]);
		}
		return;
	}
	
	/**
	 * see parent class.
	 * 
	 * Always returns null.
	 */
	@Override
	byte[] getIV() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, debugSource, messages[3]);
			debug.exit(Debug.TYPE_PUBLIC, debugSource, messages[3], null);
		}
		return null;
	}

	

// ===========================================================================
//
//           DEBUG DATA
//
// ===========================================================================
	
	private static Debug debug = null;
	private static String debugSource;
    private static final String[] messages;

    // decodes the trace strings from two encoded tables
    static {
        String[] working = new String[10];
        int counter = 0;
        String data = "";
        int dataLen = data.length();
        char chunkLen = '\u0011';
        int offset = -1;
        int seed = 132;
        boolean lastTable = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLen).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0: mask = 178; break;
                    case 1: mask = 124; break;
                    case 2: mask = 60;  break;
                    case 3: mask = 101; break;
                    case 4: mask = 139; break;
                    case 5: mask = 1;   break;
                    default: mask = 202; break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
                pos++;
            } while (pos < chars.length);
            working[counter++] = new String(chars).intern();
            if ((offset += chunkLen) < dataLen) {
                chunkLen = data.charAt(offset);
                continue;
            }
            if (lastTable) {
                break;
            }
            data = "";
            dataLen = data.length();
            chunkLen = '&';
            offset = -1;
            seed = 220;
            lastTable = true;
        }
        messages = working;
        debug = Debug.getInstance(messages[9]);
        debugSource = messages[2];
    }

	
}
