/*
 * Seals a serializable object with a cipher and can rebuild that cipher's AlgorithmParameters from
 * the encoded parameters kept at sealing time. The constructors defer to SealedObject and only add
 * tracing. The static initializer fills the string table before any member runs, and tracing and
 * provider lookups take their names from that table.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.io.IOException;
import java.io.Serializable;
import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SealedObject;

final class SealedObjectForKeyProtector extends SealedObject {
   /**
    * A fixed serial version keeps serialized instances readable while the class stays compatible.
    */
   static final long serialVersionUID = -2260082526561564432L;
   /**
    * Every use is guarded by a null check, so a null value turns tracing off.
    */
   private static Debug debug;
   private static String className;
   private static final String[] strings;

   /**
    * The superclass serializes the object, encrypts it with the initialized cipher and keeps the
    * cipher's encoded parameters.
    */
   SealedObjectForKeyProtector(Serializable serializable, Cipher cipher) throws IOException, IllegalBlockSizeException {
      super(serializable, cipher);
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, className, strings[3], serializable, cipher);
         debug.exit(Debug.TYPE_PUBLIC, className, strings[3]);
      }

   }

   /**
    * Copies the sealed content of an existing SealedObject into this type.
    */
   SealedObjectForKeyProtector(SealedObject object) {
      super(object);
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, className, strings[3], object);
         debug.exit(Debug.TYPE_PUBLIC, className, strings[3]);
      }

   }

   AlgorithmParameters getParameters() {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, className, strings[4]);
      }

      AlgorithmParameters parameters = null;
      // encodedParams is null when the sealing cipher had no parameters; null is then returned.
      if (this.encodedParams != null) {
         try {
            try {
               // Tries one named provider first and retries with a second name only if the first
               // is not installed. A failure on the retry reaches the outer catch.
               parameters = AlgorithmParameters.getInstance(strings[0], strings[2]);
            } catch (NoSuchProviderException e) {
               parameters = AlgorithmParameters.getInstance(strings[0], strings[6]);
            }

            parameters.init(this.encodedParams);
         } catch (NoSuchProviderException e) {
            if (debug != null) {
               debug.exception(Debug.TYPE_PUBLIC, className, strings[4], e);
            }
         } catch (NoSuchAlgorithmException e) {
            if (debug != null) {
               debug.exception(Debug.TYPE_PUBLIC, className, strings[4], e);
            }
         } catch (IOException e) {
            if (debug != null) {
               debug.exception(Debug.TYPE_PUBLIC, className, strings[4], e);
            }
         }
      }

      if (debug != null) {
         debug.exit(Debug.TYPE_PUBLIC, className, strings[4], parameters);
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
      int chunkLength = 3;
      int key = 21;
      int pos = -1;
      boolean secondPart = false;

      // Each pass masks the chunk that starts just after pos and stores it in the next slot. The
      // char after that chunk gives the next chunk's length.
      while (true) {
         pos++;
         char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch (index % 7) {
            case 0:
               mask = 225;
               break;
            case 1:
               mask = 104;
               break;
            case 2:
               mask = 157;
               break;
            case 3:
               mask = 23;
               break;
            case 4:
               mask = 58;
               break;
            case 5:
               mask = 37;
               break;
            default:
               mask = 42;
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
            chunkLength = 9;
            key = 51;
            pos = -1;
            secondPart = true;
         } else {
            break;
         }
      }

      // debug and className are set only here because both read entries from the finished table.
      strings = decoded;
      debug = Debug.getInstance(strings[5]);
      className = strings[1];
   }
}
