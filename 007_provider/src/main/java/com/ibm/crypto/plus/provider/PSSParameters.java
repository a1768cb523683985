/*
 * Holds PSS signature parameters (message digest, mask generation function with its own digest,
 * salt length and trailer field) behind the JCA AlgorithmParametersSpi interface. It converts them
 * between a PSSParameterSpec and a DER SEQUENCE whose elements carry explicit context tags 0 to 3.
 * engineInit fills the fields, either straight from a spec or by decoding bytes through
 * decodeParameters. engineGetEncoded, engineGetParameterSpec and engineToString read those fields
 * back, so an init call must come first. Encoding leaves out any field equal to
 * PSSParameterSpec.DEFAULT, and decoding puts those defaults back before applying the tagged
 * elements it finds.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.AlgorithmParametersSpi;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;

public final class PSSParameters extends AlgorithmParametersSpi
{
  /**
   * Shared state set by either engineInit path and read by every encoder, getter and
   * engineToString; it is null until an init call succeeds.
   */
  protected AlgorithmId digestAlgId;
  protected AlgorithmId mgfAlgId;
  /**
   * Expected to be an MGF1ParameterSpec wherever it is read, since the encoders and engineToString
   * cast it to that type.
   */
  protected AlgorithmParameterSpec mgfParams;
  protected int saltLength;
  protected int trailerField;
  /**
   * Context-specific, constructed tags: the 0x80 class plus the constructed bit 0x20 gives 0xA0
   * for tag 0 through 0xA3 for tag 3. decodeParameters compares each element's tag byte against
   * these four.
   */
  byte digestTag = DerValue.createTag((byte) -128, true, (byte) 0);
  byte mgfTag = DerValue.createTag((byte) -128, true, (byte) 1);
  byte saltLengthTag = DerValue.createTag((byte) -128, true, (byte) 2);
  byte trailerFieldTag = DerValue.createTag((byte) -128, true, (byte) 3);

  @Override
  protected void engineInit(AlgorithmParameterSpec outerPss)
    throws InvalidParameterSpecException
  {
    // Only PSSParameterSpec is accepted; any other spec, or null, is rejected before any field
    // changes.
    if (!(outerPss instanceof PSSParameterSpec)) {
      throw new InvalidParameterSpecException(strings[28]);
    }
    try
    {
      // Names are turned into AlgorithmId objects up front, so an unknown digest or MGF name fails
      // here as InvalidParameterSpecException rather than later during encoding.
      this.digestAlgId = AlgorithmId.get(((PSSParameterSpec)outerPss).getDigestAlgorithm());

      this.mgfAlgId = AlgorithmId.get(((PSSParameterSpec)outerPss).getMGFAlgorithm());
    }
    catch (NoSuchAlgorithmException nsae) {
      throw new InvalidParameterSpecException(nsae.toString());
    }

    this.mgfParams = ((PSSParameterSpec)outerPss).getMGFParameters();
    this.saltLength = ((PSSParameterSpec)outerPss).getSaltLength();
    this.trailerField = ((PSSParameterSpec)outerPss).getTrailerField();
  }

  @Override
  protected void engineInit(byte[] pss) throws IOException
  {
    decodeParameters(pss);
  }

  @Override
  protected void engineInit(byte[] pss, String decodingMethod)
    throws IOException
  {
    // The requested format name is ignored; every format decodes as DER.
    engineInit(pss);
  }

  @Override
  protected byte[] engineGetEncoded()
    throws IOException
  {
    DerOutputStream out = new DerOutputStream();

    String digestName = this.digestAlgId.getName();
    String digestDefName = null;
    // If the default digest cannot be looked up, digestDefName stays null, equalsIgnoreCase
    // returns false, and the digest is then always written.
    try {
      digestDefName = AlgorithmId.get(PSSParameterSpec.DEFAULT.getDigestAlgorithm()).getName();
    }
    catch (NoSuchAlgorithmException nsae) {
      // default digest name stays null
    }
    // A field equal to its default is omitted. For example, with the default SHA-1 digest no [0]
    // element is written.
    if (!digestName.equalsIgnoreCase(digestDefName)) {
      out.putDerValue(encodeDigestAlgId(this.digestAlgId));
    }

    String mgfName = this.mgfAlgId.getName();
    // A non-default MGF is written in full with its parameters. With the default MGF, the [1]
    // element is written only if the MGF1 digest differs from the default one.
    if (!mgfName.equalsIgnoreCase(PSSParameterSpec.DEFAULT.getMGFAlgorithm()))
    {
      out.putDerValue(encodeMgf(this.mgfAlgId, this.mgfParams));
    }
    else
    {
      boolean putMgf1 = false;
      if (this.mgfParams != null) {
        MGF1ParameterSpec noh = (MGF1ParameterSpec)this.mgfParams;

        String mgf1DigestName = noh.getDigestAlgorithm();

        MGF1ParameterSpec mgf1DefParams = (MGF1ParameterSpec)PSSParameterSpec.DEFAULT.getMGFParameters();

        String mgf1DefDigestName = null;
        try {
          // Both digest names are passed through AlgorithmId before comparing, so the two sides of
          // the comparison use the same naming.
          mgf1DigestName = AlgorithmId.get(mgf1DigestName).getName();

          mgf1DefDigestName = AlgorithmId.get(mgf1DefParams.getDigestAlgorithm()).getName();
        }
        catch (NoSuchAlgorithmException nsae)
        {
          out.close();
          throw new IOException(strings[0]);
        }
        if ((mgf1DigestName != null) && (!mgf1DigestName.equalsIgnoreCase(mgf1DefDigestName)))
        {
          putMgf1 = true;
        }
      }
      if (putMgf1) {
        out.putDerValue(encodeMgf(this.mgfAlgId, this.mgfParams));
      }

    }

    // With the default salt length of 20 nothing is written, while 32 adds a [2] element; the same
    // rule applies to the trailer field, whose default is 1.
    if (this.saltLength != PSSParameterSpec.DEFAULT.getSaltLength()) {
      out.putDerValue(encodeSaltLength(this.saltLength));
    }

    if (this.trailerField != PSSParameterSpec.DEFAULT.getTrailerField()) {
      out.putDerValue(encodeTrailerField(this.trailerField));
    }

    // The collected optional elements become the body of a SEQUENCE (tag 0x30). If every field is
    // a default, the result is an empty SEQUENCE.
    DerValue result = new DerValue((byte) 48, out.toByteArray());

    byte[] encoded = result.toByteArray();
    out.close();

    return encoded;
  }

  protected DerValue encodeSaltLength(int saltLength)
    throws IOException
  {
    DerValue result;
    try
    {
      DerOutputStream tmp = new DerOutputStream();

      // Same [2] tag value as saltLengthTag, so decodeParameters recognises the element.
      byte tag = DerValue.createTag((byte) -128, true, (byte) 2);

      tmp.putInteger(this.saltLength);
      result = new DerValue(tag, tmp.toByteArray());
      tmp.close();
    } catch (IOException e) {
      throw new IOException(strings[11] + e);
    }

    return result;
  }

  protected DerValue encodeTrailerField(int trailerField)
    throws IOException
  {
    DerValue result;
    try
    {
      DerOutputStream tmp = new DerOutputStream();

      byte tag = DerValue.createTag((byte) -128, true, (byte) 3);

      tmp.putInteger(trailerField);
      result = new DerValue(tag, tmp.toByteArray());
      tmp.close();
    } catch (IOException e) {
      throw new IOException(strings[5] + e);
    }

    return result;
  }

  protected DerValue encodeDigestAlgId(AlgorithmId digestAlgId)
    throws IOException
  {
    DerValue result;
    try
    {
      // Builds an inner SEQUENCE of the digest OID followed by an explicit NULL parameter, then
      // wraps that SEQUENCE in the explicit [0] tag.
      DerOutputStream tmp = new DerOutputStream();

      tmp.putOID(digestAlgId.getOID());
      tmp.putNull();

      DerValue val = new DerValue((byte) 48, tmp.toByteArray());

      tmp.close();

      DerOutputStream tmp2 = new DerOutputStream();
      tmp2.putDerValue(val);

      byte tag = DerValue.createTag((byte) -128, true, (byte) 0);

      result = new DerValue(tag, tmp2.toByteArray());
      tmp2.close();
    } catch (IOException e) {
      throw new IOException(strings[1] + e);
    }

    return result;
  }

  private AlgorithmId decodeDigestAlgId(DerValue val)
    throws IOException
  {
    AlgorithmId result;
    try
    {
      // The tag is checked again here, so the method rejects any element other than [0], whoever
      // calls it.
      if (val.getTag() != this.digestTag) {
        throw new IOException(strings[14]);
      }
      DerValue id = val.getData().getDerValue();
      // Only the OID is read; any parameters after it, such as the NULL the encoder writes, are
      // skipped.
      ObjectIdentifier oid = id.getData().getOID();
      result = new AlgorithmId(oid);
    }
    catch (IOException e) {
      e.printStackTrace();
      throw new IOException(strings[15] + e);
    }

    return result;
  }

  private int decodeSaltLength(DerValue val)
    throws IOException
  {
    int result;
    try
    {
      if (val.getTag() != this.saltLengthTag) {
        throw new IOException(strings[16]);
      }
      DerInputStream ints = val.getData();
      // The INTEGER is narrowed with intValue, so a value wider than 32 bits loses its high bits.
      result = ints.getInteger().intValue();
    }
    catch (IOException e) {
      e.printStackTrace();
      throw new IOException(strings[17] + e);
    }

    return result;
  }

  private int decodeTrailerField(DerValue val)
    throws IOException
  {
    int result;
    try
    {
      if (val.getTag() != this.trailerFieldTag) {
        throw new IOException(strings[19]);
      }
      DerInputStream ints = val.getData();
      result = ints.getInteger().intValue();
    }
    catch (IOException e) {
      e.printStackTrace();
      throw new IOException(strings[18] + e);
    }

    return result;
  }

  protected DerValue encodeMgf(AlgorithmId mgfAlgId, AlgorithmParameterSpec mgfParams)
    throws IOException
  {
    DerValue result = null;
    try
    {
      // The inner SEQUENCE holds the MGF OID and, when parameters exist, the MGF1 digest
      // identifier; the whole is then wrapped in the explicit [1] tag.
      DerOutputStream tmp = new DerOutputStream();
      tmp.putOID(mgfAlgId.getOID());
      if (this.mgfParams != null) {
        tmp.putDerValue(encodeMgf1Params(this.mgfParams));
      }

      tmp.close();

      DerValue val = new DerValue((byte) 48, tmp.toByteArray());

      DerOutputStream tmp2 = new DerOutputStream();
      tmp2.putDerValue(val);

      byte tag = DerValue.createTag((byte) -128, true, (byte) 1);

      result = new DerValue(tag, tmp2.toByteArray());
      tmp2.close();
    } catch (IOException e) {
      throw new IOException(strings[33] + e);
    }

    return result;
  }

  protected DerValue encodeMgf1Params(AlgorithmParameterSpec mgf1Params)
    throws IOException
  {
    DerValue result = null;
    try
    {
      DerOutputStream tmp = new DerOutputStream();
      // The digest name is resolved to an OID; an unknown name comes back as IOException instead
      // of NoSuchAlgorithmException.
      AlgorithmId algID = AlgorithmId.get(((MGF1ParameterSpec)mgf1Params).getDigestAlgorithm());

      tmp.putOID(algID.getOID());
      tmp.putNull();

      // Produces SEQUENCE { digest OID, NULL }, the same shape encodeDigestAlgId puts inside its
      // [0] wrapper.
      result = new DerValue((byte) 48, tmp.toByteArray());

      tmp.close();
    } catch (IOException e) {
      throw new IOException(strings[7] + e);
    } catch (NoSuchAlgorithmException nsae) {
      throw new IOException(strings[6] + nsae);
    }

    return result;
  }

  private PSSParameterSpec decodeParameters(byte[] encodedBytes)
    throws IOException
  {
    PSSParameterSpec result = null;
    try
    {
      DerInputStream ds = new DerInputStream(encodedBytes);
      // The argument is only an initial size hint for the element array, not a limit on the number
      // of elements.
      DerValue[] seq = ds.getSequence(0);

      if (seq == null)
        return result;
      try
      {
        // Each field is reset to the PSSParameterSpec.DEFAULT value first, because the encoding
        // leaves defaults out and an absent element has to mean the default.
        this.digestAlgId = AlgorithmId.get(PSSParameterSpec.DEFAULT.getDigestAlgorithm());
      }
      catch (NoSuchAlgorithmException nsae)
      {
        throw new IOException(strings[29]);
      }

      try
      {
        this.mgfAlgId = AlgorithmId.get(PSSParameterSpec.DEFAULT.getMGFAlgorithm());
      }
      catch (NoSuchAlgorithmException nsae)
      {
        throw new IOException(strings[32]);
      }

      this.mgfParams = PSSParameterSpec.DEFAULT.getMGFParameters();
      this.saltLength = PSSParameterSpec.DEFAULT.getSaltLength();
      this.trailerField = PSSParameterSpec.DEFAULT.getTrailerField();

      // Elements may come in any order. A repeated tag overwrites the earlier value, and an
      // unknown tag rejects the whole encoding.
      for (int i = 0; i < seq.length; i++)
      {
        byte tag = seq[i].getTag();

        if (tag == this.digestTag) {
          this.digestAlgId = decodeDigestAlgId(seq[i]);
        }
        else if (tag == this.mgfTag) {
          // decodeMgf may also replace mgfParams. If the MGF element has no parameters, the
          // default set just above stays in place.
          this.mgfAlgId = decodeMgf(seq[i]);
        }
        else if (tag == this.saltLengthTag) {
          this.saltLength = decodeSaltLength(seq[i]);
        }
        else if (tag == this.trailerFieldTag)
          this.trailerField = decodeTrailerField(seq[i]);
        else {
          throw new IOException(strings[30] + tag);
        }

      }

      // Building the spec makes the PSSParameterSpec constructor check the decoded values as a
      // set.
      result = new PSSParameterSpec(this.digestAlgId.getName(), this.mgfAlgId.getName(), this.mgfParams, this.saltLength, this.trailerField);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw new IOException(strings[31] + e);
    }

    return result;
  }

  private AlgorithmId decodeMgf(DerValue val)
    throws IOException
  {
    AlgorithmId result;
    try
    {
      DerValue alg = val.getData().getDerValue();

      // The tag was already matched by the caller, so only the inner SEQUENCE (0x30) is checked
      // here.
      if (alg.getTag() != 48) {
        throw new IOException(strings[3]);
      }
      DerInputStream algOid = alg.getData();
      ObjectIdentifier oid = algOid.getOID();
      AlgorithmId id = new AlgorithmId(oid);

      // Parameters are optional: without them, bytes left after the OID are zero and mgfParams is
      // left unchanged.
      if (algOid.available() > 0)
      {
        this.mgfParams = decodeMgf1Params(algOid.getDerValue());
      }
      result = id;
    }
    catch (IOException e) {
      throw new IOException(strings[2] + e);
    }

    return result;
  }

  private AlgorithmParameterSpec decodeMgf1Params(DerValue val)
    throws IOException
  {
    MGF1ParameterSpec result;
    try
    {
      if (val.getTag() != 48) {
        throw new IOException(strings[12]);
      }
      DerInputStream params = val.getData();
      ObjectIdentifier paramsId = params.getOID();
      AlgorithmId paramsAlg = new AlgorithmId(paramsId);
      // Only the digest OID is used; its name seeds a new MGF1ParameterSpec, and any parameters
      // after the OID are ignored.
      result = new MGF1ParameterSpec(paramsAlg.getName());
    }
    catch (IOException e) {
      throw new IOException(strings[13] + e);
    }

    return result;
  }

  @Override
  protected byte[] engineGetEncoded(String type)
    throws IOException
  {
    // The format name is ignored; DER is always produced.
    return engineGetEncoded();
  }

  @Override
  protected AlgorithmParameterSpec engineGetParameterSpec(Class paramSpec)
    throws InvalidParameterSpecException
  {
    try
    {
      Class pssSpecClass = Class.forName(strings[10]);
      // Passes when the requested class is the class named in the table or a subclass of it; the
      // returned object is always a new PSSParameterSpec.
      if (!pssSpecClass.isAssignableFrom(paramSpec)) {
        throw new InvalidParameterSpecException(strings[9]);
      }

    }
    catch (ClassNotFoundException e)
    {
      throw new InvalidParameterSpecException(strings[8] + e.getMessage());
    }

    return new PSSParameterSpec(this.digestAlgId.getName(), this.mgfAlgId.getName(), this.mgfParams, this.saltLength, this.trailerField);
  }

  @Override
  protected String engineToString()
  {
    // When there are no MGF parameters, the main digest name is shown in place of the MGF digest.
    String mgfDigest = this.mgfParams == null ? this.digestAlgId.getName() : ((MGF1ParameterSpec)this.mgfParams).getDigestAlgorithm();

    String result = strings[20] + this.digestAlgId + strings[23] + this.mgfAlgId + strings[24] + mgfDigest + strings[22] + Integer.toString(this.saltLength) + strings[21] + Integer.toString(this.trailerField) + "\n";

    return result;
  }

  protected static AlgorithmParameters toAlgorithmParameters(PSSParameterSpec spec)
    throws InvalidKeyException, InvalidParameterSpecException
  {
    AlgorithmParameters result = null;
    try {
      // The algorithm and provider names come from the string table. Any GeneralSecurityException,
      // including a failure in init, is rethrown as InvalidParameterSpecException.
      result = AlgorithmParameters.getInstance(strings[26], strings[27]);

      result.init(spec);
    } catch (GeneralSecurityException e) {
      throw new InvalidParameterSpecException(strings[25] + e);
    }

    return result;
  }

  String toHex(byte[] data) {
    String digits = strings[4];
    StringBuffer buf = new StringBuffer();
    // Each byte is masked to 0 to 255 and split into nibbles that index into the string from the
    // table. For example, 0xAB gives indices 10 and then 11.
    for (int i = 0; i < data.length; i++) {
      int b = data[i] & 0xFF;
      buf.append(digits.charAt(b >> 4));
      buf.append(digits.charAt(b & 0xF));
    }
    return buf.toString();
  }

  private static final String[] strings;

  // Decodes the XOR-obfuscated string table.
  static
  {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", ""
    };
    String[] array = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
    {
      char[] charArray = encoded[i].toCharArray();
      for (int j = 0; j < charArray.length; j++)
      {
        int key;
        // The key repeats every five characters: character j is XORed with the key for j mod 5.
        // Each resulting string is interned before being stored in the shared table.
        switch (j % 5)
        {
        case 0:
          key = 56;
          break;
        case 1:
          key = 15;
          break;
        case 2:
          key = 8;
          break;
        case 3:
          key = 120;
          break;
        default:
          key = 29;
          break;
        }
        charArray[j] = (char) (charArray[j] ^ key);
      }
      array[i] = new String(charArray).intern();
    }
    strings = array;
  }
}
