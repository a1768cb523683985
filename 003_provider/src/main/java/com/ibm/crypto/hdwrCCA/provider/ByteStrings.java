/*
 * Converts text between Java strings and byte arrays using either the host code page or ISO
 * 8859-1, chosen once at class load from a system property, and transcodes byte arrays between
 * those two charsets. The static initializer runs first: it decodes the constant table that
 * supplies the property name, the host charset name, trace method names and error messages, then
 * fixes both mode flags and the charsets. stringToBytes and bytesToString read the flags, while
 * isoToHost and hostToIso go through transcode, and the checked variants first consult
 * LabelUtils.isValid. Each method traces entry and exit through an optional Debug logger.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

class ByteStrings {
    /**
     * Decoded constants, looked up by fixed index throughout the class; each index is the order in
     * which its chunk is decoded.
     */
    private static final String[] strings;

    /**
     * Both flags are set once in the static initializer by comparing the same property value
     * against two different constants.
     */
    private static boolean latin1Mode;
    private static boolean hostMode;

        protected static final Charset latin1Charset;
        protected static final Charset hostCharset;
        protected static final Charset utf8Charset;

    /**
     * May be null, and every trace call is guarded by a null check, so tracing is optional.
     */
    private static Debug debugLogger;
    private static String debugSource;

    static {
        //
        //-------------------------------------------------------
        // Constant strings (literals), decoded chunk by chunk
        // from two encoded blocks.
        //-------------------------------------------------------
        //
        strings = new String[15];
        // Write position in strings: each decoded chunk takes the next slot, so the two blocks
        // together must yield no more than 15 chunks.
        int sindx = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // Length of the first chunk of the first block, held as a char ('S' is 83); every later
        // chunk length is read from the encoded text itself.
        char chunkLength = 'S';
        int salt = 40;
        boolean lastBlock = false;
        // Starts at -1 because the loop increments it before reading; the same increment later
        // steps over the length character that sits in front of each following chunk.
        int pos = -1;
        while (true) {
            pos++;
            char[] chardata = encoded.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int key;
                // The key cycles through seven values by position within the chunk, for example
                // the character at j = 9 uses 9 % 7 = 2 and so key 23; each character is XORed
                // with salt ^ key.
                switch (j % 7) {
                    case 0:
                        key = 148;
                        break;
                    case 1:
                        key = 202;
                        break;
                    case 2:
                        key = 23;
                        break;
                    case 3:
                        key = 119;
                        break;
                    case 4:
                        key = 82;
                        break;
                    case 5:
                        key = 202;
                        break;
                    default:
                        key = 94;
                        break;
                }
                chardata[j] = (char) (chardata[j] ^ (salt ^ key));
                j++;
            } while (j < chardata.length);
            // Interned so that equal constants share one instance.
            strings[sindx++] = new String(chardata).intern();
            // the next chunk's length is stored in front of it
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            // Reaching here with lastBlock set means the second block is exhausted and the table
            // is complete.
            if (lastBlock) {
                break;
            }
            // continue with the second encoded block
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\u0017';
            salt = 48;
            pos = -1;
            lastBlock = true;
        }
        // getProperty returns null when the property is absent, so the property must be set or
        // class initialization fails with a NullPointerException.
        latin1Mode =
          System.getProperty(strings[1]).equals(strings[12]);
        hostMode = System.getProperty(strings[1]).equals(strings[7]);
        latin1Charset = StandardCharsets.ISO_8859_1;
        // Charset.forName throws when the name is unsupported, which would fail class
        // initialization.
        hostCharset = Charset.forName(strings[6]);
        utf8Charset = StandardCharsets.UTF_8;
        debugLogger = Debug.getInstance(strings[4]);
        debugSource = strings[5];
    }

    protected static boolean getLatin1Mode() {
        //
        // when set, iso-8859-1 (latin1) is used by stringToBytes()
        // and bytesToString() unless host mode is set.
        return latin1Mode;
    }

    protected static boolean getHostMode() {
        //
        // when set, the host code page is used by stringToBytes()
        // and bytesToString().
        return hostMode;
    }

    /**
     * With neither mode set nothing is encoded: the exception is traced, an exit without a result
     * is recorded, and the exception is thrown. Characters the chosen charset cannot represent are
     * replaced by its replacement byte, as String.getBytes(Charset) does.
     */
    protected static byte[] stringToBytes(final String str) {
        //
        //-------------------------------------------------------
        // Encodes a string into a byte array.
        //-------------------------------------------------------
        //

        try {
            if (debugLogger != null)
                debugLogger.entry(Debug.TYPE_PUBLIC, debugSource,
                                  strings[10], str);
        } catch (RuntimeException e) {
            throw passThrough(e);
        }
        byte[] bytes;
        if (hostMode) {
            // Interprets str as a sequence of host code page characters.
            bytes = str.getBytes(hostCharset);
        } else if (latin1Mode) {
            // Interprets str as a sequence of iso 8859-1 (latin1) chars
            bytes = str.getBytes(latin1Charset);
        } else {
            // neither mode is set
            RuntimeException failure =
              new RuntimeException(
              strings[0]);
            {
                try {
                    if (debugLogger != null) {
                        debugLogger.exception(Debug.TYPE_PUBLIC, debugSource,
                                              strings[10], failure);
                        debugLogger.exit(Debug.TYPE_PUBLIC, debugSource,
                                         strings[10]);
                    }
                } catch (RuntimeException e) {
                    throw passThrough(e);
                }
                // Thrown only after the exit trace, so the trace shows a matching entry and exit
                // for the failed call.
                throw failure;
            }
        }
        try {
            if (debugLogger != null)
                debugLogger.exit(Debug.TYPE_PUBLIC, debugSource,
                                 strings[10], bytes);
            return bytes;
        } catch (RuntimeException e) {
            throw passThrough(e);
        }
    }

    /**
     * Mirrors stringToBytes but reports failure with strings[3]; bytes the chosen charset cannot
     * decode become replacement characters instead of raising an error, and ISO 8859-1 maps every
     * byte value.
     */
    protected static String bytesToString(final byte[] bytes) {
        //
        //-------------------------------------------------------
        // Decodes a byte array into a string.
        //-------------------------------------------------------
        //

        try {
            if (debugLogger != null)
                debugLogger.entry(Debug.TYPE_PUBLIC, debugSource,
                                  strings[9], bytes);
        } catch (RuntimeException e) {
            throw passThrough(e);
        }
        String result;
        if (hostMode) {
            // Converts the bytes according to the host code page
            result = new String(bytes, hostCharset);
        } else if (latin1Mode) {
            // Converts the bytes according to iso-8859-1 (latin1)
            result = new String(bytes, latin1Charset);
        } else {
            // neither mode is set
            RuntimeException failure =
              new RuntimeException(
              strings[3]);
            {
                try {
                    if (debugLogger != null) {
                        debugLogger.exception(Debug.TYPE_PUBLIC, debugSource,
                                              strings[9], failure);
                        debugLogger.exit(Debug.TYPE_PUBLIC, debugSource,
                                         strings[9]);
                    }
                } catch (RuntimeException e) {
                    throw passThrough(e);
                }
                throw failure;
            }
        }
        try {
            if (debugLogger != null)
                debugLogger.exit(Debug.TYPE_PUBLIC, debugSource,
                                 strings[9], result);
            return result;
        } catch (RuntimeException e) {
            throw passThrough(e);
        }
    }

    protected static byte[] isoToHost(final byte[] source) {
        //
        //-------------------------------------------------------
        // Converts a byte array encoded iso 8859-1 (latin1)
        // into host code page.
        //-------------------------------------------------------
        //
        return transcode(source, latin1Charset, hostCharset);
    }

    protected static byte[] hostToIso(final byte[] source) {
        //
        //-------------------------------------------------------
        // Converts a host code page encoded byte array
        // into iso 8859-1 (latin1).
        //-------------------------------------------------------
        //
        return transcode(source, hostCharset, latin1Charset);
    }

    /**
     * Converts by way of a String: the source is decoded with from and re-encoded with to.
     * Characters that to cannot represent are replaced rather than reported, so the result can
     * differ in length and content from the input.
     */
    private static byte[] transcode(final byte[] source,
                                    final Charset from,
                                    final Charset to) {
                //
                //-------------------------------------------------------
                // Converts a byte array from a specified character set to 
                // some other character set.
                //-------------------------------------------------------
                //

                if (debugLogger != null) {
                Object[] parameters = new Object[3];
                parameters[0] = source;
                parameters[1] = from.displayName();
                parameters[2] = to.displayName();
                debugLogger.entry(Debug.TYPE_PUBLIC, debugSource, 
                                  strings[8], parameters);
                }
                byte[] result;
        try {
            // A null source is returned as null after tracing, with no conversion attempted.
            if (source == null) {
                    if (debugLogger != null) {
                        debugLogger.text(Debug.TYPE_PUBLIC, debugSource,
                                    strings[8], strings[2]);
                    debugLogger.exit(Debug.TYPE_PUBLIC, debugSource,
                                         strings[8], source);
                    }

                        return source;
                    }

            final String temp = new String(source, from);
            if (debugLogger != null) {
                // Traces the intermediate decoded text behind the strings[13] prefix.
                String buffer = strings[13];
                buffer += temp;
                buffer += "";
                    debugLogger.text(Debug.TYPE_PUBLIC, debugSource,
                                     strings[8], buffer);

                    }
            result = temp.getBytes(to);
                if (debugLogger != null) {
                    debugLogger.exit(Debug.TYPE_PUBLIC, debugSource,
                                     strings[8], result);
        }
        } catch (RuntimeException e) {
            throw passThrough(e);
        }
        return result;
    }

    /**
     * Unlike hostToIso, hands back the very same source array, not a copy, when LabelUtils rejects
     * it, so the result alone does not show whether a conversion took place.
     */
    protected static byte[] hostToIsoChecked(final byte[] source) {
        //
        //-------------------------------------------------------
        // Converts a host code page encoded, byte array to
        // iso 8859-1 (latin1) - if the source array contains the
        // supported character ranges.
        //-------------------------------------------------------
        //
        return transcodeChecked(source, hostCharset, latin1Charset);
    }

    protected static byte[] isoToHostChecked(final byte[] source) {
        //
        //-------------------------------------------------------
        // Converts an iso 8859-1 (latin1) encoded byte array into
        // a host code page encoded byte array - if the source array
        // contains the supported character ranges.
        //-------------------------------------------------------
        //
        return transcodeChecked(source, latin1Charset, hostCharset);
    }

    /**
     * On rejection the exit trace records strings[14] in place of a result; on the valid path
     * transcode adds its own nested entry and exit trace inside this one.
     */
    private static byte[] transcodeChecked(final byte[] source,
                                           final Charset from,
                                           final Charset to) {
        //
        //-------------------------------------------------------
        // Converts a byte array from one character set to another
        // if the source is valid in the source character set;
        // otherwise the source is returned unchanged.
        //-------------------------------------------------------
        //
        if (debugLogger != null) {
            Object[] parameters = new Object[3];
            parameters[0] = source;
            parameters[1] = from.displayName();
            parameters[2] = to.displayName();
            debugLogger.entry(Debug.TYPE_PUBLIC, debugSource,
                              strings[11], parameters);
        }
        byte[] result;
        try {
            if (LabelUtils.isValid(source, from)) {
                result = transcode(source, from, to);
            } else {
                if (debugLogger != null) {
                    debugLogger.exit(Debug.TYPE_PUBLIC, debugSource,
                                     strings[11], strings[14]);
                }
                return source;
            }
            if (debugLogger != null) {
                debugLogger.exit(Debug.TYPE_PUBLIC, debugSource,
                                 strings[11], result);
            }
        } catch (RuntimeException e) {
            throw passThrough(e);
        }
        return result;
    }

    /**
     * Returns its argument unchanged; callers write throw passThrough(e), so the original runtime
     * exception propagates with its stack trace intact.
     */
    private static RuntimeException passThrough(final RuntimeException e) {
        return e;
    }
}
