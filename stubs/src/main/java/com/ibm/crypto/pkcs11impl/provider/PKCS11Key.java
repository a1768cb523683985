/*
 * Stand-in for a key of the JDK vendor's PKCS#11 provider (a device's provider; served by no
 * registry): a key that lives on a PKCS#11 token. No such provider is present, so nothing
 * implements it here.
 */
package com.ibm.crypto.pkcs11impl.provider;

import java.security.Key;

import com.ibm.pkcs11.PKCS11Object;

public interface PKCS11Key extends Key
{
  /** The token object that holds the key, or null. */
  PKCS11Object getObject();
}
