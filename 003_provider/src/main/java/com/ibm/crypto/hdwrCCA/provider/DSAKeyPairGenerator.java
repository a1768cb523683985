package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * This class generates DSA key pairs.
 * <p/>
 * The default key size is 512 bits.  See method initialize for the
 * accepted total bit lengths.
 */

public class DSAKeyPairGenerator extends KeyPairGeneratorSpi {

private int keySize = 512;
java.security.SecureRandom random = null;
private DSAParameterSpec params;
private DSAKeyHWAttributes attributes = null;
private byte labelBytes[];

static private Debug debug;
static private String debugName;
private static final String messages[];
static {
String strings[] = new String[16];
int counter = 0;
// The strings are stored in two encoded blocks, each decoded with its own key.
String decodeStr = "";
int dlen = "".length();
int marker = '!';
int strIndex = -1;
int xor2 = 111;
boolean secondBlock = false;
while(true)
{
    strIndex++;
    char c[] = decodeStr.substring(strIndex, strIndex + marker).toCharArray();
    int i = 0;
    do
    {
        int xorval;
        switch(i % 7)
        {
        case 0:
            xorval = 73;
            break;

        case 1:
            xorval = 117;
            break;

        case 2:
            xorval = 58;
            break;

        case 3:
            xorval = 226;
            break;

        case 4:
            xorval = 108;
            break;

        case 5:
            xorval = 234;
            break;

        default:
            xorval = 35;
            break;
        }
        c[i] = (char)(c[i] ^ (xor2 ^ xorval));
        i++;
    } while(i < c.length);
    String ret = (new String(c)).intern();
    strings[counter++] = ret;
    strIndex += marker;
    if(strIndex < dlen)
    {
        marker = decodeStr.charAt(strIndex);
        continue;
    }
    if(secondBlock)
        break;
    decodeStr = "";
    dlen = "".length();
    marker = '@';
    strIndex = -1;
    xor2 = 70;
    secondBlock = true;
}
        String as[] = strings;
        messages = as;
        debug = Debug.getInstance(as[4]);
        debugName = as[11];
    }


    /**
     * Creates a DSA key pair generator object.
     */
    public DSAKeyPairGenerator()
    {
        if(debug != null)
        {
            debug.entry(Debug.TYPE_FINE, debugName, messages[15]);
            debug.exit(Debug.TYPE_FINE, debugName, messages[15]);
        }
    }


    /**
     * Initializes the key pair generator with an algorithm specific
     * parameter specification object and a source of randomness.
     * Valid algorithm-specific parameter objects are
     * DSAHWKeyParameterSpecs (when we want additional parameters
     * such as hardware key attributes and a label) or, for compatibility
     * with "pure" DSAKeyPairGenerators, DSAParameterSpecs.  For the latter
     * case, default hardware key attributes are used.
     *
     * @param params An AlgorithmParameterSpec initialized with
     * P, Q, and G (key size of 512..1024 bits, being a multiple of 64).
     *
     * @param random Source of randomness for this generator.
     *
     * @exception InvalidAlgorithmParameterException The parameter spec
     * is of an unsupported type.
     *
     * @exception InvalidParameterException The key size is outside
     * the accepted range.
     *
     */
    @Override
    public void initialize(AlgorithmParameterSpec params, java.security.SecureRandom random)
                                    throws InvalidAlgorithmParameterException, InvalidParameterException
    {
        if(debug != null)
        {
           Object methodArgs[] = new Object[2];
           methodArgs[0] = params;
           methodArgs[1] = random;
           debug.entry(Debug.TYPE_FINE, debugName, messages[13], methodArgs);
        }

        if(params instanceof DSAHWKeyParameterSpec)
        {
            this.params = ((DSAHWKeyParameterSpec)params).getDSAParamSpec();
            attributes = ((DSAHWKeyParameterSpec)params).getAttributes();

            String label = ((DSAHWKeyParameterSpec)params).getLabelString();
            if(label != null)
            {
                labelBytes = label.getBytes(CharsetConverter.latin1Charset);
            }
            else
            {
                labelBytes = null;
            }

            keySize = ((DSAHWKeyParameterSpec)params).getKeySize();

            if ((keySize < 512 || keySize > 1024) || keySize%64 != 0)
            {
                if(debug != null)
                    debug.text(Debug.TYPE_PUBLIC, debugName, messages[13], messages[7]);
                throw new InvalidParameterException(messages[14]);
            }
        }
        else if(params instanceof DSAParameterSpec)
        {
            this.params = (DSAParameterSpec)params;
            attributes = new DSAKeyHWAttributes((byte) 0,
                                                (byte) 3);
        }
        else
        {
            if(debug != null)
                debug.text(Debug.TYPE_PUBLIC, debugName, messages[13], messages[3]);
            throw new InvalidAlgorithmParameterException(messages[12]);
        }

        this.random = random;
    }

    /**
     * Initializes the key pair generator for a certain keysize, using
     * the default parameter set.
     *
     * @param keysize The keysize.  The supported values range from
     * 512 bits to 1024 bits with increments of 64 bits
     * (512, 576, 640, ..., 1024).
     *
     * @param random Source of randomness for this generator.
     *
     * @exception InvalidParameterException The current key size is
     * not supported.
     *
     */
    @Override
    public void initialize(int keysize, java.security.SecureRandom random)
                                                    throws InvalidParameterException
    {
        if(debug != null)
        {
            Object[] methodArgs = new Object[2];
            methodArgs[0] = new Integer(keysize);
            methodArgs[1] = random;
            debug.entry(Debug.TYPE_FINE, debugName, messages[13], methodArgs);
        }

        if (keysize < 512 || keysize > 1024 || keysize%64 != 0)
        {
            if(debug != null)
                debug.text(Debug.TYPE_PUBLIC, debugName, messages[13], messages[14]);
            throw new InvalidParameterException(messages[14]);
        }

        this.keySize = keysize;
        this.random  = random;
        this.params  = null;    // Parameters are derived from the key
                                // size when the key pair is generated.
        (attributes) = new DSAKeyHWAttributes((byte) 0,
                                              (byte) 3);
        labelBytes = null;
    }


    /**
     * Generates a DSA key pair.  If no parameters were given, default
     * parameters are derived from the key size, otherwise the
     * previously stored parameters are used.
     *
     * @return The new DSA key pair.
     *
     * @exception InternalError Key generation failed.
     */
    @Override
    public KeyPair generateKeyPair() throws InternalError
    {
        KeyPairUtils kpu = new KeyPairUtils();

        if(debug != null) debug.entry(Debug.TYPE_FINE, debugName, messages[9]);
        if(params == null) generateDefaultParams();

        // Fall back to default attributes and randomness.
        if (attributes == null) attributes = new DSAKeyHWAttributes((byte) 0,
                                                                    (byte) 3);
        if (random == null) random = new java.security.SecureRandom();
        try
        {
            kpu.generate(params.getP().bitLength(), random, attributes, labelBytes, params);
        }
        catch(InvalidParameterException ip)
        {
            if(debug != null) debug.exception(Debug.TYPE_PUBLIC, debugName, messages[9], ip);
            throw new InternalError(messages[0]);
        }

        KeyPair keys = kpu.toKeyPair(kpu.completeKey(kpu.createKey((Key) null)));
        if(debug != null) debug.exit(Debug.TYPE_FINE, debugName, messages[9], keys);
        return keys;
    }


    private void generateDefaultParams() throws Error
    {
        if(debug != null) debug.entry(Debug.TYPE_FINE, debugName, messages[5]);

        switch(keySize)
        {
            case 512:
                params = new DSAParameterSpec(DSAParameterGenerator.p512, DSAParameterGenerator.q512,
                                              DSAParameterGenerator.g512);
                if(debug != null) debug.exit(Debug.TYPE_FINE, debugName, messages[2]);
                return;

            case 768:
                params = new DSAParameterSpec(DSAParameterGenerator.p768, DSAParameterGenerator.q768,
                                              DSAParameterGenerator.g768);
                if(debug != null) debug.exit(Debug.TYPE_FINE, debugName, messages[6]);
                return;

            case 1024:
                params = new DSAParameterSpec(DSAParameterGenerator.p1024, DSAParameterGenerator.q1024,
                                              DSAParameterGenerator.g1024);
                if(debug != null) debug.exit(Debug.TYPE_FINE, debugName, messages[10]);
                return;
        }

        // keysize has no precomputed parameter set (512/768/1024), so build
        // a DSAParameterSpec on the fly...

        AlgorithmParameterGenerator apg;
        AlgorithmParameters pars;
        try
        {
            apg = AlgorithmParameterGenerator.getInstance(messages[8]);
        }
        catch(NoSuchAlgorithmException e)
        {
            if(debug != null) debug.exception(8192L, debugName, messages[5], e);
            throw new Error();
        }

        apg.init(keySize, random);

        pars = apg.generateParameters();

        try
        {
            params = (DSAParameterSpec)pars.getParameterSpec(DSAParameterSpec.class);
        }
        catch(InvalidParameterSpecException e)
        {
            if(debug != null) debug.exception(8192L, debugName, messages[5], e);
            throw new Error();
        }

        if(debug != null) debug.exit(Debug.TYPE_FINE, debugName, messages[1]);
    }
}
