/*
 * Carries out a key encapsulation mechanism through the KeyAgreement interface, calling native KEM
 * functions with the provider's context id. engineInit must come first: it stores the private key
 * and its normalized algorithm name. engineDoPhase then branches on the key type. A public key of
 * the same algorithm is encapsulated, giving a ciphertext and a fresh secret. A SecretKey is
 * treated as a ciphertext and decapsulated with the stored private key. Both results come back as
 * a PQCKEMSecretImpl, because the generateSecret methods always throw.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.ICCException;
import com.ibm.crypto.plus.provider.icc.ICCKEM;
import com.ibm.crypto.plus.provider.icc.PQCKey;

import ibm.security.internal.interfaces.PQCKEMSecret;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyAgreementSpi;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;

public final class PQCKEMKeyAgreementImpl extends KeyAgreementSpi {
  private IBMJCEPlusProvider provider = null;
  private AlgorithmParameterSpec spec = null;
  private PQCPublicKey publicKey = null;
  private PQCPrivateKey privateKey = null;
  final String agreementAlgorithm;
  String selectedAlgorithm = null;
  /**
   * encapsulate rejects a buffer of any other length, so this value and the 32-byte secretBuffer
   * below must stay equal.
   */
  final int secretSize = 32;
  final String kemType;
  byte[] secretBuffer = new byte[32];

  // Encoded message table, decoded once at class load.
  private static final String[] STRINGS;

  static {
    // Each entry is run through reveal once, when the class loads. The constructors and error
    // paths index STRINGS by position, so the order of entries must be kept.
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", ""
    };
    STRINGS = new String[encoded.length];
    for (int k = 0; k < encoded.length; k++) {
      STRINGS[k] = reveal(encoded[k]);
    }
  }

  /**
   * XORs each character with one of five masks chosen by its position modulo 5, then interns the
   * result; for example, positions 0, 5 and 10 all use the first mask, 46.
   */
  private static String reveal(String s) {
    char[] chars = s.toCharArray();
    for (int j = 0; j < chars.length; j++) {
      int mask;
      switch (j % 5) {
        case 0:
          mask = 46;
          break;
        case 1:
          mask = 1;
          break;
        case 2:
          mask = 39;
          break;
        case 3:
          mask = 15;
          break;
        default:
          mask = 54;
          break;
      }
      chars[j] = (char) (chars[j] ^ mask);
    }
    return new String(chars).intern();
  }

  public PQCKEMKeyAgreementImpl(IBMJCEPlusProvider provider, String kemPQCType) {
    agreementAlgorithm = STRINGS[0];

    kemType = STRINGS[2];

    // The check runs before the provider is stored, so a failed verification leaves no usable
    // instance.
    if (IBMJCEPlusProvider.verifyProviderClass(getClass()) == false) {
      throw new SecurityException(STRINGS[1] + provider.getName());
    }

    this.provider = provider;
  }

  /**
   * Differs from the other constructor only in which table entries supply agreementAlgorithm,
   * kemType and the failure message.
   */
  public PQCKEMKeyAgreementImpl(IBMJCEPlusProvider provider) {
    agreementAlgorithm = STRINGS[11];

    kemType = STRINGS[10];

    if (IBMJCEPlusProvider.verifyProviderClass(getClass()) == false) {
      throw new SecurityException(STRINGS[9] + provider.getName());
    }

    this.provider = provider;
  }

  /**
   * All three generateSecret variants always throw; the shared secret reaches callers only as the
   * PQCKEMSecret that engineDoPhase returns.
   */
  @Override
  protected byte[] engineGenerateSecret() throws IllegalStateException {
    throw new IllegalStateException(STRINGS[7]);
  }

  @Override
  protected SecretKey engineGenerateSecret(String algorithm)
      throws IllegalStateException, NoSuchAlgorithmException, InvalidKeyException {
    throw new IllegalStateException(STRINGS[8]);
  }

  @Override
  protected int engineGenerateSecret(byte[] sharedSecret, int offset)
      throws IllegalStateException, ShortBufferException {
    throw new IllegalStateException(STRINGS[24]);
  }

  @Override
  protected Key engineDoPhase(Key otherPublicKey, boolean lastPhase)
      throws InvalidKeyException, IllegalStateException {
    // Only a single, final phase is accepted.
    if (lastPhase != true) {
      throw new IllegalStateException(STRINGS[14]);
    }

    if (otherPublicKey instanceof PQCPublicKey) {
      PQCPublicKey uOtherPublicKey = (PQCPublicKey) otherPublicKey;

      // selectedAlgorithm is set only by engineInit, so this refuses encapsulation before init.
      if (selectedAlgorithm == null) {
        throw new IllegalStateException(STRINGS[12]);
      }

      // The peer key must normalize to the same algorithm as the init key, compared ignoring case;
      // a key that normalizes to null is rejected as well.
      String alg = PQCKEMUtil.normalizeAlgorithm(uOtherPublicKey.getAlgorithm());
      if (alg == null || !alg.equalsIgnoreCase(selectedAlgorithm))
        throw new InvalidKeyException(STRINGS[17]);
      if (uOtherPublicKey instanceof PQCPublicKey == false) {
        uOtherPublicKey = new PQCPublicKey(provider, uOtherPublicKey.getEncoded());

        if (Arrays.equals(uOtherPublicKey.getEncoded(), publicKey.getEncoded())) {
          throw new InvalidKeyException(STRINGS[15]);
        }
      }
      try {
        // The instance's secretBuffer is passed in. PQCKEMSecretImpl clones it, so a later
        // encapsulation that reuses the buffer does not alter a secret already returned.
        return encapsulate(uOtherPublicKey, secretBuffer, selectedAlgorithm);
      } catch (IllegalBlockSizeException e) {
        throw new InvalidKeyException(STRINGS[13]);
      }
    } else if (otherPublicKey instanceof SecretKey) {
      try {
        return decapsulate(privateKey, (SecretKey) otherPublicKey, selectedAlgorithm);
      } catch (NoSuchAlgorithmException e) {
        throw new InvalidKeyException(STRINGS[16]);
      }
    } else {
      throw new InvalidKeyException(STRINGS[18]);
    }
  }

  /**
   * Allocates a ciphertext array sized for the algorithm and hands it, with secretBuffer, the
   * provider context id and the key id, to the native encapsulation. It then wraps both arrays.
   * Native failures become an InvalidKeyException with the native message appended.
   */
  PQCKEMSecret encapsulate(
      PQCPublicKey pk, byte[] secretBuffer, String kemPQCType)
      throws IllegalBlockSizeException, InvalidKeyException {
    String cKemType = STRINGS[28];

    if (secretBuffer == null || secretBuffer.length == 0) {
      throw new InvalidKeyException(STRINGS[26]);
    }

    if (secretBuffer.length != secretSize) {
      throw new IllegalBlockSizeException(STRINGS[27]);
    }

    try {
      PQCKey iccKey = pk.getPQCKey();
      byte[] cipherText = new byte[PQCKEMUtil.getCipherTextSize(kemPQCType)];
      long providerContext = provider.getContext().getId();
      ICCKEM.ICCKEM_encapsulate(providerContext, iccKey.getPKeyId(), cipherText, secretBuffer);
      return new PQCKEMSecretImpl(cipherText, secretBuffer);
    } catch (ICCException iccEx) {
      throw new InvalidKeyException(STRINGS[25] + iccEx.getMessage());
    }
  }

  /**
   * The ciphertext comes from key.getEncoded(). An empty array, or one whose length is not a
   * multiple of 8, is rejected before the native call; for example, 104 bytes passes and 100
   * fails.
   */
  PQCKEMSecret decapsulate(
      PQCPrivateKey pk, SecretKey key, String kemPQCType)
      throws InvalidKeyException, NoSuchAlgorithmException {
    String cKemType = STRINGS[4];

    byte[] cipherText = key.getEncoded();
    if (cipherText.length == 0) {
      throw new InvalidKeyException(STRINGS[6]);
    }

    if (cipherText.length % 8 != 0) {
      throw new InvalidKeyException(STRINGS[5]);
    }
    byte[] sharedSecret = new byte[secretSize];
    try {
      PQCKey iccKey = pk.getPQCKey();
      long providerContext = provider.getContext().getId();
      // The native call returns the secret, and that array replaces the one allocated above.
      sharedSecret = ICCKEM.ICCKEM_decapsulate(providerContext, iccKey.getPKeyId(), cipherText);
    } catch (ICCException iccEx) {
      throw new InvalidKeyException(STRINGS[3] + iccEx.getMessage());
    }
    return new PQCKEMSecretImpl(cipherText, sharedSecret);
  }

  @Override
  protected void engineInit(Key key, SecureRandom sr) throws InvalidKeyException {
    engineInit(key, null, sr);
  }

  /**
   * params and sr are not used; init only records the private key and the normalized algorithm
   * name that engineDoPhase needs.
   */
  @Override
  protected void engineInit(Key key, AlgorithmParameterSpec params, SecureRandom sr)
      throws InvalidKeyException {
    String label = STRINGS[20];
    PQCPrivateKey uKey = null;
    if (key == null) {
      throw new InvalidKeyException(STRINGS[22]);
    }
    if (key instanceof PQCPrivateKey) {
      uKey = (PQCPrivateKey) key;
    } else {
      throw new InvalidKeyException(STRINGS[21]);
    }
    // A null result makes init fail before privateKey is replaced.
    selectedAlgorithm = PQCKEMUtil.normalizeAlgorithm(uKey.getAlgorithm());
    if (selectedAlgorithm == null) {
      throw new InvalidKeyException(STRINGS[23]);
    }

    if (uKey instanceof PQCPrivateKey) {
      privateKey = uKey;
    } else {
      try {
        privateKey = new PQCPrivateKey(provider, uKey.getEncoded());
      } catch (InvalidKeyException e) {
        throw e;
      }
      if (Arrays.equals(uKey.getEncoded(), privateKey.getEncoded()) == false) {
        throw new InvalidKeyException(STRINGS[19]);
      }
    }
  }
}
