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

/**
 * This class keeps the parameter information for hardware wrapped keys (Shared key).
 * <p>
 * Each key object maintains a local copy of its algorithm parameters.
 * The following is a brief summary of the methods implemented here.
 * It is intended to provide information on the return values.
 * Reference the JCA Reference Guide for more information.
 * <p>
 * <code>engineInit(AlgorithmParameterSpec algParamSpec)</code> - sets the local parameters
 * based on the incoming CipherParamSpec object.
 * <p>
 * <code>engineInit(byte[] params)</code> - decode algorithm parameters from their ASN.1
 *    DER encoding.
 * <p>
 * <code>engineInit(byte[] params, String format)</code> - decode algorithm parameters
 *        from their ASN.1 DER encoding.
 * <p>
 * <code>engineGetParameterSpec(Class paramSpec)</code> - returns a CipherParamSpec object 
 *        containing the IV and protection parameter values associated with this parameter object.
 *        Note that <code>paramSpec</code> should be CipherParamSpec.class.
 * <p>
 * <code>engineGetEncoded()</code> - return the local parameters as a ASN.1 Distinguished
 *      Encoding Rules (DER) encoding byte array.
 * <p>
 * <code>engineGetEncoded(String format)</code> - return the local parameters as a ASN.1 Distinguished
 *      Encoding Rules (DER) encoding byte array.
 * <p>
 * <code>engineToString()</code> - returns a human readable form of the local parameters.
 * <p>
 */

abstract class HardwareAlgorithmParameters
    extends AlgorithmParametersSpi {

    private static Debug debug = null;
    private static String debugName;

    // "magic" ASN.1 OID values
    private static final int[] wrapperOidBytes;
    private static final int[] envelopeOidBytes;
    private static final int[] defaultOidBytes;
    private static final int[] firstAlgOidBytes;
    private static final int[] secondAlgOidBytes;
    private static final int[] thirdAlgOidBytes;
    private static final int[] fourthAlgOidBytes;
    private static final int[] ivOidBytes;
    // corresponding object identifiers
    private static ObjectIdentifier wrapperOid;
    private static ObjectIdentifier envelopeOid;
    private static ObjectIdentifier defaultOid;
    private static ObjectIdentifier firstAlgOid;
    private static ObjectIdentifier secondAlgOid;
    private static ObjectIdentifier thirdAlgOid;
    private static ObjectIdentifier fourthAlgOid;
    private static ObjectIdentifier ivOid;

    private String transformation = null;
    private byte[] iv = null;
    private int version = 0;

    private java.security.spec.AlgorithmParameterSpec paramSpec = null;
    private ObjectIdentifier algorithmOid = defaultOid;
    private ObjectIdentifier paramsOid = null;

    private int keySize = -1;

static {
/*
    The format of the Algorithm Parameters is as follows
    (term is ASN1 DERSequence, byte[] is ASN1 DEROctetString):

    What we encode ...

		 seq< seq< oid(SYM)
		            seq< byte[](Algorithm Initialization Value)
			            int(Protected Version)
			            int(Algorithm Parameters length in bytes)
			            seq< oid < Algorithm OID> null> > >
			        seq< seq< oid(initialization vector),
			                  byte[]< initialization vector > >,
		             ...  other parms go here, in same format ... > >

    NOTE that the inner java sequence that wraps the algorithm OID and null is
    the recognized AlgorithmIdentifier. We always encode in this "envelope".
    When receiving, anything following the algorithm OID must be a null.


    What AlgorithmParameters wants is a DER encoding of:

    seq< OID (algorithm), parms... >

    We will always include the IV "parm".
*/

    // The string table is kept in two encoded blocks. Each block is a run of
    // length-prefixed entries whose characters are XOR-masked with a base value
    // for the block and a key that cycles over the character position.
    String[] decoded = new String[31];
    int count = 0;
    for (int pass = 0; pass < 2; pass++) {
        String block = "";
        int entryLength = (pass == 0) ? 15 : 14;
        int base = (pass == 0) ? 210 : 120;
        int position = -1;
        while (true) {
            char[] chars = block.substring(++position, position + entryLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                case 0:
                    mask = 149;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 147;
                    break;
                case 4:
                    mask = 160;
                    break;
                case 5:
                    mask = 18;
                    break;
                default:
                    mask = 28;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (base ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += entryLength) >= block.length())
                break;
            entryLength = block.charAt(position);
        }
    }
    strings = decoded;
    
    debug = Debug.getInstance(decoded[26]);
    debugName = decoded[4];

    wrapperOidBytes = new int[]{};
    envelopeOidBytes = new int[]{};
    defaultOidBytes = new int[]{};
    firstAlgOidBytes = new int[]{};
    secondAlgOidBytes = new int[]{};
    thirdAlgOidBytes = new int[]{};
    fourthAlgOidBytes = new int[]{};
    ivOidBytes = new int[]{};

    try {
        wrapperOid = new ObjectIdentifier(wrapperOidBytes);
        envelopeOid = new ObjectIdentifier(envelopeOidBytes);
        defaultOid = new ObjectIdentifier(defaultOidBytes);
        firstAlgOid = new ObjectIdentifier(firstAlgOidBytes);
        secondAlgOid = new ObjectIdentifier(secondAlgOidBytes);
        thirdAlgOid = new ObjectIdentifier(thirdAlgOidBytes);
        fourthAlgOid = new ObjectIdentifier(fourthAlgOidBytes);
        ivOid = new ObjectIdentifier(ivOidBytes);
    }
    catch (IOException e)   { }
}

/**
 * package-private default constructor.
 */
HardwareAlgorithmParameters(){}

protected HardwareAlgorithmParameters(final String transformation)
    throws NoSuchAlgorithmException {

    if (debug != null)
       debug.entry(16384L, debugName, strings[0], transformation);

    String baseAlgorithm = null;
    String cryptoAlgorithm = null;

    this.transformation = transformation;

    int option;

    if ((!transformation.startsWith(strings[13])) || ((option = transformation.indexOf(strings[16], 8)) <= 0)) {
        NoSuchAlgorithmException e = new NoSuchAlgorithmException(strings[11] + transformation);
        if ((debug != null)) {
           debug.text(16384L, debugName, strings[0], strings[11] + transformation);
           debug.exception(16384L, debugName, strings[0], e);
        }
        throw e;
    }

    baseAlgorithm = transformation.substring(7, option);

    cryptoAlgorithm = transformation.substring(option + 3);
    // remove any algorithm parameters and save
    if ((option = cryptoAlgorithm.indexOf(strings[3])) > 0) {
        keySize = Integer.parseInt(cryptoAlgorithm.substring(0, option));
        cryptoAlgorithm = cryptoAlgorithm.substring(option + 3);
    }
    else if ((option = cryptoAlgorithm.indexOf('_')) > 0) {
        int option2 =  cryptoAlgorithm.indexOf('/', option + 1);
        if (option2 > 0)
            keySize = Integer.parseInt(cryptoAlgorithm.substring(option + 1, option2));
        else
            keySize = Integer.parseInt(cryptoAlgorithm.substring(option + 1));
        cryptoAlgorithm = cryptoAlgorithm.substring(0, option);
    }

    if (baseAlgorithm.equals(strings[30])) algorithmOid = defaultOid;
    else if (baseAlgorithm.equals(strings[14])) algorithmOid = firstAlgOid;
    else if (baseAlgorithm.equals(strings[19])) algorithmOid = secondAlgOid;
    else if (baseAlgorithm.equals(strings[2])) algorithmOid = thirdAlgOid;
    else if (baseAlgorithm.equals(strings[12])) algorithmOid = fourthAlgOid;
    else {
        NoSuchAlgorithmException e = new NoSuchAlgorithmException(strings[11] + baseAlgorithm);
        if ((debug != null)) {
           debug.text(16384L, debugName, strings[0], strings[11] + baseAlgorithm);
           debug.exception(16384L, debugName, strings[0], e);
        }
        throw e;
    }

    if (!cryptoAlgorithm.equals(strings[20])) {
       final NoSuchAlgorithmException e = new NoSuchAlgorithmException(strings[6] + cryptoAlgorithm);
        if ((debug != null)) {
           debug.text(16384L, debugName, strings[0], strings[6] + cryptoAlgorithm);
           debug.exception(16384L, debugName, strings[0], e);
        }
     throw e;
    }

    if (keySize != 128) {
       final NoSuchAlgorithmException e = new NoSuchAlgorithmException(strings[6] + keySize + strings[25] + cryptoAlgorithm);
        if ((debug != null)) {
           debug.text(16384L, debugName, strings[0], strings[6] + keySize + strings[25] + cryptoAlgorithm);
           debug.exception(16384L, debugName, strings[0], e);
        }
     throw e;
    }

    paramsOid = ivOid;

    if ((debug != null)) debug.exit(16384L, debugName, strings[0]);
}


/**
 * This plugin Base Class keeps the parameter information of CipherParamSpec. 
 * It is initialized with a CipherParamSpec object.
 * Following steps are carried out:
 * <ul>
 * <li>Initialize the iv (initialization vector), version, and parms variables with
 *     the values held by the CipherParamSpec object.
 * <li>Return from the call.
 *
 * @param      algSpec the parameter specification as an AlgorithmParameterSpec object
 */
@Override
protected void engineInit(AlgorithmParameterSpec algSpec) 
 throws InvalidParameterSpecException {
   if ((debug != null)) debug.entry(16384L, debugName, strings[1], algSpec);

   if ((algSpec instanceof CipherParamSpec) == false) {
        InvalidParameterSpecException e = new InvalidParameterSpecException(strings[28]);
        if ((debug != null)) {
           debug.text(16384L, debugName, strings[1], strings[28]);
           debug.exception(16384L, debugName, strings[1], e);
        }
        throw e;
   }

   iv = ((CipherParamSpec)algSpec).getIv().clone();
   version = ((CipherParamSpec)algSpec).getVersion();
   paramSpec = ((CipherParamSpec)algSpec).getParameterSpec();

   if ((debug != null))
      debug.exit(16384L, debugName, strings[1]);
}

@Override
protected void engineInit(byte[] encodedParameters) throws IOException {
    if ((debug != null)) debug.entry(16384L, debugName, strings[1]);

    DerValue derKey = null;
    DerValue algorithmSequence = null;

    derKey = new DerValue(encodedParameters);

    String baseAlgorithm = null;
    String algorithmParameters = null;

    if (derKey.getTag() != DerValue.tag_Sequence) {
        IOException ioe = new IOException(strings[9]);
        if ((debug != null)) {
           debug.text(16384L, debugName, strings[1], strings[9]);
           debug.exception(16384L, debugName, strings[1], ioe);
        }
        throw ioe;
    } else if (! envelopeOid.equals(derKey.getData().getOID()) ) {
        IOException ioe = new IOException(strings[27]);
        if ((debug != null)) {
           debug.text(16384L, debugName, strings[1], strings[27]);
           debug.exception(16384L, debugName, strings[1], ioe);
        }
        throw ioe;
    } 
       
    if (derKey.getTag() != DerValue.tag_Sequence) {
        IOException ioe = new IOException(strings[9]);
        if ((debug != null)) {
           debug.text(16384L, debugName, strings[1], strings[9]);
           debug.exception(16384L, debugName, strings[1], ioe);
        }
        throw ioe;
    }

    algorithmSequence = derKey.getData().getDerValue();

    if (algorithmSequence.getTag() != DerValue.tag_Sequence) {
        IOException ioe = new IOException(strings[9]);
        if ((debug != null)) {
           debug.text(16384L, debugName, strings[1], strings[9]);
           debug.exception(16384L, debugName, strings[1], ioe);
        }
        throw ioe;
    }
    baseAlgorithm = decodeAlgorithm(algorithmSequence.getData().getDerValue());

    if (algorithmSequence.getTag() != DerValue.tag_Sequence) {
        IOException ioe = new IOException(strings[9]);
        if ((debug != null)) {
           debug.text(16384L, debugName, strings[1], strings[9]);
           debug.exception(16384L, debugName, strings[1], ioe);
        }
        throw ioe;
    }
    algorithmParameters = decodeIvParams(algorithmSequence.getData().getDerValue());
    transformation = strings[13] + baseAlgorithm + strings[16] + algorithmParameters;

    if ((debug != null))
       debug.exit(16384L, debugName, strings[1]);
}

private String decodeAlgorithm(DerValue algDVal)
    throws IOException {

    if ((debug != null)) debug.entry(16384L, debugName, strings[22]);

    String algorithm = null;

    if (! wrapperOid.equals(algDVal.getData().getOID()) ){
        IOException ioe = new IOException(strings[17]);
        if ((debug != null)) {
           debug.text(16384L, debugName, strings[22], strings[17]);
           debug.exception(16384L, debugName, strings[22], ioe);
        }
        throw ioe;
    }

    if (algDVal.getTag() != DerValue.tag_Sequence) {
        IOException ioe = new IOException(strings[9]);
        if ((debug != null)) {
           debug.text(16384L, debugName, strings[22], strings[9]);
           debug.exception(16384L, debugName, strings[22], ioe);
        }
        throw ioe;
    }
    DerValue paramsSequence = algDVal.getData().getDerValue();

    if (paramsSequence.getTag() != DerValue.tag_Sequence) {
        IOException ioe = new IOException(strings[9]);
        if ((debug != null)) {
           debug.text(16384L, debugName, strings[22], strings[9]);
           debug.exception(16384L, debugName, strings[22], ioe);
        }
        throw ioe;
    }

    DerValue initValue = paramsSequence.getData().getDerValue();

    if (initValue.getTag() != DerValue.tag_OctetString) {
        IOException ioe = new IOException(strings[5]);
        if ((debug != null)) {
           debug.text(16384L, debugName, strings[22], strings[5]);
           debug.exception(16384L, debugName, strings[22], ioe);
        }
        throw ioe;
    }

    iv = initValue.getOctetString();
    version = paramsSequence.getData().getInteger().intValue();

    DerValue derv = paramsSequence.getData().getDerValue();
    if ( derv.getTag() == DerValue.tag_Integer )
       keySize = 8 * derv.getInteger().intValue();

    if (paramsSequence.getTag() == DerValue.tag_Sequence) {

        DerValue algorithmId = paramsSequence.getData().getDerValue();

        algorithmOid = algorithmId.getData().getOID();

        if ( defaultOid.equals(algorithmOid)) algorithm = strings[30];
        else if ( firstAlgOid.equals(algorithmOid)) algorithm = strings[14];
        else if ( secondAlgOid.equals(algorithmOid)) algorithm = strings[19];
        else if ( thirdAlgOid.equals(algorithmOid)) algorithm = strings[2];
        else if ( fourthAlgOid.equals(algorithmOid)) algorithm = strings[12];
        else {
            IOException ioe = new IOException(strings[10]);
            if ((debug != null)) {
               debug.text(16384L, debugName, strings[22], strings[10]);
               debug.exception(16384L, debugName, strings[22], ioe);
            }
            throw ioe;
        }

        if ( algorithmId.getData().available() != 0 ) {
           if (algorithmId.getData().getDerValue().getTag() != DerValue.tag_Null) {
              IOException ioe = new IOException(strings[15]);
               if ((debug != null)) {
                  debug.text(16384L, debugName, strings[22], strings[15]);
                  debug.exception(16384L, debugName, strings[22], ioe);
               }
              throw ioe;
           }
        }
    }

    if ((debug != null)) debug.exit(16384L, debugName, strings[22], algorithm);

    return algorithm;
}

private String decodeIvParams(DerValue ivDVal)
    throws IOException {

   if ((debug != null)) debug.entry(16384L, debugName, strings[7]);

    String algorithm = null;

    paramsOid = ivDVal.getData().getOID();

    if (ivOid.equals(paramsOid)) {

        algorithm = strings[18];
        paramSpec = new IvParameterSpec(ivDVal.getData().getOctetString());
        keySize = 128;
    } else {
        IOException ioe = new IOException(strings[23]);
           if ((debug != null)) {
              debug.text(16384L, debugName, strings[7], strings[23]);
              debug.exception(16384L, debugName, strings[7], ioe);
           }
         throw ioe;
    }

    if ((debug != null)) debug.exit(16384L, debugName, strings[7], algorithm);

    return algorithm;
}

@Override
protected void engineInit(byte[] encodedParameters, String decodingMethod)
    throws IOException {

    engineInit(encodedParameters);
}

@Override
protected <T extends AlgorithmParameterSpec> T
        engineGetParameterSpec(Class<T> paramSpec) throws InvalidParameterSpecException {
    if (CipherParamSpec.class.isAssignableFrom(paramSpec)) {
		return paramSpec.cast(new CipherParamSpec(iv, version, this.paramSpec));
	} else {
        InvalidParameterSpecException e = new InvalidParameterSpecException(strings[28] );
        if ((debug != null)) {
           debug.text(16384L, debugName, strings[8], strings[28]);
           debug.exception(16384L, debugName, strings[8], e);
        }
         throw e;
    }
}

/**
 * Return the parameters as a byte array in the following format:
 * <CODE>
 *   seq< seq< oid(SYM)
 *              seq< byte[](Algorithm Initialization Value)
 *                   int(Protected Version)
 *                   int(Algorithm Parameters length in bytes)
 *                   seq< oid <Algorithm OID> null> > > >
 *          seq< seq< oid(initialization vector),
 *                    byte[]< initialization vector > >,
 *           ...  other parms go here, in same format ... > >
 * </CODE>
 * See above for value definitions. This is a DER-encoded byte
 * array.
 */
@Override
protected byte[] engineGetEncoded()
    throws IOException {

    if ((debug != null)) debug.entry(16384L, debugName, strings[24]);

    DerOutputStream out = null;
    DerOutputStream firstSequence = null;
    DerOutputStream  innerSequence = null;
    DerOutputStream  innerInnerSequence = null;
    DerOutputStream ivParams = null;
    DerOutputStream algParams = null;

    out = new DerOutputStream();
    firstSequence = new DerOutputStream();
    firstSequence.putOID(envelopeOid);
    innerSequence = new DerOutputStream();
    innerInnerSequence = new DerOutputStream();
    innerInnerSequence.putOID(wrapperOid);

    algParams = new DerOutputStream();
    algParams.putOctetString(iv);
    algParams.putInteger(version);
    algParams.putInteger(keySize / 8);

    ivParams = new DerOutputStream();
    ivParams.putOID(algorithmOid);
    ivParams.putNull();
    algParams.write(DerValue.tag_Sequence, ivParams);

    innerInnerSequence.write(DerValue.tag_Sequence,algParams);

    innerSequence.write(DerValue.tag_Sequence, innerInnerSequence);

    algParams = new DerOutputStream();
    algParams.putOID(paramsOid);

    if((paramSpec == null) || !(paramSpec instanceof IvParameterSpec)) {
        IOException e = new IOException(strings[21]);
        if ((debug != null)) {
           debug.text(16384L, debugName, strings[8], strings[21]);
           debug.exception(16384L, debugName, strings[8], e);
        }
        throw e;
    }

    algParams.putOctetString(((IvParameterSpec)paramSpec).getIV());

    innerSequence.write(DerValue.tag_Sequence,algParams);

    firstSequence.write(DerValue.tag_Sequence, innerSequence);

    out.write(DerValue.tag_Sequence, firstSequence);

    if ((debug != null)) debug.exit(16384L, debugName, strings[24]);

    return out.toByteArray();
}

@Override
protected byte[] engineGetEncoded(String encodingName) throws IOException {
        return engineGetEncoded();
}

/**
 * Returns a formatted string describing the parameters.
 * The format is the string <CODE>transformation</CODE>.
 *
 * @return a formatted string describing the parameters.
 */
@Override
protected String engineToString() {
    if ((debug != null)) debug.exit(16384L, debugName, strings[29], transformation);
    return transformation;
}

static Debug getDebug() {
   return debug;
}

static String getDebugName() {
   return debugName;
}
private static final String[] strings;
}
