/*
 * Stand-in for the JDK vendor's internal raw key spec (served by no registry): the key's bytes
 * as they are, without an X.509 or PKCS#8 wrapping.
 */
package ibm.security.internal.spec;

import java.security.spec.KeySpec;

public class RawKeySpec implements KeySpec
{
  private final byte[] keyArr;

  public RawKeySpec(byte[] key)
  {
    keyArr = key.clone();
  }

  public byte[] getKeyArr()
  {
    return keyArr.clone();
  }
}
