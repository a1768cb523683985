/*
 * Stand-in for the JDK vendor's internal RSA helper (served by no registry): checks that the
 * parameters an RSA key carries suit its key type. A plain RSA key carries none.
 */
package com.ibm.security.rsa;

import java.security.ProviderException;
import java.security.spec.AlgorithmParameterSpec;

public class RSAUtil
{
  public enum KeyType
  {
    RSA
  }

  public static AlgorithmParameterSpec checkParamsAgainstType(KeyType type, AlgorithmParameterSpec params)
  {
    if (type == KeyType.RSA && params != null) {
      throw new ProviderException("key type RSA takes no parameters, got " + params.getClass().getName());
    }
    return params;
  }
}
