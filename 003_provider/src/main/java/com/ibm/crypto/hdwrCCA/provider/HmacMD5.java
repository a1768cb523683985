/*
 * Computes a keyed message authentication code using the HMAC construction: an inner hash over a
 * key-derived pad followed by the message, then an outer hash over a second pad followed by the
 * inner result. The constructor picks a digest, and engineInit turns the secret key into the two
 * 64-byte pads. engineUpdate feeds message bytes, and engineDoFinal finishes the result. All
 * passes share one MessageDigest. The padPending flag tracks whether the inner pad has been fed
 * for the current message. Call engineInit before any update so the pads hold key material.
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

public final class HmacMD5
   extends MacSpi
   implements Cloneable
{
   /**
    * One digest instance serves both the inner and outer pass; ipad and opad keep the key-derived
    * blocks for every message under the current key. padPending stays true until the inner pad has
    * been hashed for the message in progress.
    */
   private MessageDigest               digest;
   private byte[]                      ipad, opad;
   private boolean                     padPending = true;

   private static final int            DIGEST_LENGTH = 16;
   /**
    * Hash block size in bytes: keys are hashed down or zero-padded to exactly this length.
    */
   private static final int            BLOCK_LENGTH  = 64;

   private static Debug                debug;
   private static String               debugName;
   private static final String         strings[];
   static
   {
      //
      // Decode the obfuscated string table.
      //
      String[] decoded = new String[15];
      int count = 0;
      String table = "";
      int tableLength = table.length();
      char blockLength = '\t';
      int pos = -1;
      int key = 116;
      boolean secondTable = false;
      while (true)
      {
         pos++;
         String block = table.substring(pos, pos + blockLength);
         char[] chars = block.toCharArray();
         int j = 0;
         do
         {
            int mask;
            switch (j % 7)
            {
               case 0:
                  mask = 61;
                  break;
               case 1:
                  mask = 191;
                  break;
               case 2:
                  mask = 89;
                  break;
               case 3:
                  mask = 117;
                  break;
               case 4:
                  mask = 148;
                  break;
               case 5:
                  mask = 165;
                  break;
               default:
                  mask = 96;
                  break;
            }
            chars[j] = (char) (chars[j] ^ (key ^ mask));
            j++;
         }
         while (j < chars.length);

         decoded[count++] = new String(chars).intern();

         pos += blockLength;
         if (pos < tableLength)
         {
            blockLength = table.charAt(pos);
            continue;
         }
         if (secondTable)
            break;

         // Continue with the second encoded table, which uses another key.
         table = "";
         tableLength = table.length();
         blockLength = 3;
         pos = -1;
         key = 212;
         secondTable = true;
      }
      strings = decoded;
      debug = Debug.getInstance(strings[0]);
      debugName = strings[11];
   }
   
   /**
    * Uses the provider named by strings[1] when it is registered, otherwise the one named by
    * strings[14]. Lookup failures are rethrown unchecked with the original message. The pads start
    * zeroed and receive key material only in engineInit.
    */
   public HmacMD5()
      throws NoSuchAlgorithmException
   {
      if (debug != null)
         debug.entry(Debug.TYPE_FINE, debugName, strings[10]);
      
      try 
      {
         if (Security.getProvider(strings[1]) == null)
            digest = MessageDigest.getInstance(strings[13], strings[14]);
         else
            digest = MessageDigest.getInstance(strings[13], strings[1]);
      }
      catch (NoSuchAlgorithmException e)
      {
         if (debug != null)
            debug.exception(Debug.TYPE_PUBLIC, debugName, strings[10], e);
         throw new RuntimeException(e.getMessage());
      }
      catch (NoSuchProviderException e)
      {
         if (debug != null)
            debug.exception(Debug.TYPE_PUBLIC, debugName, strings[10], e);
         throw new RuntimeException(e.getMessage());
      }
      
      ipad = new byte[BLOCK_LENGTH];
      opad = new byte[BLOCK_LENGTH];

      IBMJCECCA.checkProvider();
      
      if (debug != null)
         debug.exit(Debug.TYPE_FINE, debugName, strings[10]);
   }

   /**
    * Reports the underlying digest's length rather than a fixed constant, so it follows whatever
    * algorithm the constructor obtained.
    */
   protected int engineGetMacLength()
   {
      if (debug != null) {
         debug.entry(Debug.TYPE_FINE, debugName, strings[12]);
         debug.exit(Debug.TYPE_FINE, debugName, strings[12], digest.getDigestLength());
      }

      return digest.getDigestLength();
   }

   protected void engineInit(Key key, AlgorithmParameterSpec params)
      throws InvalidKeyException, InvalidAlgorithmParameterException
   {
      if (debug != null)
         debug.entry(Debug.TYPE_FINE, debugName, strings[3], key, params);

      if (key == null || ! (key instanceof SecretKey))
      {
         if (debug != null)
            debug.text(Debug.TYPE_PUBLIC, debugName, strings[3], strings[6]);
         throw new InvalidKeyException(strings[6]);
      }

      byte[] keyBytes = key.getEncoded();
      // A key with no encoding or an empty encoding cannot produce pads, so it is rejected before
      // any state changes.
      if (keyBytes == null || keyBytes.length == 0)
      {
         if (debug != null)
            debug.text(Debug.TYPE_PUBLIC, debugName, strings[3], strings[4]);
         throw new InvalidKeyException(strings[4]);
      }

      // Resetting first discards partial data hashed under a previous key.
      engineReset();

      //
      // Prepare two pad blocks for use in this and future operations.  
      //
      if (keyBytes.length > BLOCK_LENGTH)
         keyBytes = digest.digest(keyBytes);

      byte[] blockKeyBytes;
      // A key of exactly 64 bytes is used in place without copying, so blockKeyBytes and keyBytes
      // can be the same array.
      if (keyBytes.length == BLOCK_LENGTH)
      {
         blockKeyBytes = keyBytes;
      }
      else
      {
         // Copy the key into a block-sized buffer.
         blockKeyBytes = new byte[BLOCK_LENGTH];
         System.arraycopy(keyBytes, 0, blockKeyBytes, 0, keyBytes.length);

         // Pad the rest of "blockKeyBytes" with 0's
         for (int i = keyBytes.length; i < BLOCK_LENGTH; i++)
            blockKeyBytes[i] = 0;
      }

      // XOR the padded keyBytes with 0x36 to create the ipad
      // and with 0x5C to create the opad
      for (int i = 0; i < BLOCK_LENGTH; i++)
      {
         // Each pad byte is the key byte XOR a constant, so a zero padding byte yields 0x36 in
         // ipad and 0x5c in opad.
         ipad[i] = (byte) (blockKeyBytes[i] ^ 0x36);
         opad[i] = (byte) (blockKeyBytes[i] ^ 0x5c);
      }

      //
      // Erase the key from memory.
      //
      for (int i = 0; i < keyBytes.length; i++)
         keyBytes[i] = 0;
         
      // When both names refer to one array it was already zeroed above, so only a separate padded
      // copy needs clearing.
      if (blockKeyBytes != keyBytes)
      {
         for (int i = 0; i < blockKeyBytes.length; i++)
            blockKeyBytes[i] = 0;
      }
      keyBytes = null;
      blockKeyBytes = null;

      if (debug != null)
         debug.exit(Debug.TYPE_FINE, debugName, strings[3]);
   }

   protected void engineUpdate(byte input)
   {
      if (debug != null)
         debug.entry(Debug.TYPE_FINE, debugName, strings[9], new Byte(input));

      // The first update of a message prepends the inner pad, and clearing the flag stops later
      // updates from adding it again.
      if (padPending)
      {
         digest.update(ipad);
         padPending = false;
      }

      digest.update(input);

      if (debug != null)
         debug.exit(Debug.TYPE_FINE, debugName, strings[9]);
   }

   protected void engineUpdate(byte[] input, int offset, int len)
   {
      if (debug != null)
      {
         Object params[] = {input, new Integer(offset), new Integer(len)};
         debug.entry(Debug.TYPE_FINE, debugName, strings[8], params);
      }

      // Same lazy inner-pad step as the single-byte update, so mixing both update forms hashes the
      // pad exactly once.
      if (padPending)
      {
         digest.update(ipad);
         padPending = false;
      }

      digest.update(input, offset, len);

      if (debug != null)
         debug.exit(Debug.TYPE_FINE, debugName, strings[8]);
   }

   protected byte[] engineDoFinal()
   {
      if (debug != null)
         debug.entry(Debug.TYPE_FINE, debugName, strings[5]);

      // The next operation starts with the inner pad again.
      if (padPending)
         digest.update(ipad);
      else
         padPending = true;

      // digest() also resets the digest, leaving it empty for the outer pass.
      byte[] hashResult = digest.digest();

      // The outer hash covers opad followed by the inner result. Its digest() call resets the
      // digest again, so the next message starts clean under the same key.
      digest.update(opad);
      hashResult = digest.digest(hashResult);

      if (debug != null)
         debug.exit(Debug.TYPE_FINE, debugName, strings[5], hashResult);

      return hashResult;
   }

   protected void engineReset()
   {
      if (debug != null)
         debug.entry(Debug.TYPE_FINE, debugName, strings[2]);

      // Only message state is cleared; the pads survive, so the key stays usable after a reset.
      digest.reset();
      padPending = true;

      if (debug != null)
         debug.exit(Debug.TYPE_FINE, debugName, strings[2]);
   }

   public Object clone()
   {
      if (debug != null)
         debug.entry(Debug.TYPE_FINE, debugName, strings[7]);

      HmacMD5 theClone = null;
      try
      {
         // Copies the digest state and both pads so the clone and the original can continue the
         // same message independently.
         theClone = (HmacMD5) super.clone();
         theClone.digest = (MessageDigest) digest.clone();
         theClone.ipad = (byte[]) ipad.clone();
         theClone.opad = (byte[]) opad.clone();
         theClone.padPending = padPending;
         return theClone;
      }
      catch (CloneNotSupportedException e)
      {
         //unlikely because our parent supports cloning.  
         if (debug != null)
            debug.exception(Debug.TYPE_PUBLIC, debugName, strings[7], e);
      }

      // Reached only when super.clone fails, in which case null is returned.
      if (debug != null)
         debug.exit(Debug.TYPE_FINE, debugName, strings[7], theClone);

      return theClone;
   }
}
