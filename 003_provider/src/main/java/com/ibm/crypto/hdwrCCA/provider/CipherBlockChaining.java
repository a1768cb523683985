package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;

// The CipherBlockChaining class is used as an intermediate layer between
// an overlying SymmetricCipher object and the underlying SymmetricCipher object,
// to implement cipher block chaining feedback.
class CipherBlockChaining extends SymmetricCipher
    implements FeedbackCipher
{
   static private Debug debug = null;
   static private String debugSource = null;

   // Defines the number of bytes per input block
   private int blockSize = -1;

   // The underlying block cipher
   private SymmetricCipher underlyingCipher;

   // The initialization vector used in feedback
   private byte[] iv = null;

   // The buffer used to chain together blocks which are being encrypted
   // -- Initialized to IV by the init method.
   private byte[] chainBuffer;

   // The work buffer used to hold the results of the internal encryption
   // performed within the encrypt/decrypt methods.
   private byte[] workBuffer;


    void initCipher(SymmetricCipher cipher)
         throws NoSuchAlgorithmException
    {
        // The supplied cipher should not be null

        if ( debug != null )
            debug.entry(Debug.TYPE_PUBLIC, debugSource, stringTable[1], cipher);

        if ( cipher == null || (blockSize = cipher.getBlockSize()) <=0 )
        {

         if ( debug != null )
             debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[1], stringTable[11]);

         throw new NoSuchAlgorithmException(stringTable[11]);
            }

        underlyingCipher = cipher;
      workBuffer = new byte[blockSize];
      chainBuffer = new byte[blockSize];

        if ( debug != null )
        {
            debug.exit(Debug.TYPE_PUBLIC, debugSource, stringTable[1]);
        }

    }// end of initCipher method

   // --------------------------------------------------------------------

   // Get the feedback encryption mode for this cipher.

   @Override
   public String getFeedback()
   {
      if ( debug != null )
      {
         debug.entry(Debug.TYPE_PUBLIC, debugSource, stringTable[13]);
         debug.exit(Debug.TYPE_PUBLIC, debugSource, stringTable[13], stringTable[5]);
      }

      return stringTable[5];
   }// end of getFeedback method

   // --------------------------------------------------------------------

   // Get the number of bytes per input block for this cipher.

   @Override
   int getBlockSize()
   {
      if ( debug != null )
      {
         debug.entry(Debug.TYPE_PUBLIC, debugSource, stringTable[21]);
         debug.exit(Debug.TYPE_PUBLIC, debugSource, stringTable[21], new Integer(
               blockSize));
      }

      return blockSize;
   }// end of getBlockSize method

   // --------------------------------------------------------------------

   // Get the IV for this cipher.

   @Override
   public byte[] getIV()
   {

      if ( debug != null )
      {
         debug.entry(Debug.TYPE_PUBLIC, debugSource, stringTable[19]);
         debug.exit(Debug.TYPE_PUBLIC, debugSource, stringTable[19], iv);
      }

      return iv;
   }// end of getIV method

   // --------------------------------------------------------------------

   // Initialize the cipher objects work key values using the supplied key
   // and a randomly generated IV.

   @Override
   void init(Key key)
         throws InvalidKeyException
   {

      if ( debug != null )
      {
         debug.entry(Debug.TYPE_PUBLIC, debugSource, stringTable[15], key);
      }

      // Pass keys of any other format on to the underlying cipher
      if ( !key.getFormat().equalsIgnoreCase(stringTable[0])
            && (!key.getFormat().equalsIgnoreCase(stringTable[6]) ) )
      {
         underlyingCipher.init(key);
      }

      // Create a random IV
      // We need a random generator.
      java.security.SecureRandom drg = null;
      try
      {
         // Get the named PRNG, falling back to the default one
         drg = java.security.SecureRandom.getInstance(stringTable[3]);
      }
      catch (NoSuchAlgorithmException e)
      {
         if ( debug != null )
         {
            debug.exception(Debug.TYPE_PUBLIC, debugSource, stringTable[15], e);
         }

         drg = new java.security.SecureRandom();
      }

      // Get some random bits for the IV
      iv = new byte[blockSize];
      drg.nextBytes(iv);

      // prestuff the chain buffer the same as laid out in the
      // encrypt/decrypt methods
      System.arraycopy(iv, 0, chainBuffer, 0, blockSize);

      if ( debug != null )
      {
         debug.exit(Debug.TYPE_PUBLIC, debugSource, stringTable[15]);
      }

   }// end of init method

   // --------------------------------------------------------------------

   // Initialize the cipher objects work key values using the key bytes and
   // IV found in the parameter block AlgorithmParameterSpec.

   @Override
   void init(Key key, AlgorithmParameterSpec params)
         throws InvalidKeyException, InvalidAlgorithmParameterException
   {
      if ( debug != null )
      {
         debug.entry(Debug.TYPE_PUBLIC, debugSource, stringTable[15], key, params);
      }

      // check if user passed in a non-null key.
      if ( key != null )
      {
         // Verify key format
         if ( (key.getFormat().equalsIgnoreCase(stringTable[0]))
               || (key.getFormat().equalsIgnoreCase(stringTable[6])) )
         {
            // Nothing to do.
         }
         else
         {
            // Send the original key into the underlying cipher init call.
            underlyingCipher.init(key);
         }
      }
      else
      {
         if ( debug != null )
         {
            debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[15], stringTable[12]);
         }

         throw new InvalidKeyException(stringTable[12]);
            }

      // Get IV from the spec parameter and put it into our IV array
      // check "params" to see if it's an IvParameterSpec obj.
      if ( (params != null) && (params instanceof IvParameterSpec) )
      {
         IvParameterSpec ivParm = (IvParameterSpec) params;
         this.iv = ivParm.getIV();

         // Check IV length against key type
         if ( key instanceof DESKey )
         {

            // Must be 8 bytes
            if ( iv == null || iv.length != 8 )
            {
               if ( debug != null )
               {
                  if ( iv == null )
                     debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[15],
                           stringTable[2]);
                  else
                     debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[15], stringTable[7]
                           + iv.length);
               }

               throw new InvalidAlgorithmParameterException(stringTable[4]);
                     }
         }
         else if ( key instanceof DESedeKey )
         {

            // Must be 8 bytes
            if ( iv == null || iv.length != 8 )
            {
               if ( debug != null )
               {
                  if ( iv == null )
                     debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[15],
                           stringTable[2]);
                  else
                     debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[15], stringTable[7]
                           + iv.length);
               }

               throw new InvalidAlgorithmParameterException(stringTable[4]);
                     }
         }
         else if ( key instanceof AESKey )
         {

            // Must be 16 bytes
            if ( iv == null || iv.length != 16 )
            {
               if ( debug != null )
               {
                  if ( iv == null )
                     debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[15],
                           stringTable[2]);
                  else
                     debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[15], stringTable[7]
                           + iv.length);
               }

               throw new InvalidAlgorithmParameterException(stringTable[10]);
                     }
         }
         else
         {
            if ( debug != null )
               debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[15],
                     stringTable[8] + key.getAlgorithm());
         }

         // copy the iv value to the chainBuffer
         System.arraycopy(iv, 0, chainBuffer, 0, blockSize);
      }
      else
      {
         if ( debug != null )
            debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[15], stringTable[18]);

         // if it's not of one of the allowed types, throw an exception
         throw new InvalidAlgorithmParameterException(stringTable[18]);
            }

      if ( debug != null )
         debug.exit(Debug.TYPE_PUBLIC, debugSource, stringTable[15]);
   }// end of init method

   // --------------------------------------------------------------------

   // Reset the chaining buffer to the IV.

   @Override
   public void reset()
   {
      if ( debug != null )
         debug.entry(Debug.TYPE_PUBLIC, debugSource, stringTable[16]);

      // prestuff the chain buffer the same as laid out in the
      // encrypt/decrypt methods
      System.arraycopy(iv, 0, chainBuffer, 0, blockSize);

      if ( debug != null )
         debug.exit(Debug.TYPE_PUBLIC, debugSource, stringTable[16]);

   }// end of reset method

   // --------------------------------------------------------------------

   // Perform encryption using the current work key.

   @Override
   void encrypt(byte[] plain, int plainOffset, int length, byte[] cipher,
         int cipherOffset)
         throws IllegalBlockSizeException
   {
      int endAt;

      if ( debug != null )
      {
         debug.entry(Debug.TYPE_PUBLIC, debugSource, stringTable[9], new Object[] {
               plain, new Integer(plainOffset), new Integer(length), cipher,
               new Integer(cipherOffset) });
      }

      endAt = plainOffset + length;
      while (plainOffset < endAt)
      {
         for (int i = 0; i < blockSize; i++)
         {
            workBuffer[i] = (byte) (plain[i + plainOffset] ^ chainBuffer[i]);
         }

         // encrypt the buffer with the underlying cipher.
         // put it right into the cipher buffer
         underlyingCipher.encrypt(workBuffer, 0, blockSize, cipher,
               cipherOffset);

         // stuff the chain buffer with the bytes from the cipher
         System.arraycopy(cipher, cipherOffset, chainBuffer, 0, blockSize);

         plainOffset += blockSize;
         cipherOffset += blockSize;
      }

      if ( debug != null )
         debug.exit(Debug.TYPE_PUBLIC, debugSource, stringTable[9]);

   }// end of encrypt method

   // --------------------------------------------------------------------

   // Perform decryption using the current work key.

   @Override
   void decrypt(byte[] cipher, int cipherOffset, int length, byte[] plain,
         int plainOffset)
         throws IllegalBlockSizeException
   {
      int endAt;
      byte[] cBuffer = null;

      endAt = cipherOffset + length;

      if ( debug != null )
         debug.entry(Debug.TYPE_PUBLIC, debugSource, stringTable[17], new Object[] {
               cipher, new Integer(cipherOffset), new Integer(length), plain,
               new Integer(plainOffset) });

      // check for aliasing
      if ( cipher == plain && cipherOffset >= plainOffset )
      {
         // see if we'll loop back and kill our needed ciphertext
         if ( (cipherOffset - plainOffset) < blockSize )
         {
            cBuffer = (byte[]) cipher.clone();
         }

      }

      while (cipherOffset < endAt)
      {

         // decrypt the buffer with the underlying cipher.
         // put it right into the work buffer
         underlyingCipher.decrypt(cipher, cipherOffset, blockSize, workBuffer,
               0);

         for (int i = 0; i < blockSize; i++)
         {
            plain[i + plainOffset] = (byte) (workBuffer[i] ^ chainBuffer[i]);
         }

         // stuff the chain buffer with the bytes from the ciphertext,
         // taken from the copy of the input if the output overlaps it.
         if ( cBuffer == null )
         {
            // chain buffer is the ciphertext of the block just decrypted.
            System.arraycopy(cipher, cipherOffset, chainBuffer, 0, blockSize);
         }
         else
         {
            // chain buffer is the ciphertext of the block just decrypted
            // from the clone of the input.
            System
                  .arraycopy(cBuffer, cipherOffset, chainBuffer, 0, blockSize);
         }

         cipherOffset += blockSize;
         plainOffset += blockSize;
      }

      if ( debug != null )
         debug.exit(Debug.TYPE_PUBLIC, debugSource, stringTable[17]);

   }// end of decrypt method

   private static final String feedbackValue;
   private static final String[] stringTable;

   // Decodes the table of debug names and messages.
   static {
      String[] table = new String[22];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      int chunkLength = '\t';
      int position = -1;
      int key = 135;
      boolean lastPart = false;
      while (true) {
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int j = 0;
         do {
            int mask;
            switch (j % 7) {
               case 0:
                  mask = 38;
                  break;
               case 1:
                  mask = 171;
                  break;
               case 2:
                  mask = 18;
                  break;
               case 3:
                  mask = 190;
                  break;
               case 4:
                  mask = 67;
                  break;
               case 5:
                  mask = 250;
                  break;
               default:
                  mask = 4;
                  break;
            }
            chars[j] = (char) (chars[j] ^ (key ^ mask));
            j++;
         } while (j < chars.length);
         table[count++] = new String(chars).intern();
         position += chunkLength;
         if (position < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }
         if (lastPart) {
            break;
         }
         // switch over to the second encoded block
         lastPart = true;
         data = "";
         dataLength = data.length();
         chunkLength = '!';
         position = -1;
         key = 89;
      }
      stringTable = table;
      feedbackValue = stringTable[5];
      debug = Debug.getInstance(stringTable[14]);
      debugSource = stringTable[20];
   }//End Static Constructor
}
