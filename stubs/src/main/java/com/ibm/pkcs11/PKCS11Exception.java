/*
 * Stand-in for the JDK vendor's PKCS#11 error (a device's interface; served by no registry): a
 * failed PKCS#11 call. Unchecked, as the callers that catch it around plain code require.
 */
package com.ibm.pkcs11;

public class PKCS11Exception extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  public PKCS11Exception(String message)
  {
    super(message);
  }
}
