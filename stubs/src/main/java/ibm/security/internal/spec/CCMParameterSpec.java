/*
 * Stand-in for the JDK vendor's internal CCM parameter spec (served by no registry): the tag
 * length in bits and the nonce (IV).
 */
package ibm.security.internal.spec;

import java.security.spec.AlgorithmParameterSpec;

public class CCMParameterSpec implements AlgorithmParameterSpec
{
  private final int tLen;
  private final byte[] iv;

  public CCMParameterSpec(int tLen, byte[] iv)
  {
    if (iv == null) {
      throw new IllegalArgumentException("IV missing");
    }
    this.tLen = tLen;
    this.iv = iv.clone();
  }

}
