/*
 * Generates elliptic-curve key pairs for the provider's hardware path. One of two initialize
 * methods records a curve type, key size and random source in instance fields. generateKeyPair
 * then hands those fields, plus hardware key attributes and a label, to a KeyPairUtils object that
 * builds the pair. The curve can come from a hardware key spec, explicit curve parameters, a curve
 * name or a bare key size; each is resolved through ECNamedCurve, and an exception is thrown when
 * no curve matches. Without an initialize call, the field defaults of a NISTPRIME curve and 256
 * bits are used. A static initializer fills the message table that supplies the exception and
 * trace texts.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.InvalidParameterSpecException;

//-----------------------------------------------------------------------
///
/// A class representing an EC key pair generator SPI i.e. a key pair
/// generator that supports ECC Key Gen.
/// <p>
/// Companion classes used by this class in managing the ECC Key Gen.
/// process include the following:
/// <ul>
/// <li>KeyPairUtils which generates the key pair.
/// <li>ECHWKeyAttributes which defines properties of an EC hardware key.
/// </ul>
///
/// @see KeyPairUtils
/// @see ECHWKeyAttributes
///
public final class ECKeyPairGenerator
    extends KeyPairGeneratorSpi
    {
    //---------------------------------------------------------------------
    //
    // Provider messages.
    //
    //---------------------------------------------------------------------

    private static final String messages[];
    /**
     * May hold null, so every trace call below is guarded by a null check and tracing is then
     * simply skipped.
     */
    private static Debug debug;
    private static String debugName;
    static
        {
        // The nine slots are filled in decode order, one per segment, and the rest of the class
        // reads indexes 0 through 8.
        String[] decoded = new String[9];
        int count = 0;

        // Two encoded blocks of length-prefixed segments, each decoded
        // with its own key.
        String encoded = "";
        int encodedLength = "".length();
        // Length of the first segment; each later segment's length is the single char stored right
        // after the previous segment.
        char segmentLength = '\n';
        // Starts at -1 because the loop increments before reading, which puts the first segment at
        // 0 and later steps past each length char.
        int position = -1;
        int key = 202;
        boolean lastBlock = false;

        while (true)
            {
            position++;
            char[] chars =
                encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do
                {
                int mask;
                // The mask repeats with period 7 over the char index, so index 7 reuses the mask
                // of index 0 and index 8 that of index 1.
                switch (index % 7)
                    {
                    case 0:
                        mask = 231;
                        break;
                    case 1:
                        mask = 178;
                        break;
                    case 2:
                        mask = 162;
                        break;
                    case 3:
                        mask = 216;
                        break;
                    case 4:
                        mask = 253;
                        break;
                    case 5:
                        mask = 208;
                        break;
                    default:
                        mask = 57;
                        break;
                    }
                // Each char is XORed with the block key combined with the mask; since XOR undoes
                // itself, the same step both encodes and decodes.
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                index++;
                }
            while (index < chars.length);

            // Interned so equal texts share one instance.
            decoded[count++] = new String(chars).intern();

            // Position now points at the char following the segment; if that is still inside the
            // block it is read as the next length and the loop repeats.
            if ((position += segmentLength) < encodedLength)
                {
                segmentLength = encoded.charAt(position);
                continue;
                }
            if (lastBlock)
                break;

            // Switches to the second block, which has its own key and first length; lastBlock
            // makes the loop stop once this block is used up.
            encoded = "";
            encodedLength = "".length();
            segmentLength = '6';
            position = -1;
            key = 148;
            lastBlock = true;
            }

        messages = decoded;
        // The debug handle and the trace name used in every trace call both come from the decoded
        // table, so they depend on the static decoding finishing first.
        debug = Debug.getInstance(messages[8]);
        debugName = messages[4];
        }

    //---------------------------------------------------------------------
    //
    // Instance fields.
    //
    //---------------------------------------------------------------------

    // The key size in bits.

    private int keySize = 256;

    // Attributes for generating ECC keys using CCA hardware.

    private ECHWKeyAttributes attributes = null;

    // Label for the generated key.

    private String label = null;

    // The named curve type.

	private ECNamedCurve.CurveType curve = ECNamedCurve.CurveType.NISTPRIME;

    // The secure random number source.

    private SecureRandom random = null;


    //---------------------------------------------------------------------
    //
    /// Initializes this key pair generator using an algorithm parameter
    /// set.
    ///
    /// @param genParamSpec     an instance of ECHWKeyParameterSpec,
    ///                         ECParameterSpec or ECGenParameterSpec.
    /// @param random           the source of randomness for this
    ///                         generator.
    ///
    /// @throws InvalidAlgorithmParameterException if genParamSpec is
    ///         not supported or does not name a supported curve.
    ///
    //---------------------------------------------------------------------

    @Override
    public void initialize(
        AlgorithmParameterSpec genParamSpec,
        SecureRandom random)
        throws InvalidAlgorithmParameterException
        {
        if (debug != null) debug.entry(Debug.TYPE_FINE,
            debugName, messages[0],
            genParamSpec, random);

        // A null spec matches none of the instanceof tests and falls through to the final
        // rejection.
        if (genParamSpec instanceof ECHWKeyParameterSpec)
            {
            ECHWKeyParameterSpec eCHWKeyParameterSpec;
            ECGenParameterSpec eCGenParameterSpec = null;

            eCHWKeyParameterSpec =
                (ECHWKeyParameterSpec)genParamSpec;

            try
                {
                // Converts the hardware spec into a named-curve spec; a conversion failure is
                // rethrown as the declared exception type with the original as its cause.
                eCGenParameterSpec = (ECGenParameterSpec)
                    eCHWKeyParameterSpec.getParameterSpec(
                        ECGenParameterSpec.class);
                }
            catch (InvalidParameterSpecException ipse1)
                {
                InvalidAlgorithmParameterException iape =
                    new InvalidAlgorithmParameterException(
                        messages[3],
                        ipse1);
                if (debug != null)
                    {
                    debug.exception(Debug.TYPE_PUBLIC,
                        debugName, messages[0], ipse1);
                    debug.exception(Debug.TYPE_PUBLIC,
                        debugName, messages[0], iape);
                    debug.exit(Debug.TYPE_FINE,
                        debugName, messages[0]);
                    }
                throw iape;
                }

            String sName = eCGenParameterSpec.getName();
            // curve is assigned before the null check, so a rejected name still leaves the field
            // changed while random keeps its earlier value.
            curve = ECNamedCurve.getCurveType(sName);

            if (curve == null)
                {
                InvalidAlgorithmParameterException iape =
                    new InvalidAlgorithmParameterException(
                        messages[7]);
                if (debug != null)
                    {
                    debug.exception(Debug.TYPE_PUBLIC,
                        debugName, messages[0], iape);
                    debug.exit(Debug.TYPE_FINE,
                        debugName, messages[0]);
                    }
                throw iape;
                }

            // The key size comes from the hardware spec itself and is not derived from the curve
            // here.
            keySize = eCHWKeyParameterSpec.getKeySize();
            // attributes and label are set only in this branch; the other branches leave whatever
            // an earlier initialize call stored.
            attributes =
                eCHWKeyParameterSpec.getAttributes();
            label =
                eCHWKeyParameterSpec.getLabel();
            if (debug != null)
                {
                debug.text(Debug.TYPE_PUBLIC,
                    debugName, messages[0],
                    messages[5] + keySize + messages[6] + label);
                }
            }
        else if (genParamSpec instanceof ECParameterSpec)
            {
            ECParameterSpec eCParameterSpec = (ECParameterSpec)genParamSpec;

        	// Two lookups are needed: the explicit parameters are first mapped to a curve name,
        	// then the name to a curve type, and either can fail with null.
        	String sName = ECNamedCurve.getCurveNameForParameters(eCParameterSpec);

        	if (sName == null)
                {
                InvalidAlgorithmParameterException iape =
                    new InvalidAlgorithmParameterException(
                        messages[7]);
                if (debug != null)
                    {
                    debug.exception(Debug.TYPE_PUBLIC,
                        debugName, messages[0], iape);
                    debug.exit(Debug.TYPE_FINE,
                        debugName, messages[0]);
                    }
                throw iape;
                }

        	curve = ECNamedCurve.getCurveType(sName);

            if (curve == null)
                {
                InvalidAlgorithmParameterException iape =
                    new InvalidAlgorithmParameterException(
                        messages[7]);
                if (debug != null)
                    {
                    debug.exception(Debug.TYPE_PUBLIC,
                        debugName, messages[0], iape);
                    debug.exit(Debug.TYPE_FINE,
                        debugName, messages[0]);
                    }
                throw iape;
                }

        	// The key size is the field size in bits, so for example a curve over a 256-bit prime
        	// field yields keySize 256.
        	keySize = eCParameterSpec.getCurve().getField().getFieldSize();
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC,
                    debugName, messages[0],
                    messages[5] + keySize);

            }
        else if (genParamSpec instanceof ECGenParameterSpec)
            {
            ECGenParameterSpec eCGenParameterSpec =
                (ECGenParameterSpec)genParamSpec;

            // Both fields are assigned before validation, so a rejected name still overwrites
            // curve and keySize.
            curve = ECNamedCurve.getCurveType(eCGenParameterSpec.getName());
            keySize = ECNamedCurve.getKeySize(eCGenParameterSpec.getName());

            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC,
                    debugName, messages[0],
                    messages[5] + keySize);

            // A key size of zero or less from the lookup is treated like an unknown curve.
            if (curve == null || keySize <= 0)
                {
                InvalidAlgorithmParameterException iape =
                    new InvalidAlgorithmParameterException(
                        messages[7]);
                if (debug != null)
                    {
                    debug.exception(Debug.TYPE_PUBLIC,
                        debugName, messages[0], iape);
                    debug.exit(Debug.TYPE_FINE,
                        debugName, messages[0]);
                    }
                throw iape;
                }
            }
        else
            {
            // Reached for any other spec class and for null.
            InvalidAlgorithmParameterException iape =
                new InvalidAlgorithmParameterException(
                    messages[3]);
            if (debug != null)
                {
                debug.exception(Debug.TYPE_PUBLIC,
                    debugName, messages[0], iape);
                debug.exit(Debug.TYPE_FINE,
                    debugName, messages[0]);
                }
            throw iape;
            }

        // Stored only after a spec was accepted; a null source is allowed here and replaced when a
        // pair is generated.
        this.random = random;
        if (debug != null)
            debug.exit(Debug.TYPE_FINE,
                debugName, messages[0]);
        }


    //---------------------------------------------------------------------
    //
    /// Initializes this key pair generator for a certain keysize, using
    /// the named curve matching that keysize.
    ///
    /// @param keysize  the keysize in bits.
    /// @param random   the source of randomness for this generator.
    ///
    /// @throws InvalidParameterException If no named curve matches the
    ///         input keysize value.
    ///
    //---------------------------------------------------------------------

    @Override
    public void initialize(
        int keysize,
        SecureRandom random)
        throws InvalidParameterException
        {
        try
            {
            if (debug != null) debug.entry(Debug.TYPE_FINE,
                debugName, messages[0], new Integer(keysize), random);

            // The key size must map to a known curve name; any size without a match is rejected
            // before any field is touched.
            String sName = ECNamedCurve.getCurveNameForKeySize(keysize);
            if (sName == null)
                {
                InvalidParameterException ipe =
                    new InvalidParameterException(
                        messages[1]);
                if (debug != null)
                    {
                    debug.exception(Debug.TYPE_PUBLIC,
                        debugName, messages[0], ipe);
                    debug.exit(Debug.TYPE_FINE,
                        debugName, messages[0]);
                    }
                throw ipe;
                }

        	this.random = random;
        	curve =  ECNamedCurve.getCurveType(sName);
            // The requested size is stored as given, alongside the curve type found for it.
            this.keySize = keysize;

            if (debug != null)
                debug.exit(Debug.TYPE_FINE,
                    debugName, messages[0]);
            }
        // The exception is rethrown unchanged.
        catch (InvalidParameterException anyException)
            {
            // The exception is rethrown unchanged; the catch block only gives the throw a single
            // exit point.
            throw passThrough(anyException);
            }
        }


    //---------------------------------------------------------------------
    //
    /// Generates a key pair. A new SecureRandom and default hardware key
    /// attributes are used when none have been set.
    ///
    //---------------------------------------------------------------------

    @Override
    public KeyPair generateKeyPair()
        {
        try
            {
            if (debug != null) debug.entry(Debug.TYPE_FINE,
                debugName, messages[2]);

            // The new source is kept in the field, so later calls on this generator reuse it
            // instead of creating another.
            if (random == null)
            {
            	random = new SecureRandom();
            }

            // Default hardware attributes are likewise created once and kept, so a later
            // initialize with a hardware spec is the only way to replace them.
            if (attributes == null)
            	attributes = new ECHWKeyAttributes(
        			(byte) 2,
        			ECHWKeyAttributes.DEFAULT_USAGE);

            // A fresh helper per call; setParameters must run before generation, since the helper
            // receives curve, size, randomness, attributes and label only through it.
            KeyPairUtils keyPairUtils = new KeyPairUtils();
            keyPairUtils.setParameters(curve, keySize, random, attributes, label);
            // Generation starts from a null key, and each call's result feeds the next: the
            // generated key is completed, then wrapped into the returned pair.
            KeyPair keyPair =
                keyPairUtils.createKeyPair(
                    keyPairUtils.completeKey(
                        keyPairUtils.generateKey((Key) null)));
            if (debug != null)
                debug.exit(Debug.TYPE_FINE,
                    debugName, messages[2], keyPair);
            return keyPair;
            }
        // The exception is rethrown unchanged.
        catch (InvalidParameterException anyException)
            {
            throw passThrough(anyException);
            }
        }


    /**
     * Returns its argument untouched, so "throw passThrough(e)" rethrows the same exception
     * object.
     */
    private static RuntimeException passThrough(
        RuntimeException anyException)
        {
        return anyException;
        }

    }
