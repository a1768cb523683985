/*
 * Wraps another SymmetricCipher and forwards key setup and block work to it, logging entry, exit
 * and error text through a Debug instance when one was obtained. A static initializer builds the
 * message table once, and its entries serve as the debug name, the method labels and the error
 * texts. setDelegate must run first. It records the delegate and caches its block size, which
 * encrypt and decrypt then use to split their input into one delegate call per block.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;

class DebugSymmetricCipher extends SymmetricCipher
{
   /**
    * Set only by setDelegate; while it is null, getBlockSize reports -1.
    */
   private SymmetricCipher delegate = null;
   /**
    * Cached by setDelegate and used as the step size in the encrypt and decrypt loops.
    */
   private int blockSize = -1;
   /**
    * May be null, so every logging call below is guarded.
    */
   private static Debug debug;
   private static String debugName;
   private static final String[] messages;

   static {
      /*
       * The message table is stored as two packed blobs of length-prefixed
       * segments; each segment is decoded with a rolling xor key.
       */
      String[] fragments_1 = new String[10];
      int index_1 = 0;
      String strings = "";
      int increment = "".length();
      char shift = '!';
      int offset = -1;
      int pass = 77;
      boolean secondTable = false;

      while (true) {
         offset++;
         // offset is pre-incremented, so each segment starts just after the character that held
         // its length; the first length is shift's starting value.
         char[] tempArray = strings.substring(offset, offset + shift).toCharArray();

         int i = 0;
         do {
            char next = tempArray[i];
            // The key depends on the position modulo 7 and is combined with pass, so the same
            // character decodes differently by position and by blob.
            char key = switch (i % 7) {
              case 0 -> 231;
              case 1 -> 71;
              case 2 -> 231;
              case 3 -> 235;
              case 4 -> 21;
              case 5 -> 231;
              default -> 120;
            };
            tempArray[i] = (char) (next ^ (pass ^ key));
            i++;
         } while (i < tempArray.length);

         fragments_1[index_1++] = new String(tempArray).intern();
         // After stepping past a segment, a remaining character gives the next segment's length
         // and the loop resumes one past it.
         if ((offset += shift) < increment) {
            shift = strings.charAt(offset);
            continue;
         }
         if (secondTable) {
            break;
         }

         // switch over to the second blob, which uses another key
         strings = "";
         increment = "".length();
         shift = '$';
         offset = -1;
         pass = 254;
         secondTable = true;
      }

      messages = fragments_1;
      debug = Debug.getInstance(messages[7]);
      debugName = messages[0];
   }

   void setDelegate (SymmetricCipher delegate) throws NoSuchAlgorithmException
   {
       if (debug != null)
          debug.entry (Debug.TYPE_PUBLIC, debugName, messages[2], delegate);

      // blockSize is assigned inside the test, so a rejected delegate still leaves its nonpositive
      // size there while the previous delegate is kept.
      if ((delegate == null) || ((blockSize = delegate.getBlockSize()) <= 0)) {
         String err = messages[8];

         if (debug != null) {
            debug.text (Debug.TYPE_PUBLIC, debugName, messages[2], err);
         }
         throw new NoSuchAlgorithmException (err);
      }
      this.delegate = delegate;

      if (debug != null)
         debug.exit (Debug.TYPE_PUBLIC, debugName, messages[2]);      
   }

   @Override
   int getBlockSize()
   {
       if (debug != null)
          debug.entry (Debug.TYPE_PUBLIC, debugName, messages[9]);

      if (delegate == null) {
         if (debug != null)
        	 debug.exit (Debug.TYPE_PUBLIC, debugName, messages[9], -1);

         return -1;
      }

      if (debug != null)
         debug.exit (Debug.TYPE_PUBLIC, debugName, messages[9], delegate.getBlockSize());

      // This reads the delegate again rather than the cached blockSize.
      return delegate.getBlockSize();
   }

   @Override
   void init (Key key) throws InvalidKeyException
   {
       if (debug != null)
          debug.entry (Debug.TYPE_PUBLIC, debugName, messages[3], key);

      delegate.init (key);

      if (debug != null)
         debug.exit (Debug.TYPE_PUBLIC, debugName, messages[3]);
   }

   @Override
   void init (Key key, AlgorithmParameterSpec spec) throws InvalidKeyException, InvalidAlgorithmParameterException
   {
       if (debug != null)
          debug.entry (Debug.TYPE_PUBLIC, debugName, messages[3], key, spec);

      // RC5 and RC2 specs are passed through with the key.
      if ((spec != null) && (spec instanceof javax.crypto.spec.RC5ParameterSpec)) {
        delegate.init (key, spec);
      } else
	     if ((spec != null) && (spec instanceof javax.crypto.spec.RC2ParameterSpec)) {
	       delegate.init (key, spec);
         } else
           if ((spec != null) && (spec instanceof javax.crypto.spec.IvParameterSpec)) {
             // An IV spec's contents are dropped and only the key reaches the delegate.
             delegate.init (key);
           } else {
             // A null spec or any other spec type ends here with an unchecked
             // InvalidParameterException instead of the declared checked exception.
             String err = messages[6];
             if (debug != null)
                debug.text (Debug.TYPE_PUBLIC, debugName, messages[3], err);
             throw new java.security.InvalidParameterException (err);
           }

      if (debug != null)
         debug.exit (Debug.TYPE_PUBLIC, debugName, messages[3]);
   }

   @Override
   void encrypt (byte[] src, int srcOffset, int size, byte[] dest, int destOffset) throws IllegalBlockSizeException
   {
      int maxOffset_1 = srcOffset + size;

       if (debug != null) {
          Object[] params_1 = {src, new Integer(srcOffset), new Integer(size), dest, new Integer(destOffset)};
          debug.entry (Debug.TYPE_PUBLIC, debugName, messages[1], params_1);
       }

       // The delegate is called once per block, moving both offsets together; with size 24 and
       // blockSize 8, calls start at srcOffset, +8 and +16.
       while (srcOffset < maxOffset_1) {
         delegate.encrypt (src, srcOffset, blockSize, dest, destOffset);
         srcOffset += blockSize;
         destOffset += blockSize;
      }

      if (debug != null)
         debug.exit (Debug.TYPE_PUBLIC, debugName, messages[1]);
   }

   @Override
   void decrypt (byte[] src, int srcOffset, int size, byte[] dest, int destOffset) throws IllegalBlockSizeException
   {
      int _maxOffset_1 = srcOffset + size;

       if (debug != null) {
          Object[] params_1 = {src, new Integer(srcOffset), new Integer(size), dest, new Integer(destOffset)};
          debug.entry (Debug.TYPE_PUBLIC, debugName, messages[4], params_1);
       }

       // Block stepping works the same way as in encrypt.
       while (srcOffset < _maxOffset_1) {
         delegate.decrypt (src, srcOffset, blockSize, dest, destOffset);
         srcOffset += blockSize;
         destOffset += blockSize;
      }

      if (debug != null)
         debug.exit (Debug.TYPE_PUBLIC, debugName, messages[4]);
   }

   @Override
   byte[] getIV()
   {
      if (debug != null) {
          debug.entry (Debug.TYPE_PUBLIC, debugName, messages[5]);
          debug.exit (Debug.TYPE_PUBLIC, debugName, messages[5], null);
       }

       // Returns null whatever delegate is set.
       return null;
   }

}
