/*
 * Stand-in for the JDK vendor's internal TLS master secret parameter spec (served by no
 * registry): the premaster secret, the protocol version, the client and server randoms or the
 * extended master secret's session hash, the cipher suite's name and the PRF's hash.
 */
package ibm.security.internal.spec;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

public class TlsMasterSecretParameterSpec implements AlgorithmParameterSpec
{
  private final SecretKey premasterSecret;
  private final int majorVersion;
  private final int minorVersion;
  private final byte[] clientRandom;
  private final byte[] serverRandom;
  private final byte[] extendedMasterSecretSessionHash;
  private final String cipherName;
  private final String prfHashAlg;
  private final int prfHashLength;
  private final int prfBlockSize;

  public TlsMasterSecretParameterSpec(SecretKey premasterSecret, int majorVersion, int minorVersion,
      byte[] clientRandom, byte[] serverRandom, byte[] extendedMasterSecretSessionHash, String cipherName,
      String prfHashAlg, int prfHashLength, int prfBlockSize)
  {
    if (premasterSecret == null) {
      throw new NullPointerException("premasterSecret must not be null");
    }
    this.premasterSecret = premasterSecret;
    this.majorVersion = majorVersion;
    this.minorVersion = minorVersion;
    this.clientRandom = clientRandom.clone();
    this.serverRandom = serverRandom.clone();
    this.extendedMasterSecretSessionHash =
        extendedMasterSecretSessionHash == null ? new byte[0] : extendedMasterSecretSessionHash.clone();
    this.cipherName = cipherName;
    this.prfHashAlg = prfHashAlg;
    this.prfHashLength = prfHashLength;
    this.prfBlockSize = prfBlockSize;
  }

  public SecretKey getPremasterSecret()
  {
    return premasterSecret;
  }

  public int getMajorVersion()
  {
    return majorVersion;
  }

  public int getMinorVersion()
  {
    return minorVersion;
  }

  public byte[] getClientRandom()
  {
    return clientRandom.clone();
  }

  public byte[] getServerRandom()
  {
    return serverRandom.clone();
  }

  public byte[] getExtendedMasterSecretSessionHash()
  {
    return extendedMasterSecretSessionHash.clone();
  }

  public String getCipherName()
  {
    return cipherName;
  }

  public String getPRFHashAlg()
  {
    return prfHashAlg;
  }

  public int getPRFHashLength()
  {
    return prfHashLength;
  }

  public int getPRFBlockSize()
  {
    return prfBlockSize;
  }
}
