/*
 * Holds and checks the inputs for a password-based key derivation: a password, a salt, an
 * iteration count, a requested key length and the name of an encryption function. The constructor
 * checks the arguments in a fixed order and throws IllegalArgumentException at the first failure.
 * The allowed salt and key lengths depend on which of three table-named functions is given.
 * Accessors return copies of the password, salt and function name, and finalize blanks the stored
 * password. Methods trace entry and exit through a shared static Debug object, which, like the
 * class name and all messages, comes from a string table built once in the static initializer.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.spec.KeySpec;

public class PKCS5DerivedKeySpec implements KeySpec {

    /**
     * This is a copy made at construction; finalize overwrites it with spaces and then sets it to
     * null.
     */
    private char[] password;
    private byte[] salt; 
    /**
     * At least 1 once the constructor returns.
     */
    private int    iterationCount; 
    /**
     * The upper bound depends on encryptionFunction: 16 for strings[17] and strings[0], 20 for
     * strings[1], and 29 for any other name.
     */
    private int    keyLength;
    private String encryptionFunction; 

    /**
     * Assigned only in the static initializer; every trace call first checks it for null, so a
     * null value turns tracing off.
     */
    private static Debug debug;
    private static String className;

    public PKCS5DerivedKeySpec(char[] password, byte[] salt,  int iterationCount, int keyLength, String encFunction) {

        if (debug != null) {
            // Packs the arguments so that one trace call records all five; the ints are boxed for
            // the Object array.
            Object[] objs = new Object[5];
            objs[0] = password;
            objs[1] = salt;
            objs[2] = new Integer(iterationCount);
            objs[3] = new Integer(keyLength);
            objs[4] = encFunction;
            debug.entry(Debug.TYPE_PUBLIC, className, strings[12], objs);
        } 

        // The password is checked first, and an empty array is rejected just like null.
        if (password == null || password.length == 0) {
            if (debug != null)
               debug.text(Debug.TYPE_PUBLIC, className, strings[12], 
                          strings[3]);
            throw new IllegalArgumentException(strings[3]);
        }

        // Copying means later changes to the caller's array do not reach this spec, and finalize
        // blanks only this copy.
        this.password = (char[]) password.clone();

        // The function is validated before the salt because the salt rule below depends on which
        // function is named.
        if ((encFunction == null) || (encFunction.length() == 0)) {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, strings[12], 
                           strings[16]);
            throw new IllegalArgumentException(strings[16]);
        }    
        encryptionFunction = new String(encFunction);

        if (salt == null) {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, strings[12], 
                           strings[7]);
            throw new IllegalArgumentException(strings[7]);
        }

        // These are exact, case-sensitive matches against three table entries, and they demand
        // exactly 8 salt bytes. For example, a 16-byte salt is rejected here but accepted for any
        // other function, which needs only 8 or more.
        if (encryptionFunction.equals(strings[17]) || 
            encryptionFunction.equals(strings[0]) || 
            encryptionFunction.equals(strings[1])) {
            if (salt.length != 8) {
               if (debug != null)
                   debug.text(Debug.TYPE_PUBLIC, className, strings[12], 
                              strings[5]);
               throw new IllegalArgumentException(strings[5]);
            }
        }
        else if (salt.length < 8) {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, strings[12], 
                           strings[6]);
            throw new IllegalArgumentException(strings[6]);
        } 

        this.salt = salt; 

        // Zero and negative counts are rejected.
        if (iterationCount < 1) {
           if (debug != null)
                  debug.text(Debug.TYPE_PUBLIC, className, strings[12], 
                             strings[9]);
           throw new IllegalArgumentException(strings[9]);
        }
        this.iterationCount = iterationCount;

        // Example: keyLength 18 with strings[1] passes this check, since only strings[17] and
        // strings[0] are capped at 16. It then passes the 20 and 29 checks below and is stored.
        // The same value with strings[0] throws here.
        if (keyLength > 16) {
            if (encryptionFunction.equals(strings[17])) {
               if (debug != null)
                        debug.text(Debug.TYPE_PUBLIC, className, strings[12], 
                                   strings[14] + keyLength + strings[11] +
                                   encFunction + "");
               throw new IllegalArgumentException(strings[14] + keyLength +
                                                  strings[11] + encFunction + "");
            }
            else if (encryptionFunction.equals(strings[0])) {
                  if (debug != null)
                        debug.text(Debug.TYPE_PUBLIC, className, strings[12], 
                                   strings[14] + keyLength + strings[11] + 
                                   encFunction + "");
                  throw new IllegalArgumentException(strings[14] + keyLength +
                                        strings[11] + encFunction + "");
            }
        }

        if (keyLength > 20 && encryptionFunction.equals(strings[1])) {
            if (debug != null)
                        debug.text(Debug.TYPE_PUBLIC, className, strings[12], 
                                   strings[14] + keyLength + strings[11] + 
                                   encFunction + "");
                  throw new IllegalArgumentException(strings[14] + keyLength +
                                        strings[11] + encFunction + "");
        }

        // This last cap applies to every function name, so 30 is rejected even for a function
        // outside the table.
        if (keyLength > 29) {
            if (debug != null)
                        debug.text(Debug.TYPE_PUBLIC, className, strings[12], 
                                   strings[14] + keyLength + strings[11] + 
                                   encFunction + "");
                  throw new IllegalArgumentException(strings[14] + keyLength +
                                        strings[11] + encFunction + "");
        }

        this.keyLength = keyLength;

        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
    } 

    /**
     * Returns a fresh copy on each call, so the caller may wipe it without touching the stored
     * password; the trace logs a separate copy.
     */
    public final char[] getPassword() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[2]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[2], 
                       (char[])password.clone());
        }
        return (char[])password.clone();
    }

    public final byte[] getSalt() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[13]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[13], 
                       (byte[])salt.clone());
        }
        return (byte[])salt.clone();
    }

    public final int getIterationCount() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[13]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[13], 
                       iterationCount);
        }
        return iterationCount;
    }

    public final int getKeyLength() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[10]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[10], keyLength);
        }
        return keyLength;
    }

    /**
     * Always returns null; this spec keeps no algorithm name.
     */
    public final String getAlgorithm() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[19]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[19], null);
        }
        return null;
    }

    public final String getEncryptionFunction() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[15]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[15], 
                       new String(encryptionFunction));
        }
        // Hands out a new String rather than the stored reference.
        return new String(encryptionFunction);
    }

    @Override
    protected void finalize() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[4]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[4]);
        }

        // Overwrites each character with a space before dropping the reference, so the password
        // characters do not linger in the array after finalization.
        if (password != null) {
            for (int i = 0; i < password.length; i++)
                 password[i] = ' ';
            password = null;
        }
    }



private static final String[] strings;
static {
    // Decodes the string table: two encoded blocks of length-prefixed segments, each block with its own key
    String[] decoded = new String[20];
    int stringCount = 0;
    String utf8Data = "";
    int len = utf8Data.length();
    // Holds the length of the next segment. The first block starts with 3; after that, each length
    // is read from the character that follows a segment.
    int flag = 3;
    int i = -1;
    int key = 25;
    boolean secondBlock = false;
    while (true) {
        // The ++i steps past the length character, so the segment starts right after it and spans
        // flag characters.
        String strEnc = utf8Data.substring(++i, i + flag);
        char[] chars = strEnc.toCharArray();
        int j = 0;
        do {
            // Each char is XORed with the key combined with one of seven constants chosen by j %
            // 7, so the mask repeats every seven characters.
            chars[j] = (char)((int)chars[j] ^ ( key ^ (j % 7 == 6 ? 118 : j % 7 == 5 ? 227 : j % 7 == 4 ? 136 : j % 7 == 3 ? 121 : j % 7 == 2 ? 47 : j % 7 == 1 ? 146 : 113 ) ) );
            j++;
        } while (j < chars.length);
        // Decoded segments fill the table in order, and their indices are the ones used throughout
        // the class.
        decoded[stringCount++] = new String(chars).intern();
        i += flag;
        if (i < len) {
            flag = utf8Data.charAt(i);
            continue;
        }
        // After the second block runs out the loop ends; otherwise it switches to the second block
        // with its own starting length of 9 and key of 118.
        if (secondBlock)
            break;
        utf8Data = "";
        len = utf8Data.length();
        flag = 9;
        i = -1;
        key = 118;
        secondBlock = true;
    }
    strings = decoded;
    // Both debug and className are read from the table, so they can only be set after decoding
    // finishes.
    debug = Debug.getInstance(strings[18]);
    className = strings[8];
}
}
