package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;

abstract class CcaAlgorithmParameters extends AlgorithmParametersSpi
{
  private String algorithmName = null;
  private byte[] keyData = null;
  private int iterations = 0;
  private AlgorithmParameterSpec paramSpec = null;
  private ObjectIdentifier currentOid = defaultCipherOid;
  private ObjectIdentifier paramOid = null;

  private int keySize = -1;

  CcaAlgorithmParameters()
  {
  }

  protected CcaAlgorithmParameters(String algorithmName) throws NoSuchAlgorithmException
    {
        boolean entryTracing = debug != null;

        if (entryTracing) {
            debug.entry(16384L, debugClassName, strings[4], algorithmName);
        }

        String controlVectorStr = null;

        // The name must start with the expected prefix and carry the
        // separator behind it
        this.algorithmName = algorithmName;

        int p;

        if (!algorithmName.startsWith(strings[8]) || (p = algorithmName.indexOf(strings[30], 8)) <= 0)
        {
          String e = strings[10] + algorithmName;
          NoSuchAlgorithmException nsae = new NoSuchAlgorithmException(e);

          if (entryTracing) {
            debug.text(16384L, debugClassName, strings[4], e);
            debug.exception(16384L, debugClassName, strings[4], nsae);
          }

          throw (nsae);
        }

        controlVectorStr = algorithmName.substring(7, p);

        algorithmName = algorithmName.substring(p + 3);

        // An optional key size either precedes the mode or follows it after '_'
        int w;
        if ((w = algorithmName.indexOf(strings[1])) > 0)
        {
          keySize = Integer.parseInt(algorithmName.substring(0, w));
          algorithmName = algorithmName.substring((w + 3));
        }
        else if ((w = algorithmName.indexOf('_')) > 0)
        {
          int e = algorithmName.indexOf('/', w + 1);
          if (e > 0)
            keySize = Integer.parseInt(algorithmName.substring(w + 1, e));
          else
            keySize = Integer.parseInt(algorithmName.substring(w + 1));

          algorithmName = algorithmName.substring(0, w);
        }

        if (controlVectorStr.equals(strings[5]))
        {
          this.currentOid = CcaAlgorithmParameters.defaultCipherOid;
        }
        else if (controlVectorStr.equals(strings[24]))
        {
          this.currentOid = CcaAlgorithmParameters.secondCipherOid;
        }
        else if (controlVectorStr.equals(strings[28]))
        {
          this.currentOid = CcaAlgorithmParameters.thirdCipherOid;
        }
        else if (controlVectorStr.equals(strings[25]))
        {
          this.currentOid = CcaAlgorithmParameters.fourthCipherOid;
        }
        else if (controlVectorStr.equals(strings[15]))
        {
          this.currentOid = CcaAlgorithmParameters.fifthCipherOid;
        }
        else
        {
          String e = strings[10] + controlVectorStr;
          NoSuchAlgorithmException nsae = new NoSuchAlgorithmException(e);
          if (entryTracing) {
            debug.text(16384L, debugClassName, strings[4], strings[10] + controlVectorStr);
            debug.exception(16384L, debugClassName, strings[4], nsae);
          }

          throw (nsae);
        }

        if (!algorithmName.equals(strings[14]))
        {
          String e = strings[20] + algorithmName;
          NoSuchAlgorithmException nsae = new NoSuchAlgorithmException(e);
          if (entryTracing) {
              debug.text(16384L, debugClassName, strings[4], strings[20] + algorithmName);
              debug.exception(16384L, debugClassName, strings[4], nsae);
          }
          throw (nsae);
        }

        // Only a key size of 128 is accepted for this mode
        if (keySize != 128)
        {
          String e = strings[20] + keySize + strings[16] + algorithmName;
          NoSuchAlgorithmException nsae = new NoSuchAlgorithmException(e);
          if (entryTracing) {
              debug.text(16384L, debugClassName, strings[4], strings[20] + keySize + strings[16] + algorithmName);
              debug.exception(16384L, debugClassName, strings[4], nsae);
          }
          throw (nsae);
        }

        this.paramOid = CcaAlgorithmParameters.ivCipherOid;

        if (entryTracing) {
            debug.exit(16384L, debugClassName, strings[4]);
        }

  }

    @Override
    protected void engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException
    {
        boolean entryTracing = debug != null;

        if (entryTracing) {
            debug.entry(16384L, debugClassName, strings[23], paramSpec);
        }

        if (!(paramSpec instanceof CcaParameterSpec))
            {
            InvalidParameterSpecException ipse = new InvalidParameterSpecException(strings[26]);

            if (entryTracing) {
                debug.text(16384L, debugClassName, strings[23], strings[26]);
                debug.exception(16384L, debugClassName, strings[23], ipse);

            }

            throw ipse;
            }
        // Remember parameter specification
        keyData = ((CcaParameterSpec) paramSpec).getKeyData().clone();
        iterations = ((CcaParameterSpec) paramSpec).getIterations();
        this.paramSpec = ((CcaParameterSpec) paramSpec).getParameterSpec();

        if (entryTracing) {
            debug.exit(16384L, debugClassName, strings[23]);
        }
    }

    @Override
    protected void engineInit(byte[] data) throws IOException
    {

        boolean entryTracing = debug != null;

        if (entryTracing) {
            debug.entry(16384L, debugClassName, strings[23]);
        }

        // Outer sequence: an OID followed by a sequence holding the key
        // derivation parameters and the IV parameters
        DerValue derin = new DerValue(data);

        if (derin.getTag() != DerValue.tag_Sequence)
        {
            IOException ioe = new IOException(strings[7]);

            if (entryTracing) {
                debug.text(16384L, debugClassName, strings[23], strings[7]);
                debug.exception(16384L, debugClassName, strings[23], ioe);
            }

            throw ioe;
        }

        ObjectIdentifier dOID = (derin.getData().getOID());


        if (!outerOid.equals(dOID))
          {
            IOException ioe = new IOException(strings[19]);

            if (entryTracing) {
                debug.text(16384L, debugClassName, strings[23], strings[19]);
                debug.exception(16384L, debugClassName, strings[23], ioe);
            }

            throw ioe;
          }


        if (derin.getTag() != DerValue.tag_Sequence)
        {
            IOException ioe = new IOException(strings[7]);

            if (entryTracing) {
                debug.text(16384L, debugClassName, strings[23], strings[7]);
                debug.exception(16384L, debugClassName, strings[23], ioe);
            }

            throw ioe;
        }

        DerValue dkey = derin.getData().getDerValue();
        String algo = null;



        if (dkey.getTag() != DerValue.tag_Sequence)
        {
            IOException ioe = new IOException(strings[7]);

            if (entryTracing) {
                debug.text(16384L, debugClassName, strings[23], strings[7]);
                debug.exception(16384L, debugClassName, strings[23], ioe);
            }

            throw ioe;
        }

          algo = decodeAlgorithm(dkey.getData().getDerValue());


        if (dkey.getTag() != DerValue.tag_Sequence)
        {
            IOException ioe = new IOException(strings[7]);

            if (entryTracing) {
                debug.text(16384L, debugClassName, strings[23], strings[7]);
                debug.exception(16384L, debugClassName, strings[23], ioe);
            }

            throw ioe;
        }

        String algname = decodeIv(dkey.getData().getDerValue());

        this.algorithmName = strings[8] + algo + strings[30] + algname;

        if (entryTracing) {
            debug.exit(16384L, debugClassName, strings[23]);
        }
    }

    private String decodeAlgorithm(DerValue derval) throws IOException
    {
        boolean entryTracing = debug != null;

        if (entryTracing) {
            debug.entry(16384L, debugClassName, strings[21]);
        }

      String[] algorithmName = {null};

      if (!wrapOid.equals(derval.getData().getOID()))
      {
        IOException ioe = new IOException(strings[22]);

        if (entryTracing) {
            debug.text(16384L, debugClassName, strings[21], strings[22]);
            debug.exception(16384L, debugClassName, strings[21], ioe);
        }

        throw ioe;
      }
      if (derval.getTag() != DerValue.tag_Sequence)
      {
        IOException ioe = new IOException(strings[7]);

        if (entryTracing) {
            debug.text(16384L, debugClassName, strings[21], strings[7]);
            debug.exception(16384L, debugClassName, strings[21], ioe);
        }

        throw ioe;
      }

      DerValue d2 = derval.getData().getDerValue();

      if (d2.getTag() != DerValue.tag_Sequence)
      {
          IOException ioe = new IOException(strings[7]);
          if (entryTracing) {
              debug.text(16384L, debugClassName, strings[21], strings[7]);
              debug.exception(16384L, debugClassName, strings[21], ioe);
          }

          throw ioe;
      }

      DerValue dS = d2.getData().getDerValue();
      if (dS.getTag() != DerValue.tag_OctetString)
        {
          IOException ioe = new IOException(strings[6]);
          if (entryTracing) {
              debug.text(16384L, debugClassName, strings[21], strings[6]);
              debug.exception(16384L, debugClassName, strings[21], ioe);
          }

          throw ioe;
        }
      this.keyData = dS.getOctetString();

      this.iterations = d2.getData().getInteger().intValue();
      DerValue v3 = d2.getData().getDerValue();
      if (v3.getTag() == DerValue.tag_Integer) {
        // Key size is encoded in bytes
        this.keySize = v3.getInteger().intValue() * 8;
      }

      if (d2.getTag() == DerValue.tag_Sequence)
      {
        DerValue oidval = d2.getData().getDerValue();
        currentOid = oidval.getData().getOID();

        if (defaultCipherOid.equals(currentOid))
        {
        algorithmName[0] = strings[5];
        }
        else if (secondCipherOid.equals(currentOid))
        {
        algorithmName[0] = strings[24];
        }
        else if (thirdCipherOid.equals(currentOid))
        {
        algorithmName[0] = strings[28];
        }
        else if (fourthCipherOid.equals(currentOid))
        {
        algorithmName[0] = strings[25];
        }
        else if (fifthCipherOid.equals(currentOid))
        {
        algorithmName[0] = strings[15];
        }
        else
        { IOException ioe = new IOException(strings[12]);
          if (entryTracing) {
              debug.text(16384L, debugClassName, strings[21], strings[12]);
              debug.exception(16384L, debugClassName, strings[21], ioe);
          }

          throw ioe;
        }

        if (oidval.getData().available() != 0)
          {
           if (oidval.getData().getDerValue().getTag() != DerValue.tag_Null)
              {
                  IOException ioe = new IOException(strings[17]);
                  if (entryTracing) {
                        debug.text(16384L, debugClassName, strings[21], strings[17]);
                        debug.exception(16384L, debugClassName, strings[21], ioe);
                    }

                    throw ioe;
              }
          }
      }
      if (entryTracing) {
          debug.exit(16384L, debugClassName, strings[21], algorithmName[0]);
      }

      return algorithmName[0];
    }

    private String decodeIv(DerValue derv1) throws IOException
      {

        boolean entryTracing = debug != null;

        if (entryTracing) {
            debug.entry(16384L, debugClassName, strings[29]);
        }

      String string = null;

      paramOid = derv1.getData().getOID();

      for (int i = 0; i < 1; i++)
        {
      if (ivCipherOid.equals(paramOid))
        {
        string = strings[2];
        this.paramSpec = new IvParameterSpec(derv1.getData().getOctetString());
        this.keySize = 128;
        break;
        }

      else
        {
          IOException ioe = new IOException(strings[3]);
          if (entryTracing) {
              debug.text(16384L, debugClassName, strings[29], strings[3]);
              debug.exception(16384L, debugClassName, strings[29], ioe);
          }

          throw ioe;
        }
        }

      if (entryTracing) {
          debug.exit(16384L, debugClassName, strings[29], string);
      }
      return string;
      }


    @Override
    protected void engineInit(byte[] data, String algorithm) throws IOException
    {
        engineInit(data);
    }

    @Override
    protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramSpecCls)
    throws InvalidParameterSpecException
    {
     if (CcaParameterSpec.class.isAssignableFrom(paramSpecCls))
      {
      return paramSpecCls.cast(new CcaParameterSpec(keyData, iterations, paramSpec == null ? null : paramSpec));
      }
     else
      {
        InvalidParameterSpecException ipse = new InvalidParameterSpecException(strings[26]);

        if (debug != null) {
            debug.text(16384L, debugClassName, strings[9], strings[26]);
            debug.exception(16384L, debugClassName, strings[9], ipse);
        }

        throw ipse;
      }
    }

    @Override
    protected byte[] engineGetEncoded() throws IOException
    {
        boolean entryTracing = debug != null;

        if (entryTracing) {
            debug.entry(16384L, debugClassName, strings[13]);
        }

      DerOutputStream derOutput = new DerOutputStream();    //outer
      DerOutputStream derOutput1 = new DerOutputStream();


      derOutput1.putOID(outerOid);

      //first sequence
      DerOutputStream derOutput2 = new DerOutputStream();

       //second sequence
      DerOutputStream derOutput3 = new DerOutputStream();

      derOutput3.putOID(wrapOid);                    //first OID

      //third sequence
      DerOutputStream derOutput4 = new DerOutputStream();

      derOutput4.putOctetString(this.keyData);
      derOutput4.putInteger(this.iterations);
      derOutput4.putInteger(this.keySize / 8);      //in bytes

      //fourth sequence
      DerOutputStream derOutput5 = new DerOutputStream();
      derOutput5.putOID(this.currentOid);
      derOutput5.putNull();
      derOutput4.write((byte)0x30, derOutput5);

      derOutput3.write((byte)0x30, derOutput4);
      derOutput2.write((byte)0x30, derOutput3);

      DerOutputStream derOutput6 = new DerOutputStream();
      //encode the oid
      derOutput6.putOID(paramOid);

      if (paramSpec == null || !(paramSpec instanceof IvParameterSpec))
      {
          IOException ioe = new IOException(strings[27]);
          if (entryTracing) {
              debug.text(16384L, debugClassName, strings[9], strings[27]);
              debug.exception(16384L, debugClassName, strings[9], ioe);
          }
          throw ioe;
      }
      //enframe the param spec
      derOutput6.putOctetString(((IvParameterSpec) paramSpec).getIV());

      //dervalue with dertag.sequence
      derOutput2.write((byte)0x30, derOutput6);
      derOutput1.write((byte)0x30, derOutput2);
      derOutput.write((byte)0x30, derOutput1);

      if (entryTracing) {
          debug.exit(16384L, debugClassName, strings[13]);
      }

      return derOutput.toByteArray();
    }

    @Override
    protected byte[] engineGetEncoded(String format) throws IOException
    {
      return engineGetEncoded();
    }

    @Override
    protected String engineToString()
    {

         if (debug != null) {
             debug.exit(16384L, debugClassName, strings[11], algorithmName);

        }
        return this.algorithmName;

    }

    static Debug getDebug()
    {
        return debug;
    }

    static String getDebugClassName()
    {
        return debugClassName;
    }

    private static final int wrapOidBytes[] = { };
    private static final int outerOidBytes[] = { };
    private static final int defaultCipherOidBytes[] = { };
    private static final int secondCipherOidBytes[] = { };
    private static final int thirdCipherOidBytes[] = { };
    private static final int fourthCipherOidBytes[] = { };
    private static final int fifthCipherOidBytes[] = { };
    private static final int ivCipherOidBytes[] = { };

    private static ObjectIdentifier wrapOid;
    private static ObjectIdentifier outerOid;
    private static ObjectIdentifier defaultCipherOid;
    private static ObjectIdentifier secondCipherOid;
    private static ObjectIdentifier thirdCipherOid;
    private static ObjectIdentifier fourthCipherOid;
    private static ObjectIdentifier fifthCipherOid;
    private static ObjectIdentifier ivCipherOid;

    private static Debug debug;

    private static String debugClassName;

    private static final String[] strings;

    static
    {
        // The string table is stored encoded in two packed parts; each chunk
        // is preceded by its length and XOR-decoded with a rotating key
        String[] decoded = new String[31];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '!';
        int position = -1;
        int base = 175;
        boolean lastPart = false;
        while (true)
        {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int key;
                switch (index % 7)
                {
                case 0:
                    key = 131;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 194;
                    break;
                case 4:
                    key = 117;
                    break;
                case 5:
                    key = 156;
                    break;
                default:
                    key = 86;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (base ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength)
            {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart)
            {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0007';
            position = -1;
            base = 136;
            lastPart = true;
        }
        strings = decoded;

        debug = Debug.getInstance(strings[18]);
        debugClassName = strings[0];

        try
        {
            wrapOid = new ObjectIdentifier(wrapOidBytes);
            outerOid = new ObjectIdentifier(outerOidBytes);
            defaultCipherOid = new ObjectIdentifier(defaultCipherOidBytes);
            secondCipherOid = new ObjectIdentifier(secondCipherOidBytes);
            thirdCipherOid = new ObjectIdentifier(thirdCipherOidBytes);
            fourthCipherOid = new ObjectIdentifier(fourthCipherOidBytes);
            fifthCipherOid = new ObjectIdentifier(fifthCipherOidBytes);
            ivCipherOid = new ObjectIdentifier(ivCipherOidBytes);
        }
        catch (IOException e)
        {
            // identifiers that fail to build stay unset
        }
    }
}
