/*
 * Stand-in for the JDK vendor's JIT hardware digest (the processor's message-digest instructions,
 * reached through the vendor's JIT; served by no registry). This machine has no such instructions:
 * isSupportedByHardware says so for every algorithm, and the digest operations throw
 * UnsupportedOperationException.
 */
package com.ibm.jit.crypto;

public final class JITFullHardwareDigest
{
  private final String algorithm;

  private JITFullHardwareDigest(String algorithm)
  {
    this.algorithm = algorithm;
  }

  public static boolean isSupportedByHardware(String algorithm)
  {
    return false;
  }

  public static JITFullHardwareDigest getDigest(String algorithm)
  {
    return new JITFullHardwareDigest(algorithm);
  }

  private UnsupportedOperationException unsupported()
  {
    return new UnsupportedOperationException("no hardware digest instructions for " + algorithm);
  }

  public void init(byte[] state)
  {
    throw unsupported();
  }

  public void update(byte[] buf, int length, int offset)
  {
    throw unsupported();
  }

  public void digestFinal(byte[] buf, int length, int offset, long totalBytes)
  {
    throw unsupported();
  }

  public void getState(byte[] out, int offset, int length)
  {
    throw unsupported();
  }
}
