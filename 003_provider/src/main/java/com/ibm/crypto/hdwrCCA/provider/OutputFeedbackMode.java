/*
 * Runs output feedback over an attached block cipher. Each step encrypts a shift register with
 * that cipher, XORs up to feedbackSize bytes of the result with the data, and feeds the same bytes
 * back into the register. Callers must call attachCipher first, since it sets blockSize and
 * allocates the buffers. Next comes initKey or initKeyParams, which load the starting register,
 * then encrypt or decrypt, with reset rewinding to the IV. The register is state carried from one
 * encrypt or decrypt call to the next. Trace and message strings come from stringTable, filled by
 * the static initializer.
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

class OutputFeedbackMode extends SymmetricCipher implements FeedbackCipher
{
  /**
   * Set from the decoded string table in the static initializer and returned unchanged by
   * getFeedback.
   */
  private static final String FEEDBACK;
  /**
   * Starting register contents, kept so reset can restore them; null until a key is initialised.
   */
  private byte[] iv = null;
  /**
   * One block of cipher output per step; only its first feedbackSize bytes, or fewer for a tail,
   * touch the data.
   */
  private byte[] keyStream;
  private SymmetricCipher cipher;
  /**
   * Shift register whose encryption yields the next keystream block; it is rewritten after every
   * step, so its contents depend on all earlier calls since the last init or reset.
   */
  private byte[] register = null;
  /**
   * Stays -1 until attachCipher copies the attached cipher's block size.
   */
  private int blockSize = -1;
  /**
   * Number of keystream bytes used per step; encrypt and decrypt divide by it, so it must be
   * positive, and attachCipher caps it at blockSize.
   */
  private int feedbackSize = 8;

  private static Debug debug;

  private static String className;

  public OutputFeedbackMode()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, stringTable[16]);
      debug.exit(Debug.TYPE_PUBLIC, className, stringTable[16]);
    }
  }

  /**
   * Stores the argument directly as feedbackSize, which encrypt and decrypt treat as a byte count,
   * not a bit count.
   */
  public OutputFeedbackMode(int numBits)
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, stringTable[16], new Integer(numBits));
    }
    this.feedbackSize = numBits;
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, stringTable[16]);
    }
  }

  @Override
  public String getFeedback()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, stringTable[0]);
      debug.exit(Debug.TYPE_PUBLIC, className, stringTable[0], FEEDBACK);
    }
    return FEEDBACK;
  }

  void attachCipher(SymmetricCipher symmetricCipher) throws NoSuchAlgorithmException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, stringTable[7], symmetricCipher);
    }
    // The assignment inside the test sets blockSize even when the check then fails, for example
    // when the cipher reports a size of zero.
    if ((symmetricCipher == null) || ((blockSize = symmetricCipher.getBlockSize()) <= 0))
    {
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, className, stringTable[7], stringTable[4]);
      }
      throw new NoSuchAlgorithmException(stringTable[4]);
    }
    this.cipher = symmetricCipher;
    // Both buffers are sized to one block here, so init and the cipher loops require this call to
    // have come first.
    this.keyStream = new byte[blockSize];
    this.register = new byte[blockSize];
    // With a 16-byte cipher and feedbackSize 32, the size drops to 16, so shift in encrypt becomes
    // 0 and the whole register is replaced on each step.
    if (this.feedbackSize > blockSize) {
      this.feedbackSize = blockSize;
    }

    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, stringTable[7]);
    }
  }

  @Override
  public byte[] getIV()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, stringTable[12]);
      debug.exit(Debug.TYPE_PUBLIC, className, stringTable[12], this.iv);
    }
    // Returns the field itself, so changes a caller makes to the array also change what reset
    // restores.
    return this.iv;
  }

  @Override
  public int getBlockSize()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, stringTable[13]);
      debug.exit(Debug.TYPE_PUBLIC, className, stringTable[12], blockSize);
    }
    return blockSize;
  }

  /**
   * Reports the feedback unit in bits, e.g. feedbackSize 8 gives 64.
   */
  public int getStreamUnitSize()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, stringTable[12]);
      debug.exit(Debug.TYPE_PUBLIC, className, stringTable[12], new Integer(this.feedbackSize * 8));
    }
    return this.feedbackSize * 8;
  }

  @Override
  void initKey(Key key) throws InvalidKeyException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, stringTable[2], key);
    }
    // The attached cipher is keyed only when the key's format differs, ignoring case, from one
    // table entry; otherwise it keeps its current key.
    if (!key.getFormat().equalsIgnoreCase(stringTable[15])) {
      this.cipher.initKey(key);
    }
    SecureRandom random = null;
    try
    {
      // Tries a named generator first; if that algorithm is missing, the catch falls back to the
      // default SecureRandom.
      random = SecureRandom.getInstance(stringTable[3]);
    }
    catch (NoSuchAlgorithmException e)
    {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, className, stringTable[2], e);
      }
      random = new SecureRandom();
    }
    byte[] seed = new byte[blockSize];
    random.nextBytes(seed);
    // The random block becomes the IV, and the copy into the register lets the register advance
    // without altering the stored IV.
    this.iv = seed;
    System.arraycopy(seed, 0, this.register, 0, blockSize);
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, stringTable[2]);
    }
  }

  @Override
  void initKeyParams(Key key, AlgorithmParameterSpec params)
    throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, stringTable[2], key, params);
    }
    if (!key.getFormat().equalsIgnoreCase(stringTable[15])) {
      this.cipher.initKey(key);
    }
    // Only an IvParameterSpec is accepted, and its IV must be exactly blockSize bytes; a null,
    // other spec type, or wrong length throws InvalidAlgorithmParameterException.
    if ((params != null) && ((params instanceof IvParameterSpec)))
    {
      IvParameterSpec ivSpec = (IvParameterSpec)params;
      this.iv = ivSpec.getIV();
      if ((this.iv != null) && (this.iv.length == blockSize)) {
        System.arraycopy(this.iv, 0, this.register, 0, this.register.length);
      } else {
        if (debug != null) {
          debug.text(Debug.TYPE_PUBLIC, className, stringTable[2], stringTable[11] + 
            blockSize + stringTable[6]);
        }
        throw new InvalidAlgorithmParameterException(stringTable[11] + 
          blockSize + stringTable[6]);
      }
    } else {
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, className, stringTable[2], stringTable[14]);
      }
      throw new InvalidAlgorithmParameterException(stringTable[14]);
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, stringTable[2]);
    }
  }

  @Override
  public void reset()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, stringTable[1]);
    }
    // Needs iv from an earlier init, since it copies register.length bytes out of it.
    System.arraycopy(this.iv, 0, this.register, 0, this.register.length);
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, stringTable[1]);
    }
  }

  @Override
  void encrypt(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset)
    throws IllegalBlockSizeException
  {
    // shift is the count of older register bytes that survive each step: block 16 with feedback 8
    // gives shift 8.
    int shift = blockSize - this.feedbackSize;
    int end = inputOffset + inputLength;
    // Input is split into whole feedback units plus a tail: length 20 with feedback 8 gives units
    // 2 and remainder 4, so three block encryptions.
    int units = inputLength / this.feedbackSize;
    int remainder = inputLength % this.feedbackSize;

    if (debug != null) {
      Object[] args = { input, new Integer(inputOffset), 
        new Integer(inputLength), output, new Integer(outputOffset) };

      debug.entry(Debug.TYPE_PUBLIC, className, stringTable[9], args);
    }

    // With a full-block feedback the register is simply overwritten by the keystream, so no
    // shifting copy is needed.
    if (shift == 0)
    {
      while (units > 0)
      {
        this.cipher.encrypt(this.register, 0, blockSize, this.keyStream, 0);

        for (int n = 0; n < this.feedbackSize; n++) {
          output[(n + outputOffset)] = (byte)(this.keyStream[n] ^ input[(n + inputOffset)]);
        }

        System.arraycopy(this.keyStream, 0, this.register, 0, this.feedbackSize);

        inputOffset += this.feedbackSize;
        outputOffset += this.feedbackSize;
        units--;
      }

      if (remainder > 0)
      {
        this.cipher.encrypt(this.register, 0, blockSize, this.keyStream, 0);

        for (int n = 0; n < remainder; n++) {
          output[(n + outputOffset)] = (byte)(this.keyStream[n] ^ input[(n + inputOffset)]);
        }

        // The register advances by a full unit even though only remainder bytes were used, so the
        // next call starts from a fresh keystream block, not from the leftover bytes.
        System.arraycopy(this.keyStream, 0, this.register, 0, this.feedbackSize);
      }
    }
    else {
      while (units > 0)
      {
        this.cipher.encrypt(this.register, 0, blockSize, this.keyStream, 0);

        for (int n = 0; n < this.feedbackSize; n++) {
          output[(n + outputOffset)] = (byte)(this.keyStream[n] ^ input[(n + inputOffset)]);
        }

        // Slides the register left by feedbackSize, then the next copy fills the freed tail with
        // the new keystream bytes; with block 16 and feedback 8, bytes 8 to 15 move to 0 to 7 and
        // keystream 0 to 7 land at 8 to 15.
        System.arraycopy(this.register, this.feedbackSize, this.register, 0, shift);

        System.arraycopy(this.keyStream, 0, this.register, shift, this.feedbackSize);

        inputOffset += this.feedbackSize;
        outputOffset += this.feedbackSize;
        units--;
      }
      if (remainder > 0)
      {
        this.cipher.encrypt(this.register, 0, blockSize, this.keyStream, 0);

        for (int n = 0; n < remainder; n++) {
          output[(n + outputOffset)] = (byte)(this.keyStream[n] ^ input[(n + inputOffset)]);
        }

        System.arraycopy(this.register, this.feedbackSize, this.register, 0, shift);

        System.arraycopy(this.keyStream, 0, this.register, shift, this.feedbackSize);
      }
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, stringTable[9]);
    }
  }

  @Override
  void decrypt(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset)
    throws IllegalBlockSizeException
  {
    int shift = blockSize - this.feedbackSize;
    int end = inputOffset + inputLength;
    int units = inputLength / this.feedbackSize;
    int remainder = inputLength % this.feedbackSize;

    if (debug != null) {
      Object[] args = { input, new Integer(inputOffset), 
        new Integer(inputLength), output, new Integer(outputOffset) };

      debug.entry(Debug.TYPE_PUBLIC, className, stringTable[8], args);
    }

    // Decryption mirrors encrypt step for step and also calls the cipher's encrypt, because the
    // keystream depends only on the register, and XOR with the same keystream undoes itself.
    if (shift == 0)
    {
      while (units > 0)
      {
        this.cipher.encrypt(this.register, 0, blockSize, this.keyStream, 0);

        for (int n = 0; n < this.feedbackSize; n++) {
          output[(n + outputOffset)] = (byte)(input[(n + inputOffset)] ^ this.keyStream[n]);
        }

        System.arraycopy(this.keyStream, 0, this.register, 0, this.feedbackSize);

        outputOffset += this.feedbackSize;
        inputOffset += this.feedbackSize;
        units--;
      }
      if (remainder > 0)
      {
        this.cipher.encrypt(this.register, 0, blockSize, this.keyStream, 0);

        for (int n = 0; n < remainder; n++) {
          output[(n + outputOffset)] = (byte)(input[(n + inputOffset)] ^ this.keyStream[n]);
        }

        System.arraycopy(this.keyStream, 0, this.register, 0, this.feedbackSize);
      }
    }
    else {
      while (units > 0)
      {
        this.cipher.encrypt(this.register, 0, blockSize, this.keyStream, 0);

        for (int n = 0; n < this.feedbackSize; n++) {
          output[(n + outputOffset)] = (byte)(input[(n + inputOffset)] ^ this.keyStream[n]);
        }

        System.arraycopy(this.register, this.feedbackSize, this.register, 0, shift);

        System.arraycopy(this.keyStream, 0, this.register, shift, this.feedbackSize);

        outputOffset += this.feedbackSize;
        inputOffset += this.feedbackSize;
        units--;
      }
      if (remainder > 0)
      {
        this.cipher.encrypt(this.register, 0, blockSize, this.keyStream, 0);

        for (int n = 0; n < remainder; n++) {
          output[(n + outputOffset)] = (byte)(input[(n + inputOffset)] ^ this.keyStream[n]);
        }

        System.arraycopy(this.register, this.feedbackSize, this.register, 0, shift);

        System.arraycopy(this.keyStream, 0, this.register, shift, this.feedbackSize);
      }
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, stringTable[8]);
    }
  }
  private static final String[] stringTable;

  // Decodes the string table from its packed form.
  static
  {
    // Holds 18 entries, one per decoded segment.
    String[] strings = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // First segment length and XOR key for the first pass; the second pass sets its own values
    // below.
    int segmentLength = 11;
    int key = 64;
    boolean lastPart = false;
    // Starts at -1 so the increment at the top of the loop lands on index 0; later it lands just
    // past the length character.
    int pos = -1;

    while (true)
    {
      pos++;
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int n = 0;
      do
      {
        int mask;
        // The mask cycles through seven fixed values by character position, and each is combined
        // with the pass key before the XOR.
        switch (n % 7)
        {
        case 0:
          mask = 149;
          break;
        case 1:
          mask = 36;
          break;
        case 2:
          mask = 222;
          break;
        case 3:
          mask = 154;
          break;
        case 4:
          mask = 13;
          break;
        case 5:
          mask = 150;
          break;
        default:
          mask = 110;
        }
        chars[n] = (char)(chars[n] ^ (key ^ mask));
        n++;
      } while (n < chars.length);

      // Interned so that equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();

      pos += segmentLength;
      // After a segment, the next character holds the following segment's length, which is why pos
      // steps past it on the next loop.
      if (pos < packedLength)
      {
        segmentLength = packed.charAt(pos);
        continue;
      }
      // A second pass runs once with its own packed data, length and key, and decoding stops when
      // that pass is used up.
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      segmentLength = 14;
      pos = -1;
      key = 55;
      lastPart = true;
    }

    stringTable = strings;
    FEEDBACK = stringTable[10];
    // Debug.getInstance may give null, which is why every trace call in the class is guarded by a
    // null check.
    debug = Debug.getInstance(stringTable[17]);
    className = stringTable[5];
  }
}
