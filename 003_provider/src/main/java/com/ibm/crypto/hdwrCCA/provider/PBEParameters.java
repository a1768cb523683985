/*
 * Holds password-based encryption parameters, a salt and an iteration count, for the JCA
 * AlgorithmParameters framework. The two fields are set either from a PBEParameterSpec or by
 * decoding a DER SEQUENCE of OCTET STRING then INTEGER. They are read back as a new spec, as the
 * same DER form, or as a hex-dump string. Every message, trace label and the debug channel name
 * come from a string table that the static initializer fills in at class load. Each method checks
 * that table's debug handle for null before it traces.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.PBEParameterSpec;

public final class PBEParameters extends AlgorithmParametersSpi
  {
  /**
   * Set by whichever engineInit ran last; the getters read it without copying.
   */
  private byte[] salt;
  private int iterationCount;

  private static final Debug debug;
  private static final String debugClass;
  private static final String[] strings;

  @Override
  protected void engineInit(AlgorithmParameterSpec parms) throws InvalidParameterSpecException
    {
    if (debug != null)
      debug.entry(Debug.TYPE_FINE, debugClass, strings[11], parms);
    if (!(parms instanceof PBEParameterSpec))
      {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC, debugClass, strings[11], strings[7]);
      throw new InvalidParameterSpecException(strings[7]);
      }
    // Cloning keeps this object's salt separate from the array the spec returned.
    salt = (byte[]) ((PBEParameterSpec) parms).getSalt().clone();
    iterationCount = ((PBEParameterSpec) parms).getIterationCount();
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugClass, strings[11]);
    }

  @Override
  protected void engineInit(byte[] encoded) throws IOException
    {
    if (debug != null)
      debug.entry(Debug.TYPE_FINE, debugClass, strings[11], encoded);
    try
      {
      DerValue val = new DerValue(encoded);
      // Only a SEQUENCE is accepted, so other encodings fail before any field is read.
      if (val.getTag() != DerValue.tag_Sequence)
        throw new IOException(strings[2]);
      // Rewinds the SEQUENCE contents so the reads below start at its first element, the salt.
      val.getData().reset();
      salt = val.getData().getOctetString();
      iterationCount = val.getData().getInteger().intValue();
      // Bytes left after the count mean extra elements, and the whole encoding is rejected.
      if (val.getData().available() != 0)
        {
        if (debug != null)
          debug.text(Debug.TYPE_PUBLIC, debugClass, strings[11], strings[10]);
        throw new IOException(strings[10]);
        }
      }
    catch (NumberFormatException numberformatexception)
      {
      if (debug != null)
        debug.exception(Debug.TYPE_PUBLIC, debugClass, strings[11], numberformatexception);
      // Number parse failures are rethrown as IOException, matching the declared contract.
      throw new IOException(strings[5]);
      }
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugClass, strings[11]);
    }

  @Override
  protected void engineInit(byte[] encoded, String decodingMethod) throws IOException
    {
    if (debug != null)
      debug.entry(Debug.TYPE_FINE, debugClass, strings[11], encoded, decodingMethod);
    // The decoding method name plays no part; every format goes through the DER path.
    engineInit(encoded);
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugClass, strings[11]);
    }

  @Override
  protected AlgorithmParameterSpec engineGetParameterSpec(Class parmSpec) throws InvalidParameterSpecException
    {
    if (debug != null)
      debug.entry(Debug.TYPE_FINE, debugClass, strings[6], parmSpec);
    try
      {
      // The spec class is looked up by a name from the string table. The request matches when it
      // is that class or a subclass of it.
      Class pbeParmSpec = Class.forName(strings[4]);
      if (pbeParmSpec.isAssignableFrom(parmSpec))
        {
        if (debug != null)
          debug.exit(Debug.TYPE_FINE, debugClass, strings[6], new PBEParameterSpec(salt, iterationCount));
        return new PBEParameterSpec(salt, iterationCount);
        }
      }
    catch (ClassNotFoundException e)
      {
      if (debug != null)
        debug.exception(Debug.TYPE_PUBLIC, debugClass, strings[6], e);
      throw new InvalidParameterSpecException(strings[3] + e.getMessage());
      }
    if (debug != null)
      debug.text(Debug.TYPE_PUBLIC, debugClass, strings[6], strings[7]);
    // Any other requested class ends here.
    throw new InvalidParameterSpecException(strings[7]);
    }

  @Override
  protected byte[] engineGetEncoded() throws IOException
    {
    DerOutputStream ostream = new DerOutputStream();
    DerOutputStream helper = new DerOutputStream();
    if (debug != null)
      debug.entry(Debug.TYPE_FINE, debugClass, strings[1]);
    // Written in the order engineInit(byte[]) reads them. For example, an 8-byte salt with count
    // 1000 encodes as 30 0E 04 08 followed by the salt bytes, then 02 02 03 E8.
    helper.putOctetString(salt);
    helper.putInteger(BigInteger.valueOf(iterationCount));
    ostream.write(DerValue.tag_Sequence, helper);
    byte[] encoding = ostream.toByteArray();
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugClass, strings[1], encoding);
    return encoding;
    }

  @Override
  protected byte[] engineGetEncoded(String decodingMethod) throws IOException
    {
    if (debug != null)
      debug.entry(Debug.TYPE_FINE, debugClass, strings[1], decodingMethod);
    // The format name is ignored, so the output matches engineGetEncoded().
    byte[] enc = engineGetEncoded();
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugClass, strings[1], enc);
    return enc;
    }

  @Override
  protected String engineToString()
    {
    if (debug != null)
      debug.entry(Debug.TYPE_FINE, debugClass, strings[0]);
    String s = strings[12];
    HexDumpEncoder encoder = new HexDumpEncoder();
    // The salt goes out as a multi-line hex dump; the count follows in decimal with a trailing
    // newline.
    s += encoder.encodeBuffer(salt);
    s += "";
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugClass, strings[0], s + strings[8] + BigInteger.valueOf(iterationCount).toString() + "\n");
    return s + strings[8] + BigInteger.valueOf(iterationCount).toString() + "\n";
    }

  /**
   * Builds the string table that every method and the debug lookup index into, so it must finish
   * before any method runs. Each character is XORed with the current key combined with a mask
   * picked by its position mod 7.
   */
  static
    {
    String[] decoded = new String[14];
    int count = 0;
    // The strings are stored in two encoded parts, each with its own key;
    // every segment after the first is preceded by its length.
    String encoded = "";
    int encodedLength = encoded.length();
    int segmentLength = 14;
    int key = 221;
    boolean lastPart = false;
    int pos = -1;
    while (true)
      {
      pos++;
      // The pre-increment steps past the length character. First pass: pos goes from -1 to 0 and
      // reads 14 chars. Then charAt(14) gives the next length L, and the next pass reads from 15
      // to 15+L-1.
      char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
      int ch = 0;
      do
        {
        int mask;
        switch (ch % 7)
          {
          case 0:
            mask = 80;
            break;
          case 1:
            mask = 200;
            break;
          case 2:
            mask = 221;
            break;
          case 3:
            mask = 215;
            break;
          case 4:
            mask = 168;
            break;
          case 5:
            mask = 227;
            break;
          default:
            mask = 108;
            break;
          }
        chars[ch] = (char) (chars[ch] ^ (key ^ mask));
        ch++;
        }
      while (ch < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += segmentLength;
      if (pos < encodedLength)
        {
        // The length character's code value becomes the next segment's size.
        segmentLength = encoded.charAt(pos);
        continue;
        }
      // After the first part, the loop restarts on the second part with its own first length and
      // key. lastPart stops it after that part.
      if (lastPart)
        break;
      encoded = "";
      encodedLength = encoded.length();
      segmentLength = 12;
      key = 241;
      pos = -1;
      lastPart = true;
      }
    strings = decoded;
    // The debug handle is looked up under a name from the table, after the table is assigned.
    debug = Debug.getInstance(strings[13]);
    debugClass = strings[9];
    }
  }
