/*
 * Seals a serializable object with a cipher and rebuilds its parameters from a fixed parameter
 * implementation rather than through a provider lookup. The constructors defer to SealedObject and
 * only add tracing. getParameters wraps a HmacSHA1AndAES_128 instance in HdwrAlgorithmParameters,
 * using a provider and algorithm name that the static initializer resolves once. It then loads the
 * inherited encodedParams into that object.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.io.IOException;
import java.io.Serializable;
import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SealedObject;

final class SealedObjectForKeyProtectorS2 extends SealedObject {
   private static com.ibm.misc.Debug debug;
   private static String className;
   /**
    * Security.getProvider returns null when no provider of that name is installed, so this field
    * may be null.
    */
   private static Provider prod;
   private static final String pbeAlgo;
   private static final String[] strings;

   /**
    * Sealing is done as in SealedObject: the object is serialized and then encrypted with the
    * initialized cipher, and the cipher's encoded parameters are kept.
    */
   protected SealedObjectForKeyProtectorS2(Serializable serializable, Cipher cipher) throws IOException, IllegalBlockSizeException {
      super(serializable, cipher);
      if (debug != null) {
         debug.entry(16384L, className, strings[5], serializable, cipher);
         debug.exit(16384L, className, strings[5]);
      }

   }

   protected SealedObjectForKeyProtectorS2(SealedObject object) {
      super(object);
      if (debug != null) {
         debug.entry(16384L, className, strings[5], object);
         debug.exit(16384L, className, strings[5]);
      }

   }

   protected AlgorithmParameters getParameters() {
      if (debug != null) {
         debug.entry(16384L, className, strings[2]);
         // An extra trace note marks the no-parameters case, which returns null.
         if (this.encodedParams == null) {
            debug.text(16384L, className, strings[2], strings[1]);
         }
      }

      AlgorithmParameters parameters = null;

      if (this.encodedParams != null) {
         try {
            // A new SPI is built on each call, so separate results share no parameter state.
            PBES2Parameters.HmacSHA1AndAES_128 parametersSpi = new PBES2Parameters.HmacSHA1AndAES_128();
            parameters = new HdwrAlgorithmParameters(parametersSpi, prod, pbeAlgo);
            parameters.init(this.encodedParams);
         } catch (NoSuchAlgorithmException e) {
            if (debug != null) {
               debug.exception(16384L, className, strings[2], e);
            }
         } catch (IOException e) {
            if (debug != null) {
               debug.exception(16384L, className, strings[2], e);
            }
         }
      }

      if (debug != null) {
         debug.exit(16384L, className, strings[2], parameters);
      }

      return parameters;
   }

   static {
      // Decodes the string table: length-prefixed chunks, each char XOR-masked
      // with the part's key and a 7-entry table.
      String[] decoded = new String[7];
      int count = 0;
      String encoded = "";
      int encodedLength = ("").length();
      int chunkLength = 9;
      int key = 24;
      int pos = -1;
      boolean secondPart = false;

      // Each pass masks one chunk in place, with the mask cycling every seven chars. The char
      // after the chunk gives the next chunk's length, and a second source is read once before the
      // loop stops.
      while (true) {
         pos++;
         char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch (index % 7) {
            case 0:
               mask = 138;
               break;
            case 1:
               mask = 17;
               break;
            case 2:
               mask = 102;
               break;
            case 3:
               mask = 70;
               break;
            case 4:
               mask = 242;
               break;
            case 5:
               mask = 107;
               break;
            default:
               mask = 134;
            }

            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);

         decoded[count++] = new String(chars).intern();
         if ((pos += chunkLength) < encodedLength) {
            chunkLength = encoded.charAt(pos);
         } else if (!secondPart) {
            encoded = "";
            encodedLength = ("").length();
            chunkLength = 29;
            key = 7;
            pos = -1;
            secondPart = true;
         } else {
            break;
         }
      }

      // pbeAlgo, debug, className and prod all read table entries, so they are assigned only after
      // decoding finishes.
      strings = decoded;
      pbeAlgo = strings[6];
      debug = com.ibm.misc.Debug.getInstance(strings[0]);
      className = strings[4];
      prod = Security.getProvider(strings[3]);
   }
}
