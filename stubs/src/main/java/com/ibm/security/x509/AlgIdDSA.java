/*
 * Stand-in for the JDK vendor's internal DSA AlgorithmIdentifier (served by no registry): the DSA
 * OID with its domain parameters p, q, g, which it also hands out as DSAParams.
 */
package com.ibm.security.x509;

import java.io.IOException;
import java.math.BigInteger;
import java.security.interfaces.DSAParams;

import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

public class AlgIdDSA extends AlgorithmId implements DSAParams
{
  private final BigInteger p;
  private final BigInteger q;
  private final BigInteger g;

  public AlgIdDSA(BigInteger p, BigInteger q, BigInteger g)
  {
    super(DSA_oid);
    this.p = p;
    this.q = q;
    this.g = g;
  }

  @Override
  public BigInteger getP()
  {
    return p;
  }

  @Override
  public BigInteger getQ()
  {
    return q;
  }

  @Override
  public BigInteger getG()
  {
    return g;
  }

  /** Dss-Parms ::= SEQUENCE { p, q, g }. */
  @Override
  public byte[] getEncodedParams() throws IOException
  {
    DerOutputStream body = new DerOutputStream();
    body.putInteger(p);
    body.putInteger(q);
    body.putInteger(g);
    DerOutputStream out = new DerOutputStream();
    out.write(DerValue.tag_Sequence, body);
    return out.toByteArray();
  }
}
