/*
 * Generates triple-DES secret keys for a JCE provider in one of two ways, chosen by how the
 * generator was initialized. After engineInit with a CCAAlgorithmParameterSpec whose hwType is 0
 * or 1, hardwareKey is set and engineGenerateKey gets its key bytes from createKeyMaterial's
 * native CSNBKGNJ call; for hwType 0 those bytes are then combined with the spec's label by
 * SymmetricKeyUtils.deriveKey. In every other case the key bytes are filled from a SecureRandom
 * and given parity here. keySize, hardwareKey, labelWrap, label, tokenWrappingMode and random are
 * instance state shared by the init methods and generation, so each value carries over between
 * calls until an init changes it. All messages and names come from stringTable, which the static
 * initializer builds once.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class DESedeKeyGenerator extends KeyGeneratorSpi
{
  /**
   * Source of randomness for the software path; null until an init supplies one or
   * engineGenerateKey creates one, and it must be null whenever hardwareKey is true or init
   * throws.
   */
  private java.security.SecureRandom random;
  /**
   * Triple-DES strength in bits, only ever 112 or 168; it stays 168 when no init changes it.
   */
  private int keySize = 168;
  /**
   * Set by a spec init with hwType 0 or 1 and cleared for any other hwType; selects the native
   * path in engineGenerateKey and turns any non-null SecureRandom into an error.
   */
  private boolean hardwareKey = false;

  /**
   * True only for hwType 0; the generated key is then passed with label through deriveKey.
   */
  private boolean labelWrap = false;

  private String label = null;

  /**
   * Mode passed to SymmetricKeyUtils.buildKeyToken; 11 and 12 are accepted only when
   * HardwareCapabilities reports enhanced wrapping, and any other requested value is stored as 10.
   */
  private byte tokenWrappingMode = 10;
  /**
   * Assigned by Debug.getInstance in the static initializer; every trace call checks it for null,
   * so tracing is skipped when it is null.
   */
  private static Debug debug;
  private static String debugClassName;
  private static final String[] stringTable;

  public DESedeKeyGenerator()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[49]);
    }
    try {
      // Any InvalidParameterException from IBMJCECCA.checkInitialized propagates, so no generator
      // is built when that check fails.
      IBMJCECCA.checkInitialized();
    } catch (InvalidParameterException e) {
      throw e;
    }

    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[49]);
  }

  @Override
  protected void engineInit(java.security.SecureRandom random)
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[44], random);
    }
    try {
      // The random is stored before the check, so after a failed call the field still holds the
      // rejected instance. hardwareKey is not reset here, so an earlier spec init with hwType 0 or
      // 1 makes any non-null random fail, also when reached from engineInit(int, SecureRandom).
      this.random = random;
      if ((this.random != null) && (true == this.hardwareKey)) {
        if (debug != null) {
          debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[44], stringTable[43]);
          debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[44]);
        }
        throw new InvalidParameterException(stringTable[43]);
      }
    }
    catch (InvalidParameterException e)
    {
      throw e;
    }

    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[44]);
  }

  @Override
  protected void engineInit(AlgorithmParameterSpec params, java.security.SecureRandom random)
    throws InvalidAlgorithmParameterException
  {
    byte hwType = -1;
    int keySize = 0;

    // Reset before any validation, so even a call that later throws for a wrong spec type leaves
    // the mode at 10.
    this.tokenWrappingMode = 10;
    RuntimeException errMsg;
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[44], params, random);
    }
    // Only CCAAlgorithmParameterSpec is accepted; any other spec, including null, reaches the else
    // branch and throws InvalidAlgorithmParameterException.
    if ((params instanceof CCAAlgorithmParameterSpec)) {
      hwType = ((CCAAlgorithmParameterSpec)params).getHwType();
      if (hwType == 1) {
        this.hardwareKey = true;
        this.labelWrap = false;
        this.label = null;

        byte tokenWrappingMode = ((CCAAlgorithmParameterSpec)params).getTokenWrappingMode();

        // Modes 11 and 12 need enhanced wrapping; without it a plain RuntimeException is thrown,
        // by which point hardwareKey, labelWrap and label have already been changed.
        if (((tokenWrappingMode == 11) || (tokenWrappingMode == 12)) && (!HardwareCapabilities.getIsEnhancedWrappingPresent()))
        {
          errMsg = new RuntimeException(stringTable[16]);

          if (null != debug) {
            debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[44], errMsg);

            debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[44]);
          }
          throw errMsg;
        }

        if (tokenWrappingMode == 11) {
          this.tokenWrappingMode = 11;
          if (debug != null)
            debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[44], stringTable[0]);
        }
        else if (tokenWrappingMode == 12) {
          this.tokenWrappingMode = 12;
          if (debug != null)
            debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[44], stringTable[8]);
        }
        else {
          this.tokenWrappingMode = 10;
          if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[44], stringTable[21]);
          }
        }
      } else if (hwType == 0) {
        this.hardwareKey = true;
        this.labelWrap = true;
        // The label is taken as given, possibly null or empty; the trace text only appends it when
        // non-empty, while engineGenerateKey passes it to deriveKey unchanged.
        this.label = ((CCAAlgorithmParameterSpec)params).getLabel();

        byte tokenWrappingMode = ((CCAAlgorithmParameterSpec)params).getTokenWrappingMode();

        // Same enhanced-wrapping check as for hwType 1; here label is already stored when it
        // throws.
        if (((tokenWrappingMode == 11) || (tokenWrappingMode == 12)) && (!HardwareCapabilities.getIsEnhancedWrappingPresent()))
        {
          errMsg = new RuntimeException(stringTable[16]);

          if (null != debug) {
            debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[44], errMsg);

            debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[44]);
          }
          throw errMsg;
        }

        if (tokenWrappingMode == 11) {
          this.tokenWrappingMode = 11;
          if (debug != null) {
            String opt = stringTable[9];
            if ((null != this.label) && (!"".equals(this.label))) {
              opt = stringTable[39] + this.label;
            }
            debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[44], stringTable[4] + opt);
          }
        } else if (tokenWrappingMode == 12) {
          this.tokenWrappingMode = 12;
          if (debug != null) {
            String opt = stringTable[9];
            if ((null != this.label) && (!"".equals(this.label))) {
              opt = stringTable[39] + this.label;
            }
            debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[44], stringTable[51] + opt);
          }
        }
        else {
          this.tokenWrappingMode = 10;
          if (debug != null) {
            String opt = stringTable[9];
            if ((null != this.label) && (!"".equals(this.label))) {
              opt = stringTable[39] + this.label;
            }
            debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[44], stringTable[31] + opt);
          }
        }
      } else {
        // Any other hwType, such as -1, selects the software path and drops an earlier label.
        this.hardwareKey = false;
        this.labelWrap = false;
        this.label = null;

        if (debug != null) {
          debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[44], stringTable[42]);
        }
      }
    }
    else {
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[44], stringTable[41]);

        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[44]);
      }
      throw new InvalidAlgorithmParameterException(stringTable[41]);
    }

    // A spec key size of 0 keeps the current keySize (168 by default or an earlier choice); 112 or
    // 168 replace it, and any other value throws the unchecked InvalidParameterException after the
    // hwType fields were already updated.
    keySize = ((CCAAlgorithmParameterSpec)params).getKeySize();
    if (keySize != 0) {
      if ((keySize == 112) || (keySize == 168)) {
        this.keySize = keySize;
      } else {
        if (debug != null) {
          debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[44], stringTable[28]);

          debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[44]);
        }
        throw new InvalidParameterException(stringTable[28]);
      }
    }

    // an explicitly supplied SecureRandom is rejected here for hardware keys
    this.random = random;
    if ((null != this.random) && (true == this.hardwareKey)) {
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[44], stringTable[43]);

        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[44]);
      }

      // Unlike the one-argument init, this rejection uses the checked
      // InvalidAlgorithmParameterException.
      throw new InvalidAlgorithmParameterException(stringTable[43]);
    }

    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[44]);
  }

  @Override
  protected void engineInit(int keySize, java.security.SecureRandom random)
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[44], new Integer(keySize), random);
    }

    // Only 112 and 168 are valid; for example 192 throws before keySize or random is touched.
    if ((keySize == 112) || (keySize == 168)) {
      this.keySize = keySize;
    } else {
      InvalidParameterException e = new InvalidParameterException(stringTable[28]);
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[44], stringTable[28]);

        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[44]);
      }

      throw e;
    }

    // The random check is delegated, so this init also fails when an earlier spec init left
    // hardwareKey set and random is non-null.
    engineInit(random);
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[44]);
  }

  @Override
  protected SecretKey engineGenerateKey()
  {
    SecretKey key = null;
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[26]);
    }

    if (true == this.hardwareKey) {
      // Native path: the bytes from createKeyMaterial become a DESedeKey built with the
      // stringTable[45] name; a construction failure is wrapped in a RuntimeException that keeps
      // the cause.
      byte[] keyBuff = createKeyMaterial();
      try {
        key = new DESedeKey(stringTable[45], keyBuff);
      } catch (InvalidKeyException e) {
        if (debug != null) {
          debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[26], e);

          debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[26]);
        }
        throw new RuntimeException(new String(stringTable[52] + e.getMessage()), e);
      }

      // For hwType 0 the encoded bytes of that key and label go to deriveKey, and its result
      // replaces key; any failure there becomes a RuntimeException with the cause attached.
      if (true == this.labelWrap) {
        try {
          SymmetricKeyUtils kUtils = new SymmetricKeyUtils();

          byte[] inLabel = null;
          inLabel = key.getEncoded();

          byte[] derivedKey = kUtils.deriveKey(this.label, inLabel);

          key = new DESedeKey(stringTable[23], derivedKey);
        } catch (Exception e) {
          if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[26], e);

            debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[26]);
          }
          throw new RuntimeException(stringTable[22] + e.getMessage(), e);
        }
      }
    } else {
      // Software path: a missing random is created once and kept in the field for later calls,
      // falling back to the default SecureRandom constructor when the named algorithm is not
      // available.
      if (null == this.random)
        try {
          this.random = java.security.SecureRandom.getInstance(stringTable[37]);
        } catch (NoSuchAlgorithmException nsae) {
          if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[26], nsae);
          }

          this.random = new java.security.SecureRandom();
        }
      byte[] desKey;
      // For 168 bits all 24 bytes are random, and setOddParity is called on each 8-byte block at
      // offsets 0, 8 and 16.
      if (this.keySize == 168) {
        desKey = new byte[24];

        this.random.nextBytes(desKey);

        DESKeyGenerator.setOddParity(desKey, 0);
        DESKeyGenerator.setOddParity(desKey, 8);
        DESKeyGenerator.setOddParity(desKey, 16);
      } else {
        if (this.keySize != 112) {
          InvalidParameterException e = new InvalidParameterException(stringTable[28]);

          if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[26], e);

            debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[26]);
          }

          throw e;
        }

        // For 112 bits two random 8-byte keys K1 (bytes 0-7) and K2 (bytes 8-15) are laid out as
        // K1 K2 K1: the first copy fills bytes 0-15 of the 24-byte buffer and the second copies K1
        // into bytes 16-23.
        byte[] k3 = new byte[16];

        this.random.nextBytes(k3);

        DESKeyGenerator.setOddParity(k3, 0);
        DESKeyGenerator.setOddParity(k3, 8);

        byte[] desKey24 = new byte[24];

        System.arraycopy(k3, 0, desKey24, 0, k3.length);

        System.arraycopy(k3, 0, desKey24, 16, 8);

        // The 16-byte temporary is zeroed once its bytes are in desKey24.
        Arrays.fill(k3, (byte)0);

        desKey = desKey24;
      }
      try
      {
        key = new DESedeKey(desKey);
      } catch (InvalidKeyException e) {
        if (debug != null) {
          debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[26], e);

          debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[26]);
        }

        // Only the message is kept here, not the cause.
        throw new RuntimeException(e.getMessage());
      }

      // desKey is zeroed only after the DESedeKey constructor has returned.
      Arrays.fill(desKey, (byte)0);
    }

    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[26], key);
    }

    return key;
  }

  /**
   * Builds the byte arguments for one native CSNBKGNJ call on HIKM, then returns returnData if
   * passedSaf reads 0 after the call and throws otherwise.
   */
  private byte[] createKeyMaterial()
  {
    HexDumpEncoder hdec = null;

    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[46]);
      hdec = new HexDumpEncoder();
    }

    HIKM hikm = new HIKM();

    hikmNativeInteger passedSaf = new hikmNativeInteger(0);
    hikmNativeInteger retCode = new hikmNativeInteger(0);
    hikmNativeInteger reasonCode = new hikmNativeInteger(0);

    // These arrays start empty; skId, zeroId and iv stay empty for the call, while the others are
    // replaced below.
    byte[] skId = new byte[0];
    byte[] zeroId = new byte[0];
    byte[] rule = new byte[0];
    byte[] passedKeyType = new byte[0];
    byte[] iv = new byte[0];
    byte[] passedMek = new byte[0];

    String unwrAlg = null;
    try {
      unwrAlg = new String(stringTable[11]);
      // Every string argument is turned into bytes with the charset named by stringTable[15]; an
      // UnsupportedEncodingException becomes a RuntimeException.
      passedKeyType = unwrAlg.getBytes(stringTable[15]);

      // passedMek depends on keySize, with one string for 168 and another for 112; any other size
      // throws InvalidParameterException, which this catch does not intercept.
      if (this.keySize == 168) {
        unwrAlg = new String(stringTable[2]);
        passedMek = unwrAlg.getBytes(stringTable[15]);
      } else if (this.keySize == 112) {
        unwrAlg = new String(stringTable[13]);
        passedMek = unwrAlg.getBytes(stringTable[15]);
      } else {
        InvalidParameterException e = new InvalidParameterException(stringTable[28]);
        if (debug != null) {
          debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[20], e);

          debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[20]);
        }
        throw e;
      }
    } catch (UnsupportedEncodingException e) {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[46], e);

        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[12]);
      }
      throw new RuntimeException(stringTable[33]);
    }

    // Eight zero bytes passed to the call as passedMekParity.
    byte[] passedMekParity = new byte[8];

    for (int i = 0; i < passedMekParity.length; i++) {
      passedMekParity[i] = 0;
    }

    byte[] returnData = null;
    byte[] ruleCopy = null;
    // For modes 11 and 12 the rule comes from stringTable[50] and returnData is the token
    // buildKeyToken prepares for this keySize and mode; for mode 10 the rule is stringTable[53]
    // and returnData is 64 zero bytes. In both cases ruleCopy is a separate clone, so the last two
    // arguments never share an array.
    if (this.tokenWrappingMode != 10) {
      try {
        unwrAlg = new String(stringTable[50]);
        rule = unwrAlg.getBytes(stringTable[15]);
      } catch (UnsupportedEncodingException e) {
        if (null != debug) {
          debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[46], e);

          debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[12]);
        }
        throw new RuntimeException(stringTable[33]);
      }

      SymmetricKeyUtils kUtils = new SymmetricKeyUtils();

      returnData = kUtils.buildKeyToken(this.keySize, this.tokenWrappingMode);

      ruleCopy = (byte[])returnData.clone();
    }
    else
    {
      try {
        unwrAlg = new String(stringTable[53]);
        rule = unwrAlg.getBytes(stringTable[15]);
      } catch (UnsupportedEncodingException e) {
        if (null != debug) {
          debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[46], e);

          debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[12]);
        }
        throw new RuntimeException(stringTable[33]);
      }

      returnData = new byte[64];

      for (int i = 0; i < returnData.length; i++) {
        returnData[i] = 0;
      }
      ruleCopy = (byte[])returnData.clone();
    }

    // hdec is non-null exactly when debug is, which is why it is only used inside these debug
    // checks; this dump logs every argument before the call.
    if (null != debug) {
      String constructedSkId = hdec.encodeBuffer(skId);
      String constructedZeroId = hdec.encodeBuffer(zeroId);
      String constructedIv = hdec.encodeBuffer(iv);
      String constructedPassedKeyType = hdec.encodeBuffer(passedKeyType);
      String constructedPassedMek = hdec.encodeBuffer(passedMek);
      String constructedRule = hdec.encodeBuffer(rule);
      String constructedMekParity = hdec.encodeBuffer(passedMekParity);
      String constructedReturnData = hdec.encodeBuffer(returnData);
      String constructedReturnDataCopy = hdec.encodeBuffer(ruleCopy);

      StringBuilder sb = new StringBuilder();
      String line = sb.append(stringTable[30]).append(passedSaf.getValue()).append(stringTable[18]).append(retCode.getValue()).append(stringTable[14]).append(reasonCode.getValue()).append(stringTable[29]).append(constructedSkId).append(stringTable[34]).append(constructedZeroId).append(stringTable[17]).append(constructedIv).append(stringTable[7]).append(constructedPassedKeyType).append(stringTable[32]).append(constructedPassedMek).append(stringTable[40]).append(constructedRule).append(stringTable[48]).append(constructedMekParity).append(stringTable[25]).append(constructedReturnData).append(stringTable[5]).append(constructedReturnDataCopy).append("\n").toString();

      debug.text(Debug.TYPE_FINEST, debugClassName, stringTable[46], line);
    }
    try
    {
      // passedSaf, retCode and reasonCode are holders read back after the call; an
      // IllegalArgumentException from it is rethrown as a RuntimeException whose message includes
      // that exception's text.
      hikm.CSNBKGNJ(passedSaf, retCode, reasonCode, skId, passedKeyType, passedMek, rule, passedMekParity, zeroId, iv, returnData, ruleCopy);
    }
    catch (IllegalArgumentException iae)
    {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[46], iae);

        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[12]);
      }

      throw new RuntimeException(stringTable[35] + iae);
    }

    if (debug != null) {
      debug.text(Debug.TYPE_FINE, debugClassName, stringTable[46], stringTable[36] + passedSaf.getValue() + stringTable[24] + retCode.getValue());
    }

    if (debug != null) {
      String constructedSkId = hdec.encodeBuffer(skId);
      String constructedZeroId = hdec.encodeBuffer(zeroId);
      String constructedIv = hdec.encodeBuffer(iv);
      String constructedReturnData = hdec.encodeBuffer(returnData);
      String constructedReturnDataCopy = hdec.encodeBuffer(ruleCopy);

      StringBuilder sb = new StringBuilder();
      String line = sb.append(stringTable[27]).append(passedSaf.getValue()).append(stringTable[18]).append(retCode.getValue()).append(stringTable[14]).append(reasonCode.getValue()).append(stringTable[29]).append(constructedSkId).append(stringTable[34]).append(constructedZeroId).append(stringTable[17]).append(constructedIv).append(stringTable[25]).append(constructedReturnData).append(stringTable[5]).append(constructedReturnDataCopy).append("\n").toString();

      debug.text(Debug.TYPE_FINEST, debugClassName, stringTable[46], line);
    }

    // A nonzero passedSaf is treated as failure and raised as JCECCARuntimeException carrying
    // passedSaf and retCode; reasonCode appears only in the trace output.
    if ((passedSaf.getValue() != 0) && (debug != null)) {
      debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[46], stringTable[38] + passedSaf.getValue() + stringTable[10] + retCode.getValue());

      debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[46]);
    }

    if (passedSaf.getValue() != 0) {
      throw new JCECCARuntimeException(1, stringTable[6], stringTable[19] + passedSaf.getValue() + stringTable[47] + retCode.getValue(), passedSaf.getValue(), retCode.getValue());
    }

    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[46], returnData);
    }

    // The returned array is the returnData passed to the call, not ruleCopy.
    return returnData;
  }

  static
  {
    // Holds 54 entries, filled in order with one decoded block each.
    String[] listOfStrings = new String[54];
    int stringTableIndex = 0;
    String stringTableImage = "";
    int imageLength = stringTableImage.length();
    char blockLength = '\u00aa';
    // baseIndex starts at -1 because each pass first increments it, stepping past a block's length
    // character, or to offset 0 on the first pass.
    int baseIndex = -1;
    int key = 38;
    boolean secondImage = false;
    // decode the string table, stored as length-prefixed blocks in two images
    while (true) {
      baseIndex++;
      char[] block = stringTableImage.substring(baseIndex, baseIndex + blockLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // Each character at position i is XORed with key ^ mask, where mask cycles through seven
        // constants by i % 7; with key 38, position 0 uses 38 ^ 3 = 37, and position 7 uses the
        // same value again.
        switch (i % 7) {
        case 0:
          mask = 3;
          break;
        case 1:
          mask = 39;
          break;
        case 2:
          mask = 213;
          break;
        case 3:
          mask = 51;
          break;
        case 4:
          mask = 226;
          break;
        case 5:
          mask = 79;
          break;
        default:
          mask = 172;
          break;
        }
        block[i] = (char)(block[i] ^ (key ^ mask));
        i++;
      } while (i < block.length);

      // Entries are interned, so equal strings share one instance.
      listOfStrings[stringTableIndex++] = new String(block).intern();
      // The character right after a block gives the next block's length; when an image is used up,
      // the loop restarts once on the second image with its own first length and key 17, then
      // stops.
      if ((baseIndex += blockLength) < imageLength) {
        blockLength = stringTableImage.charAt(baseIndex);
        continue;
      }
      if (secondImage) {
        break;
      }
      stringTableImage = "";
      imageLength = stringTableImage.length();
      blockLength = '\u0017';
      baseIndex = -1;
      key = 17;
      secondImage = true;
    }

    // stringTable is assigned only after decoding, so the static final field is set exactly once;
    // debug and debugClassName come from its entries 3 and 1, so all later tracing depends on this
    // block.
    stringTable = listOfStrings;
    debug = Debug.getInstance(stringTable[3]);
    debugClassName = stringTable[1];
  }
}
