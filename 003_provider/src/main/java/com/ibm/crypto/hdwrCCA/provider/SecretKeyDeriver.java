/*
 * Derives DES, triple-DES and AES secret keys, and a raw shared key token, from an EC public key
 * and a hardware-held EC private key by driving a cryptographic card through HIKM native calls.
 * Each derive*Key method first gets a 64-byte buffer filled by the CSNBKTB call in
 * buildAlgorithmParams. It passes that buffer with both key tokens to deriveKeyMaterial, which
 * runs CSNDEDHJ through deriveSharedKeyBlob, and wraps the trimmed result in a key spec that the
 * provider's factory turns into a SecretKey. All text, including algorithm names, labels, charset
 * names and log formats, comes from the strings table the static initializer builds, so that
 * initializer must run before any method. Private-token copies and output buffers are overwritten
 * with byte 32 once they have been used.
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

final class SecretKeyDeriver {

  /**
   * Null when Debug.getInstance returns null in the static initializer; every logging block tests
   * it first, so with logging off no log strings or hex dumps are built.
   */
  private static Debug debug;

  /**
   * Source name passed with every log call, taken from the decoded table in the static
   * initializer.
   */
  private static String debugSource;

  /**
   * Created only when debug is non-null, and used only inside blocks guarded by a debug check;
   * using it outside such a guard with logging off would throw NullPointerException.
   */
  private static HexDumpEncoder hexEncoder;

  /**
   * Text table filled once by the static initializer; messages, algorithm and provider names, key
   * labels and the charset name are all looked up by fixed index, so any index used here must
   * match that table's order.
   */
  private static final String[] strings;

  private static final int DES_KEY_BITS = 56;

  private static final int DESEDE_KEY_BITS = 112;

  private static final int BITS_64 = 64;

  private static final int BITS_128 = 128;

  /**
   * Only static methods exist; the private constructor keeps the class from being instantiated.
   */
  private SecretKeyDeriver() {}

  /**
   * Derives a single-DES key: builds the card parameter buffer for 56 bits, derives key material
   * on the card, where 56 is sent as 64, then converts the bytes through the DES factory.
   * deriveKeyMaterial overwrites the caller's cipherMode array with byte 32, so that array must
   * not be reused afterwards.
   */
  static SecretKey deriveDesKey(ECPublicKey pubKey, ECPrivateHWKey privKey, byte[] cipherMode) throws InvalidKeyException {
    if (debug != null) {
      Object[] paramValues = { pubKey, privKey, cipherMode };
      debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[66], paramValues);
    }

    // buildAlgorithmParams must run first; its returned buffer becomes the output token that
    // deriveKeyMaterial hands to the card.
    byte[] mac = buildAlgorithmParams(KeyAgreementUtils.SecretKeyAlgorithm.DES, 56);
    byte[] derivedKeyValue = deriveKeyMaterial(KeyAgreementUtils.SecretKeyAlgorithm.DES, pubKey, privKey, mac, 56, cipherMode);

    SecretKeyFactory fact = null;
    try {
      // A missing provider or algorithm is a setup error rather than a bad key, so both are
      // rethrown unchecked; only a spec the factory rejects becomes InvalidKeyException.
      fact = SecretKeyFactory.getInstance(strings[91], strings[65]);
    }
    catch (NoSuchProviderException nspe) {
      RuntimeException re = new RuntimeException(strings[61], nspe);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[66], nspe);
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[66], re);
        debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[66]);
      }
      throw re;
    }
    catch (NoSuchAlgorithmException nsae) {
      RuntimeException re = new RuntimeException(strings[4], nsae);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[66], nsae);
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[66], re);
        debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[66]);
      }
      throw re;
    }

    // The card's output bytes go straight into the spec; strings[8] is the same second argument
    // the DESede and AES paths pass.
    DESKeySpec keySpec = new DESKeySpec(derivedKeyValue, strings[8]);
    DESKey desKey = null;

    try {
      // The cast expects the factory to return this provider's DESKey; any other SecretKey type
      // would raise ClassCastException, not InvalidKeyException.
      desKey = (DESKey)fact.generateSecret(keySpec);
    }
    catch (InvalidKeySpecException ikse) {
      InvalidKeyException i = new InvalidKeyException(strings[55], ikse);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[66], ikse);
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[66], i);
        debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[66]);
      }
      throw i;
    }

    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[66], desKey);
    }
    return (SecretKey)desKey;
  }

  /**
   * keyType is used directly as the key size in bits. deriveKeyMaterial widens 112 to 128 and
   * passes other values, such as 168, unchanged. Exceptions are mapped the same way as in
   * deriveDesKey.
   */
  static SecretKey deriveDesEdeKey(ECPublicKey pubKey, ECPrivateHWKey privKey, int keyType, byte[] cipherMode) throws InvalidKeyException {
    if (debug != null) {
      Object[] paramValues = { pubKey, privKey, new Integer(keyType), cipherMode };
      debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[25], paramValues);
    }

    int keyTypeInBits = keyType;
    byte[] mac = buildAlgorithmParams(KeyAgreementUtils.SecretKeyAlgorithm.DESEDE, keyTypeInBits);
    byte[] derivedKeyValue = deriveKeyMaterial(KeyAgreementUtils.SecretKeyAlgorithm.DESEDE, pubKey, privKey, mac, keyTypeInBits, cipherMode);

    SecretKeyFactory fact = null;
    try {
      // strings[109] names the DESede factory; the provider name strings[65] is the same for all
      // three factories.
      fact = SecretKeyFactory.getInstance(strings[109], strings[65]);
    }
    catch (NoSuchProviderException nspe) {
      RuntimeException re = new RuntimeException(strings[61], nspe);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[25], nspe);
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[25], re);
        debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[25]);
      }
      throw re;
    }
    catch (NoSuchAlgorithmException nsae) {
      RuntimeException re = new RuntimeException(strings[70], nsae);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[25], nsae);
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[25], re);
        debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[25]);
      }
      throw re;
    }

    DESedeKeySpec keySpec = new DESedeKeySpec(derivedKeyValue, strings[8]);
    DESedeKey desKey = null;

    try {
      desKey = (DESedeKey)fact.generateSecret(keySpec);
    }
    catch (InvalidKeySpecException ikse) {
      InvalidKeyException i = new InvalidKeyException(strings[63], ikse);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[25], ikse);
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[25], i);
        debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[25]);
      }
      throw i;
    }

    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[25], desKey);
    }
    return (SecretKey)desKey;
  }

  /**
   * keySizeInBits picks the AES parameter string in buildAlgorithmParams: 192, 256, or any other
   * value through the default branch. It reaches the card unchanged, so 256 stays 256. The
   * caller's cipherModeIn array is overwritten after derivation.
   */
  static SecretKey deriveAesKey(ECPublicKey pubKey, ECPrivateHWKey privKey, int keySizeInBits, byte[] cipherModeIn) throws InvalidKeyException {
    if (debug != null) {
      Object[] paramValues = { pubKey, privKey, new Integer(keySizeInBits), cipherModeIn };
      debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[26], paramValues);
    }

    byte[] mac = buildAlgorithmParams(KeyAgreementUtils.SecretKeyAlgorithm.AES, keySizeInBits);
    byte[] derivedKeyValue = deriveKeyMaterial(KeyAgreementUtils.SecretKeyAlgorithm.AES, pubKey, privKey, mac, keySizeInBits, cipherModeIn);

    SecretKeyFactory fact = null;
    try {
      fact = SecretKeyFactory.getInstance(strings[13], strings[65]);
    }
    catch (NoSuchProviderException nspe) {
      RuntimeException re = new RuntimeException(strings[61], nspe);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[26], nspe);
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[26], re);
        debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[26]);
      }
      throw re;
    }
    catch (NoSuchAlgorithmException nsae) {
      RuntimeException re = new RuntimeException(strings[1], nsae);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[26], nsae);
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[26], re);
        debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[26]);
      }
      throw re;
    }

    AESKeySpec keySpec = new AESKeySpec(derivedKeyValue, strings[8]);
    AESKey aesKey = null;

    try {
      // The same cast rule applies here: only this provider's AESKey type is accepted without
      // ClassCastException.
      aesKey = (AESKey)fact.generateSecret(keySpec);
    }
    catch (InvalidKeySpecException ikse) {
      InvalidKeyException i = new InvalidKeyException(strings[67], ikse);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[26], ikse);
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[26], i);
        debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[26]);
      }
      throw i;
    }

    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[26], aesKey);
    }
    return (SecretKey)aesKey;
  }

  /**
   * Returns a raw shared key token instead of a SecretKey. Unlike deriveKeyMaterial, it uses
   * algorithm id 1, mode 0, an empty intermediate token and a fresh 256-byte output buffer, and it
   * does not run the CSNBKTB parameter step.
   */
  static byte[] deriveKeyToken(ECPublicKey pubKey, ECPrivateHWKey privKey) {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[83], pubKey, privKey);
    }

    byte[] secretKeyToken = null;
    byte[] publicKeyToken = pubKey.getToken();
    byte[] privateKeyToken = privKey.getExternalKeyToken();
    // The external private token is used when the key has one; otherwise the internal token is
    // sent.
    if (privateKeyToken == null) {
      privateKeyToken = privKey.getToken();
    }

    byte[] cipherMode = new byte[0];
    // 256 bytes is the output capacity. deriveSharedKeyBlob trims a copy to the length the card
    // reports, and if the card reports 0, that full 256-byte copy comes back untrimmed.
    byte[] keyValue = new byte[256];

    hikmNativeInteger creatorMode = new hikmNativeInteger(0);
    hikmNativeInteger algId = new hikmNativeInteger(1);

    String token = strings[79];

    String initKey = new String(token);
    // ISO-8859-1 gives one byte per char, so the label length equals the string length.
    byte[] keyLabel = initKey.getBytes(StandardCharsets.ISO_8859_1);

    secretKeyToken = deriveSharedKeyBlob(keyLabel, algId, privateKeyToken, publicKeyToken, cipherMode, creatorMode, keyValue);

    // Overwrites the token array this method got from the key once the card call has returned; if
    // the call throws, this line is not reached.
    fillBytes(privateKeyToken, (byte)32);

    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[83], secretKeyToken);
    }
    return secretKeyToken;
  }

  /**
   * Chooses per-algorithm inputs for the CSNBKTB call and returns the 64-byte buffer the card
   * fills. DES and DESEDE share user id strings[78], creator mode 3 and empty user data, and
   * differ only in the id string. AES uses strings[75], mode 3, eight zero bytes of user data and
   * an id chosen by key size. keySizeInBits matters only for AES.
   */
  private static byte[] buildAlgorithmParams(KeyAgreementUtils.SecretKeyAlgorithm algName, int keySizeInBits) {
    if (debug != null) {
      debug.entry(8192L, debugSource, strings[44], algName, new Integer(keySizeInBits));
    }

    // buildKeyToken clones this buffer and returns the filled clone, so this array itself stays
    // all zeros.
    byte[] realData = new byte[64];

    byte[] userID = null;
    byte[] cipherMode = new byte[0];

    byte[] mac = null;
    byte[] intrnlKeyToken = null;
    byte[] userData = null;
    hikmNativeInteger creatorMode = null;

    try {
      if (algName == KeyAgreementUtils.SecretKeyAlgorithm.DES) {

        String userIDstr = strings[78];
        if (debug != null) {
          debug.text(8192L, debugSource, strings[44], strings[97] + userIDstr + "");
        }

        // The charset is named by strings[23]; an unknown name raises
        // UnsupportedEncodingException, which the catch below turns into an unchecked exception.
        userID = userIDstr.getBytes(strings[23]);

        String algIdStr = strings[90];
        if (debug != null) {
          debug.text(8192L, debugSource, strings[44], strings[106] + algIdStr + "");
        }

        intrnlKeyToken = algIdStr.getBytes(strings[23]);

        creatorMode = new hikmNativeInteger(3);
        userData = new byte[0];
      } else if (algName == KeyAgreementUtils.SecretKeyAlgorithm.DESEDE) {

        String userIDstr = strings[78];
        if (debug != null) {
          debug.text(8192L, debugSource, strings[44], strings[97] + userIDstr + "");
        }

        userID = userIDstr.getBytes(strings[23]);

        String algIdStr = strings[99];
        if (debug != null) {
          debug.text(8192L, debugSource, strings[44], strings[106] + algIdStr + "");
        }

        intrnlKeyToken = algIdStr.getBytes(strings[23]);

        creatorMode = new hikmNativeInteger(3);
        userData = new byte[0];
      }
      else if (algName == KeyAgreementUtils.SecretKeyAlgorithm.AES) {

        String userIDstr = strings[75];
        if (debug != null) {
          debug.text(8192L, debugSource, strings[44], strings[97] + userIDstr + "");
        }

        userID = userIDstr.getBytes(strings[23]);

        String algIdStr;
        switch (keySizeInBits) {

          // 192 and 256 each have their own id string; every other size, 128 included, takes the
          // default branch, so an unusual size is not rejected here.
          case 192:
            algIdStr = strings[113];
            if (debug != null) {
              debug.text(8192L, debugSource, strings[44], strings[106] + algIdStr + "");
            }

            intrnlKeyToken = algIdStr.getBytes(strings[23]);
            break;
          case 256:
            algIdStr = strings[16];
            if (debug != null) {
              debug.text(8192L, debugSource, strings[44], strings[106] + algIdStr + "");
            }

            intrnlKeyToken = algIdStr.getBytes(strings[23]);
            break;
          default:
            algIdStr = strings[43];
            if (debug != null) {
              debug.text(8192L, debugSource, strings[44], strings[106] + algIdStr + "");
            }

            intrnlKeyToken = algIdStr.getBytes(strings[23]);
            break;
        }
        creatorMode = new hikmNativeInteger(3);
        // AES sends eight zero bytes where the DES paths send none.
        userData = new byte[8];
      } else {
        // Any algorithm beyond the three handled is rejected unchecked before any card call.
        RuntimeException re = new RuntimeException(strings[116]);
        if (debug != null) {
          debug.exception(8192L, debugSource, strings[44], re);
          debug.exit(8192L, debugSource, strings[44]);
        }
        throw re;
      }

    } catch (UnsupportedEncodingException uee) {
      RuntimeException re = new RuntimeException(strings[12], uee);
      if (debug != null) {
        debug.exception(8192L, debugSource, strings[44], re);
        debug.exit(8192L, debugSource, strings[44]);
      }
      throw re;
    }

    // The returned card-filled buffer is what deriveKeyMaterial later passes to CSNDEDHJ as its
    // output token.
    mac = buildKeyToken(realData, userID, intrnlKeyToken, creatorMode, cipherMode, userData);

    if (debug != null) {
      debug.exit(8192L, debugSource, strings[44], mac);
    }
    return mac;
  }

  /**
   * Maps the algorithm and size to the label, algorithm id and bit count the card expects, then
   * runs the shared-key derivation with the mac buffer as the output token. The bit count travels
   * in deriveSharedKeyBlob's creatorMode slot. Afterwards it overwrites both the private token it
   * fetched and the caller's cipher mode array, since cipherModeLocal is the same reference, not a
   * copy.
   */
  private static byte[] deriveKeyMaterial(KeyAgreementUtils.SecretKeyAlgorithm algName, ECPublicKey pubKey, ECPrivateHWKey privKey, byte[] mac, int keySizeInBits, byte[] cipherModeIn) {
    if (debug != null) {
      Object[] paramValues = { algName, pubKey, privKey, mac, new Integer(keySizeInBits), cipherModeIn };
      debug.entry(8192L, debugSource, strings[21], paramValues);
    }

    Charset charSet = StandardCharsets.ISO_8859_1;

    byte[] sendPubKeyToken = null;

    byte[] derivedKeyValue = null;
    hikmNativeInteger algId = null;
    byte[] keyLabel = null;

    sendPubKeyToken = pubKey.getToken();

    byte[] cipherModeLocal = cipherModeIn;

    byte[] privateKeyToken = privKey.getExternalKeyToken();
    if (privateKeyToken == null) {
      privateKeyToken = privKey.getToken();
    }

    // Every branch sets the id to 2, so algName changes only the label and the bit count sent.
    algId = new hikmNativeInteger(0);

    hikmNativeInteger keySizeInBitsNative = new hikmNativeInteger(keySizeInBits);

    switch (algName) {

      case DES:
        // Single DES is sent as 64 bits, the full 8-byte width including parity bits; any other
        // size is sent as given.
        if (keySizeInBits == 56) {
          keySizeInBitsNative.setValue(64);
        }
        keyLabel = (new String(strings[17])).getBytes(charSet);
        algId.setValue(2);
        break;

      case DESEDE:
        // In the same way 112 becomes 128, the 16-byte double-length width; a 168 request is
        // passed through unchanged.
        if (keySizeInBits == 112) {
          keySizeInBitsNative.setValue(128);
        }
        keyLabel = (new String(strings[17])).getBytes(charSet);
        algId.setValue(2);
        break;

      // AES uses the strings[14] label; unknown algorithms never get here because
      // buildAlgorithmParams, which every caller runs first, rejects them.
      default:
        keyLabel = (new String(strings[14])).getBytes(charSet);
        algId.setValue(2);
        break;
    }

    if (debug != null) {
      debug.text(8192L, debugSource, strings[21], strings[84] + new String(keyLabel, charSet));
    }

    derivedKeyValue = deriveSharedKeyBlob(keyLabel, algId, privateKeyToken, sendPubKeyToken, cipherModeLocal, keySizeInBitsNative, mac);

    // Both wipes run only after the card call has returned normally; the second one writes into
    // the caller's own array.
    fillBytes(privateKeyToken, (byte)32);
    fillBytes(cipherModeLocal, (byte)32);

    if (debug != null) {
      debug.exit(8192L, debugSource, strings[21], derivedKeyValue);
    }
    return derivedKeyValue;
  }

  /**
   * Calls CSNBKTB through a new HIKM instance. Every length holder starts at 0, and the temporary,
   * reserved and API buffers are empty. Return and reason codes come back through the
   * hikmNativeInteger holders. A non-zero return code becomes JCECCARuntimeException carrying both
   * codes, and an IllegalArgumentException from the native layer is wrapped in an unchecked
   * exception.
   */
  private static byte[] buildKeyToken(byte[] realData, byte[] userID, byte[] intrnlKeyToken, hikmNativeInteger creatorMode, byte[] userData, byte[] mac) {
    if (debug != null) {
      Object[] paramValues = { realData, userID, intrnlKeyToken, creatorMode, userData, mac };
      debug.entry(8192L, debugSource, strings[39], paramValues);
    }

    HIKM cardInterface = new HIKM();

    hikmNativeInteger returnCode = new hikmNativeInteger(0);
    hikmNativeInteger reasonCode = new hikmNativeInteger(0);
    hikmNativeInteger retBuffLen = new hikmNativeInteger(0);
    hikmNativeInteger userIDLen = new hikmNativeInteger(0);
    hikmNativeInteger userDataLen = new hikmNativeInteger(0);
    hikmNativeInteger macLen = new hikmNativeInteger(0);

    byte[] tmpBuff = new byte[0];
    byte[] reserved1 = new byte[0];
    byte[] reserved2 = new byte[0];
    byte[] reserved3 = new byte[0];
    byte[] aPIInfo = new byte[0];

    // The clones keep card writes away from the caller's arrays; the realData clone is what this
    // method returns.
    realData = (byte[])realData.clone();
    userID = (byte[])userID.clone();
    intrnlKeyToken = (byte[])intrnlKeyToken.clone();

    // Every argument is dumped at finest level before the call and again after it, so the two logs
    // can be compared field by field.
    if (null != debug) {
      String s_tmpBuff = "\n" + hexEncoder.encodeBuffer(tmpBuff);
      String s_realData = "\n" + hexEncoder.encodeBuffer(realData);
      String s_userID = "\n" + hexEncoder.encodeBuffer(userID);
      String s_intrnlKeyToken = "\n" + hexEncoder.encodeBuffer(intrnlKeyToken);
      String s_userData = hexEncoder.encodeBuffer(userData);
      String s_mac = hexEncoder.encodeBuffer(mac);
      String s_reserved1 = hexEncoder.encodeBuffer(reserved1);
      String s_reserved2 = hexEncoder.encodeBuffer(reserved2);
      String s_reserved3 = hexEncoder.encodeBuffer(reserved3);
      String s_aPIInfo = "\n" + hexEncoder.encodeBuffer(aPIInfo);

      String logMsg = (new StringBuilder()).append(strings[53]).append(returnCode.getValue()).append(strings[10]).append(reasonCode.getValue()).append(strings[58]).append(retBuffLen.getValue()).append(strings[80]).append(s_tmpBuff).append(strings[88]).append(s_realData).append(strings[62]).append(s_userID).append(strings[59]).append(creatorMode.getValue()).append(strings[102]).append(s_intrnlKeyToken).append(strings[105]).append(s_userData).append(strings[11]).append(userIDLen.getValue()).append(strings[9]).append(userDataLen.getValue()).append(strings[101]).append(s_mac).append(strings[120]).append(s_reserved1).append(strings[81]).append(s_reserved2).append(strings[77]).append(macLen.getValue()).append(strings[115]).append(s_reserved3).append(strings[24]).append(s_aPIInfo).append("\n").toString();

      debug.text(Debug.TYPE_FINEST, debugSource, strings[39], logMsg);
    }

    try {
      cardInterface.CSNBKTB(returnCode, reasonCode, retBuffLen, tmpBuff, realData, userID, creatorMode, intrnlKeyToken, userData, userIDLen, userDataLen, mac, reserved1, reserved2, macLen, reserved3, aPIInfo);
    }
    catch (IllegalArgumentException uae) {
      RuntimeException re = new RuntimeException(strings[45] + uae, uae);
      if (debug != null) {
        debug.exception(8192L, debugSource, strings[39], uae);
        debug.exception(8192L, debugSource, strings[39], re);
        debug.exit(8192L, debugSource, strings[39]);
      }
      throw re;
    }

    if (debug != null) {
      // Codes are logged before they are checked, so a failing call still leaves its codes in the
      // log.
      debug.text(Debug.TYPE_FINE, debugSource, strings[39], strings[118] + returnCode
          .getValue() + strings[2] + reasonCode.getValue());
    }

    if (null != debug) {
      String s_tmpBuff = "\n" + hexEncoder.encodeBuffer(tmpBuff);
      String s_realData = "\n" + hexEncoder.encodeBuffer(realData);
      String s_userID = "\n" + hexEncoder.encodeBuffer(userID);
      String s_intrnlKeyToken = "\n" + hexEncoder.encodeBuffer(intrnlKeyToken);
      String s_userData = hexEncoder.encodeBuffer(userData);
      String s_mac = hexEncoder.encodeBuffer(mac);
      String s_reserved1 = hexEncoder.encodeBuffer(reserved1);
      String s_reserved2 = hexEncoder.encodeBuffer(reserved2);
      String s_reserved3 = hexEncoder.encodeBuffer(reserved3);
      String s_aPIInfo = "\n" + hexEncoder.encodeBuffer(aPIInfo);

      String logMsg = (new StringBuilder()).append(strings[22]).append(returnCode.getValue()).append(strings[30]).append(reasonCode.getValue()).append(strings[74]).append(retBuffLen.getValue()).append(strings[92]).append(s_tmpBuff).append(strings[103]).append(s_realData).append(strings[117]).append(s_userID).append(strings[104]).append(creatorMode.getValue()).append(strings[100]).append(s_intrnlKeyToken).append(strings[27]).append(s_userData).append(strings[98]).append(userIDLen.getValue()).append(strings[107]).append(userDataLen.getValue()).append(strings[6]).append(s_mac).append(strings[95]).append(s_reserved1).append(strings[31]).append(s_reserved2).append(strings[108]).append(macLen.getValue()).append(strings[94]).append(s_reserved3).append(strings[37]).append(s_aPIInfo).append("\n").toString();

      debug.text(Debug.TYPE_FINEST, debugSource, strings[39], logMsg);
    }

    // Checked after the post-call dump, so failing calls are still fully logged before the
    // exception is thrown.
    if (returnCode.getValue() != 0) {
      JCECCARuntimeException jcre = new JCECCARuntimeException(1, strings[111], (new StringBuilder()).append(strings[46]).append(returnCode.getValue()).append(strings[72]).append(reasonCode.getValue()).toString(), returnCode.getValue(), reasonCode.getValue());

      if (debug != null) {
        debug.exception(8192L, debugSource, strings[39], jcre);
        debug.exit(8192L, debugSource, strings[39]);
      }
      throw jcre;
    }

    if (debug != null) {
      debug.exit(8192L, debugSource, strings[39], realData);
    }
    return realData;
  }

  /**
   * Calls CSNDEDHJ with the key label, algorithm id, both EC key tokens, the intermediate token, a
   * mode value and an output buffer; every other buffer is empty with length 0. outputTokenLen is
   * read back after the call and used to trim a clone of outputToken, so the caller's buffer never
   * receives the result.
   */
  private static byte[] deriveSharedKeyBlob(byte[] keyLabel, hikmNativeInteger algId, byte[] privateKeyToken, byte[] publicKeyToken, byte[] intermediateToken, hikmNativeInteger creatorMode, byte[] outputToken) {
    if (debug != null) {
      Object[] paramValues = { keyLabel, algId, privateKeyToken, publicKeyToken, intermediateToken, creatorMode, outputToken };

      debug.entry(8192L, debugSource, strings[89], paramValues);
    }

    HIKM cardInterface = new HIKM();

    hikmNativeInteger returnCode = new hikmNativeInteger(0);
    hikmNativeInteger reasonCode = new hikmNativeInteger(0);
    hikmNativeInteger retBufferLen = new hikmNativeInteger(0);
    hikmNativeInteger APILabelLen = new hikmNativeInteger(0);
    hikmNativeInteger sendPubkeyLen = new hikmNativeInteger(0);
    hikmNativeInteger recvPubkeyLen = new hikmNativeInteger(0);
    hikmNativeInteger algorithmIdLen = new hikmNativeInteger(0);
    hikmNativeInteger intermediateLen = new hikmNativeInteger(0);
    hikmNativeInteger intermediateLen2 = new hikmNativeInteger(0);
    hikmNativeInteger keyValueLen = new hikmNativeInteger(0);
    hikmNativeInteger reservedLen = new hikmNativeInteger(0);

    byte[] tmpBuff = new byte[0];

    byte[] APILabel = new byte[0];
    byte[] sendPubkey = new byte[0];
    byte[] recvPubkey = new byte[0];
    byte[] algorithmId = new byte[0];
    byte[] intermediate = new byte[0];
    byte[] intermediate2 = new byte[0];
    byte[] keyValue = new byte[0];
    byte[] reserved = new byte[0];

    // Lengths are taken before cloning; the clones have the same lengths, so the values stay
    // correct for them.
    hikmNativeInteger privkeyTokenLen = new hikmNativeInteger(privateKeyToken.length);

    hikmNativeInteger publicKeyTokenLen = new hikmNativeInteger(publicKeyToken.length);

    hikmNativeInteger intermediateTokenLen = new hikmNativeInteger(intermediateToken.length);
    hikmNativeInteger outputTokenLen = new hikmNativeInteger(outputToken.length);

    // publicKeyToken and intermediateToken are passed uncloned, so any card write to them would
    // reach the caller's arrays.
    keyLabel = (byte[])keyLabel.clone();
    privateKeyToken = (byte[])privateKeyToken.clone();
    outputToken = (byte[])outputToken.clone();

    if (null != debug) {

      String s_tmpBuff = "\n" + hexEncoder.encodeBuffer(tmpBuff);
      String s_keyLabel = "\n" + hexEncoder.encodeBuffer(keyLabel);
      String s_privateKeyToken = "\n" + hexEncoder.encodeBuffer(privateKeyToken);
      String s_APILabel = "\n" + hexEncoder.encodeBuffer(APILabel);
      String s_publicKeyToken = "\n" + hexEncoder.encodeBuffer(publicKeyToken);
      String s_sendPubkey = "\n" + hexEncoder.encodeBuffer(sendPubkey);
      String s_intermediateToken = "\n" + hexEncoder.encodeBuffer(intermediateToken);
      String s_recvPubkey = "\n" + hexEncoder.encodeBuffer(recvPubkey);
      String s_algorithmId = "\n" + hexEncoder.encodeBuffer(algorithmId);
      String s_intermediate = "\n" + hexEncoder.encodeBuffer(intermediate);
      String s_intermediate2 = "\n" + hexEncoder.encodeBuffer(intermediate2);
      String s_keyValue = "\n" + hexEncoder.encodeBuffer(keyValue);
      String s_reserved = "\n" + hexEncoder.encodeBuffer(reserved);
      String s_outputToken = "\n" + hexEncoder.encodeBuffer(outputToken);

      String logMsg = (new StringBuilder()).append(strings[29]).append(returnCode.getValue()).append(strings[69]).append(reasonCode.getValue()).append(strings[47]).append(retBufferLen.getValue()).append(strings[48]).append(s_tmpBuff).append(strings[19]).append(algId.getValue()).append(strings[52]).append(s_keyLabel).append(strings[36]).append(privkeyTokenLen.getValue()).append(strings[0]).append(s_privateKeyToken).append(strings[3]).append(APILabelLen.getValue()).append(strings[93]).append(s_APILabel).append(strings[86]).append(publicKeyTokenLen.getValue()).append(strings[64]).append(s_publicKeyToken).append(strings[87]).append(sendPubkeyLen.getValue()).append(strings[60]).append(s_sendPubkey).append(strings[110]).append(intermediateTokenLen.getValue()).append(strings[114]).append(s_intermediateToken).append(strings[50]).append(creatorMode.getValue()).append(strings[18]).append(recvPubkeyLen.getValue()).append(strings[42]).append(s_recvPubkey).append(strings[7]).append(algorithmIdLen.getValue()).append(strings[34]).append(s_algorithmId).append(strings[33]).append(intermediateLen.getValue()).append(strings[71]).append(s_intermediate).append(strings[51]).append(intermediateLen2.getValue()).append(strings[119]).append(s_intermediate2).append(strings[15]).append(keyValueLen.getValue()).append(strings[54]).append(s_keyValue).append(strings[76]).append(reservedLen.getValue()).append(strings[38]).append(s_reserved).append(strings[41]).append(outputTokenLen.getValue()).append(strings[85]).append(s_outputToken).append("\n").toString();

      debug.text(Debug.TYPE_FINEST, debugSource, strings[89], logMsg);
    }

    try {
      // The length holders are passed by reference, so the card can update outputTokenLen, which
      // is read right after this call.
      cardInterface.CSNDEDHJ(returnCode, reasonCode, retBufferLen, tmpBuff, algId, keyLabel, privkeyTokenLen, privateKeyToken, APILabelLen, APILabel, publicKeyTokenLen, publicKeyToken, sendPubkeyLen, sendPubkey, intermediateTokenLen, intermediateToken, creatorMode, recvPubkeyLen, recvPubkey, algorithmIdLen, algorithmId, intermediateLen, intermediate, intermediateLen2, intermediate2, keyValueLen, keyValue, reservedLen, reserved, outputTokenLen, outputToken);
    }
    catch (IllegalArgumentException uae) {
      RuntimeException re = new RuntimeException(strings[32] + uae, uae);
      if (debug != null) {
        debug.exception(8192L, debugSource, strings[89], uae);
        debug.exception(8192L, debugSource, strings[89], re);
        debug.exit(8192L, debugSource, strings[89]);
      }
      throw re;
    }

    if (debug != null) {
      debug.text(Debug.TYPE_FINE, debugSource, strings[89], strings[73] + returnCode
          .getValue() + strings[2] + reasonCode.getValue());
    }

    // the card reports the used length of the output buffer
    byte[] derivedKeyValue = copyPrefix(outputToken, outputTokenLen.getValue());

    if (null != debug) {
      String s_tmpBuff = "\n" + hexEncoder.encodeBuffer(tmpBuff);
      String s_keyLabel = "\n" + hexEncoder.encodeBuffer(keyLabel);
      String s_privateKeyToken = "\n" + hexEncoder.encodeBuffer(privateKeyToken);
      String s_APILabel = "\n" + hexEncoder.encodeBuffer(APILabel);
      String s_publicKeyToken = "\n" + hexEncoder.encodeBuffer(publicKeyToken);
      String s_sendPubkey = "\n" + hexEncoder.encodeBuffer(sendPubkey);
      String s_intermediateToken = "\n" + hexEncoder.encodeBuffer(intermediateToken);
      String s_recvPubkey = "\n" + hexEncoder.encodeBuffer(recvPubkey);
      String s_algorithmId = "\n" + hexEncoder.encodeBuffer(algorithmId);
      String s_intermediate = "\n" + hexEncoder.encodeBuffer(intermediate);
      String s_intermediate2 = "\n" + hexEncoder.encodeBuffer(intermediate2);
      String s_keyValue = "\n" + hexEncoder.encodeBuffer(keyValue);
      String s_reserved = "\n" + hexEncoder.encodeBuffer(reserved);
      String s_deriveKey = "\n" + hexEncoder.encodeBuffer(derivedKeyValue);

      String logMsg = (new StringBuilder()).append(strings[56]).append(returnCode.getValue()).append(strings[69]).append(reasonCode.getValue()).append(strings[47]).append(retBufferLen.getValue()).append(strings[48]).append(s_tmpBuff).append(strings[19]).append(algId.getValue()).append(strings[52]).append(s_keyLabel).append(strings[36]).append(privkeyTokenLen.getValue()).append(strings[0]).append(s_privateKeyToken).append(strings[3]).append(APILabelLen.getValue()).append(strings[93]).append(s_APILabel).append(strings[86]).append(publicKeyTokenLen.getValue()).append(strings[64]).append(s_publicKeyToken).append(strings[87]).append(sendPubkeyLen.getValue()).append(strings[60]).append(s_sendPubkey).append(strings[110]).append(intermediateTokenLen.getValue()).append(strings[114]).append(s_intermediateToken).append(strings[50]).append(creatorMode.getValue()).append(strings[18]).append(recvPubkeyLen.getValue()).append(strings[42]).append(s_recvPubkey).append(strings[7]).append(algorithmIdLen.getValue()).append(strings[34]).append(s_algorithmId).append(strings[33]).append(intermediateLen.getValue()).append(strings[71]).append(s_intermediate).append(strings[51]).append(intermediateLen2.getValue()).append(strings[119]).append(s_intermediate2).append(strings[15]).append(keyValueLen.getValue()).append(strings[54]).append(s_keyValue).append(strings[76]).append(reservedLen.getValue()).append(strings[38]).append(s_reserved).append(strings[41]).append(outputTokenLen.getValue()).append(strings[85]).append(s_deriveKey).append("\n").toString();

      debug.text(Debug.TYPE_FINEST, debugSource, strings[89], logMsg);
    }

    // The return code is checked only after copyPrefix, so a reported length outside zero to the
    // buffer length raises copyPrefix's exception instead of JCECCARuntimeException.
    if (returnCode.getValue() != 0) {
      JCECCARuntimeException jcre = new JCECCARuntimeException(1, strings[82], (new StringBuilder()).append(strings[49]).append(returnCode.getValue()).append(strings[72]).append(reasonCode.getValue()).toString(), returnCode.getValue(), reasonCode.getValue());

      if (debug != null) {
        debug.exception(8192L, debugSource, strings[89], jcre);
        debug.exit(8192L, debugSource, strings[89]);
      }
      throw jcre;
    }

    // Overwrites this method's clone of the private token; callers separately overwrite the array
    // they passed in.
    fillBytes(privateKeyToken, (byte)32);

    if (debug != null) {
      debug.exit(8192L, debugSource, strings[89], derivedKeyValue);
    }
    return derivedKeyValue;
  }

  /**
   * Returns the first newLen bytes of in as a new array, then overwrites in with byte 32. For
   * example, a 256-byte in with newLen 24 gives a 24-byte copy and leaves all 256 bytes of in set
   * to 32. A newLen below 0 or above in.length throws unchecked.
   */
  private static byte[] copyPrefix(byte[] in, int newLen) {
    if (debug != null) {
      Object[] paramValues = { in, new Integer(newLen) };
      debug.entry(8192L, debugSource, strings[57], paramValues);
    }

    if (newLen > in.length || newLen < 0) {
      RuntimeException e = new RuntimeException(strings[35] + in.length + strings[20] + newLen);

      if (debug != null) {
        debug.exception(8192L, debugSource, strings[57], e);
        debug.exit(8192L, debugSource, strings[57]);
      }
      throw e;
    }  if (newLen == 0) {
      if (debug != null) {
        debug.text(8192L, debugSource, strings[57], strings[68]);

        debug.exit(8192L, debugSource, strings[57], in);
      }
      return in;
    }

    byte[] copy = new byte[newLen];

    if (debug != null) {
      debug.text(8192L, debugSource, strings[57], strings[112] + in.length);
    }

    // The prefix is copied before the source is overwritten; reversing these two steps would
    // return 32s instead of card output.
    System.arraycopy(in, 0, copy, 0, newLen);

    if (debug != null) {
      debug.text(8192L, debugSource, strings[57], strings[28] + copy.length);
    }

    fillBytes(in, (byte)32);
    if (debug != null) {
      debug.exit(8192L, debugSource, strings[57], copy);
    }
    return copy;
  }

  /**
   * Overwrites every element of b with val in place; an empty array is left as it is, and a null
   * array throws NullPointerException at b.length.
   */
  private static void fillBytes(byte[] b, byte val) {
    if (debug != null) {
      Object[] paramValues = { b, new Byte(val) };
      debug.entry(8192L, debugSource, strings[40], paramValues);
    }

    for (int i = 0; i < b.length; i++) {
      b[i] = val;
    }
    if (debug != null) {
      debug.exit(8192L, debugSource, strings[40]);
    }
  }

  static {
    // decodes the string table: two blocks of length-prefixed chunks, each with its own key
    String[] externStrings = new String[121];
    // Each chunk's characters are XORed with the current block key combined with a mask that
    // cycles with charIndex % 7. The decoded chunk is interned into the next table slot, in the
    // same order the indexes elsewhere rely on.
    int externIndex = 0;
    String tmpStr = "";
    int tmpLength = "".length();
    char chunkLength = '!';
    int position = -1;
    int key = 56;

    while (true) {
      position++;
      char[] chunk = tmpStr.substring(position, position + chunkLength).toCharArray();
      int charIndex = 0;
      do {
        int mask;
        switch (charIndex % 7) {
          case 0:
            mask = 217;
            break;
          case 1:
            mask = 44;
            break;
          case 2:
            mask = 251;
            break;
          case 3:
            mask = 28;
            break;
          case 4:
            mask = 13;
            break;
          case 5:
            mask = 79;
            break;
          default:
            mask = 13;
            break;
        }
        chunk[charIndex] = (char) (chunk[charIndex] ^ (key ^ mask));
        charIndex++;
      } while (charIndex < chunk.length);
      externStrings[externIndex++] = new String(chunk).intern();

      // After a chunk, the next character, if there is one, gives the following chunk's length;
      // the pre-increment of position at the top of the loop then steps past that length
      // character.
      if ((position += chunkLength) < tmpLength) {
        chunkLength = tmpStr.charAt(position);
        continue;
      }
      // At the end of a block the loop stops if the block just decoded used the second key;
      // otherwise it resets the position and length state and switches to that key for the second
      // block.
      if (key == 145) {
        break;
      }
      tmpStr = "";
      tmpLength = "".length();
      chunkLength = '!';
      position = -1;
      key = 145;
    }

    strings = externStrings;

    // The Debug lookup needs the decoded table, so it must come after the loop; hexEncoder depends
    // on the lookup's result in turn.
    debug = Debug.getInstance(strings[96]);
    debugSource = strings[5];
    hexEncoder = debug != null ? new HexDumpEncoder() : null;
  }
}
