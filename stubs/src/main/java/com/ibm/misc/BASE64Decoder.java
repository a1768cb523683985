/*
 * Stand-in for the JDK vendor's internal Base64 decoder (served by no registry); hands the work to
 * java.util.Base64's MIME decoder, which skips line breaks and other characters outside the alphabet.
 */
package com.ibm.misc;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder
{
  public byte[] decodeBuffer(String text) throws IOException
  {
    try {
      return Base64.getMimeDecoder().decode(text);
    } catch (IllegalArgumentException e) {
      throw new IOException(e.getMessage(), e);
    }
  }
}
