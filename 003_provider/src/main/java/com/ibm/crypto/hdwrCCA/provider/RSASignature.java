package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.MessageDigest;
import java.security.interfaces.RSAPrivateKey;

class RSASignature extends java.security.SignatureSpi {
  private static Debug debug;

  private static String debugClassName;

  // user's private key or public key
  private byte[] privateToken;

  private byte[] externalToken;

  private byte[] importedToken;

  private byte[] publicToken;

  private MessageDigest digest;

  private String tokenName = null;

  private String keyLabel = null;

  private String digestAlgorithm = null;

  RSASignature(String label, String tokenLabel, String digestAlgName)
      throws java.security.NoSuchAlgorithmException, java.security.NoSuchProviderException {

    if (debug != null) {
      Object[] args = {label, tokenLabel, digestAlgName};
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[22], args);
    }

    tokenName = tokenLabel;
    keyLabel = label;
    digestAlgorithm = digestAlgName;

    if (java.security.Security.getProvider(stringTable[13]) != null) {
      digest = MessageDigest.getInstance(digestAlgorithm, stringTable[13]);
    } else if (java.security.Security.getProvider(stringTable[6]) != null) {
      digest = MessageDigest.getInstance(digestAlgorithm, stringTable[6]);
    } else {
      digest = MessageDigest.getInstance(digestAlgorithm, stringTable[20]);
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[22]);
    }

  }

  /**
   * Sets the specified algorithm parameter to the specified value. This method supplies a
   * general-purpose mechanism through which it is possible to set the various parameters of this
   * object. A parameter may be any settable parameter for the algorithm, such as a parameter size,
   * or a source of random bits for signature generation (if appropriate), or an indication of
   * whether or not to perform a specific but optional computation. A uniform algorithm-specific
   * naming scheme for each parameter is desirable but left unspecified at this time.
   * 
   * @param param
   *          the string identifier of the parameter.
   * @param value
   *          the parameter value.
   * @exception UnsupportedOperationException
   * 
   */
  @Override
  protected void engineSetParameter(String param, Object value) {

    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[5], param,
          value);
      debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[5], stringTable[14]);
    }
    throw new UnsupportedOperationException();
  }

  /**
   * <p>
   * Gets the value of the specified algorithm parameter. This method supplies a general-purpose
   * mechanism through which it is possible to get the various parameters of this object. A
   * parameter may be any settable parameter for the algorithm, such as a parameter size, or a
   * source of random bits for signature generation (if appropriate), or an indication of whether or
   * not to perform a specific but optional computation. A uniform algorithm-specific naming scheme
   * for each parameter is desirable but left unspecified at this time.
   * 
   * 
   * @param param
   *          the string name of the parameter.
   * 
   * @return the object that represents the parameter value, or null if there is none.
   * 
   * @exception UnsupportedOperationException
   * 
   */
  @Override
  protected Object engineGetParameter(String param) {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[19], param);
      debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[19], stringTable[15]);
    }
    throw new UnsupportedOperationException();
  }

  /**
   * Initialize
   */
  @Override
  protected void engineInitSign(java.security.PrivateKey privateKey)
      throws java.security.InvalidKeyException {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[12], privateKey);
    }

    if (privateKey instanceof RSAPrivateHWKey) {
      privateToken = ((RSAPrivateHWKey) privateKey).getToken();
      externalToken = ((RSAPrivateHWKey) privateKey).getExternalKeyToken();
      importedToken = null;
      digest.reset();
    }
    // If an external key is being used.
    else if (privateKey instanceof RSAPrivateKey) {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[12], stringTable[18]);
      try {
        privateToken = new RSAPrivateHWKey(privateKey.getEncoded()).getToken();
        externalToken = null;
        importedToken = null;
        digest.reset();
      } catch (Exception e) {
        if (debug != null)
          debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[12], e);

        throw new java.security.InvalidKeyException(e.getMessage());
      }
    } else {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[12], stringTable[23]
            + privateKey + stringTable[8]);
      throw new java.security.InvalidKeyException(stringTable[24] + privateKey);
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[12]);
    }
  }

  /**
   * engineInitVerify for users' public key
   * 
   * @param publicKey userKey's public key
   */
  @Override
  protected void engineInitVerify(java.security.PublicKey publicKey)
      throws java.security.InvalidKeyException {

    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[1], publicKey);
    }

    if (publicKey instanceof RSAPublicKey) {
      publicToken = ((RSAPublicKey) publicKey).getToken();
      digest.reset();
    } else if (publicKey instanceof java.security.interfaces.RSAPublicKey) {
      publicToken = new RSAPublicKey(publicKey.getEncoded()).getToken();
      digest.reset();
    } else {
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[1], stringTable[23]
            + publicKey + stringTable[26]);
      }
      if (debug != null) {
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[1]);
      }
      throw new java.security.InvalidKeyException(stringTable[16] + publicKey);
    }

    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[1]);
    }

  }

  /**
   * Updates the data to be signed or verified using the specified byte.
   * 
   * @param b
   *          the byte to use for the update.
   * 
   * @exception SignatureException
   * 
   */
  @Override
  protected void engineUpdate(byte b) throws java.security.SignatureException {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[9], new Byte(b));
    }
    digest.update(b);
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[9]);
    }
  }

  /**
   * Updates the data to be signed or verified, using the specified array of bytes, starting at the
   * specified offset.
   * 
   * @param b
   *          the byte array to use for the update.
   * 
   * @param off
   *          the offset to start from in the array of bytes.
   * 
   * @param len
   *          the number of bytes to use, starting at offset.
   * 
   * @exception SignatureException
   * 
   */
  @Override
  protected void engineUpdate(byte[] b, int off, int len) throws java.security.SignatureException {
    if (debug != null) {
      Object[] args = {b, new Integer(off), new Integer(len)};
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[9], args);
    }
    digest.update(b, off, len);
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[9]);
    }
  }

  @Override
  protected byte[] engineSign() throws java.security.SignatureException {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[3]);
    }
    // Get the hash of message to sign.

    byte[] binput = digest.digest();

    if (debug != null) {
      System.err.print(stringTable[7]);
      for (int i = 0; i < binput.length; i++)
        System.err.print(binput[i] + " ");
    }

    Crypto des = new Crypto();
    // Sign the hash with privateToken
    byte[] bsignature = null;
    try {
      if (importedToken != null)
        bsignature = des.sign(importedToken, binput, 0, binput.length, Crypto.Algorithm.RSA, true,
            tokenName);
      else
        bsignature = des.sign(privateToken, binput, 0, binput.length, Crypto.Algorithm.RSA, true,
            tokenName);
    } catch (JCECCARuntimeException e) {
      if ((e.getReturnCode() == 8) && (e.getReasonCode() == 48)) {
        if ((externalToken == null) || (privateToken.length <= 64)) {
          throw e;
        }
        if (debug != null) {
          debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[3], e);
          debug
              .text(Debug.TYPE_FINE, debugClassName, stringTable[3], stringTable[2]);
          debug.text(Debug.TYPE_FINE, debugClassName, stringTable[3], stringTable[10]);
        }
        // Import the external key token and retry the signature with it.
        KeyPairUtils keyFactory = new KeyPairUtils();
        importedToken = keyFactory.importExternalToken(externalToken);
        bsignature = des.sign(importedToken, binput, 0, binput.length, Crypto.Algorithm.RSA,
            true, tokenName);
      } else {
        throw e;
      }
    }
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[3], bsignature);
    }
    return bsignature;
  }

  /**
   * Verifies the passed-in signature.
   * 
   * @param sigBytes
   *          the signature bytes to be verified.
   * 
   * @return true if the signature was verified, false if not.
   * 
   * @exception SignatureException
   * 
   */
  @Override
  protected boolean engineVerify(byte[] sigBytes) throws java.security.SignatureException {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[17], sigBytes);
    }

    // Get the hash value of given input
    byte[] binput = digest.digest();

    if (debug != null) {
      String tmpInput = new String(stringTable[25]);
      for (int i = 0; i < binput.length; i++)
        tmpInput += (binput[i] + " ");
      debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[17], tmpInput);
    }
    // Verify the signatureBytes against with the hash value of given input
    Crypto des = new Crypto();
    boolean va = des.verify(publicToken, binput, 0, binput.length, sigBytes, 0, sigBytes.length,
        Crypto.Algorithm.RSA, true, tokenName);

    if (debug != null) {
      debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[17], stringTable[0]
          + publicToken.toString());
      debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[17], stringTable[11]
          + publicToken.length);
      debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[17], va);
    }
    return va;
  }

  private static final String[] stringTable;
  static {
    String[] strArray = new String[27];
    int strCount = 0;

    // Each encoded chunk after the first is preceded by its length character.
    String strGroup = "";

    int strGroupLen = strGroup.length();
    int strOffset = -1;
    int strStart = 139;
    char strSet = 12;

    while (true) {
      char[] chars = strGroup.substring(++strOffset, strOffset + strSet).toCharArray();
      int z = 0;
      do {
        int key;
        switch (z % 7) {
          case 0:
            key = 202;
            break;
          case 1:
            key = 116;
            break;
          case 2:
            key = 133;
            break;
          case 3:
            key = 201;
            break;
          case 4:
            key = 243;
            break;
          case 5:
            key = 122;
            break;
          default:
            key = 203;
            break;
        }
        chars[z] = (char) (chars[z] ^ (strStart ^ key));
        z++;
      } while (z < chars.length);
      strArray[strCount++] = new String(chars).intern();
      if ((strOffset += strSet) >= strGroupLen) {
        break;
      }
      strSet = strGroup.charAt(strOffset);
    }

    strGroup = "";

    strGroupLen = strGroup.length();
    strOffset = -1;
    strStart = 176;
    strSet = 14;

    while (true) {
      char[] chars = strGroup.substring(++strOffset, strOffset + strSet).toCharArray();
      int z = 0;
      do {
        int key;
        switch (z % 7) {
          case 0:
            key = 202;
            break;
          case 1:
            key = 116;
            break;
          case 2:
            key = 133;
            break;
          case 3:
            key = 201;
            break;
          case 4:
            key = 243;
            break;
          case 5:
            key = 122;
            break;
          default:
            key = 203;
            break;
        }
        chars[z] = (char) (chars[z] ^ (strStart ^ key));
        z++;
      } while (z < chars.length);
      strArray[strCount++] = new String(chars).intern();
      if ((strOffset += strSet) >= strGroupLen) {
        break;
      }
      strSet = strGroup.charAt(strOffset);
    }

    stringTable = strArray;
    debug = Debug.getInstance(stringTable[4]);
    debugClassName = stringTable[21];
  }
}
