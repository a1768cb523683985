/*
 * Stand-in for an RSA private key of the JDK vendor's PKCS#11 provider (a device's provider; served
 * by no registry). No such provider is present, so nothing implements it here.
 */
package com.ibm.crypto.pkcs11impl.provider;

import java.security.interfaces.RSAPrivateKey;

public interface PKCS11RSAPrivateKey extends PKCS11Key, RSAPrivateKey
{
  /** The key's CKA_SENSITIVE attribute: whether its value may not leave the token. */
  Boolean getSensitive();
}
