package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidParameterException;

/**
* An implementation of the KeyHWAttributes interface defining key type
* and key usage parameters for DSA keys.
*/
public final class DSAKeyHWAttributes implements KeyHWAttributes {

   /**
   * Debug tracing, or null when tracing is disabled
   */
  private static Debug debug;
  private static String className;
  private static final String[] stringTable;

  static {
    String[] strings = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '8';
    int pos = -1;
    int key = 56;
    boolean secondPart = false;
    // The encoded strings are stored in two packed blocks, each chunk
    // prefixed by its length and XOR-masked with a rotating key
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 226;
            break;
          case 1:
            mask = 124;
            break;
          case 2:
            mask = 163;
            break;
          case 3:
            mask = 147;
            break;
          case 4:
            mask = 102;
            break;
          case 5:
            mask = 70;
            break;
          default:
            mask = 48;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '2';
      pos = -1;
      key = 5;
      secondPart = true;
    }
    stringTable = strings;
    debug = Debug.getInstance(stringTable[1]);
    className = stringTable[5];
  }

  /**
   * The key type designator
   */
  byte keyType = 0;

  /**
   * The key usage designator
   */
  byte keyUsage = 0;

  static final long serialVersionUID = 8846210499809506552L;

  /**
    * Create a set of hardware key attributes for a hardware DSA key.
    *
    * <p>The key type must be 0 and the key usage must be 3.
    * @param keytype The key type.
    * @param keyusage The key usage.
    * @exception InvalidParameterException Invalid key type or key usage.
    */
  public DSAKeyHWAttributes(byte keytype, byte keyusage)
    throws InvalidParameterException
  {
    if (debug != null)
      debug.entry(Debug.TYPE_PUBLIC,className,stringTable[4],
            new Byte(keytype),new Byte(keyusage));

    // Ensure that we support the requested key type
    if (keytype != 0) {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC,className,stringTable[4],
              stringTable[0]);
      throw (new InvalidParameterException(stringTable[0]));
    }

    // Ensure that the key usage is one supported
    if (keyusage != 3) {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC,className,stringTable[4],
              stringTable[2]);
      throw (new InvalidParameterException(stringTable[2]));
    }

    keyType = keytype;
    keyUsage = keyusage;

    if (debug != null)
      debug.exit(Debug.TYPE_PUBLIC,className,stringTable[4]);

  }

  /**
   * Return the key type
   */
  @Override
  public byte getKeyType() {

    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC,className,stringTable[6]);
      debug.exit(Debug.TYPE_PUBLIC,className,stringTable[6],keyType);
    }
    return keyType;
  }

  /**
   * Return the key usage
   */
  @Override
  public byte getKeyUsage() {

    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC,className,stringTable[3]);
      debug.exit(Debug.TYPE_PUBLIC,className,stringTable[3],keyUsage);
    }
    return keyUsage;
  }
}
