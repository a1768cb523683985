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

class CcaHmac extends MacSpi implements Cloneable
   {
   private MessageDigest digest;                   // message digest
   private byte [] ipad;                           // inner pad
   private byte [] opad;                           // outer pad
   private boolean ipadPending = true;             // true until the inner pad has been fed to the digest
   private int digestLength = 0;                   // digest length
   private int blockLength = 0;                    // block length
   private String algorithm = null;                // message digest algorithm

   private static Debug debug = null;
   private static String debugSource = null;
   private static final String [] stringTable;

   public CcaHmac(String name, int length, int block) throws NoSuchAlgorithmException
      {
      super();
      
      if (debug != null)
         {
         debug.entry(Debug.TYPE_FINE, debugSource, stringTable[11], new Object[] {name, length, block});
         }

      algorithm = name;
      digestLength = length;
      blockLength = block;
      
      try 
         {
         if ( Security.getProvider( stringTable[1] ) == null )
            {
            digest = MessageDigest.getInstance(algorithm, stringTable[4]);
            }
         else
         	{
            digest = MessageDigest.getInstance(algorithm, stringTable[1]);
         	}
         }
      catch (NoSuchAlgorithmException nsaeNotThrown)
         {
         if (debug != null)
            { 
            debug.exception(Debug.TYPE_PUBLIC, debugSource, stringTable[11], nsaeNotThrown);
            }
         throw new RuntimeException(nsaeNotThrown.getMessage());
         }
      catch (NoSuchProviderException nsaeNotThrown)
         {
         if (debug != null)
            { 
            debug.exception(Debug.TYPE_PUBLIC, debugSource, stringTable[11], nsaeNotThrown);
            }
         throw new RuntimeException(nsaeNotThrown.getMessage());
         }

      ipad = new byte[blockLength];
      opad = new byte[blockLength];

      IBMJCECCA.checkProvider();

      if (debug != null)
         {
         debug.exit(Debug.TYPE_FINE, debugSource, stringTable[11]);
         }
      }

   protected int engineGetMacLength()
      {
      int length = digest.getDigestLength();

      if (debug != null)
         {
         debug.entry(Debug.TYPE_FINE, debugSource, stringTable[0]);
         debug.exit(Debug.TYPE_FINE, debugSource, stringTable[0], length);
         }

      return length;
      }

   /**
    * Initialise this Mac with the contents of the Key object.
    *
    * @param key the Key object containing the HMAC shared secret.
    */
   protected void engineInit(Key key, AlgorithmParameterSpec params) throws InvalidKeyException, InvalidAlgorithmParameterException
      {
      byte b;
      byte [] keyArray = null;

      if (debug != null)
         {
         debug.entry(Debug.TYPE_FINE, debugSource, stringTable[5], key, params);
         }

      if ((key == null) || !(key instanceof SecretKey))
         {
         if (debug != null)
            {
            debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[5], stringTable[9]);
            }
         throw new InvalidKeyException(stringTable[9]);
         }

      byte [] keyBytes = key.getEncoded();

      if ((keyBytes == null) || (keyBytes.length == 0))
         {
         if (debug != null)
            {
            debug.text(Debug.TYPE_PUBLIC, debugSource, stringTable[5], stringTable[6]);
            }
         throw new InvalidKeyException(stringTable[6]);
         }

      engineReset();

      if (keyBytes.length > blockLength)
         {
         keyBytes = digest.digest(keyBytes);
         }

      if (keyBytes.length == blockLength)
         {
         keyArray = keyBytes;
         }
      else
         {
         // If the key length is less than blocking length, then pad it with 0's
         keyArray = new byte[blockLength];
         System.arraycopy(keyBytes, 0, keyArray, 0, keyBytes.length);
         for (int i=keyBytes.length; i<blockLength; i++)
            {
            keyArray[i] = (byte)0x0;
            }
         }

      // Calculate the inner and outer pads
      for (int j=0; j<blockLength; j++)
         {
         b = 0x36;
         ipad[j] = (byte)( keyArray[j] ^ b );
         b = 0x5c;
         opad[j] = (byte)( keyArray[j] ^ b );
         }

      // Wipe out clear key bytes
      for (int i=0; i<keyBytes.length; i++)
         {
         keyBytes[i] = (byte)0x0;
         }

      if (keyArray != keyBytes)
         {
         for (int i=0; i<keyArray.length; i++)
            {
            keyArray[i] = (byte)0x0;
            }
         }

      keyArray = null;
      keyBytes = null;
      key = null;

      if (debug != null)
         {
         debug.exit(Debug.TYPE_FINE, debugSource, stringTable[5]);
         }
      }

   /**
    * Update this Mac with a single byte.
    *
    * @param input the byte to update the Mac with.
    */
   protected void engineUpdate(byte input)
      {
      if ( ipadPending )
         {
         digest.update(ipad);
         ipadPending = false;
         }

      digest.update(input);
      }

   /**
    * Update this Mac with a subarray of bytes. The subarray begins at position
    * <code>offset</code> and continues for <code>len</code> bytes of
    * the input array.
    *
    * @param input the array of bytes to update the Mac with.
    * @param offset the index in <code>input</code> of the first byte included
    *        in this Mac operation.
    * @param len the number of bytes in the subarray.
    */
   protected void engineUpdate(byte[] input, int offset, int len)
      {
      if ( ipadPending )
         {
         digest.update(ipad);
         ipadPending = false;
         }

      digest.update(input, offset, len);
      }

   protected byte[] engineDoFinal()
      {
      if (debug != null)
         {
         debug.entry(Debug.TYPE_FINE, debugSource, stringTable[10]);
         }

      // If no input data was supplied,
      // we must to update padded key before computing digest
      if ( ipadPending )
         {
         digest.update(ipad);
         }
      else
         {
         ipadPending = true;
         }

      // get current digest and Reset internal state; Update opad
      byte[] digestBytes = digest.digest();
      digest.update(opad);

      byte[] ret = digest.digest(digestBytes); // MessageDigest.digest resets the internal state

      if (debug != null)
         {
         debug.exit(Debug.TYPE_FINE, debugSource, stringTable[10], ret);
         }

      return ret;
      }   
      
      
      
   protected void engineReset()
      {
      if (debug != null)
         {
         debug.entry(Debug.TYPE_FINE, debugSource, stringTable[8]);
         }

      digest.reset();
      ipadPending = true;

      if (debug != null)
         {
         debug.exit(Debug.TYPE_FINE, debugSource, stringTable[8]);
         }
      }

   public Object clone()
      {
      if (debug != null)
         {
         debug.entry(Debug.TYPE_FINE, debugSource, stringTable[3]);
         }
      
      CcaHmac hmac = null;
      try 
         {
         hmac = (CcaHmac) super.clone();
         hmac.digest = (MessageDigest) digest.clone();
         hmac.ipad = (byte []) ipad.clone();
         hmac.opad = (byte []) opad.clone();
         hmac.ipadPending = ipadPending;
         return hmac;
         } 
      catch (CloneNotSupportedException e)
         {
         if (debug != null)
            { 
            debug.exception(Debug.TYPE_PUBLIC, debugSource, stringTable[3], e);
            }
         }

      if (debug != null)
         {
         debug.exit(Debug.TYPE_FINE, debugSource, stringTable[3], hmac);
         }

      return hmac;
      }

   static
      {      
      String [] table = new String [12];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = 18;
      int index = -1;
      int key = 249;
      boolean secondPass = false;

      // Decode the packed string chunks into the string table
      for (;;)
         {
         index++;
         char [] chars = packed.substring(index, index + chunkLength).toCharArray();
         int pos = 0;
         do
            {
            int mask;
            switch (pos % 7)
               {
               case 0: mask = 198; break;
               case 1: mask = 200; break;
               case 2: mask = 31; break;
               case 3: mask = 41; break;
               case 4: mask = 159; break;
               case 5: mask = 99; break;
               default: mask = 21; break;
               }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
            pos++;
            }
         while (pos < chars.length);

         table[count++] = new String(chars).intern();

         index += chunkLength;
         if (index < packedLength)
            {
            chunkLength = packed.charAt(index);
            continue;
            }

         if (secondPass)
            {
            break;
            }

         packed = "";
         packedLength = packed.length();
         chunkLength = 13;
         index = -1;
         key = 142;
         secondPass = true;
         }

      stringTable = table;
      debug = Debug.getInstance(stringTable[7]);
      debugSource = stringTable[2];
      }
         
   }
