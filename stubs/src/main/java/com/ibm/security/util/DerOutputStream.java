/*
 * Stand-in for the JDK vendor's internal DER output stream (served by no registry): writes DER
 * elements, with definite lengths, into a growing byte array.
 */
package com.ibm.security.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

public class DerOutputStream extends ByteArrayOutputStream
{
  public DerOutputStream()
  {
    super();
  }

  public DerOutputStream(int size)
  {
    super(size);
  }

  /** Writes tag, length and the given contents. */
  public void write(byte tag, byte[] contents) throws IOException
  {
    write(tag);
    putLength(contents.length);
    write(contents, 0, contents.length);
  }

  /** Writes tag, length and what the other stream holds. */
  public void write(byte tag, DerOutputStream contents) throws IOException
  {
    write(tag, contents.toByteArray());
  }

  public void putLength(int len) throws IOException
  {
    DerValue.writeLength(this, len);
  }

  public void putDerValue(DerValue value) throws IOException
  {
    value.encode(this);
  }

  public void putInteger(BigInteger i) throws IOException
  {
    write(DerValue.tag_Integer, i.toByteArray());
  }

  public void putInteger(int i) throws IOException
  {
    putInteger(BigInteger.valueOf(i));
  }

  public void putInteger(Integer i) throws IOException
  {
    putInteger(i.intValue());
  }

  public void putOctetString(byte[] octets) throws IOException
  {
    write(DerValue.tag_OctetString, octets);
  }

  /** A BIT STRING of whole bytes (no unused bits). */
  public void putBitString(byte[] bits) throws IOException
  {
    byte[] contents = new byte[bits.length + 1];
    System.arraycopy(bits, 0, contents, 1, bits.length);
    write(DerValue.tag_BitString, contents);
  }

  public void putNull() throws IOException
  {
    write(DerValue.tag_Null, new byte[0]);
  }

  public void putOID(ObjectIdentifier oid) throws IOException
  {
    oid.encode(this);
  }

  public void putSequence(DerValue[] items) throws IOException
  {
    DerOutputStream body = new DerOutputStream();
    for (DerValue item : items) {
      item.encode(body);
    }
    write(DerValue.tag_Sequence, body);
  }

  public void putPrintableString(String s) throws IOException
  {
    write(DerValue.tag_PrintableString, s.getBytes(StandardCharsets.US_ASCII));
  }

}
