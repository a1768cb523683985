/*
 * Stand-in for the JDK vendor's internal DER input stream (served by no registry): reads DER
 * elements one after another from a byte array; mark and reset work on the read position.
 */
package com.ibm.security.util;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DerInputStream
{
  private final byte[] buf;
  private final int end;
  private int pos;
  private int mark;

  public DerInputStream(byte[] data)
  {
    this(data, 0, data.length);
  }

  public DerInputStream(byte[] data, int offset, int len)
  {
    this.buf = data;
    this.pos = offset;
    this.mark = offset;
    this.end = offset + len;
  }

  public int available()
  {
    return end - pos;
  }

  public void mark(int readLimit)
  {
    mark = pos;
  }

  public void reset()
  {
    pos = mark;
  }

  /** The bytes not yet read. */
  public byte[] toByteArray()
  {
    return Arrays.copyOfRange(buf, pos, end);
  }

  public DerValue getDerValue() throws IOException
  {
    if (pos >= end) {
      throw new IOException("end of DER data");
    }
    byte tag = buf[pos++];
    int len = readLength();
    if (len > end - pos) {
      throw new IOException("DER length " + len + " runs past the data");
    }
    DerValue v = new DerValue(tag, Arrays.copyOfRange(buf, pos, pos + len));
    pos += len;
    return v;
  }

  private int readLength() throws IOException
  {
    if (pos >= end) {
      throw new IOException("DER length missing");
    }
    int first = buf[pos++] & 0xFF;
    if (first < 0x80) {
      return first;
    }
    int n = first & 0x7F;
    // A length whose first byte is 0x80 (indefinite form) throws here. The JDK's DerInputStream
    // built from a byte array converts BER indefinite-length encodings before reading them.
    if (n == 0 || n > 4) {
      throw new IOException("unsupported DER length form");
    }
    int len = 0;
    for (int i = 0; i < n; i++) {
      if (pos >= end) {
        throw new IOException("DER length truncated");
      }
      len = (len << 8) | (buf[pos++] & 0xFF);
    }
    if (len < 0) {
      throw new IOException("DER length too large");
    }
    return len;
  }

  static int readLength(InputStream in) throws IOException
  {
    int first = in.read();
    if (first < 0) {
      throw new IOException("DER length missing");
    }
    if (first < 0x80) {
      return first;
    }
    int n = first & 0x7F;
    if (n == 0 || n > 4) {
      throw new IOException("unsupported DER length form");
    }
    int len = 0;
    for (int i = 0; i < n; i++) {
      int b = in.read();
      if (b < 0) {
        throw new IOException("DER length truncated");
      }
      len = (len << 8) | b;
    }
    if (len < 0) {
      throw new IOException("DER length too large");
    }
    return len;
  }

  private DerValue[] getConstructed(byte tag) throws IOException
  {
    DerValue outer = getDerValue();
    if (outer.tag != tag) {
      throw new IOException("DER value is not a " + (tag == DerValue.tag_Set ? "SET" : "SEQUENCE"));
    }
    List<DerValue> items = new ArrayList<>();
    while (outer.data.available() > 0) {
      items.add(outer.data.getDerValue());
    }
    return items.toArray(new DerValue[0]);
  }

  /** The elements of the next SEQUENCE; startLen is only a size hint. */
  public DerValue[] getSequence(int startLen) throws IOException
  {
    return getConstructed(DerValue.tag_Sequence);
  }

  public BigInteger getInteger() throws IOException
  {
    return getDerValue().getInteger();
  }

  public BigInteger getBigInteger() throws IOException
  {
    return getDerValue().getBigInteger();
  }

  public BigInteger getPositiveBigInteger() throws IOException
  {
    return getDerValue().getPositiveBigInteger();
  }

  public byte[] getOctetString() throws IOException
  {
    return getDerValue().getOctetString();
  }

  public byte[] getBitString() throws IOException
  {
    return getDerValue().getBitString();
  }

  public ObjectIdentifier getOID() throws IOException
  {
    return getDerValue().getOID();
  }

  public void getNull() throws IOException
  {
    getDerValue().getNull();
  }

  static byte[] bitString(byte[] contents) throws IOException
  {
    if (contents.length == 0 || (contents[0] & 0xFF) > 7 || (contents.length == 1 && contents[0] != 0)) {
      throw new IOException("bad BIT STRING");
    }
    byte[] bits = Arrays.copyOfRange(contents, 1, contents.length);
    if (bits.length > 0) {
      bits[bits.length - 1] &= (byte) (0xFF << contents[0]);
    }
    return bits;
  }
}
