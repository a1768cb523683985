/*
 * Derives symmetric secret keys, or raw key material, from an elliptic-curve key agreement between
 * a peer's public key and a hardware-held private key. It does this through native HIKM calls. For
 * a DES, triple-DES or AES key, buildAlgorithmParams first runs the CSNBKTB call through
 * runKeyBuild to produce a 64-byte key skeleton. deriveKeyBytes then passes that skeleton, the two
 * key tokens and the shared info to the CSNDEDHJ call through runKeyDerivation, and resizeBytes
 * trims the output to the length the native call reports, after which a SecretKeyFactory wraps the
 * bytes as a typed key. The only shared state is the trace objects and string table, set once in
 * the static initializer; private key tokens and consumed buffers are overwritten with byte 32
 * once used.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

/**
 * Holds no instance state: every member is static, and the mutable-looking fields are assigned
 * only by the static initializer, so concurrent calls share nothing but the trace objects.
 */
final class HardwareKeyAgreement {
   /**
    * Bit sizes matching the literals used in the derivation code, where 56 and 112 are widened to
    * 64 and 128.
    */
   private static final int DES_KEY_BITS = 56;
   private static final int DESEDE_KEY_BITS = 112;
   private static final int BLOCK_SIZE_BITS = 64;
   private static final int AES128_KEY_BITS = 128;
   /**
    * Null when tracing is off; every trace call and every hex dump is guarded by a null check on
    * this field, so untraced runs do no formatting work.
    */
   private static Debug debug;
   private static String className;
   /**
    * Created only when debug is non-null, which is why each use of it sits inside a debug null
    * check.
    */
   private static HexDumpEncoder hexEncoder;
   /**
    * Table of 121 strings filled by the static initializer; every strings[n] index in this class
    * depends on the exact order in which entries are decoded.
    */
   private static final String[] strings;

   private HardwareKeyAgreement() {
   }

   /**
    * Builds a DES skeleton, derives key bytes against it and wraps them through the factory named
    * by strings[24] from provider strings[0]. Provider or algorithm lookup failures surface as
    * unchecked RuntimeExceptions, while a rejected key spec surfaces as InvalidKeyException.
    * sharedInfo must be non-null, and its contents are overwritten with byte 32 by deriveKeyBytes.
    */
   static SecretKey deriveDesKey(ECPublicKey otherECKey, ECPrivateHWKey myECKey, byte[] sharedInfo) throws InvalidKeyException {
      if (debug != null) {
         Object[] entryObjects = new Object[]{otherECKey, myECKey, sharedInfo};
         debug.entry(Debug.TYPE_PUBLIC, className, strings[59], entryObjects);
      }

      // The 56 only affects the AES keyword switch in buildAlgorithmParams, so it is ignored
      // there; in deriveKeyBytes it is raised to a 64-bit limit.
      byte[] algorithmParams = buildAlgorithmParams(KeyAgreementUtils.SecretKeyAlgorithm.DES, 56);
      byte[] secretDesKeyBytes = deriveKeyBytes(KeyAgreementUtils.SecretKeyAlgorithm.DES, otherECKey, myECKey, algorithmParams, 56, sharedInfo);
      SecretKeyFactory skf = null;

      try {
         // Lookup failures are rethrown unchecked because they mean the provider itself is
         // misconfigured rather than the caller's keys being bad.
         skf = SecretKeyFactory.getInstance(strings[24], strings[0]);
      } catch (NoSuchProviderException nspe) {
         RuntimeException re = new RuntimeException(strings[57], nspe);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, className, strings[59], nspe);
            debug.exception(Debug.TYPE_PUBLIC, className, strings[59], re);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[59]);
         }

         throw re;
      } catch (NoSuchAlgorithmException nsae) {
         RuntimeException re = new RuntimeException(strings[83], nsae);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, className, strings[59], nsae);
            debug.exception(Debug.TYPE_PUBLIC, className, strings[59], re);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[59]);
         }

         throw re;
      }

      DESKeySpec desKS = null;
      // The provider's own two-argument DESKeySpec is built from the trimmed derived bytes and the
      // type string strings[48], which is shared by all three key types.
      desKS = new DESKeySpec(secretDesKeyBytes, strings[48]);
      DESKey derivedSecretKey = null;

      try {
         // The cast assumes this provider's factory returns its own DESKey class; a spec rejection
         // is turned into the checked InvalidKeyException the signature declares.
         derivedSecretKey = (DESKey)skf.generateSecret(desKS);
      } catch (InvalidKeySpecException ikse) {
         InvalidKeyException ike = new InvalidKeyException(strings[85], ikse);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, className, strings[59], ikse);
            debug.exception(Debug.TYPE_PUBLIC, className, strings[59], ike);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[59]);
         }

         throw ike;
      }

      if (debug != null) {
         debug.exit(Debug.TYPE_PUBLIC, className, strings[59], derivedSecretKey);
      }

      return derivedSecretKey;
   }

   /**
    * Same flow as deriveDesKey but for triple DES; algOptions is the requested key size in bits
    * and is passed both to buildAlgorithmParams, which ignores it for DESEDE, and to
    * deriveKeyBytes, where 112 becomes a 128-bit limit.
    */
   static SecretKey deriveTripleDesKey(ECPublicKey otherECKey, ECPrivateHWKey myECKey, int algOptions, byte[] sharedInfo) throws InvalidKeyException {
      if (debug != null) {
         Object[] entryObjects = new Object[]{otherECKey, myECKey, new Integer(algOptions), sharedInfo};
         debug.entry(Debug.TYPE_PUBLIC, className, strings[55], entryObjects);
      }

      // With algOptions 112, this builds a DESEDE skeleton, and deriveKeyBytes asks for 128 bits,
      // which is 112 key bits plus parity.
      byte[] algorithmParams = buildAlgorithmParams(KeyAgreementUtils.SecretKeyAlgorithm.DESEDE, algOptions);
      byte[] secretDesKeyBytes = deriveKeyBytes(KeyAgreementUtils.SecretKeyAlgorithm.DESEDE, otherECKey, myECKey, algorithmParams, algOptions, sharedInfo);
      SecretKeyFactory skf = null;

      try {
         skf = SecretKeyFactory.getInstance(strings[103], strings[0]);
      } catch (NoSuchProviderException nspe) {
         RuntimeException re = new RuntimeException(strings[57], nspe);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, className, strings[55], nspe);
            debug.exception(Debug.TYPE_PUBLIC, className, strings[55], re);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[55]);
         }

         throw re;
      } catch (NoSuchAlgorithmException nsae) {
         RuntimeException re = new RuntimeException(strings[54], nsae);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, className, strings[55], nsae);
            debug.exception(Debug.TYPE_PUBLIC, className, strings[55], re);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[55]);
         }

         throw re;
      }

      DESedeKeySpec desKS = null;
      desKS = new DESedeKeySpec(secretDesKeyBytes, strings[48]);
      DESedeKey derivedSecretKey = null;

      try {
         derivedSecretKey = (DESedeKey)skf.generateSecret(desKS);
      } catch (InvalidKeySpecException ikse) {
         InvalidKeyException ike = new InvalidKeyException(strings[77], ikse);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, className, strings[55], ikse);
            debug.exception(Debug.TYPE_PUBLIC, className, strings[55], ike);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[55]);
         }

         throw ike;
      }

      if (debug != null) {
         debug.exit(Debug.TYPE_PUBLIC, className, strings[55], derivedSecretKey);
      }

      return derivedSecretKey;
   }

   /**
    * Same flow for AES; algOptions selects both the key-size keyword in the skeleton and the bit
    * limit given to the derivation, so the two always agree.
    */
   static SecretKey deriveAesKey(ECPublicKey otherECKey, ECPrivateHWKey myECKey, int algOptions, byte[] sharedInfo) throws InvalidKeyException {
      if (debug != null) {
         Object[] entryObjects = new Object[]{otherECKey, myECKey, new Integer(algOptions), sharedInfo};
         debug.entry(Debug.TYPE_PUBLIC, className, strings[51], entryObjects);
      }

      // Example: with algOptions 192, the skeleton uses keyword strings[89] and the derivation
      // limit is 192; any value other than 192 or 256 gets the 128-bit keyword but keeps its own
      // number as the limit.
      byte[] algorithmParams = buildAlgorithmParams(KeyAgreementUtils.SecretKeyAlgorithm.AES, algOptions);
      byte[] secretAesKeyBytes = deriveKeyBytes(KeyAgreementUtils.SecretKeyAlgorithm.AES, otherECKey, myECKey, algorithmParams, algOptions, sharedInfo);
      SecretKeyFactory skf = null;

      try {
         skf = SecretKeyFactory.getInstance(strings[105], strings[0]);
      } catch (NoSuchProviderException nspe) {
         RuntimeException re = new RuntimeException(strings[57], nspe);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, className, strings[51], nspe);
            debug.exception(Debug.TYPE_PUBLIC, className, strings[51], re);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[51]);
         }

         throw re;
      } catch (NoSuchAlgorithmException nsae) {
         RuntimeException re = new RuntimeException(strings[64], nsae);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, className, strings[51], nsae);
            debug.exception(Debug.TYPE_PUBLIC, className, strings[51], re);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[51]);
         }

         throw re;
      }

      AESKeySpec aesKS = null;
      aesKS = new AESKeySpec(secretAesKeyBytes, strings[48]);
      AESKey derivedSecretKey = null;

      try {
         derivedSecretKey = (AESKey)skf.generateSecret(aesKS);
      } catch (InvalidKeySpecException ikse) {
         InvalidKeyException ike = new InvalidKeyException(strings[68], ikse);
         if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, className, strings[51], ikse);
            debug.exception(Debug.TYPE_PUBLIC, className, strings[51], ike);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[51]);
         }

         throw ike;
      }

      if (debug != null) {
         debug.exit(Debug.TYPE_PUBLIC, className, strings[51], derivedSecretKey);
      }

      return derivedSecretKey;
   }

   /**
    * Returns raw derived bytes without building a key skeleton. It uses rule strings[25] with a
    * count of 1, empty shared info, 0 in the key-bit-length position and a zeroed 256-byte buffer
    * as output. If the native call reports length 0, resizeBytes hands back the whole 256-byte
    * buffer unchanged.
    */
   static byte[] deriveKeyMaterial(ECPublicKey otherECKey, ECPrivateHWKey myECKey) {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, className, strings[50], otherECKey, myECKey);
      }

      byte[] hwConformingEccpublickey = null;
      byte[] derivekeyOutput = null;
      // An external key token, when the private key has one, is preferred over the internal token.
      hwConformingEccpublickey = otherECKey.getToken();
      byte[] pvtKeyToken = myECKey.getExternalKeyToken();
      if (pvtKeyToken == null) {
         pvtKeyToken = myECKey.getToken();
      }

      // The empty array is passed as shared info, so the native length sent for it is 0.
      byte[] zc = new byte[0];
      byte[] algInfo = new byte[256];
      hikmNativeInteger algParmLen = new hikmNativeInteger(0);
      hikmNativeInteger derivedKeyLenLimit = new hikmNativeInteger(1);
      byte[] rfDerivationFN = new String(strings[25]).getBytes(StandardCharsets.ISO_8859_1);
      // Arguments are positional: derivedKeyLenLimit (1) lands in runKeyDerivation's
      // rule-array-count parameter, and algParmLen (0) lands in its key-length parameter.
      derivekeyOutput = runKeyDerivation(rfDerivationFN, derivedKeyLenLimit, pvtKeyToken, hwConformingEccpublickey, zc, algParmLen, algInfo);
      // Overwrites, in place, the array returned by getExternalKeyToken or getToken.
      fillArray(pvtKeyToken, (byte)32);
      if (debug != null) {
         debug.exit(Debug.TYPE_PUBLIC, className, strings[50], derivekeyOutput);
      }

      return derivekeyOutput;
   }

   /**
    * Produces the 64-byte key skeleton from the CSNBKTB call. DES and DESEDE share algorithm
    * string strings[27] and differ only in their keyword string. AES uses strings[23] and a
    * keyword chosen by algOptions. Strings are encoded with the charset named by strings[109].
    */
   private static byte[] buildAlgorithmParams(KeyAgreementUtils.SecretKeyAlgorithm skalgorithm, int algOptions) {
      if (debug != null) {
         debug.entry(8192L, className, strings[29], skalgorithm, new Integer(algOptions));
      }

      // The zeroed 64-byte buffer becomes the output slot; runKeyBuild returns its filled clone.
      byte[] algParmOut = new byte[64];
      byte[] algParmIn = null;
      byte[] keyUsageAttrFirstNull = new byte[0];
      byte[] keyUsageAttrFirst = null;
      byte[] keyUsageAttrRestNull = null;
      byte[] keyUsageAttrRest = null;
      byte[] keyBlockLengthNull = null;
      hikmNativeInteger algParmInLength = null;

      byte[] keyAlgorithm;
      byte[] keyUserKeywords;
      try {
         // Enum identity comparison; any constant other than DES, DESEDE or AES ends in the
         // RuntimeException below.
         if (skalgorithm == KeyAgreementUtils.SecretKeyAlgorithm.DES) {
            String keyAlgString = new String(strings[27]);
            if (debug != null) {
               debug.text(8192L, className, strings[29], strings[81] + keyAlgString + "");
            }

            keyAlgorithm = keyAlgString.getBytes(strings[109]);
            String keyUserKeywordsString = new String(strings[98]);
            if (debug != null) {
               debug.text(8192L, className, strings[29], strings[31] + keyUserKeywordsString + "");
            }

            keyUserKeywords = keyUserKeywordsString.getBytes(strings[109]);
            // 3 is what this method sends in runKeyBuild's keyBlockLength position for every
            // algorithm.
            algParmInLength = new hikmNativeInteger(3);
            keyBlockLengthNull = new byte[0];
         } else if (skalgorithm == KeyAgreementUtils.SecretKeyAlgorithm.DESEDE) {
            String keyAlgString = new String(strings[27]);
            if (debug != null) {
               debug.text(8192L, className, strings[29], strings[81] + keyAlgString + "");
            }

            keyAlgorithm = keyAlgString.getBytes(strings[109]);
            String keyUserKeywordsString = new String(strings[94]);
            if (debug != null) {
               debug.text(8192L, className, strings[29], strings[31] + keyUserKeywordsString + "");
            }

            keyUserKeywords = keyUserKeywordsString.getBytes(strings[109]);
            algParmInLength = new hikmNativeInteger(3);
            keyBlockLengthNull = new byte[0];
         } else {
            if (skalgorithm != KeyAgreementUtils.SecretKeyAlgorithm.AES) {
               RuntimeException re = new RuntimeException(strings[3]);
               if (debug != null) {
                  debug.exception(8192L, className, strings[29], re);
                  debug.exit(8192L, className, strings[29]);
               }

               throw re;
            }

            String keyAlgString = new String(strings[23]);
            if (debug != null) {
               debug.text(8192L, className, strings[29], strings[81] + keyAlgString + "");
            }

            keyAlgorithm = keyAlgString.getBytes(strings[109]);
            String keyUserKeywordsString = null;
            // case 128 shares a body with default, so 128 and any unlisted size, such as 0 or 512,
            // all select keyword strings[108].
            switch (algOptions) {
               case 128:
               default:
                  keyUserKeywordsString = new String(strings[108]);
                  if (debug != null) {
                     debug.text(8192L, className, strings[29], strings[31] + keyUserKeywordsString + "");
                  }
                  break;
               case 192:
                  keyUserKeywordsString = new String(strings[89]);
                  if (debug != null) {
                     debug.text(8192L, className, strings[29], strings[31] + keyUserKeywordsString + "");
                  }
                  break;
               case 256:
                  keyUserKeywordsString = new String(strings[88]);
                  if (debug != null) {
                     debug.text(8192L, className, strings[29], strings[31] + keyUserKeywordsString + "");
                  }
            }

            keyUserKeywords = keyUserKeywordsString.getBytes(strings[109]);
            algParmInLength = new hikmNativeInteger(3);
            // Only AES sends an 8-byte zeroed block in this position; DES and DESEDE send an empty
            // one.
            keyBlockLengthNull = new byte[8];
         }
      } catch (UnsupportedEncodingException uee) {
         RuntimeException re2 = new RuntimeException(strings[114], uee);
         if (debug != null) {
            debug.exception(8192L, className, strings[29], re2);
            debug.exit(8192L, className, strings[29]);
         }

         throw re2;
      }

      // The result replaces the local 64-byte buffer, and the local buffer is never passed to the
      // native call itself.
      algParmOut = runKeyBuild(algParmOut, keyAlgorithm, keyUserKeywords, algParmInLength, keyUsageAttrFirstNull, keyBlockLengthNull);
      if (debug != null) {
         debug.exit(8192L, className, strings[29], algParmOut);
      }

      return algParmOut;
   }

   /**
    * Runs the key derivation for a secret-key algorithm and returns the trimmed output bytes. The
    * key bit limit starts as algOptions and is widened for the DES family. The rule array
    * (strings[1] for the DES family, strings[10] otherwise) always has a count of 2. sharedInfo
    * must be non-null, because runKeyDerivation reads its length.
    */
   private static byte[] deriveKeyBytes(KeyAgreementUtils.SecretKeyAlgorithm skalgorithm, ECPublicKey otherECKey, ECPrivateHWKey myECKey, byte[] algorithmParams, int algOptions, byte[] sharedInfo) {
      if (debug != null) {
         Object[] entryObjects = new Object[]{skalgorithm, otherECKey, myECKey, algorithmParams, new Integer(algOptions), sharedInfo};
         debug.entry(8192L, className, strings[71], entryObjects);
      }

      Charset cs = StandardCharsets.ISO_8859_1;
      byte[] hwConformingEccpublickey = null;
      byte[] zc = null;
      byte[] derivekeyOutput = null;
      byte[] pvtKeyToken = null;
      byte[] algParmIn = null;
      byte[] algorithm = null;
      hikmNativeInteger algorithmInputLength = null;
      hikmNativeInteger algParmInLength = null;
      hikmNativeInteger derivedKeyLenLimit = null;
      hwConformingEccpublickey = otherECKey.getToken();
      // zc is the caller's own sharedInfo array, not a copy, so the wipe below overwrites the
      // caller's bytes.
      zc = sharedInfo;
      pvtKeyToken = myECKey.getExternalKeyToken();
      if (pvtKeyToken == null) {
         pvtKeyToken = myECKey.getToken();
      }

      algParmInLength = new hikmNativeInteger(0);
      // Example: AES with algOptions 256 keeps 256; DES with 56 becomes 64; DESEDE with 112
      // becomes 128; any other DES-family value is passed through unchanged.
      derivedKeyLenLimit = new hikmNativeInteger(algOptions);
      // DES key sizes are widened to include their parity bits
      switch (skalgorithm) {
         case DES:
            if (algOptions == 56) {
               derivedKeyLenLimit.setValue(64);
            }
            algorithm = new String(strings[1]).getBytes(cs);
            algParmInLength.setValue(2);
            break;
         case DESEDE:
            if (algOptions == 112) {
               derivedKeyLenLimit.setValue(128);
            }
            algorithm = new String(strings[1]).getBytes(cs);
            algParmInLength.setValue(2);
            break;
         // Reached for AES; the switch does not check other enum values here because
         // buildAlgorithmParams has already rejected them.
         default:
            algorithm = new String(strings[10]).getBytes(cs);
            algParmInLength.setValue(2);
      }

      if (debug != null) {
         debug.text(8192L, className, strings[71], strings[72] + new String(algorithm, cs));
      }

      // Positions differ from the parameter names: algParmInLength (2) is the rule array count,
      // derivedKeyLenLimit is the key bit length, and algorithmParams is the skeleton that seeds
      // the output buffer.
      derivekeyOutput = runKeyDerivation(algorithm, algParmInLength, pvtKeyToken, hwConformingEccpublickey, zc, derivedKeyLenLimit, algorithmParams);
      // Both wipes run only after a successful derivation; if runKeyDerivation throws, neither
      // array is overwritten.
      fillArray(pvtKeyToken, (byte)32);
      fillArray(zc, (byte)32);
      if (debug != null) {
         debug.exit(8192L, className, strings[71], derivekeyOutput);
      }

      return derivekeyOutput;
   }

   /**
    * Calls the native CSNBKTB with the given rule keywords and returns the filled clone of
    * algParmIn. The hikmNativeInteger named keyBlockLength carries the count of 3 set by
    * buildAlgorithmParams. A nonzero native return code becomes a JCECCARuntimeException that
    * carries both the return and reason codes.
    */
   private static byte[] runKeyBuild(byte[] algParmIn, byte[] keyAlgorithm, byte[] keyUserKeywords, hikmNativeInteger keyBlockLength, byte[] keyUsageAttrFirstNull, byte[] keyBlockLengthNull) {
      if (debug != null) {
         Object[] entryObjects = new Object[]{algParmIn, keyAlgorithm, keyUserKeywords, keyBlockLength, keyUsageAttrFirstNull, keyBlockLengthNull};
         debug.entry(8192L, className, strings[79], entryObjects);
      }

      // Every output integer and placeholder array is fresh per call, so nothing carries over
      // between invocations.
      HIKM hcipher = new HIKM();
      hikmNativeInteger return_code = new hikmNativeInteger(0);
      hikmNativeInteger reason_code = new hikmNativeInteger(0);
      hikmNativeInteger exit_data_len = new hikmNativeInteger(0);
      hikmNativeInteger keyToken_length = new hikmNativeInteger(0);
      hikmNativeInteger reserved_1 = new hikmNativeInteger(0);
      hikmNativeInteger reserved_2 = new hikmNativeInteger(0);
      byte[] exit_data = new byte[0];
      byte[] keyToken = new byte[0];
      byte[] keyIntegrityIdent = new byte[0];
      byte[] unnamedParm12 = new byte[0];
      byte[] unnamedParm13 = new byte[0];
      // Only the clones are handed to the native code, so callers' arrays are not changed by this
      // call.
      byte[] algParmIn_Copy = (byte[])algParmIn.clone();
      byte[] unnamedParm11Copy = (byte[])keyAlgorithm.clone();
      byte[] keyUserKeywordsCopy = (byte[])keyUserKeywords.clone();
      // Dumps every argument before the call; the same layout is repeated after the call so the
      // two dumps can be compared field by field.
      if (null != debug) {
         String exit_dataString = "\n" + hexEncoder.encodeBuffer(exit_data);
         String algParmInString = "\n" + hexEncoder.encodeBuffer(algParmIn_Copy);
         String unnamedParm11String = "\n" + hexEncoder.encodeBuffer(unnamedParm11Copy);
         String keyUserKeywordsString = "\n" + hexEncoder.encodeBuffer(keyUserKeywordsCopy);
         String keyUsageAttrFirstNullString = hexEncoder.encodeBuffer(keyUsageAttrFirstNull);
         String keyBlockLengthNullString = hexEncoder.encodeBuffer(keyBlockLengthNull);
         String keyTokenString = hexEncoder.encodeBuffer(keyToken);
         String keyIntegrityIdentString = hexEncoder.encodeBuffer(keyIntegrityIdent);
         String unnamedParm12String = hexEncoder.encodeBuffer(unnamedParm12);
         String unnamedParm13String = "\n" + hexEncoder.encodeBuffer(unnamedParm13);
         String dbgString = strings[80] + return_code.getValue() + strings[75] + reason_code.getValue() + strings[2] + exit_data_len.getValue() + strings[116] + exit_dataString + strings[36] + algParmInString + strings[99] + unnamedParm11String + strings[15] + keyBlockLength.getValue() + strings[102] + keyUserKeywordsString + strings[7] + keyUsageAttrFirstNullString + strings[62] + keyToken_length.getValue() + strings[106] + reserved_1.getValue() + strings[42] + keyBlockLengthNullString + strings[107] + keyTokenString + strings[26] + keyIntegrityIdentString + strings[21] + reserved_2.getValue() + strings[120] + unnamedParm12String + strings[93] + unnamedParm13String + "\n";
         debug.text(Debug.TYPE_FINEST, className, strings[79], dbgString);
      }

      try {
         // An IllegalArgumentException from the native binding is wrapped in an unchecked
         // exception whose message includes the original text.
         hcipher.CSNBKTB(return_code, reason_code, exit_data_len, exit_data, algParmIn_Copy, unnamedParm11Copy, keyBlockLength, keyUserKeywordsCopy, keyUsageAttrFirstNull, keyToken_length, reserved_1, keyBlockLengthNull, keyToken, keyIntegrityIdent, reserved_2, unnamedParm12, unnamedParm13);
      } catch (IllegalArgumentException iae) {
         RuntimeException re = new RuntimeException(strings[56] + iae, iae);
         if (debug != null) {
            debug.exception(8192L, className, strings[79], iae);
            debug.exception(8192L, className, strings[79], re);
            debug.exit(8192L, className, strings[79]);
         }

         throw re;
      }

      if (debug != null) {
         debug.text(Debug.TYPE_FINE, className, strings[79], strings[46] + return_code.getValue() + strings[38] + reason_code.getValue());
      }

      if (null != debug) {
         String exit_dataString = "\n" + hexEncoder.encodeBuffer(exit_data);
         String algParmInString = "\n" + hexEncoder.encodeBuffer(algParmIn_Copy);
         String unnamedParm11String = "\n" + hexEncoder.encodeBuffer(unnamedParm11Copy);
         String keyUserKeywordsString = "\n" + hexEncoder.encodeBuffer(keyUserKeywordsCopy);
         String keyUsageAttrFirstNullString = hexEncoder.encodeBuffer(keyUsageAttrFirstNull);
         String keyBlockLengthNullString = hexEncoder.encodeBuffer(keyBlockLengthNull);
         String keyTokenString = hexEncoder.encodeBuffer(keyToken);
         String keyIntegrityIdentString = hexEncoder.encodeBuffer(keyIntegrityIdent);
         String unnamedParm12String = hexEncoder.encodeBuffer(unnamedParm12);
         String unnamedParm13String = "\n" + hexEncoder.encodeBuffer(unnamedParm13);
         String dbgString = strings[6] + return_code.getValue() + strings[87] + reason_code.getValue() + strings[30] + exit_data_len.getValue() + strings[78] + exit_dataString + strings[100] + algParmInString + strings[69] + unnamedParm11String + strings[66] + keyBlockLength.getValue() + strings[32] + keyUserKeywordsString + strings[86] + keyUsageAttrFirstNullString + strings[28] + keyToken_length.getValue() + strings[12] + reserved_1.getValue() + strings[76] + keyBlockLengthNullString + strings[5] + keyTokenString + strings[65] + keyIntegrityIdentString + strings[20] + reserved_2.getValue() + strings[119] + unnamedParm12String + strings[91] + unnamedParm13String + "\n";
         debug.text(Debug.TYPE_FINEST, className, strings[79], dbgString);
      }

      // The return code is checked only after the post-call dump, so a failing call is still
      // traced in full.
      if (return_code.getValue() != 0) {
         JCECCARuntimeException jre = new JCECCARuntimeException(1, strings[115], strings[53] + return_code.getValue() + strings[49] + reason_code.getValue(), return_code.getValue(), reason_code.getValue());
         if (debug != null) {
            debug.exception(8192L, className, strings[79], jre);
            debug.exit(8192L, className, strings[79]);
         }

         throw jre;
      } else {
         if (debug != null) {
            debug.exit(8192L, className, strings[79], algParmIn_Copy);
         }

         // The clone was passed in the native call's key-token slot, so it holds the built
         // skeleton.
         return algParmIn_Copy;
      }
   }

   /**
    * Calls the native CSNDEDHJ and returns its output trimmed to the reported length. derivationFN
    * is the rule array and ruleArrayCount its count. algParmInLength carries the key bit length.
    * algParmIn is cloned into the in/out output buffer, whose length the native call updates.
    * pvtKeyToken, pubECKey, sharedInfo and algParmIn must all be non-null, because their lengths
    * are read up front.
    */
   private static byte[] runKeyDerivation(byte[] derivationFN, hikmNativeInteger ruleArrayCount, byte[] pvtKeyToken, byte[] pubECKey, byte[] sharedInfo, hikmNativeInteger algParmInLength, byte[] algParmIn) {
      if (debug != null) {
         Object[] entryObjects = new Object[]{derivationFN, ruleArrayCount, pvtKeyToken, pubECKey, sharedInfo, algParmInLength, algParmIn};
         debug.entry(8192L, className, strings[92], entryObjects);
      }

      HIKM hcipher = new HIKM();
      hikmNativeInteger return_code = new hikmNativeInteger(0);
      hikmNativeInteger reason_code = new hikmNativeInteger(0);
      hikmNativeInteger exit_data_len = new hikmNativeInteger(0);
      hikmNativeInteger rule_array_count = new hikmNativeInteger(0);
      hikmNativeInteger rule_array_len8 = new hikmNativeInteger(0);
      hikmNativeInteger cv_len8 = new hikmNativeInteger(0);
      hikmNativeInteger res_len = new hikmNativeInteger(0);
      hikmNativeInteger knownKeyLen = new hikmNativeInteger(0);
      hikmNativeInteger kinfo_len8 = new hikmNativeInteger(0);
      hikmNativeInteger pub_first_len = new hikmNativeInteger(0);
      hikmNativeInteger exit_data_len8 = new hikmNativeInteger(0);
      byte[] exit_data = new byte[0];
      byte[] rule_array = new byte[0];
      byte[] cv = new byte[0];
      byte[] res = new byte[0];
      byte[] knownKey = new byte[0];
      byte[] kinfo = new byte[0];
      byte[] pub_first = new byte[0];
      byte[] pub_second = new byte[0];
      byte[] exit_data8 = new byte[0];
      // Each length is taken from its array just before the call. algParmIn_center_Copy is the
      // output length that the native call rewrites and that is later read back for trimming.
      hikmNativeInteger algParmInLength_Copy = new hikmNativeInteger(pvtKeyToken.length);
      hikmNativeInteger pubECKeyLength = new hikmNativeInteger(pubECKey.length);
      hikmNativeInteger algParmIn_left_Copy = new hikmNativeInteger(sharedInfo.length);
      hikmNativeInteger algParmIn_center_Copy = new hikmNativeInteger(algParmIn.length);
      // Only the rule array, private token and output buffer are cloned; the public key and shared
      // info arrays are passed as given.
      byte[] algParmInCopy = (byte[])derivationFN.clone();
      byte[] pvtKeyTokenCopy = (byte[])pvtKeyToken.clone();
      byte[] sharedInfoCopy = (byte[])algParmIn.clone();
      if (null != debug) {
         String exit_dataString = "\n" + hexEncoder.encodeBuffer(exit_data);
         String algParmInString = "\n" + hexEncoder.encodeBuffer(algParmInCopy);
         String pvtKeyTokenString = "\n" + hexEncoder.encodeBuffer(pvtKeyTokenCopy);
         String rule_arrayString = "\n" + hexEncoder.encodeBuffer(rule_array);
         String pubECKeyString = "\n" + hexEncoder.encodeBuffer(pubECKey);
         String cvString = "\n" + hexEncoder.encodeBuffer(cv);
         String sharedInfoString = "\n" + hexEncoder.encodeBuffer(sharedInfo);
         String resString = "\n" + hexEncoder.encodeBuffer(res);
         String resize16NullString = "\n" + hexEncoder.encodeBuffer(knownKey);
         String kinfoString = "\n" + hexEncoder.encodeBuffer(kinfo);
         String pub_firstString = "\n" + hexEncoder.encodeBuffer(pub_first);
         String pub_secondString = "\n" + hexEncoder.encodeBuffer(pub_second);
         String exit_data8String = "\n" + hexEncoder.encodeBuffer(exit_data8);
         String sharedInfoString2 = "\n" + hexEncoder.encodeBuffer(sharedInfoCopy);
         String dbgString = strings[17] + return_code.getValue() + strings[18] + reason_code.getValue() + strings[8] + exit_data_len.getValue() + strings[112] + exit_dataString + strings[35] + ruleArrayCount.getValue() + strings[9] + algParmInString + strings[96] + algParmInLength_Copy.getValue() + strings[82] + pvtKeyTokenString + strings[74] + rule_array_count.getValue() + strings[33] + rule_arrayString + strings[4] + pubECKeyLength.getValue() + strings[52] + pubECKeyString + strings[22] + rule_array_len8.getValue() + strings[11] + cvString + strings[43] + algParmIn_left_Copy.getValue() + strings[110] + sharedInfoString + strings[101] + algParmInLength.getValue() + strings[58] + cv_len8.getValue() + strings[16] + resString + strings[111] + res_len.getValue() + strings[14] + resize16NullString + strings[118] + knownKeyLen.getValue() + strings[34] + kinfoString + strings[117] + kinfo_len8.getValue() + strings[37] + pub_firstString + strings[90] + pub_first_len.getValue() + strings[60] + pub_secondString + strings[97] + exit_data_len8.getValue() + strings[63] + exit_data8String + strings[39] + algParmIn_center_Copy.getValue() + strings[41] + sharedInfoString2 + "\n";
         debug.text(Debug.TYPE_FINEST, className, strings[92], dbgString);
      }

      try {
         // The argument order must match the native signature exactly; several names here do not
         // describe what sits in their position.
         hcipher.CSNDEDHJ(return_code, reason_code, exit_data_len, exit_data, ruleArrayCount, algParmInCopy, algParmInLength_Copy, pvtKeyTokenCopy, rule_array_count, rule_array, pubECKeyLength, pubECKey, rule_array_len8, cv, algParmIn_left_Copy, sharedInfo, algParmInLength, cv_len8, res, res_len, knownKey, knownKeyLen, kinfo, kinfo_len8, pub_first, pub_first_len, pub_second, exit_data_len8, exit_data8, algParmIn_center_Copy, sharedInfoCopy);
      } catch (IllegalArgumentException iae) {
         RuntimeException re = new RuntimeException(strings[104] + iae, iae);
         if (debug != null) {
            debug.exception(8192L, className, strings[92], iae);
            debug.exception(8192L, className, strings[92], re);
            debug.exit(8192L, className, strings[92]);
         }

         throw re;
      }

      if (debug != null) {
         debug.text(Debug.TYPE_FINE, className, strings[92], strings[95] + return_code.getValue() + strings[38] + reason_code.getValue());
      }

      // Trimming runs before the return-code check, so on failure the output clone may already
      // have been wiped by resizeBytes when the exception is thrown.
      byte[] derivedKey = resizeBytes(sharedInfoCopy, algParmIn_center_Copy.getValue());
      if (null != debug) {
         String exit_dataString = "\n" + hexEncoder.encodeBuffer(exit_data);
         String algParmInString = "\n" + hexEncoder.encodeBuffer(algParmInCopy);
         String pvtKeyTokenString = "\n" + hexEncoder.encodeBuffer(pvtKeyTokenCopy);
         String rule_arrayString = "\n" + hexEncoder.encodeBuffer(rule_array);
         String pubECKeyString = "\n" + hexEncoder.encodeBuffer(pubECKey);
         String cvString = "\n" + hexEncoder.encodeBuffer(cv);
         String sharedInfoString = "\n" + hexEncoder.encodeBuffer(sharedInfo);
         String resString = "\n" + hexEncoder.encodeBuffer(res);
         String resize16NullString = "\n" + hexEncoder.encodeBuffer(knownKey);
         String kinfoString = "\n" + hexEncoder.encodeBuffer(kinfo);
         String pub_firstString = "\n" + hexEncoder.encodeBuffer(pub_first);
         String pub_secondString = "\n" + hexEncoder.encodeBuffer(pub_second);
         String exit_data8String = "\n" + hexEncoder.encodeBuffer(exit_data8);
         String sharedInfoString2 = "\n" + hexEncoder.encodeBuffer(derivedKey);
         String dbgString = strings[19] + return_code.getValue() + strings[18] + reason_code.getValue() + strings[8] + exit_data_len.getValue() + strings[112] + exit_dataString + strings[35] + ruleArrayCount.getValue() + strings[9] + algParmInString + strings[96] + algParmInLength_Copy.getValue() + strings[82] + pvtKeyTokenString + strings[74] + rule_array_count.getValue() + strings[33] + rule_arrayString + strings[4] + pubECKeyLength.getValue() + strings[52] + pubECKeyString + strings[22] + rule_array_len8.getValue() + strings[11] + cvString + strings[43] + algParmIn_left_Copy.getValue() + strings[110] + sharedInfoString + strings[101] + algParmInLength.getValue() + strings[58] + cv_len8.getValue() + strings[16] + resString + strings[111] + res_len.getValue() + strings[14] + resize16NullString + strings[118] + knownKeyLen.getValue() + strings[34] + kinfoString + strings[117] + kinfo_len8.getValue() + strings[37] + pub_firstString + strings[90] + pub_first_len.getValue() + strings[60] + pub_secondString + strings[97] + exit_data_len8.getValue() + strings[63] + exit_data8String + strings[39] + algParmIn_center_Copy.getValue() + strings[41] + sharedInfoString2 + "\n";
         debug.text(Debug.TYPE_FINEST, className, strings[92], dbgString);
      }

      // Failure reporting mirrors runKeyBuild, but with this call's own message strings.
      if (return_code.getValue() != 0) {
         JCECCARuntimeException jre = new JCECCARuntimeException(1, strings[61], strings[44] + return_code.getValue() + strings[49] + reason_code.getValue(), return_code.getValue(), reason_code.getValue());
         if (debug != null) {
            debug.exception(8192L, className, strings[92], jre);
            debug.exit(8192L, className, strings[92]);
         }

         throw jre;
      } else {
         // The private token clone is wiped only on the success path, after the derived key has
         // been extracted.
         fillArray(pvtKeyTokenCopy, (byte)32);
         if (debug != null) {
            debug.exit(8192L, className, strings[92], derivedKey);
         }

         return derivedKey;
      }
   }

   /**
    * Returns the first newLen bytes of inBuf as a new array and overwrites inBuf with byte 32. A
    * length of 0 is treated as unreported and returns inBuf itself, unwiped. Example: a 64-byte
    * buffer with newLen 24 yields a 24-byte copy, and all 64 original bytes become 32.
    */
   private static byte[] resizeBytes(byte[] inBuf, int newLen) {
      if (debug != null) {
         Object[] entryObjects = new Object[]{inBuf, new Integer(newLen)};
         debug.entry(8192L, className, strings[13], entryObjects);
      }

      byte[] newBuf = null;
      // A negative length or one longer than the buffer is rejected rather than padded.
      if (newLen > inBuf.length || newLen < 0) {
         RuntimeException re = new RuntimeException(strings[84] + inBuf.length + strings[67] + newLen);
         if (debug != null) {
            debug.exception(8192L, className, strings[13], re);
            debug.exit(8192L, className, strings[13]);
         }

         throw re;
      } else if (newLen == 0) {
         if (debug != null) {
            debug.text(8192L, className, strings[13], strings[73]);
            debug.exit(8192L, className, strings[13], inBuf);
         }

         return inBuf;
      } else {
         newBuf = new byte[newLen];
         if (debug != null) {
            debug.text(8192L, className, strings[13], strings[70] + inBuf.length);
         }

         // The copy must precede the wipe; reversing them would return 32-filled bytes.
         System.arraycopy(inBuf, 0, newBuf, 0, newLen);
         if (debug != null) {
            debug.text(8192L, className, strings[13], strings[40] + newBuf.length);
         }

         fillArray(inBuf, (byte)32);
         if (debug != null) {
            debug.exit(8192L, className, strings[13], newBuf);
         }

         return newBuf;
      }
   }

   /**
    * Overwrites every byte in place; callers pass 32. An empty array is left as is, and a null
    * array throws NullPointerException.
    */
   private static void fillArray(byte[] inBuf, byte fillWith) {
      if (debug != null) {
         Object[] entryObjects = new Object[]{inBuf, new Byte(fillWith)};
         debug.entry(8192L, className, strings[113], entryObjects);
      }

      for(int i = 0; i < inBuf.length; ++i) {
         inBuf[i] = fillWith;
      }

      if (debug != null) {
         debug.exit(8192L, className, strings[113]);
      }

   }

   static {
      // Decodes the string table from two length-prefixed encoded blocks
      String[] decoded = new String[121];
      // Each pass reads one chunk whose length is given by the character just before it; pos
      // starts at -1 so the first increment lands on the first chunk, whose length is preset in
      // chunkLength.
      int count = 0;
      String data = "";
      int dataLength = data.length();
      int chunkLength = 9;
      int pos = -1;
      // The per-block key is XORed with a mask that cycles with period 7 over the chunk index j,
      // so the effective XOR value depends on both the block and the position within the chunk.
      int key = 48;
      boolean secondBlock = false;

      while (true) {
         ++pos;
         char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
         int j = 0;
         do {
            int mask;
            switch (j % 7) {
               case 0:
                  mask = 232;
                  break;
               case 1:
                  mask = 198;
                  break;
               case 2:
                  mask = 206;
                  break;
               case 3:
                  mask = 113;
                  break;
               case 4:
                  mask = 118;
                  break;
               case 5:
                  mask = 216;
                  break;
               default:
                  mask = 242;
            }

            // Example: in the first block at j = 0, the value is 48 ^ 232 = 216; at j = 7 the mask
            // wraps back to 232. In the second block at j = 0, it is 96 ^ 232 = 136.
            chars[j] = (char)(chars[j] ^ (key ^ mask));
            ++j;
         } while (j < chars.length);

         // Interning makes equal decoded strings share one instance; count must not exceed 121, or
         // the store throws ArrayIndexOutOfBoundsException.
         decoded[count++] = new String(chars).intern();
         // After a chunk, pos points at the next length character; past the block's end, control
         // falls through to the block switch.
         if ((pos += chunkLength) < dataLength) {
            chunkLength = data.charAt(pos);
            continue;
         }

         // The second block is the last one, so finishing it ends the loop.
         if (secondBlock) {
            break;
         }

         // Reset for the second block: its own data, a first chunk length of 30, a fresh position
         // and key 96.
         data = "";
         dataLength = data.length();
         chunkLength = 30;
         pos = -1;
         key = 96;
         secondBlock = true;
      }

      // Must be assigned before the next lines, which read strings[47] and strings[45] from it.
      strings = decoded;
      debug = Debug.getInstance(strings[47]);
      className = strings[45];
      // Ties the hex encoder's existence to tracing, matching the debug null checks around every
      // use.
      hexEncoder = debug != null ? new HexDumpEncoder() : null;
   }
}
