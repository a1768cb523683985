/*
 * Reads two attributes from the PKCS11Object behind a PKCS11Key: a Boolean flag, and a label that
 * gets a fixed suffix appended. Each of the two methods wraps its work in debug entry and exit
 * tracing, using names from the string table built by the static initializer. A failure while
 * reading an attribute is swallowed and reported as false or null instead of an exception.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.crypto.pkcs11impl.provider.PKCS11Key;
import com.ibm.pkcs11.PKCS11Exception;
import com.ibm.pkcs11.PKCS11Object;

final class PKCS11KeyTokens {
  /**
   * Attribute type read by isFlagSet, which passes the same literal instead of this name.
   */
  static final int FLAG_ATTRIBUTE_ID = -2147483642;
  
  /**
   * Attribute type read by getLabel, which passes the same literal instead of this name.
   */
  static final int LABEL_ATTRIBUTE_ID = -2147483639;
  
  /**
   * Index 0 names the Debug instance, 1 is the label suffix, 2 the traced class name, and 3 and 4
   * are used by getLabel's and isFlagSet's trace calls.
   */
  private static final String[] strings;
  
  private static final String labelSuffix;
  
  /**
   * May be null, so every trace call is guarded.
   */
  private static Debug debug;
  
  private static String className;
  
  static {
    // decode the class's string table
    String[] decoded = new String[5];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    int chunkLength = 9;
    int position = -1;
    int key = 147;
    boolean lastBlob = false;
    // Each pass cuts one chunk, unmasks it and stores it; the character after a chunk gives the
    // next chunk's length, and once the first blob runs out a second is read with its own key.
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 151;
            break;
          case 1:
            mask = 123;
            break;
          case 2:
            mask = 144;
            break;
          case 3:
            mask = 184;
            break;
          case 4:
            mask = 32;
            break;
          case 5:
            mask = 212;
            break;
          default:
            mask = 63;
            break;
        }
        // The mask cycles through seven values by position within the chunk.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob)
        break;
      blob = "";
      blobLength = blob.length();
      chunkLength = 17;
      position = -1;
      key = 102;
      lastBlob = true;
    }
    strings = decoded;
    labelSuffix = strings[1];
    debug = Debug.getInstance(strings[0]);
    className = strings[2];
  }
  
  static boolean isFlagSet(PKCS11Key key) {
    try {
      if (debug != null)
        debug.entry(Debug.TYPE_PUBLIC, className, strings[4], key);
    } catch (PKCS11Exception e) {
      throw identity(e);
    } 
    // Stays false when the key has no backing object.
    Boolean result = Boolean.valueOf(false);
    PKCS11Object object = key.getObject();
    if (object != null)
      try {
        result = (Boolean)object.getAttributeValue(-2147483642);
      } catch (PKCS11Exception e) {
        // A failed read reports the flag as unset.
        result = Boolean.valueOf(false);
      }  
    try {
      if (debug != null)
        debug.exit(Debug.TYPE_PUBLIC, className, strings[4], result); 
    } catch (PKCS11Exception e) {
      throw identity(e);
    } 
    return result.booleanValue();
  }
  
  static String getLabel(PKCS11Key key) {
    try {
      if (debug != null)
        debug.entry(Debug.TYPE_PUBLIC, className, strings[3], key); 
    } catch (PKCS11Exception e) {
      throw identity(e);
    } 
    String label = null;
    PKCS11Object object = key.getObject();
    if (object != null)
      try {
        String value = (String)object.getAttributeValue(-2147483639);
        label = value + labelSuffix;
      } catch (PKCS11Exception e) {
        // A failed read yields no label.
        label = null;
      }  
    try {
      if (debug != null)
        debug.exit(Debug.TYPE_PUBLIC, className, strings[3], label); 
    } catch (PKCS11Exception e) {
      throw identity(e);
    } 
    return label;
  }
  
  private PKCS11KeyTokens() {}
  
  /**
   * Returns its argument unchanged, so throwing the result rethrows the caught exception.
   */
  private static PKCS11Exception identity(PKCS11Exception e) {
    return e;
  }
}
