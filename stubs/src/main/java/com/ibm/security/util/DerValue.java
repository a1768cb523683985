/*
 * Stand-in for the JDK vendor's internal DER value class (served by no registry): one tag-length-
 * value element of the ASN.1 Distinguished Encoding Rules, with definite lengths.
 */
package com.ibm.security.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class DerValue
{
  public static final byte TAG_UNIVERSAL = (byte) 0x00;
  public static final byte TAG_APPLICATION = (byte) 0x40;
  public static final byte TAG_CONTEXT = (byte) 0x80;
  public static final byte TAG_PRIVATE = (byte) 0xC0;

  public static final byte tag_Boolean = 0x01;
  public static final byte tag_Integer = 0x02;
  public static final byte tag_BitString = 0x03;
  public static final byte tag_OctetString = 0x04;
  public static final byte tag_Null = 0x05;
  public static final byte tag_ObjectId = 0x06;
  public static final byte tag_Enumerated = 0x0A;
  public static final byte tag_UTF8String = 0x0C;
  public static final byte tag_PrintableString = 0x13;
  public static final byte tag_T61String = 0x14;
  public static final byte tag_IA5String = 0x16;
  public static final byte tag_UtcTime = 0x17;
  public static final byte tag_GeneralizedTime = 0x18;
  public static final byte tag_BMPString = 0x1E;
  public static final byte tag_Sequence = 0x30;
  public static final byte tag_SequenceOf = 0x30;
  public static final byte tag_Set = 0x31;
  public static final byte tag_SetOf = 0x31;

  public byte tag;
  /** The contents, as a stream positioned at their start. */
  public DerInputStream data;
  private final byte[] value;

  public DerValue(byte tag, byte[] value)
  {
    this.tag = tag;
    this.value = value.clone();
    this.data = new DerInputStream(this.value);
  }

  /** Parses one complete element; bytes after it are an error. */
  public DerValue(byte[] encoding) throws IOException
  {
    DerInputStream in = new DerInputStream(encoding);
    DerValue v = in.getDerValue();
    if (in.available() != 0) {
      throw new IOException("extra data after DER value");
    }
    this.tag = v.tag;
    this.value = v.value;
    this.data = new DerInputStream(this.value);
  }

  /** Reads one element from the stream. */
  public DerValue(InputStream in) throws IOException
  {
    int t = in.read();
    if (t < 0) {
      throw new IOException("no DER value: end of stream");
    }
    int len = DerInputStream.readLength(in);
    byte[] v = in.readNBytes(len);
    if (v.length != len) {
      throw new IOException("short DER value");
    }
    this.tag = (byte) t;
    this.value = v;
    this.data = new DerInputStream(v);
  }

  public static byte createTag(byte tagClass, boolean constructed, byte number)
  {
    byte t = (byte) (tagClass | number);
    return constructed ? (byte) (t | 0x20) : t;
  }

  public byte getTag()
  {
    return tag;
  }

  public DerInputStream getData()
  {
    return data;
  }

  public int length()
  {
    return value.length;
  }

  public boolean isContextSpecific()
  {
    return (tag & 0xC0) == (TAG_CONTEXT & 0xFF);
  }

  public boolean isContextSpecific(byte number)
  {
    return isContextSpecific() && (tag & 0x1F) == number;
  }

  private void expect(byte expected, String what) throws IOException
  {
    if (tag != expected) {
      throw new IOException("DER value is not " + what + " (tag 0x" + Integer.toHexString(tag & 0xFF) + ")");
    }
  }

  public boolean getBoolean() throws IOException
  {
    expect(tag_Boolean, "a BOOLEAN");
    if (value.length != 1) {
      throw new IOException("bad BOOLEAN length");
    }
    return value[0] != 0;
  }

  public BigInteger getInteger() throws IOException
  {
    return getBigInteger();
  }

  public BigInteger getBigInteger() throws IOException
  {
    expect(tag_Integer, "an INTEGER");
    if (value.length == 0) {
      throw new IOException("empty INTEGER");
    }
    return new BigInteger(value);
  }

  /** The INTEGER's contents read as unsigned. */
  public BigInteger getPositiveBigInteger() throws IOException
  {
    expect(tag_Integer, "an INTEGER");
    if (value.length == 0) {
      throw new IOException("empty INTEGER");
    }
    return new BigInteger(1, value);
  }

  public byte[] getOctetString() throws IOException
  {
    // A constructed OCTET STRING (tag 0x24) is refused in this stub, unlike the JDK's class, which
    // joins its segments into one byte array.
    if (tag != tag_OctetString && !isContextSpecific()) {
      expect(tag_OctetString, "an OCTET STRING");
    }
    return value.clone();
  }

  /** The BIT STRING's bits; unused bits of the last byte are cleared. */
  public byte[] getBitString() throws IOException
  {
    expect(tag_BitString, "a BIT STRING");
    return DerInputStream.bitString(value);
  }

  public ObjectIdentifier getOID() throws IOException
  {
    expect(tag_ObjectId, "an OBJECT IDENTIFIER");
    return ObjectIdentifier.fromContents(value);
  }

  public void getNull() throws IOException
  {
    expect(tag_Null, "a NULL");
    if (value.length != 0) {
      throw new IOException("bad NULL length");
    }
  }

  public String getPrintableString() throws IOException
  {
    expect(tag_PrintableString, "a PrintableString");
    return new String(value, StandardCharsets.US_ASCII);
  }

  public byte[] getDataBytes()
  {
    return value.clone();
  }

  public void encode(DerOutputStream out) throws IOException
  {
    out.write(tag, value);
  }

  public byte[] toByteArray() throws IOException
  {
    DerOutputStream out = new DerOutputStream();
    encode(out);
    return out.toByteArray();
  }

  static void writeLength(ByteArrayOutputStream out, int len)
  {
    if (len < 0x80) {
      out.write(len);
      return;
    }
    int n = 0;
    for (int l = len; l != 0; l >>>= 8) {
      n++;
    }
    out.write(0x80 | n);
    for (int i = n - 1; i >= 0; i--) {
      out.write(len >>> (8 * i));
    }
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof DerValue && ((DerValue) o).tag == tag && Arrays.equals(((DerValue) o).value, value);
  }

  @Override
  public int hashCode()
  {
    return 31 * tag + Arrays.hashCode(value);
  }

  @Override
  public String toString()
  {
    return "DerValue(tag 0x" + Integer.toHexString(tag & 0xFF) + ", " + value.length + " bytes)";
  }
}
