/*
 * Runs a block cipher in cipher feedback (CFB) mode. attachCipher must run first: it fixes
 * blockSize, allocates the keystream and shift-register buffers, and caps the feedback size at the
 * block size. One of the init methods then loads an IV, random or caller-supplied, into the shift
 * register. encrypt and decrypt each pass the register through the attached cipher's encrypt to
 * make keystream, XOR it with the data feedbackSize bytes at a time, and shift the ciphertext back
 * into the register. The register keeps its state between calls until reset copies the IV back
 * into it.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;

class CfbCipher extends SymmetricCipher implements FeedbackCipher
{
  /**
   * Every debug message, exception text and the feedback name are looked up by index in this
   * table.
   */
  private static final String[] strings;
  
  /**
   * Leaves feedbackSize at its default of 8 bytes.
   */
  CfbCipher()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, strings[2]);
      
      debug.exit(Debug.TYPE_PUBLIC, className, strings[2]);
    }
  }
  
  /**
   * Set from the same table entry that getFeedback returns.
   */
  private static final String feedbackName;
  /**
   * Underlying block cipher. Only its encrypt direction is used, for both CFB encryption and
   * decryption.
   */
  private SymmetricCipher cipher;
  /**
   * Starting register contents; reset restores the register from here.
   */
  private byte[] iv = null;
  /**
   * Input to every block encryption; after each segment it holds the most recent ciphertext at its
   * tail.
   */
  private byte[] shiftRegister = null;
  /**
   * One block of cipher output; only its first feedbackSize (or remaining) bytes are used per
   * segment.
   */
  private byte[] keystream;
  /**
   * Stays -1 until attachCipher accepts a cipher.
   */
  private int blockSize = -1;
  /**
   * Measured in bytes, while getFeedbackSize reports bits; attachCipher caps it at blockSize.
   */
  private int feedbackSize = 8;
  /**
   * When null, all tracing is off; every method checks it before logging.
   */
  private static Debug debug;
  private static String className;
  
  // Builds the string table from two encoded blocks of length-prefixed chunks.
  static
  {
    String[] decoded = new String[24];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 15;
    int pos = -1;
    while (true)
    {
      pos++;
      decoded[count++] = decode(data.substring(pos, pos + chunkLength), 233);
      if ((pos += chunkLength) >= dataLength) {
        break;
      }
      chunkLength = data.charAt(pos);
    }
    data = "";
    dataLength = data.length();
    chunkLength = 9;
    pos = -1;
    while (true)
    {
      pos++;
      decoded[count++] = decode(data.substring(pos, pos + chunkLength), 121);
      if ((pos += chunkLength) >= dataLength) {
        break;
      }
      chunkLength = data.charAt(pos);
    }
    strings = decoded;
    feedbackName = strings[20];
    debug = Debug.getInstance(strings[22]);
    className = strings[13];
  }
  
  /**
   * XORs each character with key ^ mask, where the mask cycles through seven constants by
   * position, so position 7 uses the same mask as position 0.
   */
  private static String decode(String chunk, int key)
  {
    char[] chars = chunk.toCharArray();
    int pos = 0;
    do
    {
      int mask;
      switch (pos % 7)
      {
      case 0: 
        mask = 98;
        break;
      case 1: 
        mask = 234;
        break;
      case 2: 
        mask = 164;
        break;
      case 3: 
        mask = 18;
        break;
      case 4: 
        mask = 98;
        break;
      case 5: 
        mask = 205;
        break;
      default: 
        mask = 119;
      }
      chars[pos] = ((char)(chars[pos] ^ (key ^ mask)));
      pos++;
    } while (pos < chars.length);
    // Interning makes equal table entries share one String instance.
    return new String(chars).intern();
  }
  
  /**
   * Takes the feedback size in bytes, not bits. A value above the block size is cut down later by
   * attachCipher.
   */
  CfbCipher(int feedbackBytes)
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, strings[2], 
        new Integer(feedbackBytes));
    }
    feedbackSize = feedbackBytes;
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, strings[2]);
    }
  }
  
  @Override
  public String getFeedback()
  {
    if (debug != null)
    {
      debug.entry(Debug.TYPE_PUBLIC, className, strings[23]);
      debug.exit(Debug.TYPE_PUBLIC, className, strings[23], strings[20]);
    }
    return strings[20];
  }
  
  @Override
  public byte[] getIV()
  {
    if (debug != null)
    {
      debug.entry(Debug.TYPE_PUBLIC, className, strings[18]);
      debug.exit(Debug.TYPE_PUBLIC, className, strings[18], iv);
    }
    return iv;
  }
  
  /**
   * Must run before init, encrypt or decrypt, because it allocates the buffers they use.
   */
  void attachCipher(SymmetricCipher symmetricCipher)
    throws NoSuchAlgorithmException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, strings[11], symmetricCipher);
    }
    // blockSize is assigned inside the condition, so a cipher rejected for a non-positive size
    // still leaves that value in blockSize.
    if ((symmetricCipher == null) || 
      ((blockSize = symmetricCipher.getBlockSize()) <= 0)) {
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, className, strings[11], strings[7]);
      }
      throw new NoSuchAlgorithmException(strings[7]);
    }
    cipher = symmetricCipher;
    keystream = new byte[blockSize];
    shiftRegister = new byte[blockSize];
    // Example: a 16-byte feedback on an 8-byte block cipher becomes 8, which selects the shift ==
    // 0 path in encrypt and decrypt.
    if (feedbackSize > blockSize) {
      feedbackSize = blockSize;
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, strings[11]);
    }
  }
  
  @Override
  int getBlockSize()
  {
    if (debug != null)
    {
      debug.entry(Debug.TYPE_PUBLIC, className, strings[21]);
      debug.exit(Debug.TYPE_PUBLIC, className, strings[21], 
        new Integer(blockSize));
    }
    return blockSize;
  }
  
  int getFeedbackSize()
  {
    if (debug != null)
    {
      debug.entry(Debug.TYPE_PUBLIC, className, strings[9]);
      debug.exit(Debug.TYPE_PUBLIC, className, strings[9], 
        new Integer(feedbackSize * 8));
    }
    // Converted to bits, so the default of 8 bytes is reported as 64.
    return feedbackSize * 8;
  }
  
  @Override
  void init(Key key)
    throws InvalidKeyException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, strings[6], key);
    }
    // The underlying cipher is not initialized for keys in this one format.
    if (!key.getFormat().equalsIgnoreCase(strings[15])) {
      cipher.init(key);
    }
    SecureRandom random = null;
    try
    {
      random = SecureRandom.getInstance(strings[0]);
    }
    catch (NoSuchAlgorithmException e)
    {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, className, strings[6], e);
      }
      // Falls back to the platform's default generator if the named algorithm is unavailable.
      random = new SecureRandom();
    }
    // A fresh random IV of one block on every call; a caller needs getIV to learn it before
    // decrypting.
    iv = new byte[blockSize];
    random.nextBytes(iv);
    System.arraycopy(iv, 0, shiftRegister, 0, blockSize);
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, strings[6]);
    }
  }
  
  @Override
  void init(Key key, AlgorithmParameterSpec spec)
    throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, strings[6], key, spec);
    }
    // Checked here because key.getFormat() below would otherwise fail on null.
    if (key == null) {
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, className, strings[6], strings[14]);
      }
      throw new InvalidKeyException(strings[14]);
    }
    // Keys in either of these two formats skip initialization of the underlying cipher.
    if (!((key.getFormat().equalsIgnoreCase(strings[15])) || 
    
      (key.getFormat().equalsIgnoreCase(strings[1]))))
    {
      cipher.init(key);
    }
    // Parameters are required: a null or non-IV spec is rejected rather than replaced by a random
    // IV.
    if ((spec != null) && ((spec instanceof IvParameterSpec)))
    {
      IvParameterSpec ivSpec = (IvParameterSpec)spec;
      iv = ivSpec.getIV();
      // DES and triple-DES need exactly 8 IV bytes and AES needs exactly 16. Other key types only
      // get a trace message and no length check.
      if (((key instanceof DESKey)) || 
        ((key instanceof DESedeKey)))
      {
        if ((iv == null) || (iv.length != 8)) {
          if (debug != null)
          {
            if (iv != null) {
              debug.text(Debug.TYPE_PUBLIC, className, strings[6], strings[10] + iv.length);
            } else {
              debug.text(Debug.TYPE_PUBLIC, className, strings[6], strings[5]);
            }
          }
          throw new InvalidAlgorithmParameterException(strings[19]);
        }
      }
      else if ((key instanceof AESKey)) {
        if ((iv == null) || (iv.length != 16)) {
          if (debug != null)
          {
            if (iv != null) {
              debug.text(Debug.TYPE_PUBLIC, className, strings[6], strings[10] + iv.length);
            } else {
              debug.text(Debug.TYPE_PUBLIC, className, strings[6], strings[5]);
            }
          }
          throw new InvalidAlgorithmParameterException(strings[17]);
        }
      } else if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, className, strings[6], strings[3] + key.getAlgorithm());
      }
      // Copies blockSize bytes, so an unchecked IV shorter than the block makes System.arraycopy
      // throw IndexOutOfBoundsException.
      System.arraycopy(iv, 0, shiftRegister, 0, blockSize);
    }
    else
    {
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, className, strings[6], strings[8]);
      }
      throw new InvalidAlgorithmParameterException(strings[8]);
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, strings[6]);
    }
  }
  
  @Override
  public void reset()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, strings[4]);
    }
    // Restores the register to the IV from the last init, so the next encrypt or decrypt starts a
    // new message.
    System.arraycopy(iv, 0, shiftRegister, 0, blockSize);
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, strings[4]);
    }
  }
  
  @Override
  void encrypt(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
    throws IllegalBlockSizeException
  {
    if (debug != null)
    {
      Object[] args = { input, new Integer(inputOffset), new Integer(inputLen), output, new Integer(outputOffset) };
      
      debug.entry(Debug.TYPE_PUBLIC, className, strings[12], args);
    }
    // shift is how many register bytes survive each segment. Example: blockSize 16 and
    // feedbackSize 1 give shift 15, so each step drops one byte and appends one ciphertext byte.
    int shift = blockSize - feedbackSize;
    int inputEnd = inputOffset + inputLen;
    // Example: inputLen 20 with feedbackSize 8 gives 2 full segments and 4 leftover bytes.
    int blocks = inputLen / feedbackSize;
    int remaining = inputLen % feedbackSize;
    // With full-block feedback, the ciphertext block simply replaces the register, so no shifting
    // is needed.
    if (shift == 0) {
      while (blocks > 0)
      {
        cipher.encrypt(shiftRegister, 0, blockSize, keystream, 0);
        for (int m = 0; m < blockSize; m++) {
          // The chained assignment writes the ciphertext byte to both the output and the register.
          // The input byte is read before the output is written, which allows in-place use.
          shiftRegister[m] = (output[(outputOffset + m)] = (byte)(keystream[m] ^ input[(inputOffset + m)]));
        }
        inputOffset += feedbackSize;
        outputOffset += feedbackSize;
        blocks--;
      }
      // A trailing partial segment still uses a fresh keystream block but overwrites only its
      // first remaining register bytes; the rest keep the previous ciphertext.
      if (remaining > 0)
      {
        cipher.encrypt(shiftRegister, 0, blockSize, keystream, 0);
        for (int m = 0; m < remaining; m++) {
          shiftRegister[m] = (output[(outputOffset + m)] = (byte)(keystream[m] ^ input[(inputOffset + m)]));
        }
      }
    }
    else
    {
      while (blocks > 0)
      {
        cipher.encrypt(shiftRegister, 0, blockSize, keystream, 0);
        // Slides the register left by feedbackSize so the new ciphertext bytes can go at index
        // shift onward.
        System.arraycopy(shiftRegister, feedbackSize, shiftRegister, 0, shift);
        for (int m = 0; m < feedbackSize; m++) {
          shiftRegister[(shift + m)] = (output[(outputOffset + m)] = (byte)(keystream[m] ^ input[(inputOffset + m)]));
        }
        inputOffset += feedbackSize;
        outputOffset += feedbackSize;
        blocks--;
      }
      if (remaining != 0)
      {
        cipher.encrypt(shiftRegister, 0, blockSize, keystream, 0);
        // As with full segments, but only remaining bytes are appended from index shift, leaving
        // the tail past shift + remaining with its shifted-in contents.
        System.arraycopy(shiftRegister, feedbackSize, shiftRegister, 0, shift);
        for (int m = 0; m < remaining; m++) {
          shiftRegister[(shift + m)] = (output[(outputOffset + m)] = (byte)(keystream[m] ^ input[(inputOffset + m)]));
        }
      }
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
    }
  }
  
  @Override
  void decrypt(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
    throws IllegalBlockSizeException
  {
    if (debug != null)
    {
      Object[] args = { input, new Integer(inputOffset), new Integer(inputLen), output, new Integer(outputOffset) };
      
      debug.entry(Debug.TYPE_PUBLIC, className, strings[16], args);
    }
    int shift = blockSize - feedbackSize;
    int inputEnd = inputOffset + inputLen;
    int blocks = inputLen / feedbackSize;
    int remaining = inputLen % feedbackSize;
    if (shift == 0) {
      while (blocks > 0)
      {
        // Decryption also calls the cipher's encrypt, because the keystream must match the one the
        // encrypting side produced.
        cipher.encrypt(shiftRegister, 0, blockSize, keystream, 0);
        for (int m = 0; m < blockSize; m++)
        {
          // The register takes the ciphertext, not the recovered plaintext. It is stored before
          // the output byte is written, so decrypting in place still feeds back the original
          // ciphertext.
          shiftRegister[m] = input[(inputOffset + m)];
          output[(outputOffset + m)] = ((byte)(input[(inputOffset + m)] ^ keystream[m]));
        }
        outputOffset += feedbackSize;
        inputOffset += feedbackSize;
        blocks--;
      }
      if (remaining > 0)
      {
        cipher.encrypt(shiftRegister, 0, blockSize, keystream, 0);
        for (int m = 0; m < remaining; m++)
        {
          shiftRegister[m] = input[(inputOffset + m)];
          output[(outputOffset + m)] = ((byte)(input[(inputOffset + m)] ^ keystream[m]));
        }
      }
    }
    else
    {
      while (blocks > 0)
      {
        cipher.encrypt(shiftRegister, 0, blockSize, keystream, 0);
        // Same shift as in encrypt, keeping both sides' registers identical segment by segment.
        System.arraycopy(shiftRegister, feedbackSize, shiftRegister, 0, shift);
        for (int m = 0; m < feedbackSize; m++)
        {
          // Feeds back the incoming ciphertext byte, mirroring what encrypt stored at this
          // position.
          shiftRegister[(shift + m)] = input[(inputOffset + m)];
          output[(outputOffset + m)] = ((byte)(input[(inputOffset + m)] ^ keystream[m]));
        }
        outputOffset += feedbackSize;
        inputOffset += feedbackSize;
        blocks--;
      }
      if (remaining != 0)
      {
        cipher.encrypt(shiftRegister, 0, blockSize, keystream, 0);
        System.arraycopy(shiftRegister, feedbackSize, shiftRegister, 0, shift);
        for (int m = 0; m < remaining; m++)
        {
          shiftRegister[(shift + m)] = input[(inputOffset + m)];
          output[(outputOffset + m)] = ((byte)(input[(inputOffset + m)] ^ keystream[m]));
        }
      }
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, strings[16]);
    }
  }
}
