/*
 * Stand-in for the JDK vendor's internal KEM secret interface (served by no registry): the shared
 * secret of a key encapsulation together with its encapsulation (ciphertext).
 */
package ibm.security.internal.interfaces;

import javax.crypto.SecretKey;

public interface PQCKEMSecret extends SecretKey
{
  byte[] getEncapsulation();

  byte[] getSecret();
}
