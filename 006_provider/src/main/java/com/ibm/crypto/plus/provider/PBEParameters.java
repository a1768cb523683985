/*
 * Holds the salt and iteration count for password-based encryption. It can be set from a
 * PBEParameterSpec or from a DER SEQUENCE of an OCTET STRING salt followed by an INTEGER count. It
 * can be read back as a spec, as that same DER encoding, or as a text dump. The nested
 * parameterSpec is set only by the spec-based init, so DER init leaves it unchanged.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.PBEParameterSpec;

/**
 *
 * This class implements the parameters used with Password-based
 * Encryption (PBE), as defined in the PKCS #5 standard.
 *
 *
 */
final public class PBEParameters extends AlgorithmParametersSpi
{
    /**
     * @serial
     */
    private byte[] salt;
    /**
     * @serial
     */
    private int iterationCount;

    public PBEParameters() {
    }

    private AlgorithmParameterSpec parameterSpec = null;

    protected void engineInit(AlgorithmParameterSpec paramSpec)
	    throws InvalidParameterSpecException {
	if (!(paramSpec instanceof PBEParameterSpec)) {
	    throw new InvalidParameterSpecException(strings[2]);
	}
	// The salt array is cloned, but the nested parameter spec is stored as the same reference.
	this.salt = (byte[]) ((PBEParameterSpec)paramSpec).getSalt().clone();
	this.iterationCount = ((PBEParameterSpec)paramSpec).getIterationCount ();
	this.parameterSpec = ((PBEParameterSpec)paramSpec).getParameterSpec ();
    }

    protected void engineInit(byte[] input) throws IOException {
	try {
            DerValue val = new DerValue(input);

            // Only a SEQUENCE tag is accepted.
            if (val.getTag() != DerValue.tag_Sequence) {
                throw new IOException(strings[8]);
            }

	    // The fields are read in a fixed order, salt then count, and any bytes left after them are
	    // rejected.
	    val.getData().reset();
	    salt = val.getData().getOctetString();
	    // intValue keeps only the low 32 bits of an INTEGER too large for an int.
	    iterationCount = val.getData().getInteger().intValue();
            if (val.getData().available() != 0) {
                throw new IOException(strings[6]);
            }
	} catch (NumberFormatException e) {
	    throw new IOException(strings[7]);
	}
    }

    protected void engineInit(byte[] input, 
			      String decodingMethod)
    throws IOException {
	// The format name is ignored, so every format is decoded as DER.
	engineInit(input);
    }

    protected <T extends AlgorithmParameterSpec> T
    	engineGetParameterSpec(Class<T> paramSpec)
    	throws InvalidParameterSpecException {
    	try {
	    // The requested class must be a supertype of, or equal to, the class named by strings[3].
	    // A fresh PBEParameterSpec is built on each call.
	    if (!paramSpec.isAssignableFrom(
	    	   Class.forName(strings[3]))) {
	        throw new InvalidParameterSpecException(strings[4]);
	    }
    	} catch (ClassNotFoundException ex) {
	    throw new InvalidParameterSpecException(strings[5] + ex.getMessage());
    	}
    	return paramSpec.cast(new PBEParameterSpec (salt, iterationCount, parameterSpec));
    }

    protected byte[] engineGetEncoded()
	throws IOException {
	// The fields are written into the inner stream and then wrapped as a SEQUENCE. An 8-byte salt
	// with count 1000 gives 30 0E 04 08 <salt> 02 02 03 E8.
	DerOutputStream out = new DerOutputStream();
	DerOutputStream bytes = new DerOutputStream();

	bytes.putOctetString (this.salt);
	bytes.putInteger (BigInteger.valueOf ((long) this.iterationCount));
	out.write (DerValue.tag_Sequence, bytes);
	return out.toByteArray();
    }

    protected byte[] engineGetEncoded(String decodingMethod) 
    	throws IOException {
	// The format name is ignored, so the output is always DER.
	return engineGetEncoded();
    }

    protected String engineToString() {
	// The result is strings[1], a hex dump of the salt, then strings[0] and the count in decimal.
	String result = strings[1];
	HexDumpEncoder e = new HexDumpEncoder();

	result = result + e.encodeBuffer (salt);
	result = result + "";
	
	result = result + strings[0] + BigInteger.valueOf ((long) iterationCount).toString() + "\n";

	return result;
    }

    /**
     * Holds the messages, class name and labels indexed above.
     */
    private static final String[] strings;

    static {
	// Encoded literals, decoded with a repeating five-character XOR key
	String[] encoded = { "", "", "", "", "", "", "", "", "" };
	char[] mask = { 54, 23, 123, 46, 100 };
	strings = new String[encoded.length];
	for (int i = 0; i < encoded.length; i++) {
	    char[] chars = encoded[i].toCharArray();
	    for (int j = 0; j < chars.length; j++) {
		// Position j uses mask[j % 5], so index 5 wraps back to mask[0].
		chars[j] = (char) (chars[j] ^ mask[j % 5]);
	    }
	    strings[i] = new String(chars).intern();
	}
    }
}
