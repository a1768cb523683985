/*
 * Computes a keyed HMAC-style MAC over a 16-byte block, using a message digest that the
 * constructor takes from one named provider or, if that provider is not installed, from another.
 * engineInit turns the secret key into inner and outer pads. The update methods feed the inner pad
 * once, then the message bytes, into the shared digest. engineDoFinal finishes the inner hash and
 * then hashes the outer pad followed by that result. The ipadPending flag links these calls: it
 * records whether the inner pad has already gone into the digest for the current message.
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

public final class HmacMD2 extends MacSpi implements Cloneable
{
  /**
   * One digest instance serves both the inner and the outer hash; each digest() call completes a
   * hash and resets the instance for the next one.
   */
  private MessageDigest messageDigest;
  private byte[] ipad;
  private byte[] opad;
  /**
   * True until the inner pad has been fed for the current message; engineReset and engineDoFinal
   * set it back so the next message starts with the pad.
   */
  private boolean ipadPending = true;

  private static final int BLOCK_LENGTH = 16;

  private static final int DIGEST_LENGTH = 16;

  private static Debug debug;

  private static String debugName;

  private static final String[] strings;

  // Decodes the string table: each entry is XOR-masked with a per-part key and a 7-byte cycle.
  static
  {
    String[] decoded = new String[14];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char partLength = '\013';
    int pos = -1;
    int xorKey = 102;
    boolean secondPart = false;
    while (true)
    {
      pos++;
      char[] chars = data.substring(pos, pos + partLength).toCharArray();
      int idx = 0;
      do
      {
        int mask;
        switch (idx % 7)
        {
        case 0:
          mask = 49;
          break;
        case 1:
          mask = 60;
          break;
        case 2:
          mask = 151;
          break;
        case 3:
          mask = 2;
          break;
        case 4:
          mask = 244;
          break;
        case 5:
          mask = 68;
          break;
        default:
          mask = 68;
          break;
        }
        chars[idx] = ((char)(chars[idx] ^ (xorKey ^ mask)));
        idx++;
      } while (idx < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += partLength) < dataLength)
      {
        partLength = data.charAt(pos);
        continue;
      }
      if (secondPart)
        break;
      data = "";
      dataLength = data.length();
      partLength = '\005';
      pos = -1;
      xorKey = 1;
      secondPart = true;
    }
    strings = decoded;
    debug = Debug.getInstance(strings[13]);
    debugName = strings[2];
  }

  public HmacMD2()
  {
    if (debug != null)
      debug.entry(Debug.TYPE_FINE, debugName, strings[1]);
    try
    {
      // Provider choice depends only on whether the first provider is registered; either lookup
      // failure is rethrown unchecked, because this no-argument constructor declares no checked
      // exceptions.
      MessageDigest tempDigest = Security.getProvider(strings[4]) == null ? 
        MessageDigest.getInstance(strings[8], 
        strings[11]) : 
        MessageDigest.getInstance(strings[8], 
        strings[4]);
      this.messageDigest = tempDigest;
    }
    catch (NoSuchAlgorithmException e)
    {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugName, strings[1], e);
      }
      throw new RuntimeException(e.getMessage());
    }
    catch (NoSuchProviderException e) {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugName, strings[1], e);
      }
      throw new RuntimeException(e.getMessage());
    }
    // The pads are zero-filled until engineInit writes them; 16 matches the block size that
    // engineInit pads or hashes the key to.
    this.ipad = new byte[16];
    this.opad = new byte[16];
    IBMJCECCA.checkProvider();
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugName, strings[1]);
  }

  protected int engineGetMacLength() {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugName, strings[3]);
      debug.exit(Debug.TYPE_FINE, debugName, strings[3], 
        this.messageDigest.getDigestLength());
    }
    return this.messageDigest.getDigestLength();
  }

  protected void engineInit(Key key, AlgorithmParameterSpec params)
    throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugName, strings[10], key, params);
    }
    // Only a SecretKey with a non-empty encoding is accepted.
    if ((key == null) || (!(key instanceof SecretKey))) {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC, debugName, strings[10], strings[6]);
      throw new InvalidKeyException(strings[6]);
    }

    byte[] keyDigest = key.getEncoded();
    if ((keyDigest == null) || (keyDigest.length == 0)) {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC, debugName, strings[10], strings[5]);
      throw new InvalidKeyException(strings[5]);
    }

    // Resetting first discards any partly fed message, so data hashed under the old key never
    // mixes with the new pads.
    engineReset();

    // A key longer than the block is replaced by its digest; for example, a 20-byte key becomes
    // one digest-length value, which the next check then compares with 16.
    if (keyDigest.length > 16) {
      keyDigest = this.messageDigest.digest(keyDigest);
    }

    byte[] resizedKey = null;
    // A key of exactly 16 bytes is used as is; a shorter one is zero-padded, so a 10-byte key
    // gives bytes 10 to 15 equal to zero.
    if (keyDigest.length == 16) {
      resizedKey = keyDigest;
    } else {
      resizedKey = new byte[16];
      System.arraycopy(keyDigest, 0, resizedKey, 0, keyDigest.length);
      for (int i = keyDigest.length; i < 16; i++)
        resizedKey[i] = 0;
    }
    // Each pad byte is a key byte XORed with a constant; a zero key byte gives 0x36 in ipad and
    // 0x5C in opad.
    for (int i = 0; i < 16; i++) {
      this.ipad[i] = ((byte)(resizedKey[i] ^ 0x36));
      this.opad[i] = ((byte)(resizedKey[i] ^ 0x5C));
    }

    // Both key buffers are overwritten with zeros; resizedKey is cleared separately only when it
    // is a distinct array from keyDigest.
    for (int i = 0; i < keyDigest.length; i++)
      keyDigest[i] = 0;
    if (resizedKey != keyDigest) {
      for (int i = 0; i < resizedKey.length; i++)
        resizedKey[i] = 0;
    }
    keyDigest = null;
    resizedKey = null;

    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugName, strings[10]);
  }

  protected void engineUpdate(byte input) {
    if (debug != null)
      debug.entry(Debug.TYPE_FINE, debugName, strings[9], new Byte(
        input));
    // The inner pad goes into the digest only before the first data byte of a message, so it is
    // hashed once per message.
    if (this.ipadPending) {
      this.messageDigest.update(this.ipad);
      this.ipadPending = false;
    }
    this.messageDigest.update(input);
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugName, strings[9]);
  }

  protected void engineUpdate(byte[] input, int offset, int len) {
    if (debug != null) {
      Object[] args = new Object[3];
      args[0] = input;
      args[1] = new Integer(offset);
      args[2] = new Integer(len);
      debug.entry(Debug.TYPE_FINE, debugName, strings[9]);
    }
    // Same lazy inner-pad step as the single-byte update, so the two update methods can be mixed
    // within one message.
    if (this.ipadPending) {
      this.messageDigest.update(this.ipad);
      this.ipadPending = false;
    }
    this.messageDigest.update(input, offset, len);
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugName, strings[9]);
  }

  protected byte[] engineDoFinal()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugName, strings[7]);
    }
    // With no prior update the inner pad must still be hashed, so an empty message yields H(opad
    // || H(ipad)); otherwise the flag is rearmed for the next message.
    if (this.ipadPending) {
      this.messageDigest.update(this.ipad);
    }
    else {
      this.ipadPending = true;
    }

    byte[] innerDigest = this.messageDigest.digest();

    // The outer hash is opad followed by the inner digest; digest(innerDigest) appends that input
    // and then completes.
    this.messageDigest.update(this.opad);
    byte[] mac = this.messageDigest.digest(innerDigest);
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugName, strings[7], mac);
    }
    return mac;
  }

  protected void engineReset() {
    if (debug != null)
      debug.entry(Debug.TYPE_FINE, debugName, strings[0]);
    // Only the digest state and flag are cleared; the pads remain, so the same key can MAC further
    // messages.
    this.messageDigest.reset();
    this.ipadPending = true;
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugName, strings[0]);
  }

  public Object clone()
  {
    if (debug != null)
      debug.entry(Debug.TYPE_FINE, debugName, strings[12]);
    HmacMD2 copy = null;
    try {
      // The digest and both pads are cloned so the original and the copy can continue different
      // messages without sharing state.
      copy = (HmacMD2)super.clone();
      copy.messageDigest = ((MessageDigest)this.messageDigest.clone());
      copy.ipad = ((byte[])(byte[])this.ipad.clone());
      copy.opad = ((byte[])(byte[])this.opad.clone());
      copy.ipadPending = this.ipadPending;

      return copy;
    }
    catch (CloneNotSupportedException e) {
      if (debug != null)
        debug.exit(Debug.TYPE_FINE, debugName, strings[12], copy);
      return copy;
    }
  }
}
