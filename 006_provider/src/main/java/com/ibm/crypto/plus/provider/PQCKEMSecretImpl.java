/*
 * Holds a KEM result as two byte arrays: the encapsulation (ciphertext) and the shared secret. It
 * converts to and from a DER SEQUENCE of OCTET STRINGs. The byte-array constructor and getSecret
 * copy their arrays. getEncoded writes exactly the layout that the DER constructor parses, so an
 * encoded value can be read back into an equal pair.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import ibm.security.internal.interfaces.PQCKEMSecret;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class PQCKEMSecretImpl implements PQCKEMSecret {
  private static final long serialVersionUID = 6873909933237522780L;

  byte[] secret = null;

  byte[] encapsulation = null;

  // Encoded message table, decoded once at class load.
  private static final String[] STRINGS;

  static {
    String[] encoded = {"", "", "", ""};
    STRINGS = new String[encoded.length];
    for (int k = 0; k < encoded.length; k++) {
      STRINGS[k] = reveal(encoded[k]);
    }
  }

  /**
   * Same per-position XOR scheme as the key agreement class, but with its own five masks, starting
   * with 56 at positions 0, 5, 10 and so on.
   */
  private static String reveal(String s) {
    char[] chars = s.toCharArray();
    for (int j = 0; j < chars.length; j++) {
      int mask;
      switch (j % 5) {
        case 0:
          mask = 56;
          break;
        case 1:
          mask = 102;
          break;
        case 2:
          mask = 5;
          break;
        case 3:
          mask = 44;
          break;
        default:
          mask = 90;
          break;
      }
      chars[j] = (char) (chars[j] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Both arrays are cloned, so later changes to the caller's arrays do not reach this object; a
   * null argument throws here.
   */
  public PQCKEMSecretImpl(byte[] encapsulation, byte[] secret) {
    this.secret = secret.clone();
    this.encapsulation = encapsulation.clone();
  }

  /**
   * Parses a DER SEQUENCE holding up to two OCTET STRINGs, the encapsulation first and then the
   * secret. A missing one leaves its field null. A tag other than SEQUENCE, or bytes left after
   * the second string, raises an IOException.
   */
  public PQCKEMSecretImpl(byte[] encoded) throws IOException {

    final ByteArrayInputStream bais =
        new ByteArrayInputStream(encoded);

    final DerValue outerSeq = new DerValue(bais);

    if (outerSeq.getTag() != DerValue.tag_Sequence) {
        throw new IOException(STRINGS[3]);
    }

    if (outerSeq.getData().available() > 0) {
        encapsulation = outerSeq.getData().getOctetString();
    } else {
        encapsulation = null;
    }

    if (outerSeq.getData().available() > 0) {
        secret = outerSeq.getData().getOctetString();
    } else {
        secret = null;
    }

    /* verify final value */
    if (outerSeq.getData().available() != 0) {
        throw new IOException(STRINGS[2]);
    }

  }

  public byte[] getEncapsulation() {
    return encapsulation;
  }

  /**
   * Writes SEQUENCE { encapsulation, secret } as OCTET STRINGs and leaves out the secret when it
   * is null. An IOException while encoding makes this return null instead of throwing.
   */
  @Override
  public byte[] getEncoded() {
    final DerOutputStream encapsulationAndSecret = new DerOutputStream();

    try {
      encapsulationAndSecret.putOctetString(encapsulation);
      if (secret != null) {
	  encapsulationAndSecret.putOctetString(secret);
      }

      final DerOutputStream mainSeq = new DerOutputStream();
      mainSeq.write(DerValue.tag_Sequence, encapsulationAndSecret.toByteArray());

      return mainSeq.toByteArray();
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Returns a fresh copy on each call, or null when no secret was decoded.
   */
  public byte[] getSecret() {
    return (secret == null) ? null : secret.clone();
  }

  @Override
  public String getAlgorithm() {
    return STRINGS[0];
  }

  @Override
  public String getFormat() {
    return STRINGS[1];
  }
}
