/*
 * Implements block padding where each pad byte holds the pad count, from 1 up to blockSize bytes.
 * padLength computes that count, pad writes it in place after the data, and unpad checks the
 * trailing bytes and returns where the padding begins. padWithLen instead fills a whole range with
 * the low byte of its length. Every method traces its entry and exit through the shared static
 * Debug object when it is non-null, using text from messageTable.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import javax.crypto.ShortBufferException;

class CcaPadding implements Padding {
    private static Debug debug = null;
    private static String debugClassName = null;


    /**
     * Used as the modulus in padLength and pad, so it must be positive; zero would throw
     * ArithmeticException there.
     */
    private int blockSize = 8;

    public CcaPadding() {return;}
    public CcaPadding(int bsize) {
    blockSize = bsize;
    return;
    }

    @Override
    public int padLength(int paddingFor) {
    // Blocks of 8 and paddingFor 13 give 13 % 8 = 5, so pl = 3. A multiple of the block gives a
    // full block of 8, so the result is always between 1 and blockSize.
    int pl = blockSize - paddingFor % blockSize;
    if (debug != null) {
        debug.entry(Debug.TYPE_PUBLIC, debugClassName,
                messageTable[0], new Integer(paddingFor));
        debug.exit(Debug.TYPE_PUBLIC, debugClassName,
               messageTable[0], pl);
    }
    return pl;
    }

    @Override
    public int pad(byte[] input, int inputOffset, int dataLen)
    throws ShortBufferException {
    if (debug != null) {
        Object[] params = { input, new  Integer(inputOffset), new Integer(dataLen) };
        debug.entry(Debug.TYPE_PUBLIC, debugClassName,
                messageTable[4], (Object[]) params);
    }

    // A null buffer writes nothing and reports zero pad bytes.
    if (input == null) {
        if (debug == null) {
            return 0;
        } else {
            debug.exit(Debug.TYPE_PUBLIC, debugClassName,
                   messageTable[2], 0);
            return 0;
        }
    }

    // With blockSize 8 and dataLen 5, pl is 3, and bytes inputOffset+5 to inputOffset+7 each get
    // the value 3.
    byte pl = (byte) (blockSize - dataLen % blockSize);
    // The bounds check runs before any write, so the buffer is left unchanged when it is too
    // short.
    if (inputOffset + dataLen + pl > input.length) {
        if (debug == null) {
            throw new ShortBufferException(messageTable[3]);
        } else {
            debug.text(Debug.TYPE_PUBLIC, debugClassName,
                   messageTable[4], messageTable[3]);
            throw new ShortBufferException(messageTable[3]);
        }
    }

    for (int i = 0; i < pl; i++) {
        input[inputOffset+dataLen+i] = pl;
    }

    if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugClassName,
               messageTable[5], 0);
    }
    return pl;
    }

    @Override
    public void padWithLen(byte[] input, int inputOffset, int dataLen)
    throws ShortBufferException {
    if (debug != null) {
        Object[] params = {input,new Integer(inputOffset), new Integer(dataLen)};
        debug.entry(Debug.TYPE_PUBLIC, debugClassName,
            messageTable[1], (Object[]) params);
    }

    if (input == null) {
        if (debug == null) {
           return;
        } else {
        debug.exit(Debug.TYPE_PUBLIC, debugClassName,
                   messageTable[7]);
           return;
        }
    }

    // Only the low 8 bits are kept, so a dataLen of 300 writes the byte value 44.
    byte intAsByte = (byte) (dataLen & 0xFF);
    // Here the fill covers dataLen bytes starting at inputOffset, so only that range has to fit.
    if (inputOffset + dataLen > input.length) {
        if (debug == null) {
            throw new ShortBufferException(messageTable[3]);
        } else {
            debug.text(Debug.TYPE_PUBLIC, debugClassName,
                   messageTable[1], messageTable[3]);
            throw new ShortBufferException(messageTable[3]);
        }
    }
    for (int i = 0; i < dataLen; i++) {
        input[inputOffset+i] = intAsByte;
    }
    if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugClassName, messageTable[10]);
    }
    return;
    }

    @Override
    public int unpad(byte[] input, int inputOffset, int inputLen) {
    if (debug != null) {
        Object[] params = {input,new Integer(inputOffset), new Integer(inputLen)};
        debug.entry(Debug.TYPE_PUBLIC, debugClassName,
            messageTable[11], (Object[]) params);
    }

    // A null or empty input returns 0 without reading any byte.
    if (input == null || inputLen == 0) {
        if (debug != null) {
        debug.exit(Debug.TYPE_PUBLIC, debugClassName,
               messageTable[8], 0);
        }
        return 0;
    }

    // The last byte is the pad count; it is masked with 0xFF below so that it is read as unsigned.
    byte pl = input[inputOffset+inputLen-1];

    // A count of 0 or one larger than the block cannot come from pad, so -1 signals bad padding.
    if ((pl & 0xFF) < 1 ||
        (pl & 0xFF) > blockSize) {
        if (debug != null) {
        debug.exit(Debug.TYPE_PUBLIC, debugClassName,
               messageTable[6], -1);
        }
        return -1;
    }

    // ps is an absolute array index, not a length: with inputOffset 4, inputLen 16 and a last byte
    // of 3, ps is 17.
    final int ps = inputOffset+inputLen-(pl & 0xFF);
    if (ps < inputOffset) {
        if (debug != null) {
        debug.exit(Debug.TYPE_PUBLIC, debugClassName,
               messageTable[13], -1);
        }
        return -1;
    }

    // Every pad byte, not just the last one, must equal the count.
    for (int i=0; i< (pl & 0xFF); i++) {
        if (input[ps+i] != pl) {
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugClassName,
                   messageTable[12], -1);
        }
        return -1;
        }
    }

    if (debug != null) {
        debug.exit(Debug.TYPE_PUBLIC, debugClassName,
               messageTable[14], ps);
    }
    return ps;
    }

    /**
     * Per-position XOR mask used to decode the message table.
     */
    private static final int[] MASK = {198, 247, 143, 193, 40, 187, 54};

    /**
     * The messages
     */
    private static final String messageTable[];

    static {
    // Sixteen slots are filled by two decode calls; the second call starts at the index the first
    // one returns. Debug is obtained only after the table is assigned, because its name and the
    // class name are read from the table.
    String[] table = new String[16];
    int count = decodeStrings("", 9, 43, table, 0);
    decodeStrings("", 6, 255, table, count);
    messageTable = table;

    // Create Debug object
    debug = Debug.getInstance(messageTable[15]);
    debugClassName = messageTable[9];
    }

    /**
     * Decodes the XOR-masked pieces of data into out, starting at index
     * count. The first piece has length firstLength; every following piece
     * is preceded by a char holding its length. Returns the next free index.
     */
    private static int decodeStrings(String data, int firstLength, int key,
                     String[] out, int count) {
    // Each piece is read from data, its chars are XORed with key ^ MASK[i % 7] (with i restarting
    // at zero for every piece), and the result is interned into out.
    int length = firstLength;
    int pos = 0;
    while (true) {
        char[] chars = data.substring(pos, pos + length).toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ (key ^ MASK[i % 7]));
            i++;
        } while (i < chars.length);
        out[count++] = new String(chars).intern();
        pos += length;
        if (pos >= data.length()) {
            return count;
        }
        // The length of the next piece is the char itself, which is skipped before that piece is
        // read.
        length = data.charAt(pos);
        pos++;
    }
    }
}
