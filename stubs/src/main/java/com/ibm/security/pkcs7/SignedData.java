/*
 * Stand-in for the JDK vendor's internal PKCS#7 SignedData class (served by no registry): reads a
 * ContentInfo of type signedData and hands each certificate and CRL it carries to the JDK's X.509
 * CertificateFactory. Signer infos are not read.
 */
package com.ibm.security.pkcs7;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

public class SignedData
{
  private static final String SIGNED_DATA_OID = "1.2.840.113549.1.7.2";

  private X509Certificate[] certificates;
  private X509CRL[] crls;

  /**
   * ContentInfo ::= SEQUENCE { contentType OID, content [0] EXPLICIT SignedData }, where
   * SignedData ::= SEQUENCE { version, digestAlgorithms SET, contentInfo, certificates [0] IMPLICIT
   * OPTIONAL, crls [1] IMPLICIT OPTIONAL, signerInfos SET }.
   */
  public SignedData(byte[] encoded) throws IOException
  {
    DerValue[] contentInfo = new DerInputStream(encoded).getSequence(2);
    if (contentInfo.length < 2) {
      throw new IOException("PKCS#7 ContentInfo carries no content");
    }
    ObjectIdentifier type = contentInfo[0].getOID();
    if (!type.toString().equals(SIGNED_DATA_OID)) {
      throw new IOException("PKCS#7 content is not signedData: " + type);
    }
    if (!contentInfo[1].isContextSpecific((byte) 0)) {
      throw new IOException("PKCS#7 content is not [0] EXPLICIT");
    }
    DerValue[] signedData = contentInfo[1].getData().getSequence(6);
    try {
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      for (int i = 3; i < signedData.length; i++) {
        DerValue item = signedData[i];
        if (item.isContextSpecific((byte) 0)) {
          DerValue[] items = readAll(item);
          certificates = items.length == 0 ? null : toCertificates(cf, items);
        } else if (item.isContextSpecific((byte) 1)) {
          DerValue[] items = readAll(item);
          crls = items.length == 0 ? null : toCrls(cf, items);
        }
      }
    } catch (GeneralSecurityException e) {
      throw new IOException("bad certificate or CRL in PKCS#7 data: " + e.getMessage(), e);
    }
  }

  private static DerValue[] readAll(DerValue set) throws IOException
  {
    DerInputStream in = new DerInputStream(set.getDataBytes());
    List<DerValue> items = new ArrayList<>();
    while (in.available() > 0) {
      items.add(in.getDerValue());
    }
    return items.toArray(new DerValue[0]);
  }

  private static X509Certificate[] toCertificates(CertificateFactory cf, DerValue[] items)
      throws IOException, GeneralSecurityException
  {
    X509Certificate[] out = new X509Certificate[items.length];
    for (int i = 0; i < items.length; i++) {
      out[i] = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(items[i].toByteArray()));
    }
    return out;
  }

  private static X509CRL[] toCrls(CertificateFactory cf, DerValue[] items)
      throws IOException, GeneralSecurityException
  {
    X509CRL[] out = new X509CRL[items.length];
    for (int i = 0; i < items.length; i++) {
      out[i] = (X509CRL) cf.generateCRL(new ByteArrayInputStream(items[i].toByteArray()));
    }
    return out;
  }

  /** The certificates carried, or null if there are none. */
  public X509Certificate[] getCertificates()
  {
    return certificates == null ? null : certificates.clone();
  }

  /** The CRLs carried, or null if there are none. */
  public X509CRL[] getCRLs()
  {
    return crls == null ? null : crls.clone();
  }
}
