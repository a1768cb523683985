/*
 * Computes an HMAC in software on top of a MessageDigest chosen by algorithm name, as a JCE
 * MacSpi. The constructor picks the digest provider and sizes both pads to the given block length.
 * engineInit turns the secret key into inner and outer pads, engineUpdate feeds the inner pad once
 * per message ahead of the data, and engineDoFinal finishes the inner hash and wraps it with the
 * outer pad. The padPending flag is the state these steps share. A table built once at class load
 * supplies provider names, error messages and trace labels.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.MacSpi;
import javax.crypto.SecretKey;

class HardwareCcaHmac extends MacSpi implements Cloneable
{
  private MessageDigest digest;
  private byte[] innerPad;
  private byte[] outerPad;
  /**
   * True while the inner pad has not yet gone into digest for the current message; engineReset and
   * engineDoFinal set it back so the next message starts with the pad.
   */
  private boolean padPending = true;
  private int mode = 0;
  /**
   * Byte length of both pads, and the size every key is hashed or zero-padded to.
   */
  private int blockLength = 0;
  private String algorithmName = null;
  private static Debug debug;
  private static String debugSource;
  /**
   * Filled once by the static block and read by fixed index: provider names, error messages and
   * the method labels passed to debug.
   */
  private static final String[] lookupTable;

  static
  {
    // Decodes two packed strings of length-prefixed, XOR-masked segments into the lookup table.
    String[] table = new String[12];
    int writePos = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    int size = 7;
    int offset = -1;
    int key = 91;
    boolean secondPart = false;

    for (;;)
    {
      offset++;
      char[] chars = encoded.substring(offset, offset + size).toCharArray();
      int i = 0;
      do
      {
        int m;
        switch (i % 7)
        {
        case 0:
          m = 108;
          break;
        case 1:
          m = 244;
          break;
        case 2:
          m = 19;
          break;
        case 3:
          m = 100;
          break;
        case 4:
          m = 48;
          break;
        case 5:
          m = 90;
          break;
        default:
          m = 42;
          break;
        }
        // Each character is XORed with the segment key combined with a mask picked by its position
        // modulo 7.
        chars[i] = (char)(chars[i] ^ (key ^ m));
        i++;
      } while (i < chars.length);

      table[(writePos++)] = new String(chars).intern();
      offset += size;
      if (offset < encodedLength)
      {
        // The character right after a segment gives the length of the next segment.
        size = encoded.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      encoded = "";
      encodedLength = encoded.length();
      size = 18;
      offset = -1;
      key = 92;
      secondPart = true;
    }
    lookupTable = table;
    debug = Debug.getInstance(lookupTable[8]);
    debugSource = lookupTable[6];
  }

  /**
   * A missing digest or provider surfaces as an unchecked RuntimeException, not as the declared
   * NoSuchAlgorithmException. The pads are allocated here at padLength bytes and stay zero until
   * engineInit fills them.
   */
  public HardwareCcaHmac(String algorithm, int macMode, int padLength)
    throws NoSuchAlgorithmException
  {
    if (debug != null) {
      Object[] args = { algorithm, 
        macMode, padLength };
      debug.entry(Debug.TYPE_FINE, 
        debugSource, 
        lookupTable[0], 
        args);
    }
    this.algorithmName = algorithm;
    this.mode = macMode;
    this.blockLength = padLength;
    try {
      // Uses the provider at index 9 when it is installed, otherwise asks the provider at index 7
      // for the digest.
      if (Security.getProvider(lookupTable[9]) == null)
        this.digest = MessageDigest.getInstance(this.algorithmName, 
          lookupTable[7]);
      else
        this.digest = MessageDigest.getInstance(this.algorithmName, 
          lookupTable[9]);
    } catch (NoSuchAlgorithmException noAlgorithm) {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, 
          debugSource, 
          lookupTable[0], 
          noAlgorithm);
      }
      throw new RuntimeException(noAlgorithm.getMessage());
    }
    catch (NoSuchProviderException noProvider) {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, 
          debugSource, 
          lookupTable[0], 
          noProvider);
      }
      throw new RuntimeException(noProvider.getMessage());
    }
    this.innerPad = new byte[this.blockLength];
    this.outerPad = new byte[this.blockLength];
    IBMJCECCA.ensureInitialized();
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugSource, lookupTable[0]);
  }

  /**
   * The MAC is a single digest output, so its length is the digest length.
   */
  protected int engineGetMacLength()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugSource, lookupTable[10]);
      debug.exit(Debug.TYPE_FINE, debugSource, lookupTable[10], 
        this.digest.getDigestLength());
    }
    return this.digest.getDigestLength();
  }

  protected void engineInit(Key key, AlgorithmParameterSpec params)
    throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, 
        debugSource, 
        lookupTable[1], 
        key, 
        params);
    }
    if ((key == null) || (!(key instanceof SecretKey)))
    {
      if (debug != null) debug.text(Debug.TYPE_PUBLIC, 
          debugSource, 
          lookupTable[1], 
          lookupTable[5]);
      throw new InvalidKeyException(lookupTable[5]);
    }

    byte[] keyBytes = key.getEncoded();
    if ((keyBytes == null) || (keyBytes.length == 0)) { if (debug != null) debug.text(Debug.TYPE_PUBLIC, 
          debugSource, 
          lookupTable[1], 
          lookupTable[2]);
      throw new InvalidKeyException(lookupTable[2]);
    }
    // Resetting first discards any data already fed to digest, which the key hashing below would
    // otherwise mix in.
    engineReset();

    // Keys longer than the block are hashed first, shorter ones are zero-padded.
    if (keyBytes.length > this.blockLength) {
      // For example, with a 64-byte block a 100-byte key is replaced by its digest, say 32 bytes,
      // which the next step zero-pads back to 64.
      keyBytes = this.digest.digest(keyBytes);
    }

    byte[] paddedKey = keyBytes;
    if (keyBytes.length != this.blockLength)
    {
      paddedKey = new byte[this.blockLength];
      System.arraycopy(keyBytes, 0, paddedKey, 0, keyBytes.length);

      for (int i = keyBytes.length; i < this.blockLength; i++)
        paddedKey[i] = 0;
    }
    // Standard HMAC pads: each key byte XORed with 0x36 for the inner pad and 0x5C for the outer
    // pad.
    for (int i = 0; i < this.blockLength; i++) {
      this.innerPad[i] = (byte)(paddedKey[i] ^ 0x36);
      this.outerPad[i] = (byte)(paddedKey[i] ^ 0x5C);
    }

    // Wipe the key material copies.
    for (int i = 0; i < keyBytes.length; i++) {
      keyBytes[i] = 0;
    }
    // When the key already matched the block length both names refer to one array, which was wiped
    // above.
    if (paddedKey != keyBytes) {
      for (int i = 0; i < paddedKey.length; i++) {
        paddedKey[i] = 0;
      }
    }
    keyBytes = null;
    paddedKey = null;
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugSource, lookupTable[1]);
  }

  protected void engineUpdate(byte input)
  {
    // The inner pad is fed lazily, once, before the first data of a message.
    if (this.padPending)
    {
      this.digest.update(this.innerPad);
      this.padPending = false;
    }
    this.digest.update(input);
  }

  protected void engineUpdate(byte[] input, int offset, int length)
  {
    if (this.padPending)
    {
      this.digest.update(this.innerPad);
      this.padPending = false;
    }
    this.digest.update(input, offset, length);
  }

  protected byte[] engineDoFinal()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugSource, lookupTable[3]);
    }
    // For an empty message no update ran, so the pad is fed here; either way padPending ends true,
    // ready for the next message.
    if (this.padPending)
    {
      this.digest.update(this.innerPad);
    }
    else
      this.padPending = true;
    // digest() also resets the digest, so the outer pass starts clean and the result is H(outerPad
    // || H(innerPad || data)).
    byte[] innerHash = this.digest.digest();
    this.digest.update(this.outerPad);
    byte[] mac = this.digest.digest(innerHash);
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugSource, lookupTable[3], mac);
    }
    return mac;
  }

  protected void engineReset()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugSource, lookupTable[11]);
    }
    this.digest.reset();
    this.padPending = true;
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugSource, lookupTable[11]);
  }

  /**
   * Copies the digest state and both pads so the clone can continue the same message independently
   * of this instance; a CloneNotSupportedException is logged rather than thrown.
   */
  public Object clone()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugSource, lookupTable[4]);
    }
    Object copy = null;
    try {
      copy = (HardwareCcaHmac)super.clone();
      ((HardwareCcaHmac)copy).digest = ((MessageDigest)this.digest.clone());
      ((HardwareCcaHmac)copy).innerPad = ((byte[])this.innerPad.clone());
      ((HardwareCcaHmac)copy).outerPad = ((byte[])this.outerPad.clone());
      ((HardwareCcaHmac)copy).padPending = this.padPending;
      return copy;
    }
    catch (CloneNotSupportedException cloneFailure) {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, 
          debugSource, 
          lookupTable[4], 
          cloneFailure);
      }
    }

    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugSource, lookupTable[4], copy);
    return copy;
  }
}
