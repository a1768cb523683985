/*
 * Holds four values: a salt byte array, two AlgorithmId values (owf and mac) and an iteration
 * count. The constructor checks them and throws IllegalArgumentException for a null salt, owf or
 * mac, or a negative iteration count. It keeps its own copy of the salt, and getSalt returns a
 * fresh copy on each call. When the static Debug instance is non-null, the constructor and each
 * getter log entry and exit using strings from a static table that is built once when the class
 * loads.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.security.x509.AlgorithmId;

import java.security.spec.AlgorithmParameterSpec;

public class PBMParameterSpec implements AlgorithmParameterSpec {

  /**
   * Private copy of the caller's salt. It is cloned on the way in and on the way out, so no caller
   * can change it after construction.
   */
  private byte[] salt;
  private AlgorithmId owf;
  /**
   * Zero is accepted, since only negative counts are rejected.
   */
  private int iterationCount;
  private AlgorithmId mac;

  private static Debug debug;
  private static String className;
  private static final String[] strings;

  static {
    // decodes the string table from two length-prefixed, xor-masked blocks
    String[] table = new String[13];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u0011';
    int pos = -1;
    int key = 51;
    boolean secondBlock = false;
    while (true) {
      pos++;
      char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
        case 0:
          mask = 210;
          break;
        case 1:
          mask = 115;
          break;
        case 2:
          mask = 52;
          break;
        case 3:
          mask = 200;
          break;
        case 4:
          mask = 67;
          break;
        case 5:
          mask = 250;
          break;
        default:
          mask = 176;
          break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      if ((pos += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(pos);
        continue;
      }
      if (secondBlock) {
        break;
      }
      encoded = "";
      encodedLength = "".length();
      chunkLength = '0';
      pos = -1;
      key = 249;
      secondBlock = true;
    }
    strings = table;
    // A null result turns tracing off, because every trace call below is guarded by a null check.
    debug = Debug.getInstance(strings[12]);
    className = strings[11];
  }

  public PBMParameterSpec(byte[] salt, AlgorithmId owf, int iterationCount,
      AlgorithmId mac) {
    if (debug != null) {
      Object[] parms = { salt, owf, Integer.valueOf(iterationCount), mac };
      debug.entry(Debug.TYPE_PUBLIC, className, strings[9], parms);
    }
    // The checks run in the order salt, owf, iterationCount, mac, so when several arguments are
    // bad only the first failing one is reported.
    if (salt == null) {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC, className, strings[9], strings[1]);
      throw new IllegalArgumentException(strings[4]);
    }
    if (owf == null) {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC, className, strings[9], strings[2]);
      throw new IllegalArgumentException(strings[7]);
    }
    if (iterationCount < 0) {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC, className, strings[9], strings[8]);
      throw new IllegalArgumentException(strings[8]);
    }
    if (mac == null) {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC, className, strings[9], strings[0]);
      throw new IllegalArgumentException(strings[0]);
    }
    // Cloning means later writes to the caller's array do not alter this spec. The AlgorithmId
    // values are kept by reference.
    this.salt = (byte[]) salt.clone();
    this.owf = owf;
    this.iterationCount = iterationCount;
    this.mac = mac;
    if (debug != null)
      debug.exit(Debug.TYPE_PUBLIC, className, strings[9], strings[1]);
  }

  public byte[] getSalt() {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, strings[5]);
      // The trace logs its own clone, so the array it records is never the same object as the one
      // returned.
      debug.exit(Debug.TYPE_PUBLIC, className, strings[5], (byte[]) salt.clone());
    }
    return (byte[]) salt.clone();
  }

  public AlgorithmId getOwf() {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, strings[10]);
      debug.exit(Debug.TYPE_PUBLIC, className, strings[10], owf);
    }
    return owf;
  }

  public int getIterationCount() {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, strings[3]);
      debug.exit(Debug.TYPE_PUBLIC, className, strings[3], iterationCount);
    }
    return iterationCount;
  }

  public AlgorithmId getMac() {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, strings[6]);
      debug.exit(Debug.TYPE_PUBLIC, className, strings[6], mac);
    }
    return mac;
  }
}
