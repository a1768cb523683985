/*
 * Stand-in for the JDK vendor's internal hex dump encoder (served by no registry): 16 bytes a line,
 * offset, hex bytes and their printable characters, as trace output; built on java.util.HexFormat.
 */
package com.ibm.misc;

import java.util.HexFormat;

public class HexDumpEncoder
{
  private static final HexFormat HEX = HexFormat.of();

  /** One dump line per 16 bytes, each ending in a line break. */
  public String encodeBuffer(byte[] buf)
  {
    if (buf == null) {
      return "null" + System.lineSeparator();
    }
    StringBuilder out = new StringBuilder();
    for (int off = 0; off < buf.length; off += 16) {
      int end = Math.min(off + 16, buf.length);
      out.append(String.format("%04X: ", off));
      for (int i = off; i < off + 16; i++) {
        out.append(i < end ? HEX.toHexDigits(buf[i]) + ' ' : "   ");
        if (i == off + 7) {
          out.append(' ');
        }
      }
      out.append(' ');
      for (int i = off; i < end; i++) {
        char c = (char) (buf[i] & 0xFF);
        out.append(c >= 0x20 && c < 0x7F ? c : '.');
      }
      out.append(System.lineSeparator());
    }
    return out.toString();
  }

  /** The same dump without the last line break. */
  public String encode(byte[] buf)
  {
    String dump = encodeBuffer(buf);
    return dump.endsWith(System.lineSeparator())
        ? dump.substring(0, dump.length() - System.lineSeparator().length()) : dump;
  }
}
