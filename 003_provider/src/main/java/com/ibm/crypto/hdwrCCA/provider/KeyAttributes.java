/*
 * Reads two attributes from the PKCS#11 object behind a key: a label, returned with a fixed suffix
 * appended, and a boolean flag. The static initializer builds a string table that supplies the
 * suffix, the debug tracer's name, the class name and the method names passed to trace entry and
 * exit calls.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.crypto.pkcs11impl.provider.PKCS11Key;
import com.ibm.pkcs11.PKCS11Exception;
import com.ibm.pkcs11.PKCS11Object;

final class KeyAttributes {

    // XOR masks applied, by position, to the packed string table
    private static final int[] MASK = {110, 181, 39, 170, 234, 218, 255};

    // Class attributes
    private static final String[] strings;
    private static final String suffix;
    private static Debug debug;
    private static String className;
    static {
        // Two unpack calls share this five-slot table; the second starts writing at the index the
        // first returns.
        String[] table = new String[5];
        int count = unpack("", 33, 251, table, 0);
        unpack("", 19, 35, table, count);
        strings = table;
        suffix = strings[3];
        debug = Debug.getInstance(strings[1]);
        className = strings[0];
    }

    static final int labelAttrId = -2147483639;
    static final int booleanAttrId = -2147483642;
   
    private KeyAttributes() {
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
                // Each char is XORed with the key and with a mask chosen by its position in the
                // segment, so the masks repeat every seven chars.
                chars[i] ^= key ^ MASK[i % 7];
                i++;
            } while (i < chars.length);
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return index;
            }
            // The char after a segment holds the next segment's length as its numeric value.
            length = packed.charAt(pos);
            pos++;
        }
    }

    static String getKeyLabel(PKCS11Key key) {
        // Tracing happens only when a Debug instance was obtained at class load.
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[2], key); 
        }
        // Stays null when the key has no backing object or reading the attribute throws a
        // PKCS11Exception.
        String label = null;
        PKCS11Object object = key.getObject();
        if (object != null) {
            try {
                String value = (String) object.getAttributeValue(labelAttrId); 
                // For a stored label "abc", the result is "abc" followed by the suffix.
                label = value + suffix;
            } catch (PKCS11Exception ignore) {
                // Failure getting attribute value
            	label = null;
            }
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[2], label);
        }
        return label;
    }

    static boolean getBooleanAttribute(PKCS11Key key) {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[4], key); 
        }
        // False is returned when there is no backing object or the attribute read fails.
        Boolean value = false;
        PKCS11Object object = key.getObject();
        if (object != null) {
            try {
                value = (Boolean) object.getAttributeValue(booleanAttrId);
            } catch (PKCS11Exception ignore) {
                // Failure getting value
            	value = false;
            }
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[4], value);
        }
        return value;
    }
}
