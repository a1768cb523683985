/*
 * Stand-in for the JDK vendor's internal X.509 public key base class (served by no registry):
 * SubjectPublicKeyInfo ::= SEQUENCE { AlgorithmIdentifier, BIT STRING key }. Subclasses set algid
 * and key and call encode(), or call decode() and read key in parseKeyBits().
 */
package com.ibm.security.x509;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.PublicKey;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

public class X509Key implements PublicKey
{
  private static final long serialVersionUID = 1L;

  protected AlgorithmId algid;
  /** The contents of the BIT STRING. */
  protected byte[] key;
  protected byte[] encodedKey;

  public X509Key()
  {
  }

  /** Reads the key contents; here, only re-encodes them. */
  protected void parseKeyBits() throws IOException, InvalidKeyException
  {
    encode();
  }

  /** Builds the encoded form from algid and key. */
  public void encode() throws InvalidKeyException
  {
    try {
      DerOutputStream body = new DerOutputStream();
      algid.encode(body);
      body.putBitString(key);
      DerOutputStream out = new DerOutputStream();
      out.write(DerValue.tag_Sequence, body);
      encodedKey = out.toByteArray();
    } catch (IOException e) {
      throw new InvalidKeyException("cannot encode key: " + e.getMessage(), e);
    }
  }

  /** Reads algid and key from the encoded form, then calls parseKeyBits(). */
  public void decode(byte[] encoded) throws InvalidKeyException
  {
    try {
      DerValue val = new DerValue(encoded);
      if (val.getTag() != DerValue.tag_Sequence) {
        throw new InvalidKeyException("X.509 key is not a SEQUENCE");
      }
      DerInputStream in = val.getData();
      algid = AlgorithmId.parse(in.getDerValue());
      key = in.getBitString();
      if (in.available() != 0) {
        throw new InvalidKeyException("extra data in X.509 key");
      }
      encodedKey = encoded.clone();
      parseKeyBits();
    } catch (IOException e) {
      throw new InvalidKeyException("bad X.509 key: " + e.getMessage(), e);
    }
  }

  public AlgorithmId getAlgorithmId()
  {
    return algid;
  }

  @Override
  public String getAlgorithm()
  {
    return algid.getName();
  }

  @Override
  public String getFormat()
  {
    return "X.509";
  }

  @Override
  public byte[] getEncoded()
  {
    if (encodedKey == null) {
      try {
        encode();
      } catch (InvalidKeyException e) {
        return null;
      }
    }
    return encodedKey.clone();
  }
}
