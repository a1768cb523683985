/*
 * Runs an underlying block cipher in output feedback mode, turning it into a stream cipher.
 * setCipher binds the block cipher and sizes the register and key-stream buffers, so it must come
 * before either init method, which fill the shift register from a random or caller-supplied IV.
 * encrypt and decrypt then repeatedly encrypt the register with the block cipher, XOR the leading
 * feedbackBytes bytes of the result with the input, and shift those key bytes back into the
 * register. The register carries over between calls, and reset rewinds it to the stored IV. Every
 * trace call is guarded by a null check on the shared static debug instance.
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
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.RC5ParameterSpec;

class OutputFeedbackMode2 extends SymmetricCipher implements FeedbackCipher {
   /**
    * Set from strings[17] in the static block, the same entry that getFeedback returns.
    */
   private static final String feedbackName;
   /**
    * Decoded string table; each use picks an entry by a fixed index, for trace method names,
    * exception messages, the random algorithm name and the feedback name.
    */
   private static final String[] strings;
   private static Debug debug = null;
   private static String debugName;
   private SymmetricCipher cipher;
   /**
    * The IV most recently installed by an init method; reset copies it back into the register.
    */
   private byte[] iv = null;
   /**
    * Input block to the underlying cipher on every step; it holds the chained feedback state and
    * is changed by each encrypt or decrypt call.
    */
   private byte[] register = null;
   /**
    * Receives one full encrypted block per step; only its first feedbackBytes bytes, or fewer for
    * a trailing chunk, are used.
    */
   private byte[] keyStream;
   /**
    * Stays -1 until setCipher reads the underlying cipher's block size.
    */
   private int blockSize = -1;
   /**
    * Bytes of input consumed per cipher call; encrypt and decrypt divide by it, so it must be
    * positive.
    */
   private int feedbackBytes = 8;

   public OutputFeedbackMode2() {
      if(debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugName, strings[5]);
         debug.exit(Debug.TYPE_PUBLIC, debugName, strings[5]);
      }

   }

   public OutputFeedbackMode2(int feedbackBytes) {
      if(debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugName, strings[5], new Integer(feedbackBytes));
         debug.exit(Debug.TYPE_PUBLIC, debugName, strings[5]);
      }

      // Not checked here; setCipher later clamps it to the block size, so 16 with an 8-byte block
      // becomes 8.
      this.feedbackBytes = feedbackBytes;
   }

   @Override
   public String getFeedback() {
      if(debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugName, strings[3]);
         debug.exit(Debug.TYPE_PUBLIC, debugName, strings[3], strings[17]);
      }

      return strings[17];
   }

   void setCipher(SymmetricCipher cipher) throws NoSuchAlgorithmException {
      if(debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugName, strings[16], cipher);
      }

      // The assignment inside the test stores the block size even when it is not positive and the
      // method then throws.
      if(cipher != null && (this.blockSize = cipher.getBlockSize()) > 0) {
         this.cipher = cipher;
         this.keyStream = new byte[this.blockSize];
         this.register = new byte[this.blockSize];
         // Feedback wider than a block is impossible, so the width is capped at blockSize.
         if(this.feedbackBytes > this.blockSize) {
            this.feedbackBytes = this.blockSize;
         }

         if(debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugName, strings[16]);
         }

      } else {
         if(debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugName, strings[16], strings[0]);
         }

         // Thrown for a null cipher or a block size of zero or less; in that case the buffers and
         // cipher are left unchanged.
         throw new NoSuchAlgorithmException(strings[0]);
      }
   }

   @Override
   public byte[] getIV() {
      if(debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugName, strings[8]);
         debug.exit(Debug.TYPE_PUBLIC, debugName, strings[8], this.iv);
      }

      return this.iv;
   }

   @Override
   public int getBlockSize() {
      if(debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugName, strings[11]);
         debug.exit(Debug.TYPE_PUBLIC, debugName, strings[11], this.blockSize);
      }

      return this.blockSize;
   }

   public int getStreamUnitSize() {
      if(debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugName, strings[9]);
         debug.exit(Debug.TYPE_PUBLIC, debugName, strings[9], 8 * this.feedbackBytes);
      }

      // Reported in bits, so the default 8 feedback bytes gives 64.
      return 8 * this.feedbackBytes;
   }

   @Override
   void initKey(Key key) throws InvalidKeyException {
      if(debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugName, strings[7], key);
      }

      // The underlying cipher is keyed first, so a bad key throws before any random IV is
      // generated.
      this.cipher.initKey(key);

      SecureRandom randomSource;
      try {
         // Uses the algorithm named in the string table, falling back to the platform default
         // generator if that algorithm is not available.
         randomSource = SecureRandom.getInstance(strings[4]);
      } catch (NoSuchAlgorithmException e) {
         if(debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugName, strings[7], e);
         }

         randomSource = new SecureRandom();
      }

      // without parameters the shift register starts from random bytes
      byte[] randomBytes = new byte[this.blockSize];
      randomSource.nextBytes(randomBytes);
      this.iv = randomBytes;
      // The register gets a copy rather than the same array, so the register shifting during
      // encryption leaves iv intact for reset.
      System.arraycopy(randomBytes, 0, this.register, 0, this.blockSize);
      if(debug != null) {
         debug.exit(Debug.TYPE_PUBLIC, debugName, strings[7]);
      }

   }

   @Override
   void initKeyWithSpec(Key key, AlgorithmParameterSpec spec) throws InvalidKeyException, InvalidAlgorithmParameterException {
      if(debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugName, strings[7], key, spec);
      }

      if(spec != null && spec instanceof IvParameterSpec) {
         IvParameterSpec ivparam = (IvParameterSpec)spec;
         this.iv = ivparam.getIV();
         // A plain IV may be 8 or 16 bytes, but the copy below always takes register.length bytes
         // from it.
         if(this.iv == null || (this.iv.length != 8 && this.iv.length != 16)) {
            if(debug != null) {
               debug.text(Debug.TYPE_PUBLIC, debugName, strings[7], strings[10]);
            }

            throw new InvalidAlgorithmParameterException(strings[10]);
         }

         System.arraycopy(this.iv, 0, this.register, 0, this.register.length);
         // Only the key is passed on, because an IvParameterSpec carries nothing the block cipher
         // itself needs.
         this.cipher.initKey(key);
      } else {
         if(spec != null && spec instanceof RC5ParameterSpec) {
            this.iv = ((RC5ParameterSpec)spec).getIV();
            // RC5 and RC2 parameters must carry exactly an 8-byte IV.
            if(this.iv == null || this.iv.length != 8) {
               if(debug != null) {
                  debug.text(Debug.TYPE_PUBLIC, debugName, strings[7], strings[14]);
               }

               throw new InvalidAlgorithmParameterException(strings[14]);
            }

            System.arraycopy(this.iv, 0, this.register, 0, this.blockSize);
            // The whole spec is forwarded so the underlying cipher receives its own
            // algorithm-specific parameters along with the key.
            this.cipher.initKeyWithSpec(key, spec);
            if(debug != null) {
               debug.exit(Debug.TYPE_PUBLIC, debugName, strings[7]);
            }

            return;
         }

         if(spec != null && spec instanceof RC2ParameterSpec) {
            this.iv = ((RC2ParameterSpec)spec).getIV();
            if(this.iv == null || this.iv.length != 8) {
               if(debug != null) {
                  debug.text(Debug.TYPE_PUBLIC, debugName, strings[7], strings[14]);
               }

               throw new InvalidAlgorithmParameterException(strings[14]);
            }

            System.arraycopy(this.iv, 0, this.register, 0, this.blockSize);
            this.cipher.initKeyWithSpec(key, spec);
            if(debug != null) {
               debug.exit(Debug.TYPE_PUBLIC, debugName, strings[7]);
            }

            return;
         }

         if(debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugName, strings[7], strings[1]);
         }

         // A null spec or any other spec type is rejected; by this point the underlying cipher has
         // not been keyed.
         throw new InvalidAlgorithmParameterException(strings[1]);
      }

      if(debug != null) {
         debug.exit(Debug.TYPE_PUBLIC, debugName, strings[7]);
      }

   }

   @Override
   public void reset() {
      if(debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugName, strings[2]);
      }

      // Restores the starting state so the same key stream is produced again from the beginning.
      System.arraycopy(this.iv, 0, this.register, 0, this.register.length);
      if(debug != null) {
         debug.exit(Debug.TYPE_PUBLIC, debugName, strings[2]);
      }

   }

   @Override
   void encrypt(byte[] in, int inOfs, int inLen, byte[] out, int outOfs) throws IllegalBlockSizeException {
      // r is the count of register bytes kept on each shift; e.g. block 8 and feedback 2 give r =
      // 6.
      int r = this.blockSize - this.feedbackBytes;
      int end = inOfs + inLen;
      // Example: inLen 20 with feedbackBytes 8 gives len 2 full steps and rem 4 bytes for a
      // trailing partial step.
      int len = inLen / this.feedbackBytes;
      int rem = inLen % this.feedbackBytes;
      if(debug != null) {
         Object[] args = {in, new Integer(inOfs), new Integer(inLen), out, new Integer(outOfs)};
         debug.entry(Debug.TYPE_PUBLIC, debugName, strings[15], args);
      }

      // the key stream is the encrypted shift register; its first feedbackBytes bytes are fed back
      int i;
      // With full-block feedback, the whole key-stream block simply replaces the register, so no
      // shifting is needed.
      if(r == 0) {
         for(; len > 0; --len) {
            this.cipher.encrypt(this.register, 0, this.blockSize, this.keyStream, 0);

            for(i = 0; i < this.feedbackBytes; ++i) {
               out[i + outOfs] = (byte)(this.keyStream[i] ^ in[i + inOfs]);
            }

            // Only this copy advances the chaining; the output bytes never enter the register,
            // which is what makes this output feedback.
            System.arraycopy(this.keyStream, 0, this.register, 0, this.feedbackBytes);
            inOfs += this.feedbackBytes;
            outOfs += this.feedbackBytes;
         }

         // The trailing partial chunk still advances the register by a full feedback unit, so the
         // unused key bytes are discarded and the next call starts on a fresh block.
         if(rem > 0) {
            this.cipher.encrypt(this.register, 0, this.blockSize, this.keyStream, 0);

            for(i = 0; i < rem; ++i) {
               out[i + outOfs] = (byte)(this.keyStream[i] ^ in[i + inOfs]);
            }

            System.arraycopy(this.keyStream, 0, this.register, 0, this.feedbackBytes);
         }
      } else {
         while(len > 0) {
            this.cipher.encrypt(this.register, 0, this.blockSize, this.keyStream, 0);

            for(i = 0; i < this.feedbackBytes; ++i) {
               out[i + outOfs] = (byte)(this.keyStream[i] ^ in[i + inOfs]);
            }

            // Shifts the register left by feedbackBytes; with block 8 and feedback 2, bytes 2 to 7
            // move to positions 0 to 5.
            System.arraycopy(this.register, this.feedbackBytes, this.register, 0, r);
            // The new key bytes fill the freed tail, so the register stays blockSize long.
            System.arraycopy(this.keyStream, 0, this.register, r, this.feedbackBytes);
            inOfs += this.feedbackBytes;
            outOfs += this.feedbackBytes;
            --len;
         }

         if(rem > 0) {
            this.cipher.encrypt(this.register, 0, this.blockSize, this.keyStream, 0);

            for(i = 0; i < rem; ++i) {
               out[i + outOfs] = (byte)(this.keyStream[i] ^ in[i + inOfs]);
            }

            System.arraycopy(this.register, this.feedbackBytes, this.register, 0, r);
            System.arraycopy(this.keyStream, 0, this.register, r, this.feedbackBytes);
         }
      }

      if(debug != null) {
         debug.exit(Debug.TYPE_PUBLIC, debugName, strings[15]);
      }

   }

   @Override
   void decrypt(byte[] in, int inOfs, int inLen, byte[] out, int outOfs) throws IllegalBlockSizeException {
      int r = this.blockSize - this.feedbackBytes;
      int end = inOfs + inLen;
      int len = inLen / this.feedbackBytes;
      int rem = inLen % this.feedbackBytes;
      if(debug != null) {
         Object[] args = {in, new Integer(inOfs), new Integer(inLen), out, new Integer(outOfs)};
         debug.entry(Debug.TYPE_PUBLIC, debugName, strings[13], args);
      }

      int i;
      // Mirrors encrypt step for step and also calls the forward cipher, because in output
      // feedback mode decryption XORs with the same key stream.
      if(r == 0) {
         for(; len > 0; --len) {
            this.cipher.encrypt(this.register, 0, this.blockSize, this.keyStream, 0);

            for(i = 0; i < this.feedbackBytes; ++i) {
               out[i + outOfs] = (byte)(in[i + inOfs] ^ this.keyStream[i]);
            }

            System.arraycopy(this.keyStream, 0, this.register, 0, this.feedbackBytes);
            outOfs += this.feedbackBytes;
            inOfs += this.feedbackBytes;
         }

         if(rem > 0) {
            this.cipher.encrypt(this.register, 0, this.blockSize, this.keyStream, 0);

            for(i = 0; i < rem; ++i) {
               out[i + outOfs] = (byte)(in[i + inOfs] ^ this.keyStream[i]);
            }

            System.arraycopy(this.keyStream, 0, this.register, 0, this.feedbackBytes);
         }
      } else {
         while(len > 0) {
            this.cipher.encrypt(this.register, 0, this.blockSize, this.keyStream, 0);

            for(i = 0; i < this.feedbackBytes; ++i) {
               out[i + outOfs] = (byte)(in[i + inOfs] ^ this.keyStream[i]);
            }

            System.arraycopy(this.register, this.feedbackBytes, this.register, 0, r);
            System.arraycopy(this.keyStream, 0, this.register, r, this.feedbackBytes);
            outOfs += this.feedbackBytes;
            inOfs += this.feedbackBytes;
            --len;
         }

         if(rem > 0) {
            this.cipher.encrypt(this.register, 0, this.blockSize, this.keyStream, 0);

            for(i = 0; i < rem; ++i) {
               out[i + outOfs] = (byte)(in[i + inOfs] ^ this.keyStream[i]);
            }

            System.arraycopy(this.register, this.feedbackBytes, this.register, 0, r);
            System.arraycopy(this.keyStream, 0, this.register, r, this.feedbackBytes);
         }
      }

      if(debug != null) {
         debug.exit(Debug.TYPE_PUBLIC, debugName, strings[13]);
      }

   }

   // the string table is stored in two packed parts, each a run of length-prefixed chunks
   static {
      // Eighteen slots, matching the highest index used, which is 17.
      String[] table = new String[18];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '$';
      int pos = -1;
      int seed = 95;
      boolean lastPart = false;

      while(true) {
         ++pos;
         // Each chunk starts just after its length character; pos starts at -1, so the first
         // increment lands on 0 and the initial chunk length is given in code instead of being
         // read.
         char[] strchars = packed.substring(pos, pos + chunkLength).toCharArray();

         for(int i = 0; i < strchars.length; i++) {
            // The XOR key cycles with period 7 over the character's position within its chunk and
            // is combined with the current part's seed.
            int xkey = (i % 7) == 0 ? 151 :
            ((i % 7) == 1 ? 65 :
            ((i % 7) == 2 ? 74 :
            ((i % 7) == 3 ? 117 :
            ((i % 7) == 4 ? 49 :
            ((i % 7) == 5 ? 38 : 77)))));
            strchars[i] = (char)(strchars[i] ^ (seed ^ xkey));
         }

         // Interning makes equal decoded strings share one instance.
         table[count++] = (new String(strchars)).intern();
         pos += chunkLength;
         // If characters remain, the character at pos gives the next chunk's length and decoding
         // continues in the same part.
         if(pos < packedLength) {
            chunkLength = packed.charAt(pos);
            continue;
         }

         if(lastPart) {
            break;
         }

         // Switches to the second packed part, which has its own first chunk length and seed;
         // lastPart stops the loop after it.
         packed = "";
         packedLength = packed.length();
         chunkLength = '\u0011';
         pos = -1;
         seed = 131;
         lastPart = true;
      }

      strings = table;
      feedbackName = strings[17];
      // The debug instance is looked up by a name from the table; it stays null when no tracer is
      // returned, and every trace call in the class checks for that.
      debug = Debug.getInstance(strings[12]);
      debugName = strings[6];
   }
}
