/*
 * Stand-in for an object on a PKCS#11 token, as the JDK vendor's PKCS#11 provider hands it out (a
 * device's interface; served by no registry). Only keys of that provider carry one, and no such
 * provider is present, so nothing implements it here.
 */
package com.ibm.pkcs11;

public interface PKCS11Object
{
  /** The value of the object's attribute of the given PKCS#11 attribute type. */
  Object getAttributeValue(int type) throws PKCS11Exception;
}
