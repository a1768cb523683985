/*
 * Supplies a 20-byte digest on top of CCAHardwareDigest by passing the algorithm name and the
 * digest length to the superclass. A private copy constructor also passes an existing instance.
 * The name, the trace category and the class name come from a string table filled by the static
 * initializer, which the language runs before any instance is built.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

/**
 * Hardware CCA class for the SHA algorithm
 *
 */
public final class SHA extends CCAHardwareDigest
{

    private static final Debug debug3;
    private static final String className;
    private static final String algorithmName;
    /**
     * 20 bytes, which is 160 bits, passed as the digest length to both superclass constructors.
     */
    private static final int digestLength2 = 20;
    private static final int blockLength = 64;
    private static final String[] stringTable;
/**
 * Constructor.
 */
    public SHA()
    {
        super(algorithmName, digestLength2);
        
        // Traces constructor exit, using the algorithm name as the method label.
        if (debug3 != null)
            debug3.exit(Debug.TYPE_FINE, className, algorithmName);
        
        return;
       }
/**
 * Copy Constructor
 */
    private SHA(SHA sha)
    {
        // Passes the source instance to the superclass as well. This constructor can be called
        // only from inside this class.
        super(algorithmName, digestLength2, sha);
        
        if (debug3 != null)
            debug3.exit(Debug.TYPE_FINE, className, algorithmName);
        
        return;
    }

    /**
     * Fills stringTable from one block. Each part is cut from the encoded text, and every
     * character is XORed with 26 ^ mask, the mask cycling through seven values by position. After
     * each part, the next character gives the next length, and the loop stops once the text is
     * used up.
     */
    static 
    {
        String[] strings = new String[3];
        int count = 0;
        // Length-prefixed parts, each XOR-decoded with a fixed key and a 7-value mask
        String encoded = "";
        int length = encoded.length();
        int partLength = 36;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 7;
                        break;
                    case 1:
                        mask = 144;
                        break;
                    case 2:
                        mask = 241;
                        break;
                    case 3:
                        mask = 26;
                        break;
                    case 4:
                        mask = 92;
                        break;
                    case 5:
                        mask = 220;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                // Worked example: at j = 3 the mask is 26, and 26 ^ 26 = 0, so that character is
                // left unchanged.
                chars[j] = (char) (chars[j] ^ (26 ^ mask));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            pos += partLength;
            if (pos >= length)
                break;
            partLength = encoded.charAt(pos);
        }
        stringTable = strings;
        // These static finals are read from the table, so stringTable must be assigned first.
        algorithmName = stringTable[2];
        debug3 = Debug.getInstance(stringTable[1]);
        className = stringTable[0];
    }
}
