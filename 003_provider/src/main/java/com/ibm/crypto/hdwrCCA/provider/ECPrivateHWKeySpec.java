/*
 * Holds an elliptic-curve private key as an opaque token byte array together with its curve
 * parameters and an ECHWKeyAttributes object built from a key type and a usage byte. The
 * constructor checks every input before storing anything, and the getters hand the values back.
 * Every public method optionally traces entry, exit and thrown exceptions through a shared Debug
 * instance. The method and message names in those traces come from the string table that the
 * static initializer fills in before any instance can exist.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.spec.ECParameterSpec;
import java.security.spec.KeySpec;

public class ECPrivateHWKeySpec implements KeySpec
{
   /**
    * Private copy of the caller's token, taken only after all checks pass, so later changes to the
    * caller's array do not reach it.
    */
   private byte[] token;
   private ECParameterSpec params;
   private ECHWKeyAttributes attributes;
   private static Debug debug;
   private static String className;

   // Decodes the class's string table from two encoded blocks of length-prefixed chunks.
   static
   {
      String[] decoded = new String[11];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      int chunkLength = '2';
      int offset = -1;
      int key = 123;
      boolean secondBlock = false;
      while (true)
      {
         offset++;
         char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;
         do
         {
            int mask;
            switch (index % 7)
            {
               case 0:
                  mask = 95;
                  break;
               case 1:
                  mask = 208;
                  break;
               case 2:
                  mask = 112;
                  break;
               case 3:
                  mask = 202;
                  break;
               case 4:
                  mask = 93;
                  break;
               case 5:
                  mask = 62;
                  break;
               default:
                  mask = 13;
                  break;
            }
            // Each char is XORed with key ^ mask, where mask cycles through seven fixed values by
            // position, so applying the same XOR again restores the input.
            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);

         decoded[count++] = new String(chars).intern();
         offset += chunkLength;
         if (offset < encodedLength) {
            // The char after a chunk gives the next chunk's length, so each block reads as a
            // sequence of length-prefixed chunks.
            chunkLength = encoded.charAt(offset);
            continue;
         }
         // The first block runs out, then a second block is loaded with its own key, and the loop
         // ends only when that second block is also exhausted.
         if (secondBlock) {
            break;
         }
         encoded = "";
         encodedLength = "".length();
         chunkLength = 'G';
         offset = -1;
         key = 199;
         secondBlock = true;
      }

      // The table is assigned before debug and className are read from it, because both use
      // indexes into it.
      strings = decoded;
      debug = Debug.getInstance(ECPrivateHWKeySpec.strings[5]);
      className = ECPrivateHWKeySpec.strings[0];
   }
   
   private static final String[] strings;

   public ECPrivateHWKeySpec(byte[] token, ECParameterSpec params, byte keyType)
   {
      this(token, params, keyType, ECHWKeyAttributes.DEFAULT_USAGE);
   }

   /**
    * Checks run in a fixed order (token, params, keyType, usage, then token length), and only the
    * first failure is reported. A failure is traced as an exception and an exit before it is
    * thrown.
    */
   public ECPrivateHWKeySpec(byte[] token, ECParameterSpec params, byte keyType, byte usage)
   {
      this.token = null;
      this.params = null;
      this.attributes = null;
      if (debug != null) {
         Object[] entryArgs = { token, params, new Byte(keyType), new Byte(usage) };
         debug.entry(Debug.TYPE_PUBLIC, className, strings[1], entryArgs);
      }

      if (token == null) {
         NullPointerException exception = new NullPointerException(strings[7]);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, className, strings[1], exception);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[1]);
         }
         throw exception;
      }
      if (params == null) {
         NullPointerException exception = new NullPointerException(strings[2]);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, className, strings[1], exception);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[1]);
         }
         throw exception;
      }
      // keyType must be 0 or 2, and usage must be 3 or 4; any other byte is rejected.
      if ((keyType != 0) && (keyType != 2)) {
         IllegalArgumentException exception = new IllegalArgumentException(strings[6]);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, className, strings[1], exception);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[1]);
         }
         throw exception;
      }
      if ((usage != 3) && (usage != 4)) {
         IllegalArgumentException exception = new IllegalArgumentException(strings[10]);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, className, strings[1], exception);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[1]);
         }
         throw exception;
      }
      // The length cap applies only to type 0: a 65-byte token fails with keyType 0 but is
      // accepted with keyType 2.
      if ((keyType == 0) && (token.length > 64)) {
         IllegalArgumentException exception = new IllegalArgumentException(strings[9]);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, className, strings[1], exception);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[1]);
         }
         throw exception;
      }
      this.token = ((byte[])token.clone());
      this.params = params;
      this.attributes = new ECHWKeyAttributes(keyType, usage);
      if (debug != null)
         debug.exit(Debug.TYPE_PUBLIC, className, strings[1]);
   }

   public byte[] getToken()
   {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, className, strings[4]);
         debug.exit(Debug.TYPE_PUBLIC, className, strings[4], this.token);
      }
      // Returns a fresh clone on every call, so callers can change the result without affecting
      // the spec.
      return this.token != null ? (byte[])this.token.clone() : null;
   }

   public ECHWKeyAttributes getAttributes()
   {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, className, strings[8]);
         debug.exit(Debug.TYPE_PUBLIC, className, strings[8], this.attributes);
      }
      // The same attributes object is returned each time, not a copy.
      return this.attributes;
   }

   public ECParameterSpec getParams()
   {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, className, strings[3]);
         debug.exit(Debug.TYPE_PUBLIC, className, strings[3], this.params);
      }
      // The stored ECParameterSpec reference is returned as given to the constructor.
      return this.params;
   }
}
