/*
 * Stand-in for the JDK vendor's internal TLS master secret interface (served by no registry): a
 * secret key that also carries the protocol version of an RSA premaster secret (-1 if none).
 */
package ibm.security.internal.interfaces;

import javax.crypto.SecretKey;

public interface TlsMasterSecret extends SecretKey
{
  int getMajorVersion();

  int getMinorVersion();
}
