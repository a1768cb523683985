/*
 * Stand-in for the JDK vendor's internal RSA AlgorithmIdentifier (served by no registry):
 * rsaEncryption with NULL parameters.
 */
package com.ibm.security.x509;

public class AlgIdRSA extends AlgorithmId
{
  public AlgIdRSA()
  {
    super(RSAEncryption_oid);
  }
}
