/*
 * Stand-in for the JDK vendor's internal TLS PRF parameter spec (served by no registry): the
 * secret, label, seed and output length of one PRF computation, the name of the key to return and,
 * for TLS 1.2, the PRF's hash.
 */
package ibm.security.internal.spec;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

public class TlsPrfParameterSpec implements AlgorithmParameterSpec
{
  private final SecretKey secret;
  private final String label;
  private final byte[] seed;
  private final String keyAlgorithm;
  private final int outputLength;
  private final String prfHashAlg;
  private final int prfHashLength;
  private final int prfBlockSize;

  public TlsPrfParameterSpec(SecretKey secret, String label, byte[] seed, String keyAlgorithm,
      int outputLength, String prfHashAlg, int prfHashLength, int prfBlockSize)
  {
    if (label == null || seed == null || keyAlgorithm == null) {
      throw new NullPointerException("label, seed and keyAlgorithm must not be null");
    }
    if (outputLength <= 0) {
      throw new IllegalArgumentException("outputLength must be positive");
    }
    this.secret = secret;
    this.label = label;
    this.seed = seed.clone();
    this.keyAlgorithm = keyAlgorithm;
    this.outputLength = outputLength;
    this.prfHashAlg = prfHashAlg;
    this.prfHashLength = prfHashLength;
    this.prfBlockSize = prfBlockSize;
  }

  public SecretKey getSecret()
  {
    return secret;
  }

  public String getLabel()
  {
    return label;
  }

  public byte[] getSeed()
  {
    return seed.clone();
  }

  public String getKeyAlgorithm()
  {
    return keyAlgorithm;
  }

  public int getOutputLength()
  {
    return outputLength;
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
