/*
 * Holds a derived master secret together with two version numbers. The constructor stores its own
 * copy of the bytes, and getEncoded hands out a fresh copy on each call, so callers can wipe their
 * arrays without touching the stored key. Algorithm and format names are read from the STRINGS
 * table that the static block fills.
 */
package com.ibm.crypto.plus.provider;

import ibm.security.internal.interfaces.TlsMasterSecret;

final class TlsMasterSecretGenerator$TlsMasterSecretKey
  implements TlsMasterSecret
{
  private static final long serialVersionUID = -2482619999063672417L;
  private final int majorVersion;
  private final int minorVersion;
  /**
   * Private copy of the secret bytes, taken in the constructor; null only if the constructor was
   * given null.
   */
  private byte[] key;
  private static final String[] STRINGS;

  // Strings are kept masked in the class file and unmasked once at class load.
  static
  {
    STRINGS = new String[] { decode(""), decode("") };
  }

  /**
   * XORs each character with one of five fixed masks chosen by position modulo 5, so positions 0
   * and 5 share a mask, and returns the interned result.
   */
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 51;
          break;
        case 1:
          mask = 118;
          break;
        case 2:
          mask = 113;
          break;
        case 3:
          mask = 2;
          break;
        default:
          mask = 36;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  TlsMasterSecretGenerator$TlsMasterSecretKey(byte[] key, int major, int minor)
  {
    // The copy matters because the generator zeroes its own master array right after building this
    // key.
    this.key = (key == null ? null : (byte[])key.clone());
    this.majorVersion = major;
    this.minorVersion = minor;
  }

  public int getMajorVersion()
  {
    return this.majorVersion;
  }

  public int getMinorVersion()
  {
    return this.minorVersion;
  }

  public String getAlgorithm()
  {
    return STRINGS[1];
  }

  public String getFormat()
  {
    return STRINGS[0];
  }

  public byte[] getEncoded()
  {
    return ((byte[])this.key.clone());
  }
}
