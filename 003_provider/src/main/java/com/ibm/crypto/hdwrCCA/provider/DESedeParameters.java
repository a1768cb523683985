package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;

/**
 * This is the CCA engine class for JCE AlgorithmParameter support for
 * TripleDES CBC (Initial Chaining Vector).
 */
public final class DESedeParameters extends AlgorithmParametersSpi
{
    private byte[] iv = null;

    /**
     * Stores and clones ICV from 'paramSpec' into this AlgorithmParameter.
     */
    protected void engineInit(AlgorithmParameterSpec paramSpec)
        throws InvalidParameterSpecException {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugClassName,
                messages[MSG_ENGINE_INIT], paramSpec);
        }

        if (!(paramSpec instanceof IvParameterSpec))
        {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugClassName,
                           messages[MSG_ENGINE_INIT],
                           messages[MSG_BAD_PARAMSPEC]);
            }
            throw new InvalidParameterSpecException(
                        messages[MSG_BAD_PARAMSPEC]);
        } else
        {
            byte[] locIV = ((IvParameterSpec)paramSpec).getIV();
            if (locIV.length != 8)
            {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, debugClassName,
                               messages[MSG_ENGINE_INIT],
                               messages[MSG_INV_ICV]);
                }
                throw new InvalidParameterSpecException(messages[MSG_INV_ICV]);
            }

            iv = locIV.clone();
            if (debug != null)
                debug.exit(Debug.TYPE_FINE, debugClassName,
                	messages[MSG_ENGINE_INIT]);
        }
    }

    /**
     * Parses and stores ICV from an encoded DerValue into this Algorithm
     * Parameter.
     */
    protected void engineInit(byte[] params)
        throws IOException {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugClassName,
                messages[MSG_ENGINE_INIT], params);
        }

        // Ask the DerInputStream to parse the octet string and store
        // the byte array in 'iv'.
        DerInputStream derStream = null;

        try {
            derStream = new DerInputStream(params);
        } catch (ArrayIndexOutOfBoundsException aioobEx)  {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName,
                    messages[MSG_ENGINE_INIT], aioobEx);
            }
            throw new IOException(aioobEx.getMessage());
        }
        byte[] ivBytes = derStream.getOctetString();

        if (derStream.available() != 0)
        {
            throw new IOException(messages[MSG_EXTRA_BYTES]);
        }

        if (ivBytes.length != 8)
        {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugClassName,
                           messages[MSG_ENGINE_INIT], messages[MSG_INV_ICV]);
            }
            throw new IOException(messages[MSG_INV_ICV]);
        }
        iv = ivBytes;

        if (debug != null)
            debug.exit(Debug.TYPE_FINE, debugClassName,
                messages[MSG_ENGINE_INIT]);
    }

 
    /**
     * Parses and stores ICV from an encoded DerValue into this
     * AlgorithmParameter.
     */
    protected void engineInit(byte[] params, String decodingMethod)
        throws IOException {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugClassName,
                messages[MSG_ENGINE_INIT], params, decodingMethod);
        }

        // Delegate to the abstract method, we don't care what the
        // value of decodingMethod is.
        engineInit(params);

        if (debug != null)
            debug.exit(Debug.TYPE_FINE, debugClassName,
                messages[MSG_ENGINE_INIT]);
    }

    /**
     * Returns the requested paramSpec from this AlgorithmParameter.  This
     * lets the semantic information in the byte array be passed out.
     */
    protected AlgorithmParameterSpec engineGetParameterSpec(Class paramSpec)
        throws InvalidParameterSpecException {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugClassName,
                messages[MSG_ENGINE_GET_PARAMETERSPEC], paramSpec);
        }

        try {
            // Load the class the requested spec class has to be assignable to
            Class specClass =
                Class.forName(messages[MSG_SPEC_CLASS_NAME]);

            if (specClass.isAssignableFrom(paramSpec))
            {
                if (debug != null)
                    debug.exit(Debug.TYPE_FINE, debugClassName,
                        messages[MSG_ENGINE_GET_PARAMETERSPEC],
                        new IvParameterSpec(iv));

                return new IvParameterSpec(iv);
            } else
            {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, debugClassName,
                        messages[MSG_ENGINE_GET_PARAMETERSPEC],
                        messages[MSG_BAD_PARAMSPEC]);
                }

                throw new InvalidParameterSpecException(
                    messages[MSG_BAD_PARAMSPEC]);
            }
        } catch (ClassNotFoundException cnfEx)
        {
            // Report if we fail to load the class
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName,
                    messages[MSG_ENGINE_GET_PARAMETERSPEC], cnfEx);
            }

            throw new InvalidParameterSpecException(
                messages[MSG_CNF_2] + cnfEx.getMessage());
        }
    }

    /**
     * Returns the encoded form of this AlgorithmParametersSpi.
     * The primary decoding method is ASN.1.
     * The encoded form is of the type DER Octet String.
     */
    protected byte[] engineGetEncoded()
        throws IOException {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugClassName,
                messages[MSG_ENGINE_GET_ENCODED]);
        }

        DerOutputStream derStream = new DerOutputStream();
        derStream.putOctetString(iv);

        if (debug != null)
            debug.exit(Debug.TYPE_FINE, debugClassName,
                messages[MSG_ENGINE_GET_ENCODED], derStream.toByteArray());

        return derStream.toByteArray();
    }

    /**
     * Returns the encoded form of this AlgorithmParametersSpi.
     * The primary decoding method is ASN.1.
     * The encoded form is of the type DER Octet String.
     */
    protected byte[] engineGetEncoded(String method)
        throws IOException {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugClassName,
                messages[MSG_ENGINE_GET_ENCODED], method);
        }

        // Delegate to the engine getEncoded() method. We don't care
        // what the method is.
        byte[] retVal = engineGetEncoded();

        if (debug != null)
            debug.exit(Debug.TYPE_FINE, debugClassName,
                messages[MSG_ENGINE_GET_ENCODED], retVal);

        return retVal;
    }

    /**
     * Customizes how this AlgorithmParametersSpi instance represents
     * itself as a String.
     */
    protected String engineToString()
    {
        String lineSep = messages[MSG_1];

        if (debug != null)
            debug.entry(Debug.TYPE_FINE, debugClassName,
                messages[MSG_ENGINE_TO_STRING]);

        String retString = lineSep + new HexDumpEncoder().
	    encodeBuffer(iv);
        retString += messages[MSG_2];

        if (debug != null)
            debug.exit(Debug.TYPE_FINE, debugClassName,
                messages[MSG_ENGINE_TO_STRING], retString);

        return retString;
    }

    private static Debug debug;
    private static String debugClassName;
    private static final int MSG_INV_ICV = 0;
    private static final int MSG_2 = 1;
    private static final int MSG_ENGINE_GET_PARAMETERSPEC = 4;
    private static final int MSG_BAD_PARAMSPEC = 5;
    private static final int MSG_ENGINE_TO_STRING = 6;
    private static final int MSG_ENGINE_INIT = 7;
    private static final int MSG_CNF_2 = 8;
    private static final int MSG_EXTRA_BYTES = 9;
    private static final int MSG_SPEC_CLASS_NAME = 10;
    private static final int MSG_1 = 11;
    private static final int MSG_ENGINE_GET_ENCODED = 12;
    private static final int MSG_END = 13;
    private static final String[] messages;
    static {
	// The messages are packed as length-prefixed XOR-masked parts in two blocks
	String[] msgs = new String[MSG_END];
	int msgNum = 0;
	String packed = "";
	int packedLength = packed.length();
	int partLength = 19;
	int mask = 145;
	boolean lastBlock = false;
	int index = -1;
	while (true) {
	    index++;
	    char[] msgChars = packed.substring(index, index + partLength).toCharArray();
	    int i = 0;
	    do {
		int salt;
		switch (i % 7) {
		    case 0:
			salt = 223;
			break;
		    case 1:
			salt = 134;
			break;
		    case 2:
			salt = 158;
			break;
		    case 3:
			salt = 167;
			break;
		    case 4:
			salt = 179;
			break;
		    case 5:
			salt = 209;
			break;
		    default:
			salt = 208;
			break;
		}
		msgChars[i] ^= (char) (mask ^ salt);
		i++;
	    } while (i < msgChars.length);
	    msgs[msgNum++] = new String(msgChars).intern();
	    if ((index += partLength) < packedLength) {
		partLength = packed.charAt(index);
	    } else if (!lastBlock) {
		packed = "";
		packedLength = packed.length();
		partLength = 10;
		mask = 211;
		index = -1;
		lastBlock = true;
	    } else {
		break;
	    }
	}

	messages = msgs;
	debug = Debug.getInstance(messages[3]);
	debugClassName = messages[2];
    }
}
