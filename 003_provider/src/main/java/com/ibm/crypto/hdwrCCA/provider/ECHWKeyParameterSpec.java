package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.math.BigInteger;
import java.security.InvalidParameterException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidParameterSpecException;

/**
 * This class specifies the parameters of an elliptic curve.
 * It also specifies the attributes
 * to be used with generated keys.
 * </br></br>
 * This class contains two types of curve specs:
 * </br><b>Explicit</b> - implemented as an {@link ECParameterSpec}
 * </br><b>Named</b> - implemented as an {@link ECGenParameterSpec}
 * </br></br>
 * In addition, ECHWKeyParameterSpec has a getParameterSpec() method that can be
 * used to retrieve either of two types of key specs:
 * </br><b>1)</b> a {@link java.security.spec.ECGenParameterSpec ECGenParameterSpec}
 * </br><b>2)</b> a {@link java.security.spec.ECParameterSpec ECParameterSpec}
 *
 */
public class ECHWKeyParameterSpec implements AlgorithmParameterSpec {

    /** The key size in bits */
    private int keySize;

    /** The EC domain parameters */
    private ECParameterSpec curveParams = null;

    /** The Named Curve */
    private ECGenParameterSpec namedCurveSpec = null;

    /** The key label */
    private String label = null;

    /** The key attributes */
    private ECHWKeyAttributes attributes = null;

    /** The maximum label length */
    private static final int maxLabelLength = 64;

    //debug object
    private static Debug debug = null;

    //debug class name
    private static String debugClass = null;

    /**
     * Constructs a parameter set for the curve specified by
     * the key size in bits.
     * Assumes the default key usage.
     *
     * @param keySize
     *          Size of keys in bits.
     * @param keyGeneration
     *          The key generation method.
     * @throws IllegalArgumentException If keySize is not supported or
     * keyGeneration is invalid.
     */
    public ECHWKeyParameterSpec(int keySize, byte keyGeneration)
            throws IllegalArgumentException
    {
        this(keySize, keyGeneration, ECHWKeyAttributes.DEFAULT_USAGE);
    }

    /**
     * Constructs a parameter set for the curve specified by
     * the key size in bits.
     *
     * @param keySize
     *          Size of keys in bits.
     * @param keyGeneration
     *          The key generation method.
     * @param keyUsage
     *          The key usage method.
     * @throws IllegalArgumentException If keySize is not supported or
     * keyGeneration or keyUsage is invalid.
     */
    public ECHWKeyParameterSpec(int keySize, byte keyGeneration, byte keyUsage)
            throws IllegalArgumentException
    {
        this(keySize, keyGeneration, keyUsage, null);
    }

    /**
     * Constructs a parameter set for the curve specified by
     * the key size in bits.
     * Assumes the default key usage.
     *
     * @param keySize
     *          Size of keys in bits.
     * @param keyGeneration
     *          The key generation method.
     * @param label
     *          Key label.
     *
     * @throws IllegalArgumentException If keySize is not supported or
     * keyGeneration or label is invalid.
     */
    public ECHWKeyParameterSpec(int keySize, byte keyGeneration, String label)
            throws IllegalArgumentException
    {
        this(keySize, keyGeneration, ECHWKeyAttributes.DEFAULT_USAGE, label);
    }

    /**
     * Constructs a parameter set for the curve specified by
     * the key size in bits.
     *
     * @param keySize
     *          Size of keys in bits.
     * @param keyGeneration
     *          The key generation method.
     * @param keyUsage
     *          The key usage method.
     * @param label
     *          Key label.
     * @throws IllegalArgumentException If keySize is not supported or
     * keyGeneration, keyUsage or label is invalid.
     */
    public ECHWKeyParameterSpec(int keySize, byte keyGeneration, byte keyUsage, String label)
            throws IllegalArgumentException
    {
        if (debug != null) {
            Object[] objs = {new Integer(keySize),new Byte(keyGeneration),new Byte(keyUsage),label};
            debug.entry(Debug.TYPE_PUBLIC,debugClass,messages[1],objs);
        }

        //check key size
        if (!ECNamedCurve.isSupportedKeySize(keySize)) {
            IllegalArgumentException iae = new InvalidParameterException(messages[9]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],iae);
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
            }
            throw iae;
        }

        //check that key generation is valid
        if ((keyGeneration != 0)
                && (keyGeneration != 2)) {
            IllegalArgumentException iae = new IllegalArgumentException(messages[5]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],iae);
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
            }
            throw iae;
        }

        //check that key usage is valid
        if ((keyUsage != 3)
                && (keyUsage != 4)) {
            IllegalArgumentException iae = new IllegalArgumentException(messages[10]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],iae);
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
            }
            throw iae;
        }

        //check that label size is valid
        if ((label != null) && (label.length() > maxLabelLength)){
            IllegalArgumentException iae = new IllegalArgumentException(messages[6]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],iae);
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
            }
            throw iae;
        }
        this.keySize = keySize;
        curveParams = ECNamedCurve.getSpecForKeySize(keySize);
        namedCurveSpec = new ECGenParameterSpec(ECNamedCurve.getNameForKeySize(keySize));
        this.label = label;
        attributes = new ECHWKeyAttributes(keyGeneration,keyUsage);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
        }
    }

    /**
     * Constructs a parameter set from the given parameters.
     * Assumes the default key usage.
     *
     * @param <T> The algorithm parameter spec that was passed in to the constructor
     *
     * @param algorithmSpec
     *          An instance of AlgorithmParameterSpec containing the curve
     *          parameters of the EC module.
     * @param keyGeneration
     *          The key generation method.
     * @throws InvalidParameterSpecException If the spec is not a supported
     * curve spec.
     * @throws IllegalArgumentException If keyGeneration is invalid.
     */
    public <T extends AlgorithmParameterSpec> ECHWKeyParameterSpec(T algorithmSpec, byte keyGeneration)
            throws InvalidParameterSpecException, IllegalArgumentException
    {
        this(algorithmSpec, keyGeneration, ECHWKeyAttributes.DEFAULT_USAGE);
    }

    /**
     * Constructs a parameter set from the given parameters.
     *
     * @param <T> The algorithm parameter spec that was passed in to the constructor
     *
     * @param algorithmSpec
     *          An instance of AlgorithmParameterSpec containing the curve
     *          parameters of the EC module.
     * @param keyGeneration
     *          The key generation method.
     * @param keyUsage
     *          The key usage method.
     * @throws InvalidParameterSpecException If the spec is not a supported
     * curve spec.
     * @throws IllegalArgumentException If keyGeneration or keyUsage is invalid.
     */
    public <T extends AlgorithmParameterSpec> ECHWKeyParameterSpec(T algorithmSpec, byte keyGeneration, byte keyUsage)
            throws InvalidParameterSpecException, IllegalArgumentException
    {
        this(algorithmSpec, keyGeneration, keyUsage, null);
    }

    /**
     * Constructs a parameter set from the given parameters.
     *
     * @param <T> The algorithm parameter spec that was passed in to the constructor
     *
     * @param algorithmSpec
     *          An instance of AlgorithmParameterSpec containing the curve
     *          parameters of the EC module.
     * @param keyGeneration
     *          The key generation method.
     * @param keyUsage
     *          The key usage method.
     * @param label
     *          Key label.
     *
     * @throws InvalidParameterSpecException If the spec is not a supported
     * curve spec.
     * @throws IllegalArgumentException If keyGeneration or keyUsage or label is invalid.
     */
    public <T extends AlgorithmParameterSpec> ECHWKeyParameterSpec(T algorithmSpec, byte keyGeneration, byte keyUsage, String label)
            throws InvalidParameterSpecException, IllegalArgumentException
    {
        if (debug != null) {
            Object[] objs = {algorithmSpec,new Byte(keyGeneration),new Byte(keyUsage),label};
            debug.entry(Debug.TYPE_PUBLIC,debugClass,messages[1],objs);
        }
        if (algorithmSpec instanceof ECParameterSpec) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC,debugClass,messages[1],messages[13]);
            }
            this.curveParams = (ECParameterSpec)algorithmSpec;

            String curveName = ECNamedCurve.getNameForSpec(this.curveParams);

            if (curveName != null)
                this.namedCurveSpec = new ECGenParameterSpec(curveName);
            else {
                InvalidParameterSpecException ipse = new InvalidParameterSpecException(messages[14]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],ipse);
                    debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
                }
                throw ipse;
            }
        }
        else if (algorithmSpec instanceof ECGenParameterSpec){
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC,debugClass,messages[1],messages[3]);
            }
            this.namedCurveSpec = (ECGenParameterSpec)algorithmSpec;
            this.curveParams = ECNamedCurve.getSpecForName(this.namedCurveSpec.getName());
            if (this.curveParams == null) {
                InvalidParameterSpecException ipse = new InvalidParameterSpecException(messages[14]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],ipse);
                    debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
                }
                throw ipse;
            }
        }
        else{
            InvalidParameterSpecException ipse = new InvalidParameterSpecException(messages[8]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],ipse);
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
            }
            throw ipse;
        }

        //check that key generation is valid
        if ((keyGeneration != 0)
                && (keyGeneration != 2)) {
            IllegalArgumentException iae = new IllegalArgumentException(messages[5]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],iae);
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
            }
            throw iae;
        }

        //check that key usage is valid
        if ((keyUsage != 3)
                && (keyUsage != 4)) {
            IllegalArgumentException iae = new IllegalArgumentException(messages[10]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],iae);
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
            }
            throw iae;
        }

        //check that label size is valid
        if ((label != null) && (label.length() > maxLabelLength)){
            IllegalArgumentException iae = new IllegalArgumentException(messages[6]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],iae);
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
            }
            throw iae;
        }
        this.keySize = curveParams.getCurve().getField().getFieldSize();
        this.label = label;
        attributes = new ECHWKeyAttributes(keyGeneration,keyUsage);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
        }
    }

    /**
     * Constructs a parameter set for the curve specified by
     * the stdName.
     * Assumes the default key usage.
     *
     * @param stdName
     *          The name of a standard EC set of domain parameters.
     * @param keyGeneration
     *          The key generation method.
     *
     * @throws IllegalArgumentException If the name is not supported or
     * keyGeneration is invalid.
     */
    public ECHWKeyParameterSpec(String stdName, byte keyGeneration)
            throws IllegalArgumentException
    {
        this(stdName, keyGeneration, ECHWKeyAttributes.DEFAULT_USAGE);
    }

    /**
     * Constructs a parameter set for the curve specified by
     * the stdName.
     *
     * @param stdName
     *          The name of a standard EC set of domain parameters.
     * @param keyGeneration
     *          The key generation method.
     * @param keyUsage
     *          The key usage method.
     *
     * @throws IllegalArgumentException If the name is not supported or
     * keyGeneration or keyUsage is invalid.
     */
    public ECHWKeyParameterSpec(String stdName, byte keyGeneration, byte keyUsage)
            throws IllegalArgumentException
    {
        this(stdName, keyGeneration, keyUsage, null);
    }

    /**
     * Constructs a parameter set for the curve specified by
     * the stdName.
     *
     * @param stdName
     *          The name of a standard EC set of domain parameters.
     * @param keyGeneration
     *          The key generation method.
     * @param keyUsage
     *          The key usage method.
     * @param label
     *          Key label.
     *
     * @throws IllegalArgumentException If the name is not supported or
     * keyGeneration, keyUsage or label is invalid.
     */
    public ECHWKeyParameterSpec(String stdName, byte keyGeneration, byte keyUsage, String label)
            throws IllegalArgumentException
    {
        if (debug != null) {
            Object[] objs = {stdName,new Byte(keyGeneration),new Byte(keyUsage),label};
            debug.entry(Debug.TYPE_PUBLIC,debugClass,messages[1],objs);
        }
        if (stdName == null) {
            NullPointerException npe = new NullPointerException(messages[12]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],npe);
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
            }
            throw npe;
        }

        //check that key generation is valid
        if ((keyGeneration != 0)
                && (keyGeneration != 2)) {
            IllegalArgumentException iae = new IllegalArgumentException(messages[5]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],iae);
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
            }
            throw iae;
        }

        //check that key usage is valid
        if ((keyUsage != 3)
                && (keyUsage != 4)) {
            IllegalArgumentException iae = new IllegalArgumentException(messages[10]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],iae);
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
            }
            throw iae;
        }

        //check that label size is valid
        if ((label != null) && (label.length() > maxLabelLength)){
            IllegalArgumentException iae = new IllegalArgumentException(messages[6]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],iae);
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
            }
            throw iae;
        }
        this.curveParams = ECNamedCurve.getSpecForName(stdName);
        if (this.curveParams == null){
            IllegalArgumentException iae = new IllegalArgumentException(messages[7]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],iae);
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
            }
            throw iae;
        }
        this.keySize = curveParams.getCurve().getField().getFieldSize();
        namedCurveSpec = new ECGenParameterSpec(stdName);
        this.label = label;
        attributes = new ECHWKeyAttributes(keyGeneration,keyUsage);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
        }
    }


    /**
     * Constructs a parameter set from the given parameters.
     * Assumes the default key usage.
     *
     * @param curve
     *          The Elliptic Curve domain parameter.
     * @param g
     *          The generator which is also known as the base point.
     * @param n
     *          The order of the generator g.
     * @param h
     *          The cofactor.
     * @param keyGeneration
     *          The key generation method.
     *
     * @throws IllegalArgumentException If parameters are not valid
     * or keyGeneration is invalid.
     */
    public ECHWKeyParameterSpec(EllipticCurve curve,
            ECPoint g,
            BigInteger n,
            int h, byte keyGeneration) throws IllegalArgumentException
    {
        this(curve, g, n, h, keyGeneration, ECHWKeyAttributes.DEFAULT_USAGE);
    }

    /**
     * Constructs a parameter set from the given parameters.
     *
     * @param curve
     *          The Elliptic Curve domain parameter.
     * @param g
     *          The generator which is also known as the base point.
     * @param n
     *          The order of the generator g.
     * @param h
     *          The cofactor.
     * @param keyGeneration
     *          The key generation method.
     * @param keyUsage
     *          The key usage method.
     *
     * @throws IllegalArgumentException If parameters are not valid
     * or keyGeneration or keyUsage is invalid.
     */
    public ECHWKeyParameterSpec(EllipticCurve curve,
            ECPoint g,
            BigInteger n,
            int h, byte keyGeneration, byte keyUsage)
            throws IllegalArgumentException
    {
        this(curve, g, n, h, keyGeneration, keyUsage, null);
    }

    /**
     * Constructs a parameter set from the given parameters.
     *
     * @param curve
     *          The Elliptic Curve domain parameter.
     * @param g
     *          The generator which is also known as the base point.
     * @param n
     *          The order of the generator g.
     * @param h
     *          The cofactor.
     * @param keyGeneration
     *          The key generation method.
     * @param keyUsage
     *          The key usage method.
     * @param label
     *          Key label.
     *
     * @throws IllegalArgumentException If parameters are not valid
     * or keyGeneration, keyUsage or label is invalid.
     */
    public ECHWKeyParameterSpec(EllipticCurve curve,
            ECPoint g,
            BigInteger n,
            int h, byte keyGeneration, byte keyUsage, String label) throws IllegalArgumentException
    {
        if (debug != null) {
            Object[] objs = {curve, g, n, new Integer(h), new Byte(keyGeneration),new Byte(keyUsage),label};
            debug.entry(Debug.TYPE_PUBLIC,debugClass,messages[1],objs);
        }

        //check that key generation is valid
        if ((keyGeneration != 0)
                && (keyGeneration != 2)) {
            IllegalArgumentException iae = new IllegalArgumentException(messages[5]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],iae);
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
            }
            throw iae;
        }

        //check that key usage is valid
        if ((keyUsage != 3)
                && (keyUsage != 4)) {
            IllegalArgumentException iae = new IllegalArgumentException(messages[10]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],iae);
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
            }
            throw iae;
        }

        //check that label size is valid
        if ((label != null) && (label.length() > maxLabelLength)){
            IllegalArgumentException iae = new IllegalArgumentException(messages[6]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],iae);
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
            }
            throw iae;
        }
        this.curveParams = new ECParameterSpec(curve, g, n, h);

        String curveName = ECNamedCurve.getNameForSpec(this.curveParams);

        if (curveName != null){
            this.namedCurveSpec = new ECGenParameterSpec(curveName);
        }
        else {
            IllegalArgumentException iae = new IllegalArgumentException(messages[16]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],iae);
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
            }
            throw iae;
        }
        this.keySize = curveParams.getCurve().getField().getFieldSize();
        this.label = label;
        attributes = new ECHWKeyAttributes(keyGeneration,keyUsage);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
        }
    }

    /**
     * Get key size in bits.
     *
     * @return Key size in bits.
     *
     * @see ECHWKeyParameterSpec
     */
    public int getKeySize()
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC,debugClass,messages[4]);
            debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[4],keySize);
        }
        return keySize;
    }

    /**
     * Get the spec for EC domain parameters.
     * It actually can return two different types.
     * One is an explicit ECParameterSpec for the curve.
     * The other is a NamedCurve parameter spec of only the curve's name.
     * The class type is specified with <T>.
     *
     * @param <T> The algorithm parameter spec that is returned
     * from the method.
     *
     * @param paramSpec The parameter spec class type.
     *
     * @return The domain parameters
     *
     * @throws InvalidParameterSpecException If specified paramSpec
     * does not match the types that the parameter spec
     * can be converted to.
     *
     * @see ECHWKeyParameterSpec
     */
    @SuppressWarnings("unchecked")
    public <T extends AlgorithmParameterSpec> T getParameterSpec(Class<T> paramSpec)
            throws InvalidParameterSpecException
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC,debugClass,messages[1],paramSpec);
        }
        if (paramSpec.isAssignableFrom(ECParameterSpec.class)){
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1],paramSpec.cast(this.curveParams));
            }
            return (T) paramSpec.cast(this.curveParams);
        }
        else if (paramSpec.isAssignableFrom(ECGenParameterSpec.class)){
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1],paramSpec.cast(this.namedCurveSpec));
            }
            return (T) paramSpec.cast(this.namedCurveSpec);
        }
        else{
            InvalidParameterSpecException ipse = new InvalidParameterSpecException(messages[8]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,debugClass,messages[1],ipse);
                debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[1]);
            }
            throw ipse;
        }
    }

    /**
     * Get attributes required for key creation.
     *
     * @return The attributes.
     *
     * @see ECHWKeyParameterSpec
     */
    public ECHWKeyAttributes getAttributes()
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC,debugClass,messages[11]);
            debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[11],attributes);
        }
        return attributes;
    }

    /**
     * Get the label of the spec.
     *
     * @return the label
     *
     * @see ECHWKeyParameterSpec
     */
    public String getLabel()
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC,debugClass,messages[15]);
            debug.exit(Debug.TYPE_PUBLIC,debugClass,messages[15],label);
        }
        return label;
    }

    /**
     * Messages
     */
    private static final String[] messages = new String[17];

    static {
        String[] msgs = messages;
        // each table is a run of chunks, every chunk after the first preceded by its length,
        // decoded with the table's key
        String[] tables = {"", ""};
        char[] firstChunkLengths = {'\t', '\b'};
        int[] keys = {145, 211};
        int[] mask = {176, 115, 68, 174, 198, 191, 120};
        int count = 0;
        for (int t = 0; t < tables.length; t++) {
            String table = tables[t];
            int length = table.length();
            char chunkLength = firstChunkLengths[t];
            int pos = 0;
            while (true) {
                char[] chars = table.substring(pos, pos + chunkLength).toCharArray();
                for (int j = 0; j < chars.length; j++) {
                    chars[j] = (char) (chars[j] ^ (keys[t] ^ mask[j % 7]));
                }
                msgs[count++] = new String(chars).intern();
                pos += chunkLength;
                if (pos >= length) {
                    break;
                }
                chunkLength = table.charAt(pos);
                pos++;
            }
        }
        //get the debug info
        debug = Debug.getInstance(msgs[0]);
        debugClass = msgs[2];
    }
}
