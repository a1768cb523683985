/*
 * Stand-in for the JDK vendor's internal X.509 AlgorithmIdentifier class (served by no registry):
 * an algorithm OID with optional parameters, its DER form, and the standard names of the common
 * digest, signature and key algorithms. Parameters are read through java.security.AlgorithmParameters.
 */
package com.ibm.security.x509;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

/**
 * Names are looked up after removing hyphens and upper-casing, so "sha-256" and "SHA256" both find
 * the same OID, while aliases go into the name-to-OID table only, and getName therefore gives back
 * the table's standard name. Parameters come either from an AlgorithmParameters object given to
 * the constructor or from the DER value parse read; getEncodedParams prefers the former, and
 * getAlgParameters decodes and caches the latter on first use. Equality and hash code look at the
 * OID alone, so two identifiers that differ only in parameters are equal.
 */
public class AlgorithmId
{
  private static final Map<String, String> NAME_TO_OID = new HashMap<>();
  private static final Map<String, String> OID_TO_NAME = new HashMap<>();

  static {
    String[][] table = {
      {"MD2", "1.2.840.113549.2.2"}, {"MD5", "1.2.840.113549.2.5"}, {"SHA-1", "1.3.14.3.2.26"},
      {"SHA-224", "2.16.840.1.101.3.4.2.4"}, {"SHA-256", "2.16.840.1.101.3.4.2.1"},
      {"SHA-384", "2.16.840.1.101.3.4.2.2"}, {"SHA-512", "2.16.840.1.101.3.4.2.3"},
      {"SHA-512/224", "2.16.840.1.101.3.4.2.5"}, {"SHA-512/256", "2.16.840.1.101.3.4.2.6"},
      {"SHA3-224", "2.16.840.1.101.3.4.2.7"}, {"SHA3-256", "2.16.840.1.101.3.4.2.8"},
      {"SHA3-384", "2.16.840.1.101.3.4.2.9"}, {"SHA3-512", "2.16.840.1.101.3.4.2.10"},
      {"RSA", "1.2.840.113549.1.1.1"}, {"MGF1", "1.2.840.113549.1.1.8"},
      {"RSASSA-PSS", "1.2.840.113549.1.1.10"}, {"DSA", "1.2.840.10040.4.1"}, {"EC", "1.2.840.10045.2.1"},
      {"DH", "1.2.840.113549.1.3.1"},
      {"MD2withRSA", "1.2.840.113549.1.1.2"}, {"MD5withRSA", "1.2.840.113549.1.1.4"},
      {"SHA1withRSA", "1.2.840.113549.1.1.5"}, {"SHA224withRSA", "1.2.840.113549.1.1.14"},
      {"SHA256withRSA", "1.2.840.113549.1.1.11"}, {"SHA384withRSA", "1.2.840.113549.1.1.12"},
      {"SHA512withRSA", "1.2.840.113549.1.1.13"}, {"SHA1withDSA", "1.2.840.10040.4.3"},
      {"SHA224withDSA", "2.16.840.1.101.3.4.3.1"}, {"SHA256withDSA", "2.16.840.1.101.3.4.3.2"},
      {"SHA1withECDSA", "1.2.840.10045.4.1"}, {"SHA224withECDSA", "1.2.840.10045.4.3.1"},
      {"SHA256withECDSA", "1.2.840.10045.4.3.2"}, {"SHA384withECDSA", "1.2.840.10045.4.3.3"},
      {"SHA512withECDSA", "1.2.840.10045.4.3.4"},
      {"HmacSHA1", "1.2.840.113549.2.7"}, {"HmacSHA224", "1.2.840.113549.2.8"},
      {"HmacSHA256", "1.2.840.113549.2.9"}, {"HmacSHA384", "1.2.840.113549.2.10"},
      {"HmacSHA512", "1.2.840.113549.2.11"}, {"PBKDF2WithHmacSHA1", "1.2.840.113549.1.5.12"},
      {"PBES2", "1.2.840.113549.1.5.13"}, {"PBMAC1", "1.2.840.113549.1.5.14"},
    };
    for (String[] row : table) {
      NAME_TO_OID.put(key(row[0]), row[1]);
      OID_TO_NAME.put(row[1], row[0]);
    }
    String[][] aliases = {{"SHA", "SHA-1"}, {"SHA1", "SHA-1"}, {"ECDSA", "SHA1withECDSA"},
      {"SHAwithDSA", "SHA1withDSA"}, {"SHAwithECDSA", "SHA1withECDSA"}, {"SHAwithRSA", "SHA1withRSA"},
      {"DiffieHellman", "DH"}, {"PSS", "RSASSA-PSS"}};
    for (String[] alias : aliases) {
      NAME_TO_OID.put(key(alias[0]), NAME_TO_OID.get(key(alias[1])));
    }
  }

  public static final ObjectIdentifier EC_oid = oid("1.2.840.10045.2.1");
  public static final ObjectIdentifier RSAEncryption_oid = oid("1.2.840.113549.1.1.1");
  public static final ObjectIdentifier DSA_oid = oid("1.2.840.10040.4.1");

  private final ObjectIdentifier algid;
  private AlgorithmParameters algParams;
  private DerValue params;

  public AlgorithmId(ObjectIdentifier oid)
  {
    this.algid = oid;
  }

  public AlgorithmId(ObjectIdentifier oid, AlgorithmParameters algParams)
  {
    this.algid = oid;
    this.algParams = algParams;
  }

  private AlgorithmId(ObjectIdentifier oid, DerValue params)
  {
    this.algid = oid;
    this.params = params;
  }

  private static String key(String name)
  {
    return name.replace("-", "").toUpperCase(Locale.ROOT);
  }

  static ObjectIdentifier oid(String dotted)
  {
    try {
      return new ObjectIdentifier(dotted);
    } catch (IOException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  /** The identifier of a named algorithm (standard name, common alias or dotted OID). */
  public static AlgorithmId get(String name) throws NoSuchAlgorithmException
  {
    String dotted = NAME_TO_OID.get(key(name));
    if (dotted == null) {
      String s = name.startsWith("OID.") ? name.substring(4) : name;
      if (!s.matches("[0-9]+(\\.[0-9]+)+")) {
        throw new NoSuchAlgorithmException("unknown algorithm " + name);
      }
      dotted = s;
    }
    try {
      return new AlgorithmId(new ObjectIdentifier(dotted));
    } catch (IOException e) {
      throw new NoSuchAlgorithmException("bad OID " + name);
    }
  }

  /** Reads an AlgorithmIdentifier: SEQUENCE { OID, parameters OPTIONAL }. */
  public static AlgorithmId parse(DerValue val) throws IOException
  {
    if (val.getTag() != DerValue.tag_Sequence) {
      throw new IOException("AlgorithmIdentifier is not a SEQUENCE");
    }
    DerInputStream in = val.getData();
    ObjectIdentifier oid = in.getOID();
    DerValue params = null;
    if (in.available() > 0) {
      params = in.getDerValue();
      if (params.getTag() == DerValue.tag_Null) {
        params = null;
      }
      if (in.available() > 0) {
        throw new IOException("extra data in AlgorithmIdentifier");
      }
    }
    return new AlgorithmId(oid, params);
  }

  public ObjectIdentifier getOID()
  {
    return algid;
  }

  /** The standard name, or the dotted OID for an algorithm not in the table. */
  public String getName()
  {
    String name = OID_TO_NAME.get(algid.toString());
    return name != null ? name : algid.toString();
  }

  /**
   * The parameters, decoded by the JDK's AlgorithmParameters for this algorithm; null if there are
   * none, or if the JDK has no parameters class for the algorithm or cannot read them.
   */
  public AlgorithmParameters getAlgParameters()
  {
    if (algParams == null) {
      try {
        byte[] encoded = getEncodedParams();
        if (encoded != null) {
          AlgorithmParameters p = AlgorithmParameters.getInstance(getName());
          p.init(encoded);
          algParams = p;
        }
      } catch (NoSuchAlgorithmException | IOException e) {
        return null;
      }
    }
    return algParams;
  }

  public byte[] getEncodedParams() throws IOException
  {
    if (algParams != null) {
      return algParams.getEncoded();
    }
    return params == null ? null : params.toByteArray();
  }

  /** Writes SEQUENCE { OID, parameters }; with no parameters a NULL, except for EC and DSA keys and signatures. */
  public void encode(DerOutputStream out) throws IOException
  {
    DerOutputStream body = new DerOutputStream();
    body.putOID(algid);
    byte[] p = getEncodedParams();
    if (p != null) {
      body.write(p);
    } else if (!omitsNull()) {
      body.putNull();
    }
    out.write(DerValue.tag_Sequence, body);
  }

  private boolean omitsNull()
  {
    String s = algid.toString();
    return s.equals("1.2.840.10045.2.1") || s.startsWith("1.2.840.10045.4.") || s.startsWith("1.2.840.10040.4.")
        || s.startsWith("2.16.840.1.101.3.4.3.");
  }

  public byte[] encode() throws IOException
  {
    DerOutputStream out = new DerOutputStream();
    encode(out);
    return out.toByteArray();
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof AlgorithmId && ((AlgorithmId) o).algid.equals(algid);
  }

  @Override
  public int hashCode()
  {
    return algid.hashCode();
  }

  @Override
  public String toString()
  {
    return getName();
  }
}
