/*
 * Checks and stores a raw secret key for a cipher with a 16-byte block, whose encrypt and decrypt
 * paths always reject data with IllegalBlockSizeException. setKey requires a non-null key with an
 * expected algorithm name and encoding format, non-null encoded bytes, and a length of 16, 24 or
 * 32 bytes, then keeps those bytes in the key field. setKeyWithSpec only traces the spec and
 * delegates to setKey. All message and trace text comes from a table built once in the static
 * initializer, and each method makes trace entry and exit calls only when a Debug instance exists.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;

class SecretKeyCipher extends SymmetricCipher {

   /**
    * Holds the encoded bytes of the last key that passed setKey; it stays null until then, and a
    * rejected key leaves the earlier value in place.
    */
   byte[] key = null;

   private static final int BLOCK_SIZE = 16;

   private static Debug debug;
   private static String debugName;
   /**
    * Fifteen-entry text table filled by the static initializer; the methods below pick their
    * messages from it by fixed index.
    */
   private static final String[] messages;

   static {
      // Each packed table holds entries made of a length char followed by
      // the encoded text; every char is XORed with a salt and a 7-byte key.
      String[] decoded = new String[15];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char entryLength = '!';
      int pos = -1;
      int salt = 48;
      boolean secondTable = false;
      // Each pass XORs one entry's chars with salt ^ mask, where the mask cycles over seven values
      // by index modulo 7, so index 8 uses mask 100. When one table ends, the state is reset for a
      // second table with its own salt, and the loop stops after that table.
      while (true) {
         pos++;
         char[] chars = packed.substring(pos, pos + entryLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 245;
                  break;
               case 1:
                  mask = 100;
                  break;
               case 2:
                  mask = 138;
                  break;
               case 3:
                  mask = 5;
                  break;
               case 4:
                  mask = 84;
                  break;
               case 5:
                  mask = 122;
                  break;
               default:
                  mask = 112;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (salt ^ mask));
            index++;
         } while (index < chars.length);
         // Decoded entries are interned, so equal texts share one instance.
         decoded[count++] = new String(chars).intern();
         if ((pos += entryLength) < packedLength) {
            entryLength = packed.charAt(pos);
            continue;
         }
         if (secondTable) {
            break;
         }
         packed = "";
         packedLength = "".length();
         entryLength = '\u0011';
         pos = -1;
         salt = 4;
         secondTable = true;
      }
      messages = decoded;
      // When getInstance yields null, every trace call below is skipped by its null guard.
      debug = Debug.getInstance(messages[11]);
      debugName = messages[0];
   }

   SecretKeyCipher() {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugName, messages[7]);
         debug.exit(Debug.TYPE_PUBLIC, debugName, messages[7]);
      }
   }

   @Override
   void setKey(Key key) throws InvalidKeyException {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugName, messages[2], key);
      }
      // The null check comes before any call on the key, so a null key gives InvalidKeyException
      // rather than NullPointerException.
      if (key == null) {
         throw new InvalidKeyException(messages[14]);
      }
      if (!key.getAlgorithm().equalsIgnoreCase(messages[3])) {
         if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugName, messages[2],
                  messages[12]);
         }
         throw new InvalidKeyException(messages[12]);
      }
      if (!key.getFormat().equalsIgnoreCase(messages[8])) {
         if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugName, messages[2],
                  messages[1]);
         }
         throw new InvalidKeyException(messages[1]);
      }
      byte[] rawKey = key.getEncoded();
      if (rawKey == null) {
         if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugName, messages[2],
                  messages[13]);
         }
         throw new InvalidKeyException(messages[13]);
      }
      // Only 128-, 192- or 256-bit keys pass. A 20-byte key fails here: the trace text gets the
      // length 20 appended, while the exception carries only the fixed message.
      if (rawKey.length != 16 && rawKey.length != 24 && rawKey.length != 32) {
         if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugName, messages[2], messages[6]
                  + (rawKey.length));
         }
         throw new InvalidKeyException(messages[4]);
      }
      // The array is kept as getEncoded returned it.
      this.key = rawKey;
      if (debug != null) {
         debug.exit(Debug.TYPE_PUBLIC, debugName, messages[2]);
      }
   }

   @Override
   void setKeyWithSpec(Key key, AlgorithmParameterSpec params)
         throws InvalidKeyException {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugName, messages[2], key, params);
      }

      // The spec is never examined, so the same rules apply as for setKey alone.
      setKey(key);

      if (debug != null) {
         debug.exit(Debug.TYPE_PUBLIC, debugName, messages[2]);
      }
   }

   @Override
   int getBlockSize() {

      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugName, messages[10]);
      }

      if (debug != null) {
         debug.exit(Debug.TYPE_PUBLIC, debugName, messages[10], BLOCK_SIZE);
      }
      // The block size is 16 for every accepted key length.
      return BLOCK_SIZE;
   }

   @Override
   public byte[] getIV() {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugName, messages[9]);
      }

      if (debug != null) {
         debug.exit(Debug.TYPE_PUBLIC, debugName, messages[9], null);
      }
      // No IV is ever kept, so null is returned.
      return null;
   }

   @Override
   void encrypt(byte[] in, int inOfs, int inLen, byte[] out, int outOfs)
         throws IllegalBlockSizeException {
      // Throws for every input, even a zero length; with inLen 32 the message ends in "32".
      throw new IllegalBlockSizeException(messages[5] + inLen);
   }

   @Override
   void decrypt(byte[] in, int inOfs, int inLen, byte[] out, int outOfs)
         throws IllegalBlockSizeException {
      // Rejects every input, as encrypt does.
      throw new IllegalBlockSizeException(messages[5] + inLen);
   }
}
