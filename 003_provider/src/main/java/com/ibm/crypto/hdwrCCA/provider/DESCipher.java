package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;

class DESCipher extends SymmetricCipher implements DESConstants {

    protected int[] subKeys = null; // session key subkeys for DES private
                                    // encryption/decryption
    byte[] keyBytes = null; // the current DES key that we are encrypting with
    protected boolean decrypting = false; // encryption/decryption mode

    // Debug prerequisites
    private static Debug debug;
    private static String debugTag;

    /**
     * DES SP tables, used in the main encryption/decryption routines.
     */
    private static int[] spTableA;
    private static int[] spTableB;
    private static int[] spBoxes;

    /**
     * The string table used for debug output and exception messages.
     */
    private static final String[] strings;

    static {
        // decode the packed string table
        String[] decoded = new String[24];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 12;
        int start = -1;
        int key = 57;
        boolean lastPack = false;
        while (true) {
            start++;
            char[] chars = packed.substring(start, start + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                case 0:
                    mask = 72;
                    break;
                case 1:
                    mask = 190;
                    break;
                case 2:
                    mask = 87;
                    break;
                case 3:
                    mask = 197;
                    break;
                case 4:
                    mask = 237;
                    break;
                case 5:
                    mask = 114;
                    break;
                default:
                    mask = 155;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((start += chunkLength) < packedLength) {
                chunkLength = packed.charAt(start);
                continue;
            }
            if (lastPack) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 190;
            start = -1;
            key = 55;
            lastPack = true;
        }
        strings = decoded;

        debug = Debug.getInstance(strings[14]);
        debugTag = strings[16];

        spTableA = new int[256];
        spTableB = new int[256];
        String scheduleTable = strings[12];
        String spTable = strings[22];
        int[] tableRef = spTableA;
        while (true) {
            int tPos = 0;
            int tPos2 = 63;
            int scratchIndex = 0;
            int result = 0;
            long tableValue = 0;
            int bPos = 3;
            do {
                int tableIndex = 0;
                do {
                    if (tableValue == 0) {
                        result = extractBits(scheduleTable, tPos, 8) & 0xff;
                        if (result == 0) {
                            tPos += 8;
                            tableIndex += 64;
                            continue;
                        }
                        tPos += 8;
                        if (result == 255) {
                            scratchIndex = 2;
                            continue;
                        }
                        tableValue = 0;
                        // shift eight bytes into a 64 bit long
                        for (int counter = 0; counter < 8; counter++) {
                            tableValue = tableValue << 8
                                    | extractBits(scheduleTable, tPos, 8) & 0xff;
                            tPos += 8;
                        }
                    }
                    if ((tableValue & (1L << tPos2)) != 0) {
                        tableRef[tableIndex] |= result << (bPos * 8);
                    }
                    tableIndex++;
                    if (--tPos2 < 0) {
                        tPos2 = 63;
                        tableValue = 0;
                        // repeat the last 64 entries when requested
                        if (scratchIndex > 0) {
                            scratchIndex--;
                            tableIndex -= 64;
                        }
                    }
                } while (tableIndex < 256);
            } while (--bPos >= 0);
            if (tableRef != spTableA) {
                break;
            }
            tableRef = spTableB;
            scheduleTable = spTable;
        }

        spBoxes = new int[8 * 64]; // permutation table
        String scheduleTable404 = strings[13];
        int scratchIndex404 = 0;
        int tableIndex404 = 0;
        // load in s-boxes
        for (int table = 0; table < 56; table++) {

            int result = extractBits(scheduleTable404, (table * 6), 6) & 0xff;

            if (result == 32) {
                continue;
            }

            for (int counter = 0; counter < 64; counter++) {
                if ((counter & (1 << scratchIndex404)) != 0) {
                    spBoxes[tableIndex404 + counter] |= 1 << result;
                }
            }

            // have we filled up another set of 64?
            scratchIndex404 = (scratchIndex404 + 1) % 6;
            if (scratchIndex404 == 0) {
                tableIndex404 += 64;
            }
        }
    }

    /**
     * Returns the block size <i>in bytes</i> of this cipher, which is 8.
     */
    @Override
    int getBlockSize() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[0]);
            debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[0], 8);
        }
        return 8;
    }

    /**
     * Stores the key bytes of the input key after validating the key. This is
     * an implementation of the abstract init() method declared by the
     * SymmetricCipher class.
     * 
     * @param key
     *            The key whose bytes are used to generate subkeys.
     * @exception InvalidKeyException
     *                Raised if the key is invalid or missing.
     */
    @Override
    void init(Key key) throws InvalidKeyException {

        if (debug != null) {

            debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[10], key);
        }

        // check for whether the key is null
        if (key == null) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugTag, strings[10], strings[3]);
            }
            throw new InvalidKeyException(strings[3]);
        }

        // check for whether the key is an appropriate algorithm
        if (!key.getAlgorithm().equalsIgnoreCase(strings[18])) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugTag, strings[10], strings[8]);
            }
            throw new InvalidKeyException(strings[8]);
        }

        // check for whether we can work with the format of the key
        if (!key.getFormat().equalsIgnoreCase(strings[9])) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugTag, strings[10], strings[2]);
            }
            throw new InvalidKeyException(strings[2]);
        }

        byte[] encoded = key.getEncoded();

        if (encoded == null) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugTag, strings[10], strings[15]);
            }
            throw new InvalidKeyException(strings[15]);
        }

        if (encoded.length != 8) {
            if (debug != null) {
                debug
                        .text(Debug.TYPE_PUBLIC, debugTag, strings[10],
                                strings[19]);
            }
            throw new InvalidKeyException(strings[19]);
        }

        this.keyBytes = new byte[encoded.length];
        System.arraycopy(encoded, 0, keyBytes, 0, encoded.length);

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[10]);
        }
    }

    /**
     * Stores the key bytes of the input key. The parameters are not used;
     * this delegates to init(Key).
     * 
     * @param key
     *            The key whose bytes are used to generate subkeys.
     * @param params
     *            The algorithm parameters (ignored).
     * @exception InvalidKeyException
     *                Raised if the key is invalid or missing.
     */
    @Override
    void init(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[10], key, params);
        }

        init(key);

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[10]);
        }
    }

    /**
     * Encrypts a single 8 byte block.
     */
    @Override
    void encrypt(byte[] in, int inOffset, int inLen, byte[] out, int outOffset)
            throws IllegalBlockSizeException {

        decrypting = false;

        if (debug != null) {
            Object[] variables = { in, new Integer(inOffset),
                    new Integer(inLen), out, new Integer(outOffset) };
            debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[17], variables);
        }

        if (inLen != 8) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugTag, strings[17], strings[23]
                        + inLen);
            }
            throw new IllegalBlockSizeException(strings[23] + inLen);
        }

        cryptBlock(!decrypting, in, inOffset, out, outOffset);

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[17]);
        }

        return;
    }

    /**
     * Decrypts a single 8 byte block.
     */
    @Override
    void decrypt(byte[] in, int inOffset, int inLen, byte[] out, int outOffset)
            throws IllegalBlockSizeException {

        decrypting = true;

        if (debug != null) {
            Object[] variables = { in, new Integer(inOffset),
                    new Integer(inLen), out, new Integer(outOffset) };
            debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[21], variables);
        }

        if (inLen != 8) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugTag, strings[21], strings[23]
                        + inLen);
            }
            throw new IllegalBlockSizeException(strings[23] + inLen);
        }

        cryptBlock(!decrypting, in, inOffset, out, outOffset);

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[21]);
        }

        return;
    }

    /**
     * Gets the initialization vector (IV), which this cipher does not have.
     */
    @Override
    public byte[] getIV() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[20]);
            debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[20], null);
        }
        return null;
    }

    // *************************** METHODS **************************
    /**
     * This method is used in both the encrypt() and decrypt() methods. The
     * direction is determined by the order of the subkeys.
     * 
     * @param encrypting
     *            <i>true</i> if this cipher is to be used to encrypt.
     *            <i>false</i> if it is to be used to decrypt.
     * @param in
     *            The buffer containing the data to encrypt or decrypt.
     * @param inOffset
     *            The offset within the in[] array from which to start reading
     *            the data.
     * @param out
     *            The buffer into which the processed data is to be placed.
     * @param outOffset
     *            The offset within the out[] array into which to start placing
     *            the processed data.
     */
    private void cryptBlock(final boolean encrypting, byte[] in, int inOffset,
            byte[] out, int outOffset) {

        try {
            int[] SPTableA = spTableA;
            int[] SPTableB = spTableB;
            int[] ks = subKeys;
            final int ksLen = ks.length;

            if (debug != null) {
                Object[] variables = { new Boolean(encrypting), in,
                        new Integer(inOffset), out, new Integer(outOffset) };
                debug.entry(8192L, debugTag, strings[1], variables);
            }

            int left;
            int right;
            int temp;
            int work;
            int j;
            int k;
            int end = inOffset + 8;

            while (inOffset < end) {
                // load in block
                left = lsbf(in, inOffset);
                right = lsbf(in, inOffset + 4);
                inOffset += 8;

                // one pass of 16 rounds for every 32 subkeys
                j = 32;
                do {
                    // initial permutation
                    temp = ((right >>> 4) ^ left) & 0x0f0f0f0f;
                    left ^= temp;
                    right ^= temp << 4;

                    temp = ((left >>> 16) ^ right) & 0x0000ffff;
                    right ^= temp;
                    left ^= temp << 16;

                    temp = ((right >>> 2) ^ left) & 0x33333333;
                    left ^= temp;
                    right ^= (temp << 2);

                    temp = ((left >>> 8) ^ right) & 0x00ff00ff;
                    right ^= temp;
                    left ^= (temp << 8);

                    temp = ((right >>> 1) ^ left) & 0x55555555;
                    left ^= temp;
                    right ^= (temp << 1);

                    // scale to byte boundaries
                    right = (right << 1) | (right >>> 31);
                    left = (left << 1) | (left >>> 31);

                    // round loop
                    k = j - 32;
                    do {
                        temp = left ^ ks[k + 1];
                        temp = (temp >>> 4) | (temp << 28) | 0xc040c040;
                        work = (left ^ ks[k]) | 0x80008000;
                        right ^= SPTableA[temp & 0x7f]
                                | SPTableA[(temp >>> 8) & 0xff]
                                | SPTableB[(temp >>> 16) & 0x7f] | SPTableB[temp >>> 24]
                                | SPTableA[work & 0x3f]
                                | SPTableA[(work >>> 8) & 0xbf]
                                | SPTableB[(work >>> 16) & 0x3f] | SPTableB[(work >>> 24) & 0xbf];

                        temp = right ^ ks[k + 3];
                        temp = (temp >>> 4) | (temp << 28) | 0xc040c040;
                        work = (right ^ ks[k + 2]) | 0x80008000;
                        left ^= SPTableA[temp & 0x7f]
                                | SPTableA[(temp >>> 8) & 0xff]
                                | SPTableB[(temp >>> 16) & 0x7f] | SPTableB[temp >>> 24]
                                | SPTableA[work & 0x3f]
                                | SPTableA[(work >>> 8) & 0xbf]
                                | SPTableB[(work >>> 16) & 0x3f] | SPTableB[(work >>> 24) & 0xbf];
                        k += 4;
                    } while (k < j);

                    // undo the scaling to byte boundaries
                    right = (right >>> 1) | (right << 31);
                    left = (left >>> 1) | (left << 31);

                    // final permutation
                    temp = ((left >>> 1) ^ right) & 0x55555555;
                    right ^= temp;
                    left ^= (temp << 1);

                    temp = ((right >>> 8) ^ left) & 0x00ff00ff;
                    left ^= temp;
                    right ^= (temp << 8);

                    temp = ((left >>> 2) ^ right) & 0x33333333;
                    right ^= temp;
                    left ^= (temp << 2);

                    temp = ((right >>> 16) ^ left) & 0x0000ffff;
                    left ^= temp;
                    right ^= (temp << 16);

                    // last step also swaps left and right
                    temp = ((left >>> 4) ^ right) & 0x0f0f0f0f;
                    work = right ^ temp;
                    right = left ^ (temp << 4);
                    left = work;

                    j += 32;
                } while (j <= ksLen);

                // store the block
                if (out != null) {
                    lsbf(left, out, outOffset, 4);
                    lsbf(right, out, outOffset + 4, 4);
                    outOffset += 8;
                }
            }
        } catch (Exception e) {
            if (debug != null) {
                debug.exception(8192L, debugTag, strings[1], e);
            }
            throw new NullPointerException();
        }

        if (debug != null) {
            debug.exit(8192L, debugTag, strings[1]);
        }

        return;
    }

    protected void setupKeys(boolean reverse) {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[6], new Boolean(
                    reverse));
        }

        subKeys = generateSubKeys(reverse);
        decrypting = !reverse;

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[6]);
        }

        return;
    }

    /**
     * Generates the subkeys for encryption and decryption of the data.
     * 
     * @param encrypting
     *            <i>true</i> if this cipher is to be used to encrypt.
     *            <i>false</i> if it is to be used to decrypt.
     */
    private int[] generateSubKeys(boolean encrypting) {
        int[] BoxA = spBoxes;
        int[] ks;
        int k1;
        int k2;
        int k3;
        int k4;
        int k;
        int t1;
        int K;
        int j;
        int keyLen = keyBytes.length;
        int len = keyLen * 4;
        int offset = 0;
        boolean needsReverse = encrypting;

        ks = new int[len];

        if (debug != null) {
            debug.entry(8192L, debugTag, strings[5], new Boolean(
                    encrypting));
        }

        do {

            k1 = lsbf(keyBytes, offset);
            k2 = lsbf(keyBytes, offset + 4);
            t1 = ((k2 >>> 4) ^ k1) & 0x0f0f0f0f;
            k1 = k1 ^ t1;
            k2 = k2 ^ (t1 << 4);

            // insert keyFix for speed
            k1 = k1 ^ ((t1 = ((k1 << 18) ^ k1) & 0xcccc0000) ^ (t1 >>> 18));
            k2 = k2 ^ ((t1 = ((k2 << 18) ^ k2) & 0xcccc0000) ^ (t1 >>> 18));

            t1 = ((k2 >>> 1) ^ k1) & 0x55555555;
            k2 = k2 ^ (t1 << 1);
            k1 = k1 ^ t1;

            t1 = ((k1 >>> 8) ^ k2) & 0x00ff00ff;
            k2 = k2 ^ t1;
            k1 = k1 ^ (t1 << 8);

            t1 = ((k2 >>> 1) ^ k1) & 0x55555555;
            k2 = k2 ^ (t1 << 1);
            k1 = k1 ^ t1;

            k2 = (k2 << 16 & 0xff0000) | (k2 & 0xff00) | (k2 >> 16 & 0xff)
                    | (k1 >> 4 & 0xf000000);

            k1 = k1 & 0xfffffff;

            for (j = 0; j < 16; j++) {
                int rotateBits = ((32508 >> j) & 0x01) == 0x01 ? 2 : 1;

                // keep last 28 bits as low bits
                k1 = (k1 >>> rotateBits) | (k1 << (28 - rotateBits));
                k1 = (k1) & 0xfffffff;

                k3 = BoxA[k1 & 0x3f]
                        | BoxA[0x40 | (k1 >> 6 & 3) | (k1 >> 7 & 0x3c)]
                        | BoxA[0x80 | (k1 >> 13 & 0xf) | (k1 >> 14 & 0x30)]
                        | BoxA[0xc0 | (k1 >> 20 & 1) | (k1 >> 21 & 6) | (k1 >> 22 & 0x38)];

                // keep last 28 bits as low bits
                k2 = (k2 >>> rotateBits) | (k2 << (28 - rotateBits));
                k2 = (k2) & 0xfffffff;

                k4 = BoxA[0x100 | (k2 & 0x3f)]
                        | BoxA[0x140 | (k2 >> 7 & 3) | (k2 >> 8 & 0x3c)]
                        | BoxA[0x180 | (k2 >> 15 & 0x3f)]
                        | BoxA[0x1c0 | (k2 >> 21 & 0xf) | (k2 >> 22 & 0x30)];

                // store k3 & k4 into ks
                k = (encrypting ? offset : (keyLen - offset - 8)) * 4
                        + ((needsReverse) ? (j * 2) : ((15 - j) * 2));
                ks[k] = (k4 << 16) | (k3 & 0xffff);
                K = (k3 >>> 16) | (k4 & ~0xffff);
                ks[k + 1] = (K << 4) | (K >>> 28);
            }

            // swap needs to happen every other iteration
            needsReverse = !needsReverse;
            offset += 8;
        } while (offset < keyLen);

        if (debug != null) {
            debug.exit(8192L, debugTag, strings[5]);
        }

        return ks;
    }

    /**
     * A method for extracting bits rather than bytes from strings, where each
     * character holds seven bits.
     * 
     * @param text
     *            The String object from which to extract the bits.
     * @param start
     *            The first bit to extract, counting seven bits per character.
     * @param length
     *            Tells how many bits to extract.
     */
    private static byte extractBits(String text, int start, int length) {
        if (debug != null) {
            Object[] variables = { text.getBytes(), new Integer(start),
                    new Integer(length) };
            debug.entry(8192L, debugTag, strings[11], variables);
        }

        int pos;
        pos = start / 7;

        int shift = start % 7;
        byte scratch = (byte) text.charAt(pos);
        scratch = (byte) (scratch & (127 >>> shift));
        int shiftToLeft = length - (7 - shift);

        if (shiftToLeft > 0) {
            scratch = (byte) (scratch << shiftToLeft);
            scratch = (byte) (scratch | (byte) text.charAt(pos + 1) >>> (7 - shiftToLeft));
            if (debug != null) {
                debug.exit(8192L, debugTag, strings[4], scratch);
            }
            return scratch;
        } else if (shiftToLeft < 0) {
            scratch = (byte) (scratch >>> (-shiftToLeft));
            if (debug != null) {
                debug.exit(8192L, debugTag, strings[4], scratch);
            }
            return scratch;
        }

        if (debug != null) {
            debug.exit(8192L, debugTag, strings[4], scratch);
        }
        return scratch;
    }

    // ************************* UTILITY METHODS *************************

    /**
     * Load an int value from a byte array. The array is in little-endian byte
     * ordering.
     */
    public static int lsbf(byte[] in, int offset) {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[7], in, new Integer(
                    offset));
        }

        int val = (in[offset] & 0xff) | ((in[offset + 1] & 0xff) << 8)
                | ((in[offset + 2] & 0xff) << 16) | ((in[offset + 3] & 0xff) << 24);

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[7], val);
        }
        return val;
    }

    /**
     * store an int value as bytes into an array. The array is in little-endian
     * byte ordering.
     */
    public static void lsbf(int val, byte[] dest, int offset,
            int len) {
        int i = 0;
        if (debug != null) {
            Object[] variables = { new Integer(val), dest, new Integer(offset),
                    new Integer(len) };
            debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[7], variables);
        }

        do {
            dest[offset + i] = (byte) (val >>> (8 * i));
        } while (++i < len);

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[7]);
        }
        return;
    }
}
