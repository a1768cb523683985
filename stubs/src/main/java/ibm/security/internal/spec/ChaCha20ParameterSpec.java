/*
 * Stand-in for the JDK vendor's internal ChaCha20 parameter spec (served by no registry): a
 * 12-byte nonce and an initial counter. The checks are handed on to the JDK's own
 * javax.crypto.spec.ChaCha20ParameterSpec.
 */
package ibm.security.internal.spec;

import java.security.spec.AlgorithmParameterSpec;

public class ChaCha20ParameterSpec implements AlgorithmParameterSpec
{
  private final javax.crypto.spec.ChaCha20ParameterSpec spec;

  public ChaCha20ParameterSpec(byte[] nonce, int counter)
  {
    spec = new javax.crypto.spec.ChaCha20ParameterSpec(nonce, counter);
  }

  public byte[] getNonce()
  {
    return spec.getNonce();
  }

  public int getCounter()
  {
    return spec.getCounter();
  }
}
