/*
 * Converts between elliptic-curve key specifications and this provider's key objects, serving as
 * the KeyFactorySpi behind java.security.KeyFactory. Public keys come from X.509 encodings, from a
 * point with curve parameters, or from a key label decoded by HardwareKeyCodec. Private keys come
 * from PKCS#8 encodings, clear scalars imported into a hardware token, key labels, or existing
 * token specs. engineGetKeySpec reverses these mappings and uses the private key's type byte to
 * decide what it may return, while engineTranslateKey reuses engineGeneratePrivate for private
 * keys from other providers. Each method logs entry, exit and every exception it throws through
 * the shared static debug handle when that handle is non-null, using strings from the messages
 * table built in the static initializer.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public final class ECKeyFactory extends KeyFactorySpi {
   /**
    * Tracing handle obtained once in the static initializer. Every log call checks it for null
    * first, so no tracing happens while it is null.
    */
   private static Debug debug;
   /**
    * Class name passed as the second argument to every debug call. It is set once in the static
    * initializer.
    */
   private static String logClassName;
   /**
    * Log text, exception message prefixes, a charset name and the debug component name, each read
    * by a fixed index. The static initializer fills the array in order, so changing that order
    * would change what every index below refers to.
    */
   private static final String[] messages;

   /**
    * Chooses how to build the key from the runtime class of the spec. An X509EncodedKeySpec is
    * parsed by ECPublicKey's byte constructor, and an ECPublicKeySpec supplies the point W and the
    * curve parameters. A KeyLabelKeySpec is turned back into bytes and decoded by
    * HardwareKeyCodec. Any other spec type fails with InvalidKeySpecException, and so does null,
    * because instanceof is false for null. Checked parameter and key errors are wrapped into that
    * same exception type, so callers see only what the KeyFactory contract declares.
    */
   protected PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
      if (debug != null) {
         debug.entry(Debug.TYPE_FINE, logClassName, messages[9], keySpec);
      }

      try {
         if (keySpec instanceof X509EncodedKeySpec) {
            byte[] encodedKey = ((X509EncodedKeySpec)keySpec).getEncoded();
            ECPublicKey publicKey = new ECPublicKey(encodedKey);
            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, logClassName, messages[9], messages[33]);
               debug.exit(Debug.TYPE_FINE, logClassName, messages[9], publicKey);
            }

            return publicKey;
         } else if (keySpec instanceof ECPublicKeySpec) {
            ECPoint w = ((ECPublicKeySpec)keySpec).getW();
            ECParameterSpec params = ((ECPublicKeySpec)keySpec).getParams();
            ECPublicKey publicKey = new ECPublicKey(w, params);
            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, logClassName, messages[9], messages[26]);
               debug.exit(Debug.TYPE_FINE, logClassName, messages[9], publicKey);
            }

            return publicKey;
         } else if (keySpec instanceof KeyLabelKeySpec) {
            String encodedKey = null;

            try {
               // Builds a String from the label bytes using the charset named by messages[18]. If
               // that charset name is unsupported, the error is reported as
               // InvalidKeySpecException with the original exception as its cause.
               encodedKey = new String(((KeyLabelKeySpec)keySpec).getLabelBytes(), messages[18]);
            } catch (UnsupportedEncodingException var5) {
               InvalidKeySpecException e = new InvalidKeySpecException(messages[6], var5);
               if (debug != null) {
                  debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[9], var5);
                  debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[9], e);
                  debug.exit(Debug.TYPE_FINE, logClassName, messages[9]);
               }

               throw e;
            }

            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, logClassName, messages[9], messages[31]);
               debug.text(Debug.TYPE_PUBLIC, logClassName, messages[9], messages[5] + encodedKey);
            }

            // ISO-8859-1 turns each char of the label string into one byte, so the codec receives
            // one byte per character.
            ECPublicKey publicKey = HardwareKeyCodec.decodePublicKey(encodedKey.getBytes(StandardCharsets.ISO_8859_1));
            if (debug != null) {
               debug.exit(Debug.TYPE_FINE, logClassName, messages[9], publicKey);
            }

            return publicKey;
         } else {
            InvalidKeySpecException e = new InvalidKeySpecException(messages[28]);
            if (debug != null) {
               debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[9], e);
               debug.exit(Debug.TYPE_FINE, logClassName, messages[9]);
            }

            throw e;
         }
      } catch (InvalidParameterSpecException var6) {
         InvalidKeySpecException e = new InvalidKeySpecException(messages[32] + var6.getMessage(), var6);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[9], var6);
            debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[9], e);
            debug.exit(Debug.TYPE_FINE, logClassName, messages[9]);
         }

         throw e;
      } catch (InvalidKeyException var7) {
         InvalidKeySpecException e = new InvalidKeySpecException(messages[32] + var7.getMessage(), var7);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[9], var7);
            debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[9], e);
            debug.exit(Debug.TYPE_FINE, logClassName, messages[9]);
         }

         throw e;
      }
   }

   /**
    * Returns an ECPrivateHWKey for four spec kinds and rejects null or any other spec. Only the
    * ECPrivateKeySpec branch creates new key material. It derives the public point from the
    * private scalar, packs both halves into a token, and imports that token to obtain an external
    * token before building the key.
    */
   protected PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
      if (debug != null) {
         debug.entry(Debug.TYPE_FINE, logClassName, messages[16], keySpec);
      }

      try {
         if (keySpec instanceof PKCS8EncodedKeySpec) {
            byte[] encodedKey = ((PKCS8EncodedKeySpec)keySpec).getEncoded();
            ECPrivateHWKey privateKey = new ECPrivateHWKey(encodedKey);
            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, logClassName, messages[16], messages[15]);
               debug.exit(Debug.TYPE_FINE, logClassName, messages[16], privateKey);
            }

            return privateKey;
         } else if (keySpec instanceof ECPrivateKeySpec) {
            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, logClassName, messages[16], messages[23]);
            }

            // The public point is computed as W = S·G on the spec's curve, because encodeKeyPair
            // needs both halves of the pair. For example, S = 1 gives W equal to the generator G.
            BigInteger S = ((ECPrivateKeySpec)keySpec).getS();
            ECParameterSpec ps = ((ECPrivateKeySpec)keySpec).getParams();
            ECPoint G = ps.getGenerator();
            EllipticCurve curve = ps.getCurve();
            ECPoint W = ECPointMath.multiply(S, G, curve);
            ECPublicKeySpec pubKeySpec = new ECPublicKeySpec(W, ps);
            // Type 2 marks a key built from a clear scalar. engineGetKeySpec allows an
            // ECPrivateKeySpec only for this type.
            ECHWKeyAttributes keyAttributes = new ECHWKeyAttributes((byte)2, ECHWKeyAttributes.DEFAULT_USAGE);
            byte[] token = HardwareKeyCodec.encodeKeyPair(pubKeySpec, (ECPrivateKeySpec)keySpec, keyAttributes);
            // The key keeps both the packed token and the external token returned by
            // importExternalToken. engineGetKeySpec returns the external token for every type
            // other than 0.
            byte[] externalToken = (new KeyPairUtils()).importExternalToken(token);
            ECPrivateHWKey privateKey = new ECPrivateHWKey(token, externalToken, ps, keyAttributes);
            if (debug != null) {
               debug.exit(Debug.TYPE_FINE, logClassName, messages[16], privateKey);
            }

            return privateKey;
         } else if (keySpec instanceof KeyLabelKeySpec) {
            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, logClassName, messages[16], messages[31]);
            }

            // Type 0 marks a key built from a label. engineGetKeySpec returns its own token and
            // produces a KeyLabelKeySpec only for this type.
            ECHWKeyAttributes keyAttributes = new ECHWKeyAttributes((byte)0, ECHWKeyAttributes.DEFAULT_USAGE);
            String encodedKey = null;

            try {
               encodedKey = new String(((KeyLabelKeySpec)keySpec).getLabelBytes(), messages[18]);
            } catch (UnsupportedEncodingException var17) {
               InvalidKeySpecException e = new InvalidKeySpecException(messages[24], var17);
               if (debug != null) {
                  debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[16], var17);
                  debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[16], e);
                  debug.exit(Debug.TYPE_FINE, logClassName, messages[16]);
               }

               throw e;
            }

            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, logClassName, messages[16], messages[4] + encodedKey);
            }

            // The same ISO-8859-1 bytes serve as the key's token and as input to decodePublicKey.
            // The decoded public key is used here only to supply the curve parameters.
            byte[] token = encodedKey.getBytes(StandardCharsets.ISO_8859_1);
            ECPublicKey publicKey = HardwareKeyCodec.decodePublicKey(token);
            ECPrivateHWKey privateKey = new ECPrivateHWKey(token, publicKey.getParams(), keyAttributes);
            if (debug != null) {
               debug.exit(Debug.TYPE_FINE, logClassName, messages[16], privateKey);
            }

            return privateKey;
         } else if (keySpec instanceof ECPrivateHWKeySpec) {
            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, logClassName, messages[16], messages[10]);
            }

            // The spec's token, parameters and attributes go straight to the ECPrivateHWKey
            // constructor, with no decoding in this method.
            ECPrivateHWKeySpec privKeySpec = (ECPrivateHWKeySpec)keySpec;
            ECPrivateHWKey privateKey = new ECPrivateHWKey(privKeySpec.getToken(), privKeySpec.getParams(), privKeySpec.getAttributes());
            if (debug != null) {
               debug.exit(Debug.TYPE_FINE, logClassName, messages[16], privateKey);
            }

            return privateKey;
         } else {
            InvalidKeySpecException e = new InvalidKeySpecException(messages[30]);
            if (debug != null) {
               debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[16], e);
               debug.exit(Debug.TYPE_FINE, logClassName, messages[16]);
            }

            throw e;
         }
      } catch (InvalidParameterSpecException var18) {
         InvalidKeySpecException e = new InvalidKeySpecException(messages[7] + var18.getMessage(), var18);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[16], var18);
            debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[16], e);
            debug.exit(Debug.TYPE_FINE, logClassName, messages[16]);
         }

         throw e;
      } catch (InvalidKeyException var19) {
         InvalidKeySpecException e = new InvalidKeySpecException(messages[7] + var19.getMessage(), var19);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[16], var19);
            debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[16], e);
            debug.exit(Debug.TYPE_FINE, logClassName, messages[16]);
         }

         throw e;
      }
   }

   /**
    * Public keys of any EC implementation can be exported as an ECPublicKeySpec or an
    * X509EncodedKeySpec. Private keys must be ECPrivateHWKey, and what they can yield depends on
    * their type byte. Because the checks use keySpec.isAssignableFrom, a request for KeySpec.class
    * matches the first branch tried: ECPublicKeySpec for a public key and ECPrivateHWKeySpec for a
    * private key. A null key falls through to the final exception.
    */
   protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec) throws InvalidKeySpecException {
      if (debug != null) {
         debug.entry(Debug.TYPE_FINE, logClassName, messages[20], key, keySpec);
      }

      if (key instanceof java.security.interfaces.ECPublicKey) {
         // The spec is built from the key's own point and parameters, so this works for public
         // keys from any provider.
         if (keySpec.isAssignableFrom(ECPublicKeySpec.class)) {
            ECPublicKeySpec ks = new ECPublicKeySpec(((java.security.interfaces.ECPublicKey)key).getW(), ((java.security.interfaces.ECPublicKey)key).getParams());
            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, logClassName, messages[20], messages[21]);
               debug.exit(Debug.TYPE_FINE, logClassName, messages[20], ks);
            }

            return keySpec.cast(ks);
         }

         if (keySpec.isAssignableFrom(X509EncodedKeySpec.class)) {
            X509EncodedKeySpec ks = new X509EncodedKeySpec(key.getEncoded());
            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, logClassName, messages[20], messages[13]);
               debug.exit(Debug.TYPE_FINE, logClassName, messages[20], ks);
            }

            return keySpec.cast(ks);
         }

         InvalidKeySpecException e = new InvalidKeySpecException(messages[14]);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[20], e);
            debug.exit(Debug.TYPE_FINE, logClassName, messages[20]);
         }

         throw e;
      } else if (key instanceof ECPrivateHWKey) {
         if (keySpec.isAssignableFrom(ECPrivateHWKeySpec.class)) {
            ECPrivateHWKeySpec ks = null;
            // A type-0 key exports its own token, and every other type exports the external token
            // it received at import time. engineGeneratePrivate's ECPrivateHWKeySpec branch
            // accepts the resulting spec.
            if (((ECPrivateHWKey)key).getType() == 0) {
               ks = new ECPrivateHWKeySpec(((ECPrivateHWKey)key).getToken(), ((ECPrivateHWKey)key).getParams(), ((ECPrivateHWKey)key).getType(), ((ECPrivateHWKey)key).getUsage());
            } else {
               ks = new ECPrivateHWKeySpec(((ECPrivateHWKey)key).getExternalKeyToken(), ((ECPrivateHWKey)key).getParams(), ((ECPrivateHWKey)key).getType(), ((ECPrivateHWKey)key).getUsage());
            }

            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, logClassName, messages[20], messages[22]);
               debug.exit(Debug.TYPE_FINE, logClassName, messages[20], ks);
            }

            return keySpec.cast(ks);
         } else if (keySpec.isAssignableFrom(KeyLabelKeySpec.class)) {
            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, logClassName, messages[20], messages[0]);
            }

            // Only type 0, the type given to keys built from a KeyLabelKeySpec, is accepted here.
            // Its token bytes are read back through ISO-8859-1, which reverses the conversion in
            // engineGeneratePrivate.
            if (((ECPrivateHWKey)key).getType() != 0) {
               InvalidKeySpecException e = new InvalidKeySpecException(messages[11]);
               if (debug != null) {
                  debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[20], e);
                  debug.exit(Debug.TYPE_FINE, logClassName, messages[20]);
               }

               throw e;
            } else {
               byte[] keyLabel = ((ECPrivateHWKey)key).getToken();
               String keyLabelString = new String(keyLabel, StandardCharsets.ISO_8859_1);
               KeyLabelKeySpec ks = new KeyLabelKeySpec(keyLabelString);
               if (debug != null) {
                  debug.exit(Debug.TYPE_FINE, logClassName, messages[20], ks);
               }

               return keySpec.cast(ks);
            }
         } else if (keySpec.isAssignableFrom(ECPrivateKeySpec.class)) {
            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, logClassName, messages[20], messages[8]);
            }

            // Only type-2 keys, which were imported from a clear ECPrivateKeySpec, can be turned
            // back into a scalar. ECPrivateKeyConverter does the conversion, and its
            // InvalidKeyException becomes InvalidKeySpecException with messages[3] as the prefix.
            if (((ECPrivateHWKey)key).getType() != 2) {
               InvalidKeySpecException e = new InvalidKeySpecException(messages[1]);
               if (debug != null) {
                  debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[20], e);
                  debug.exit(Debug.TYPE_FINE, logClassName, messages[20]);
               }

               throw e;
            } else {
               ECPrivateKeySpec ks = null;

               try {
                  ks = ECPrivateKeyConverter.toKeySpec((ECPrivateHWKey)key);
               } catch (InvalidKeyException var8) {
                  InvalidKeySpecException e = new InvalidKeySpecException(messages[3] + var8.getMessage(), var8);
                  if (debug != null) {
                     debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[20], var8);
                     debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[20], e);
                     debug.exit(Debug.TYPE_FINE, logClassName, messages[20]);
                  }

                  throw e;
               }

               if (debug != null) {
                  debug.exit(Debug.TYPE_FINE, logClassName, messages[20], ks);
               }

               return keySpec.cast(ks);
            }
         } else {
            // A private key type with no matching branch ends here. So does any requested spec
            // class that is not a supertype of the three private spec classes above.
            InvalidKeySpecException e = new InvalidKeySpecException(messages[14]);
            if (debug != null) {
               debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[20], e);
               debug.exit(Debug.TYPE_FINE, logClassName, messages[20]);
            }

            throw e;
         }
      } else {
         InvalidKeySpecException e = new InvalidKeySpecException(messages[14]);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[20], e);
            debug.exit(Debug.TYPE_FINE, logClassName, messages[20]);
         }

         throw e;
      }
   }

   /**
    * Returns this provider's own ECPublicKey and ECPrivateHWKey instances unchanged. Other EC
    * public keys are rebuilt from their point and parameters. Other EC private keys go through
    * engineGeneratePrivate with an ECPrivateKeySpec, which imports the scalar as a type-2 hardware
    * key. Non-EC keys and null fail with InvalidKeyException.
    */
   protected Key engineTranslateKey(Key key) throws InvalidKeyException {
      if (debug != null) {
         debug.entry(Debug.TYPE_FINE, logClassName, messages[12], key);
      }

      if (key instanceof java.security.interfaces.ECPublicKey) {
         // The unqualified ECPublicKey resolves to this package's class, while the outer test uses
         // the java.security.interfaces type. As a result, EC public keys from other providers
         // reach the else branch.
         if (key instanceof ECPublicKey) {
            if (debug != null) {
               debug.text(Debug.TYPE_PUBLIC, logClassName, messages[12], messages[2]);
               debug.exit(Debug.TYPE_FINE, logClassName, messages[12], key);
            }

            return key;
         } else {
            ECPublicKey pubKey = null;

            try {
               // A parameter error raised while rebuilding the key is reported as
               // InvalidKeyException, since this method may throw only that checked type.
               pubKey = new ECPublicKey(((java.security.interfaces.ECPublicKey)key).getW(), ((java.security.interfaces.ECPublicKey)key).getParams());
            } catch (InvalidParameterSpecException var9) {
               InvalidKeyException e = new InvalidKeyException(messages[27] + var9.getMessage(), var9);
               if (debug != null) {
                  debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[12], var9);
                  debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[12], e);
                  debug.exit(Debug.TYPE_FINE, logClassName, messages[12]);
               }

               throw e;
            }

            if (debug != null) {
               debug.exit(Debug.TYPE_FINE, logClassName, messages[12], pubKey);
            }

            return pubKey;
         }
      } else if (!(key instanceof ECPrivateKey)) {
         InvalidKeyException e = new InvalidKeyException(messages[25]);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[12], e);
            debug.exit(Debug.TYPE_FINE, logClassName, messages[12]);
         }

         throw e;
      } else if (key instanceof ECPrivateHWKey) {
         if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, logClassName, messages[12], messages[17]);
            debug.exit(Debug.TYPE_FINE, logClassName, messages[12], key);
         }

         return key;
      } else {
         // The foreign key's scalar and parameters are repackaged so the ECPrivateKeySpec branch
         // derives the public point and creates the hardware token. An InvalidKeySpecException
         // from that path becomes InvalidKeyException with messages[27] as the prefix.
         ECPrivateKeySpec pwkSpec = new ECPrivateKeySpec(((ECPrivateKey)key).getS(), ((ECPrivateKey)key).getParams());
         PrivateKey tpwk = null;

         try {
            tpwk = this.engineGeneratePrivate(pwkSpec);
         } catch (InvalidKeySpecException var10) {
            InvalidKeyException e = new InvalidKeyException(messages[27] + var10.getMessage(), var10);
            if (debug != null) {
               debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[12], var10);
               debug.exception(Debug.TYPE_PUBLIC, logClassName, messages[12], e);
               debug.exit(Debug.TYPE_FINE, logClassName, messages[12]);
            }

            throw e;
         }

         if (debug != null) {
            debug.exit(Debug.TYPE_FINE, logClassName, messages[12], tpwk);
         }

         return tpwk;
      }
   }

   private static Exception unwrap(Exception ex) {
      return ex;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
      throw (T)t;
   }

   // Decodes the packed message table: two packed strings, each split into
   // length-prefixed parts whose characters are XORed with a key and a 7-step mask.
   static {
      String[] decoded = new String[34];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char partLength = '*';
      int position = -1;
      int key = 8;
      boolean secondPacked = false;

      while(true) {
         position++;
         String part = packed.substring(position, position + partLength);
         char[] chars = part.toCharArray();
         int index = 0;

         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 188;
               break;
            case 1:
               mask = 111;
               break;
            case 2:
               mask = 239;
               break;
            case 3:
               mask = 175;
               break;
            case 4:
               mask = 44;
               break;
            case 5:
               mask = 37;
               break;
            default:
               mask = 84;
            }

            // Each char is XORed with key ^ mask, where the mask cycles through seven values by
            // position within the part. For example, index 8 uses the case-1 mask, because 8 % 7
            // is 1.
            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while(index < chars.length);

         // Parts are interned and stored in the order they are decoded, so each string's index in
         // messages is fixed by its position in the packed data.
         decoded[count++] = new String(chars).intern();
         // After a part, the next char of the packed string gives the length of the following
         // part. The position++ at the top of the loop then skips past that length char.
         position += partLength;
         if (position < packedLength) {
            partLength = packed.charAt(position);
            continue;
         }

         // When the first packed string is used up, decoding restarts on the second one with a new
         // key and a new first length. Reaching the end of the second string stops the loop.
         if (secondPacked) {
            break;
         }

         packed = "";
         packedLength = "".length();
         partLength = '\u001c';
         position = -1;
         key = 132;
         secondPacked = true;
      }

      // debug and logClassName are assigned only after messages is filled, because both read
      // entries from it.
      messages = decoded;
      debug = Debug.getInstance(messages[29]);
      logClassName = messages[19];
   }
}
