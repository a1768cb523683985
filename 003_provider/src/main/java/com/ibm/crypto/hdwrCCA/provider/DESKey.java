/*
 * Holds a DES secret key in one of three forms chosen by the keyType string: eight raw key bytes,
 * a token byte array, or a CKDS label, with only the matching array set and the other two null.
 * The constructors check and copy the input into that array. getEncoded, getToken and getLabel
 * hand out clones of it based on keyType, and equals and hashCode work through getEncoded.
 * Deserialization re-clones the restored array and finalize zeroes it. Most methods trace entry
 * and exit through a Debug instance; the static initializer looks that instance up, together with
 * the string table every member uses.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.SecretKey;

public class DESKey implements SecretKey{
  /**
   * The eight key bytes, non-null only when keyType equals strings[5].
   */
  private byte[] key;
  /**
   * Token bytes, set only for the strings[23] type and returned by getToken.
   */
  private byte[] icsfToken;
  /**
   * Label bytes, set only for the strings[12] type and returned by getLabel and deleteCKDSEntry.
   */
  private byte[] ckdsLabel;
  /**
   * Decides which of the three arrays is populated. It is also the value getFormat returns, so
   * equals compares it too.
   */
  private String keyType;

  static final long serialVersionUID = 3275551846378258804L;
  /**
   * When null, every trace call is skipped. It is assigned once in the static initializer.
   */
  private static Debug debug;
  private static String className;

  DESKey(String tempKeyType, byte[] tempKey)
    throws InvalidKeyException
  {
    // key material is kept out of the trace
    if (debug != null) debug.entry(Debug.TYPE_PUBLIC, 
      className, 
      strings[24], (tempKeyType));
    this.keyType = tempKeyType;

    // The type string picks the branch, and each branch fills exactly one array and nulls the
    // other two. Any other type, null included, falls to the final else and throws.
    if (strings[5].equals(keyType)) {
      int keyLength = 0;
      if (tempKey != null)
        keyLength = tempKey.length;
      // Exactly eight bytes are required here, so a 7- or 16-byte input is rejected rather than
      // padded or truncated.
      if (tempKey == null || keyLength != 8) {
        if (debug != null) debug.text(Debug.TYPE_PUBLIC, 
            className, strings[24], strings[15]);
        if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[24]); throw new InvalidKeyException(strings[15]);
      }
      this.icsfToken = null;
      this.ckdsLabel = null;

      this.key = new byte[8];
      // setOddParity receives the caller's array, and the copy is taken after it runs.
      DESKeyGenerator.setOddParity(tempKey, 0);

      System.arraycopy(tempKey, 0, this.key, 0, 8);
    } else if (strings[23].equals(keyType)) {
      int keyLength = 0;
      if (tempKey != null) keyLength = tempKey.length;
      // A token or label of any non-empty length is accepted. The clone means later changes to the
      // caller's array do not reach this key.
      if (null == tempKey || 0 == keyLength) {
        if (debug != null) debug.text(Debug.TYPE_PUBLIC, 
            className, strings[24], strings[11]);
        if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[24]); throw new InvalidKeyException(strings[11]);
      }
      this.key = null;
      this.icsfToken = ((byte[])tempKey.clone());
      this.ckdsLabel = null;
    } else if (strings[12].equals(keyType)) {
      int keyLength = 0;
      if (tempKey != null) keyLength = tempKey.length;
      if (null == tempKey || 0 == keyLength) {
        if (debug != null) debug.text(Debug.TYPE_PUBLIC, 
            className, strings[24], strings[14]);
        if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[24]); throw new InvalidKeyException(strings[14]);
      }
      this.key = null;
      this.icsfToken = null;
      this.ckdsLabel = ((byte[])tempKey.clone());
    } else {
      if (debug != null) debug.text(Debug.TYPE_PUBLIC, 
        className, strings[24], strings[18]);
      if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[24]); throw new InvalidKeyException(strings[18]);
    }
    if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[24]);
  }

  DESKey(byte[] tempKey)
    throws InvalidKeyException
  {
    // Length and parity checks come from the offset constructor with offset 0. keyType is set
    // afterwards because that constructor never assigns it.
    this(tempKey, 0);
    if (debug != null) debug.entry(Debug.TYPE_PUBLIC, 
      className, 
      strings[24]);
    this.keyType = strings[5];
    if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[24]);
  }

  DESKey(byte[] tempKey, int offset)
    throws InvalidKeyException
  {
    if (debug != null) debug.entry(Debug.TYPE_PUBLIC, 
      className, 
      strings[24], new Integer(offset));
    int keyLength = 0;
    if (tempKey != null) keyLength = tempKey.length;
    // At least eight bytes must remain after the offset. For example, a 10-byte array with offset
    // 3 leaves 7 and throws, while offset 2 leaves 8 and copies bytes 2 through 9.
    if (tempKey == null || keyLength - offset < 8) {
      if (debug != null) debug.text(Debug.TYPE_PUBLIC, 
            className, strings[24], strings[15]);
      if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[24]); throw new InvalidKeyException(strings[15]);
    }
    this.key = new byte[8];
    DESKeyGenerator.setOddParity(tempKey, offset);
    System.arraycopy(tempKey, offset, this.key, 0, 8);
    if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[24]);
  }

  @Override
  public byte[] getEncoded() {
    if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[26]);
    byte [] returnValue = null;
    // An exception from getToken or getLabel becomes null. A keyType matching none of the three
    // branches also returns null.
    if (strings[5].equals(keyType)) {
      returnValue = (byte[])this.key.clone();
    } else
      if (strings[23].equals(keyType)) {
        try {
          returnValue = getToken();
        } catch (Exception e) {
          returnValue = null;
        }
      } else if (strings[12].equals(keyType)) {
        try {
          returnValue = getLabel();
        } catch (Exception e) {
          returnValue = null;
        }
      }
    if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[26]);
    return returnValue;
  }

  public byte[] getToken()
    throws InvalidKeyException
  {
    if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[22]);
    // Only a token-type key returns its token, as a fresh clone; any other type throws.
    if (strings[23].equals(keyType)) {
      if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[22], 
        (this.icsfToken.clone())); return (byte[])this.icsfToken
        .clone();
    }
    if (debug != null) debug.text(Debug.TYPE_PUBLIC, 
      className, strings[22], strings[16]);
    if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[22]); throw new InvalidKeyException(strings[16]);
  }

  public byte[] getLabel()
    throws InvalidKeyException
  {
    if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[3]);
    // Only a label-type key returns its label, as a fresh clone; any other type throws.
    if (strings[12].equals(keyType)) {
      if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[3], 
        (this.ckdsLabel.clone())); return (byte[])this.ckdsLabel
        .clone();
    }
    if (debug != null) debug.text(Debug.TYPE_PUBLIC, 
      className, strings[3], strings[28]);
    if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[3]); 
    throw new InvalidKeyException(strings[28]); }

  /**
   * Returns the CKDS label as a string.
   */
  public String getLabelString()
    throws InvalidKeyException
  {
    // The conversion runs on the cloned label from getLabel, so a non-label key throws before any
    // conversion happens.
    return CharsetConverter.fromBytes(getLabel());
  }

  /**
   * Returns a CKDS key as a DESKey: the key itself if it is one, else a
   * DESKey of its label.
   */
  static DESKey fromCkdsKey(SecretKey key)
    throws InvalidKeyException
  {
    // A DESKey is returned as the same object, without copying. Any other SecretKey has its
    // encoded bytes treated as a label, so a null or empty encoding makes the constructor throw.
    if (key instanceof DESKey)
      return (DESKey) key;
    return new DESKey(strings[12], key.getEncoded());
  }

  @Override
  public String getAlgorithm()
  {
    if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[10]);
    if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[10], strings[2]);
    // The same constant for every key type. equals compares against it ignoring case.
    return strings[2];
  }

  @Override
  public String getFormat() {
    if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[27]);
    if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[27], keyType);
    return keyType;
  }

  public void deleteCKDSEntry()
    throws InvalidKeyException
  {
    if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[0]);
    // getLabel throws for non-label keys, so only a label-type key reaches checkReturnCode.
    byte[] label = getLabel();
    SymmetricKeyUtils symmetricKeyUtils = new SymmetricKeyUtils();
    symmetricKeyUtils.checkReturnCode(label);
    if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[0]);
  }

  @Override
  public int hashCode()
  {
    int result = 0;
    if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[4]);
    byte[] encoded = getEncoded();
    // Multiplies each encoded byte by its index, starting at index 1. For encoded bytes {x, 5, 3},
    // the sum is 5*1 + 3*2 = 11. Bytes are signed, so 0xFF at index 2 adds -2.
    for (int i = 1; i < encoded.length; i++) {
      result += encoded[i] * i;
    }
    // XORing with a fixed string's hash leaves equal keys with equal results, because both the sum
    // and the constant depend only on the encoded bytes.
    result ^= strings[17].hashCode();
    if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[4], result);
    return result;
  }

  @Override
  public boolean equals(Object other)
  {
    if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[9], (other));


    // Checks run in a fixed order: identity, class, algorithm, then type string, with byte
    // comparison last. Keys of different types are unequal even if their arrays match.
    if (this == other) {
      if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[19], true); return true;
    }
    if (!(other instanceof DESKey)) {
      if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[6], false); return false;
    }

    String otherAlg = ((DESKey)other).getAlgorithm();
    if (!otherAlg.equalsIgnoreCase(strings[2]))
    {
      if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[29], false); return false;
    }

    String otherKeyType = ((DESKey)other).getFormat();

    if (!otherKeyType.equals(keyType)) {
      if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[13], false); return false;
    }
    byte[] thisKeyBytes = null;
    byte[] otherKeyBytes = null;
    // getEncoded catches its own exceptions, so these handlers only catch unexpected runtime
    // failures.
    try {
      thisKeyBytes = getEncoded();
    } catch (Exception e) {
      if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, strings[30], e); if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[30], false); return false;
    }
    try {
      otherKeyBytes = ((DESKey)other).getEncoded();
    } catch (Exception e) {
      if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, strings[1], e); if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[1], false); return false;
    }

    // Arrays.equals treats two null encodings as equal and a null versus non-null pair as unequal.
    boolean result = Arrays.equals(thisKeyBytes, otherKeyBytes);
    // Zeroes the other key's returned clone. Its stored array is unaffected because getEncoded
    // always copies.
    Arrays.fill(otherKeyBytes, (byte)0);
    if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[7], result);
    return result;
  }

  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    if (debug != null) debug.entry(8192L, className, strings[8], (in));
    // After the default field restore, the array matching keyType is replaced by its own clone, so
    // this key does not share it with other objects read from the stream. The two unused arrays
    // are nulled.
    in.defaultReadObject();
    if (strings[5].equals(keyType)) {
      this.key = ((byte[])this.key.clone());
      this.icsfToken = null;
      this.ckdsLabel = null;
    } else if (strings[23].equals(keyType)) {
      this.key = null;
      this.icsfToken = ((byte[])this.icsfToken.clone());
      this.ckdsLabel = null;
    } else if (strings[12].equals(keyType)) {
      this.key = null;
      this.icsfToken = null;
      this.ckdsLabel = ((byte[])this.ckdsLabel.clone());
    }
    if (debug != null) debug.exit(8192L, className, strings[8]);
  }

  @Override
  protected void finalize()
  {
    if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[20]);

    // Only the first non-null array is zeroed. This covers every case because each construction
    // path leaves at most one array set.
    if (this.key != null) {
      Arrays.fill(this.key, (byte)0);
      this.key = null;
    } else
      if (null != this.icsfToken) {
        Arrays.fill(this.icsfToken, (byte)0);
        this.icsfToken = null;
      }
      else if (null != this.ckdsLabel) {
        Arrays.fill(this.ckdsLabel, (byte)0);
        this.ckdsLabel = null;
      }

    if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[20]);
  }
   private static final String strings[];
   static
   {
      // Fills a 31-slot table that every trace call, type test and exception message in the class
      // indexes into.
      String[] decoded = new String[31];
      int strings_count = 0;
      String sm = "";
      int sl = sm.length();
      // n is the length of the current run, m is the read position before it, and xn is the XOR
      // mask of the current segment.
      int n = 15, m = -1, xn = 127;
      while (true)
      {
         m++;
         // Reads the next run of n characters starting just after position m.
         char[] c = sm.substring(m, m + n).toCharArray();
         int j = 0;
         // each char is xored with the segment mask and a 7-entry rolling key
         do
         {
            int k;
            switch (j % 7)
            {
               case 0:
                  k = 209;
                  break;
               case 1:
                  k = 56;
                  break;
               case 2:
                  k = 183;
                  break;
               case 3:
                  k = 57;
                  break;
               case 4:
                  k = 61;
                  break;
               case 5:
                  k = 161;
                  break;
               default:
                  k = 84;
                  break;
            }
            c[j] = (char)(c[j] ^ (xn ^ k));
            j++;
         } while (j < c.length);
         decoded[strings_count++] = new String(c).intern();
         // The character after each run gives the next run's length, and the position advances
         // past it. When the segment ends, control moves to the segment switch.
         if ((m += n) < sl)
         {
            n = sm.charAt(m);
            continue;
         }
         // A mask of 126 marks the second segment, so the loop decodes exactly two segments and
         // then stops.
         if (xn == 126)
            break;
         // switch to the second packed segment
         sm = "";
         sl = sm.length();
         // The second segment starts with a fixed run length of 7 and the mask 126.
         n = 7;
         m = -1;
         xn = 126;
      }
      strings = decoded;
      // Both lookups must come after strings is assigned, since the Debug instance name and
      // className are read from the table.
      debug = Debug.getInstance(strings[21]);
      className = strings[25];
   }
}
