package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class HmacMD2KeyGenerator extends KeyGeneratorSpi
{
  private SecureRandom secureRandom = null;

  private int keySize = 16;

  private static Debug debug;

  private static String debugName;

  private static final String[] strings;

  static
  {
    // Decode the class's string table: two encoded blocks, each a run of length-prefixed chunks.
    String[] decoded = new String[8];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u000f';
    int pos = -1;
    int key = 186;
    boolean secondBlock = false;
    while (true)
    {
      pos++;
      char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
          case 0:
            mask = 169;
            break;
          case 1:
            mask = 76;
            break;
          case 2:
            mask = 199;
            break;
          case 3:
            mask = 153;
            break;
          case 4:
            mask = 102;
            break;
          case 5:
            mask = 41;
            break;
          default:
            mask = 3;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < encodedLength)
      {
        chunkLength = encoded.charAt(pos);
        continue;
      }
      if (secondBlock)
        break;
      encoded = "";
      encodedLength = "".length();
      chunkLength = '\u0013';
      pos = -1;
      key = 140;
      secondBlock = true;
    }
    strings = decoded;
    debug = Debug.getInstance(strings[1]);
    debugName = strings[3];
  }

  public HmacMD2KeyGenerator()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugName, strings[6]);
    }
    IBMJCECCA.ensureInitialized();
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugName, strings[6]);
  }

  protected void engineInit(SecureRandom random)
  {
    if (debug != null)
    {
      debug.entry(Debug.TYPE_FINE, debugName, strings[5], random);
      debug.exit(Debug.TYPE_FINE, debugName, strings[5]);
    }
    secureRandom = random;
  }

  protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random)
    throws InvalidAlgorithmParameterException
  {
    if (debug != null)
    {
      debug.entry(Debug.TYPE_FINE, debugName, strings[5], spec, random);
      debug.text(Debug.TYPE_PUBLIC, debugName, strings[5], strings[2]);
    }
    throw new InvalidAlgorithmParameterException(strings[2]);
  }

  protected void engineInit(int bits, SecureRandom random)
  {
    if (debug != null)
      debug.entry(Debug.TYPE_FINE, debugName, strings[5], new Integer(bits), random);
    keySize = ((bits + 7) / 8);
    engineInit(random);
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugName, strings[5]);
  }

  protected SecretKey engineGenerateKey()
  {
    if (debug != null)
      debug.entry(Debug.TYPE_FINE, debugName, strings[7]);
    if (secureRandom == null)
    {
      try
      {
        secureRandom = SecureRandom.getInstance(strings[0]);
      }
      catch (NoSuchAlgorithmException e)
      {
        if (debug != null) {
          debug.exception(Debug.TYPE_PUBLIC, debugName, strings[7], e);
        }

        secureRandom = new SecureRandom();
      }
    }

    byte[] keyBytes = new byte[keySize];
    secureRandom.nextBytes(keyBytes);
    SecretKeySpec key = new SecretKeySpec(keyBytes, strings[4]);

    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugName, strings[7], key);
    return key;
  }
}
