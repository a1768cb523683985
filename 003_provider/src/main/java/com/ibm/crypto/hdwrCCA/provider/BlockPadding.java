package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import javax.crypto.ShortBufferException;

class BlockPadding implements Padding {

    // XOR masks applied, by position, to the packed string table
    private static final int[] MASK = {69, 164, 131, 188, 182, 24, 183};

    // Class attributes
    private static final String[] strings;
    private static Debug debug;
	private static String className;
    static {
        String[] table = new String[16];
        int count = unpack("", 4, 209, table, 0);
        unpack("", 6, 206, table, count);
        strings = table;
        debug = Debug.getInstance(strings[7]);
        className = strings[10];
    }

    private int blockSize = 8;

    public BlockPadding() {
    }

    public BlockPadding(int blockSize) {
    	this.blockSize = blockSize;
    }

    /**
     * Decodes the segments of <code>packed</code> into <code>out</code> from
     * <code>index</code> on and returns the next free index. The first segment
     * is <code>firstLength</code> chars long; each later one is preceded by a
     * char holding its length.
     */
    private static int unpack(String packed, int firstLength, int key, String[] out, int index) {
        int length = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                chars[i] ^= key ^ MASK[i % 7];
                i++;
            } while (i < chars.length);
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return index;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * Pads the remaining bytes in <code>buffer</code> and returns the
     * number of pad bytes added.
     */
    @Override
    public int pad(byte[] buffer, int off, int bytesBuffered)
                 throws ShortBufferException {
       if (debug != null) {
           Object[] args = {buffer, new Integer(off), new Integer(bytesBuffered)};
    	   debug.entry(Debug.TYPE_PUBLIC, className, strings[15], args);
       }
		if (buffer == null)
		{
			if (debug != null)
	            debug.exit(Debug.TYPE_PUBLIC, className, 
	                       strings[5],
	                       0);
			return 0;
		}

		byte padLen = (byte) (blockSize - (bytesBuffered % blockSize));

    	if (off+bytesBuffered+padLen > buffer.length)
    	{
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, className, strings[15],
							strings[4]);
      	    throw new ShortBufferException(strings[4]);
    	}

        for (int i = 0; i < padLen; i++) {
            buffer[off+i+bytesBuffered] = padLen;
        }
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, strings[0], 0);
        return (padLen);
    }

    /**
     * Fills <code>bytesBuffered</code> bytes of <code>buffer</code> from
     * <code>off</code> with the low byte of <code>bytesBuffered</code>.
     */
    @Override
    public void padWithLen(byte[] buffer, int off, int bytesBuffered) 
                 throws ShortBufferException {

		if (debug != null) {
           Object[] args = {buffer, new Integer(off), new Integer(bytesBuffered)};
    	   debug.entry(Debug.TYPE_PUBLIC, className, strings[11], args);
		}
		if (buffer == null)
		{
			if (debug != null)
				debug.exit(Debug.TYPE_PUBLIC, className, strings[3]);
			return;
		}

    	if (off+bytesBuffered > buffer.length)
    	{
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, className, strings[11],
							strings[4]);
      	    throw new ShortBufferException(strings[4]);
    	}

        byte lenByte = (byte) (bytesBuffered & 0x0ff);

      	for (int i=0 ; i< bytesBuffered ; i++)
    		buffer[i+off] = lenByte;

    	if (debug != null)
        	debug.exit(Debug.TYPE_PUBLIC, className, strings[8]);
    }

    /**
     * Returns the offset at which the padding starts within the
     * <code>actualLen</code> bytes of <code>buffer</code> from
     * <code>off</code>, 0 for a null or empty buffer, or -1 if the
     * padding is invalid.
     */
    @Override
    public int unpad(byte[] buffer, int off, int actualLen) {
        if (debug != null) {
            Object[] args = {buffer, new Integer(off), new Integer(actualLen)};
        	debug.entry(Debug.TYPE_PUBLIC, className, strings[13], args);
        }
        if (buffer == null || (actualLen == 0)) {
        	if (debug != null) {
            	debug.exit(Debug.TYPE_PUBLIC, className, strings[14], 0);
		}
		return 0;
        }
        int padLen = buffer[off + actualLen - 1];

        if (((padLen & 0x0ff) < 1) || ((padLen & 0x0ff) > blockSize)) {
        	if (debug != null) {
            	debug.exit(Debug.TYPE_PUBLIC, className, strings[1], -1);
		}
		return -1;
        }

		int padStart = off + actualLen - (padLen & 0x0ff);
        if (padStart < off) {
        	if (debug != null) {
            	debug.exit(Debug.TYPE_PUBLIC, className, strings[2], -1);
		}
		return -1;
        }
		for (int i = 0; i < (padLen & 0x0ff); i++) {
			if (buffer[padStart + i] != padLen) {
				if (debug != null) {
	            	debug.exit(Debug.TYPE_PUBLIC, className, strings[6], -1);
				}
				return -1;
			}
		}
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[9], padStart);
        }
		return padStart;
   }

    /**
     * Returns the number of padded bytes required for the input buffer of
     * size <code>inLength</code>.
     */
    @Override
    public int padLength(int inLength) {
        int bytesToAdd = blockSize - (inLength % blockSize);
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[12], new Integer(inLength));
            debug.exit(Debug.TYPE_PUBLIC, className, strings[12], bytesToAdd);
        }
        return bytesToAdd;
    }
}
