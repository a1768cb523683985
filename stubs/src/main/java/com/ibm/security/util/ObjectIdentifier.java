/*
 * Stand-in for the JDK vendor's internal ASN.1 object identifier class (served by no registry):
 * an OID from its arcs or dotted text, with its DER encoding.
 */
package com.ibm.security.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ObjectIdentifier
{
  private final int[] arcs;

  /** An OID needs two arcs at least: the first 0, 1 or 2, the second under 40 unless the first is 2. */
  public ObjectIdentifier(int[] arcs) throws IOException
  {
    check(arcs);
    this.arcs = arcs.clone();
  }

  public ObjectIdentifier(String dotted) throws IOException
  {
    this(parse(dotted));
  }

  public ObjectIdentifier(DerInputStream in) throws IOException
  {
    this(in.getOID().arcs);
  }

  private static int[] parse(String dotted) throws IOException
  {
    try {
      return Arrays.stream(dotted.split("\\.", -1)).mapToInt(Integer::parseInt).toArray();
    } catch (NumberFormatException e) {
      throw new IOException("bad OID " + dotted);
    }
  }

  private static void check(int[] arcs) throws IOException
  {
    if (arcs == null || arcs.length < 2 || arcs[0] < 0 || arcs[0] > 2 || arcs[1] < 0
        || (arcs[0] < 2 && arcs[1] >= 40)) {
      throw new IOException("bad OID " + Arrays.toString(arcs));
    }
    for (int arc : arcs) {
      if (arc < 0) {
        throw new IOException("bad OID " + Arrays.toString(arcs));
      }
    }
  }

  static ObjectIdentifier fromContents(byte[] contents) throws IOException
  {
    if (contents.length == 0 || (contents[contents.length - 1] & 0x80) != 0) {
      throw new IOException("bad OID encoding");
    }
    List<Long> subs = new ArrayList<>();
    long v = 0;
    for (byte b : contents) {
      v = (v << 7) | (b & 0x7F);
      // Arcs beyond the int range are refused here, unlike the JDK's ObjectIdentifier, which
      // accepts larger arcs. The first subidentifier may reach Integer.MAX_VALUE + 80 because it
      // also carries 40 times the first arc.
      if (v > Integer.MAX_VALUE + 80L) {
        throw new IOException("OID arc too large");
      }
      if ((b & 0x80) == 0) {
        subs.add(v);
        v = 0;
      }
    }
    int[] arcs = new int[subs.size() + 1];
    long first = subs.get(0);
    arcs[0] = first < 40 ? 0 : first < 80 ? 1 : 2;
    arcs[1] = (int) (first - 40L * arcs[0]);
    for (int i = 1; i < subs.size(); i++) {
      arcs[i + 1] = subs.get(i).intValue();
    }
    return new ObjectIdentifier(arcs);
  }

  public void encode(DerOutputStream out) throws IOException
  {
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    putArc(body, 40L * arcs[0] + arcs[1]);
    for (int i = 2; i < arcs.length; i++) {
      putArc(body, arcs[i]);
    }
    out.write(DerValue.tag_ObjectId, body.toByteArray());
  }

  private static void putArc(ByteArrayOutputStream out, long arc)
  {
    byte[] groups = new byte[10];
    int n = 0;
    do {
      groups[n++] = (byte) (arc & 0x7F);
      arc >>>= 7;
    } while (arc != 0);
    for (int i = n - 1; i >= 0; i--) {
      out.write(groups[i] | (i == 0 ? 0 : 0x80));
    }
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof ObjectIdentifier && Arrays.equals(arcs, ((ObjectIdentifier) o).arcs);
  }

  @Override
  public int hashCode()
  {
    return Arrays.hashCode(arcs);
  }

  @Override
  public String toString()
  {
    StringBuilder s = new StringBuilder();
    for (int arc : arcs) {
      if (s.length() > 0) {
        s.append('.');
      }
      s.append(arc);
    }
    return s.toString();
  }
}
