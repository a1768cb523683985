/*
 * Converts between Java strings and bytes, and between two byte encodings: the fixed ISO-8859-1
 * charset and a "native" charset looked up by name when the class loads. All state is static and
 * is set once in the static initializer, including two flags taken from one system property. The
 * flags decide which charset toBytes and fromBytes use. The conversion methods decode with the
 * source charset and then re-encode with the target. The checked variants first ask
 * LabelUtils.isValid and skip conversion when it refuses. Every trace call is guarded by a null
 * check on debug, so tracing is optional.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

class CharsetConverter {
    /**
     * Set only in the static initializer; toBytes and fromBytes consult it only when
     * alternateEncodingFlag is false, and then use latin1Charset.
     */
    private static boolean nativeEncodingFlag;
    private static final String[] stringTable;
    /**
     * Checked before nativeEncodingFlag, so if both were true the native charset wins.
     */
    private static boolean alternateEncodingFlag;
    private static Debug debug;
    private static String debugClassName;
    protected static final Charset latin1Charset;
    /**
     * Charset.forName throws for an unknown or unsupported name, which would make class
     * initialization fail.
     */
    protected static final Charset nativeCharset;
    protected static final Charset utf8Charset;

    CharsetConverter() {
    }

    protected static boolean getNativeEncodingFlag() {
        return nativeEncodingFlag;
    }

    protected static boolean getAlternateEncodingFlag() {
        return alternateEncodingFlag;
    }

    /**
     * Picks the charset by flag order: alternate flag gives nativeCharset, otherwise native flag
     * gives ISO-8859-1, otherwise a RuntimeException is traced and thrown. For example, with only
     * nativeEncodingFlag set, "é" becomes the single byte 0xE9. A null string fails in getBytes
     * after the entry trace.
     */
    protected static byte[] toBytes(String string) {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugClassName, stringTable[4], string);
        }
        byte[] byteArray;
        if (alternateEncodingFlag) {
            byteArray = string.getBytes(nativeCharset);
        } else if (nativeEncodingFlag) {
            byteArray = string.getBytes(latin1Charset);
        } else {
            RuntimeException thrown = new RuntimeException(stringTable[6]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[4], thrown);
                debug.exit(Debug.TYPE_PUBLIC, debugClassName, stringTable[4]);
            }
            throw thrown;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugClassName, stringTable[4], byteArray);
        }
        return byteArray;
    }

    /**
     * Mirrors toBytes with the same flag order, so bytes produced by toBytes decode back to the
     * same text when every character fits the chosen charset.
     */
    protected static String fromBytes(byte[] byteArray) {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugClassName, stringTable[5], byteArray);
        }
        String string;
        if (alternateEncodingFlag) {
            string = new String(byteArray, nativeCharset);
        } else if (nativeEncodingFlag) {
            string = new String(byteArray, latin1Charset);
        } else {
            RuntimeException thrown = new RuntimeException(stringTable[10]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[5], thrown);
                debug.exit(Debug.TYPE_PUBLIC, debugClassName, stringTable[5]);
            }
            throw thrown;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugClassName, stringTable[5], string);
        }
        return string;
    }

    protected static byte[] latin1ToNative(byte[] inBytes) {
        return convertCharset(inBytes, latin1Charset, nativeCharset);
    }

    protected static byte[] nativeToLatin1(byte[] inBytes) {
        return convertCharset(inBytes, nativeCharset, latin1Charset);
    }

    /**
     * Round-trips through a String: decode with fromCharset, then encode with toCharset.
     * Characters the target cannot represent are replaced by that charset's default replacement
     * byte, not reported. An empty array yields an empty array.
     */
    private static byte[] convertCharset(byte[] inBytes, Charset fromCharset, Charset toCharset) {
        if (debug != null) {
            Object[] parameters = {inBytes, fromCharset.displayName(), toCharset.displayName()};
            debug.entry(Debug.TYPE_PUBLIC, debugClassName, stringTable[7], parameters);
        }
        if (inBytes == null) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[7], stringTable[13]);
                debug.exit(Debug.TYPE_PUBLIC, debugClassName, stringTable[7], inBytes);
            }
            // Null is passed straight back rather than raising an exception.
            return inBytes;
        }
        // Malformed input for fromCharset is also replaced during decoding rather than rejected.
        String string = new String(inBytes, fromCharset);
        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[7], stringTable[0] + string + "");
        }
        byte[] outBytes = string.getBytes(toCharset);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugClassName, stringTable[7], outBytes);
        }
        return outBytes;
    }

    protected static byte[] nativeToLatin1Checked(byte[] inBytes) {
        return convertCharsetChecked(inBytes, nativeCharset, latin1Charset);
    }

    protected static byte[] latin1ToNativeChecked(byte[] inBytes) {
        return convertCharsetChecked(inBytes, latin1Charset, nativeCharset);
    }

    /**
     * Unlike convertCharset, this refuses to convert input that LabelUtils.isValid rejects for the
     * source charset. In that case the original array itself is returned unchanged.
     */
    private static byte[] convertCharsetChecked(byte[] inBytes, Charset fromCharset, Charset toCharset) {
        if (debug != null) {
            Object[] parameters = {inBytes, fromCharset.displayName(), toCharset.displayName()};
            debug.entry(Debug.TYPE_PUBLIC, debugClassName, stringTable[3], parameters);
        }
        if (!LabelUtils.isValid(inBytes, fromCharset)) {
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, debugClassName, stringTable[3], stringTable[9]);
            }
            return inBytes;
        }
        // Only reached after validation passes, so the lossy replacement in convertCharset applies
        // only to accepted input.
        byte[] outBytes = convertCharset(inBytes, fromCharset, toCharset);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugClassName, stringTable[3], outBytes);
        }
        return outBytes;
    }

    static {
        // Decodes the string table from two encoded blocks of length-prefixed chunks.
        String[] tmpStringTable = new String[15];
        // Index of the next free slot in the 15-entry table; more chunks than slots would throw
        // ArrayIndexOutOfBoundsException.
        int strCount = 0;
        String encoded = "";
        int length = encoded.length();
        int chunkLength = 23;
        int position = -1;
        int xorKey = 173;
        boolean secondBlock = false;
        // Each pass takes chunkLength characters after position. It XORs each one with xorKey
        // combined with a mask chosen by index modulo 7, interns the result, and reads the next
        // chunk's length from the character just past the chunk.
        while (true) {
            position++;
            char[] charArr = encoded.substring(position, position + chunkLength).toCharArray();
            int xorCount = 0;
            do {
                int mask;
                switch (xorCount % 7) {
                    case 0:
                        mask = 114;
                        break;
                    case 1:
                        mask = 231;
                        break;
                    case 2:
                        mask = 20;
                        break;
                    case 3:
                        mask = 120;
                        break;
                    case 4:
                        mask = 8;
                        break;
                    case 5:
                        mask = 27;
                        break;
                    default:
                        mask = 77;
                        break;
                }
                charArr[xorCount] = (char) (charArr[xorCount] ^ (xorKey ^ mask));
                xorCount++;
            } while (xorCount < charArr.length);
            tmpStringTable[strCount++] = new String(charArr).intern();
            position += chunkLength;
            if (position < length) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            // When a block is exhausted, the loop ends after the second block; otherwise it
            // restarts on the second block with its own first chunk length and key.
            if (secondBlock) {
                break;
            }
            encoded = "";
            length = encoded.length();
            chunkLength = 36;
            position = -1;
            xorKey = 66;
            secondBlock = true;
        }
        // Must be assigned before the lines below, which index it for the property name,
        // comparison values, charset name and debug names.
        stringTable = tmpStringTable;
        // System.getProperty returns null for an unset property, and calling equals on it would
        // throw, failing class initialization.
        nativeEncodingFlag = System.getProperty(stringTable[8]).equals(stringTable[1]);
        alternateEncodingFlag = System.getProperty(stringTable[8]).equals(stringTable[11]);
        latin1Charset = StandardCharsets.ISO_8859_1;
        nativeCharset = Charset.forName(stringTable[12]);
        utf8Charset = StandardCharsets.UTF_8;
        debug = Debug.getInstance(stringTable[14]);
        debugClassName = stringTable[2];
    }
}
