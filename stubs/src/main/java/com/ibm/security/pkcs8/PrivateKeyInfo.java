/*
 * Stand-in for the JDK vendor's internal PKCS#8 private key base class (served by no registry):
 * PrivateKeyInfo ::= SEQUENCE { version 0, AlgorithmIdentifier, OCTET STRING key }. Subclasses set
 * algid and key and call encode(), or call decode() and read key in parseKeyBits().
 */
package com.ibm.security.pkcs8;

import java.io.IOException;
import java.math.BigInteger;
import java.security.PrivateKey;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgorithmId;

public class PrivateKeyInfo implements PrivateKey
{
  private static final long serialVersionUID = 1L;

  protected AlgorithmId algid;
  /** The contents of the privateKey OCTET STRING. */
  protected byte[] key;
  protected byte[] encodedKey;

  public PrivateKeyInfo()
  {
  }

  /** Reads the key contents; here, only re-encodes them. */
  protected void parseKeyBits() throws IOException
  {
    encode();
  }

  /** Builds the encoded form from algid and key. */
  public void encode() throws IOException
  {
    DerOutputStream body = new DerOutputStream();
    body.putInteger(BigInteger.ZERO);
    algid.encode(body);
    body.putOctetString(key);
    DerOutputStream out = new DerOutputStream();
    out.write(DerValue.tag_Sequence, body);
    encodedKey = out.toByteArray();
  }

  /** Reads algid and key from the encoded form, then calls parseKeyBits(). */
  public void decode(byte[] encoded) throws IOException
  {
    DerValue val = new DerValue(encoded);
    if (val.getTag() != DerValue.tag_Sequence) {
      throw new IOException("PKCS#8 key is not a SEQUENCE");
    }
    DerInputStream in = val.getData();
    if (in.getInteger().signum() != 0) {
      throw new IOException("unsupported PKCS#8 version");
    }
    algid = AlgorithmId.parse(in.getDerValue());
    key = in.getOctetString();
    encodedKey = encoded.clone();
    parseKeyBits();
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
    return "PKCS#8";
  }

  @Override
  public byte[] getEncoded()
  {
    if (encodedKey == null) {
      try {
        encode();
      } catch (IOException e) {
        return null;
      }
    }
    return encodedKey.clone();
  }
}
