/*
 * Represents an RSA public key as an X.509 key whose key bits are a DER sequence of two integers,
 * the modulus and then the public exponent, and pairs it with a token built by KeyPairUtils. One
 * constructor encodes the given components into those bits. The other decodes an encoded key and
 * then reads the modulus back through getModulus. Both constructors pass the modulus bit length to
 * setKeyParameters before they build the token, because buildPublicKeyToken receives this object.
 * Trace and error text come from a string table that is filled once in the static initializer.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgIdRSA;
import com.ibm.security.x509.X509Key;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Security;

/**
 * Final and serializable. The modulus, the exponent and the token are assigned only in the
 * constructors and in parseKeyBits.
 */
final class RSAPublicKey
    extends X509Key
    implements java.security.interfaces.RSAPublicKey, Serializable
{
    static final long serialVersionUID = 5424059953276639461L;

    private BigInteger modulus;
    private BigInteger publicExponent;
    /**
     * Token returned by buildPublicKeyToken. getToken hands out this same array, not a copy.
     */
    private byte[] token;

    /**
     * Null when tracing is off. Every trace call in the class checks it first.
     */
    private static final Debug debug;
    private static final String className;
    /**
     * Shared table of method names and message prefixes. Each use refers to a fixed index, so the
     * order of its entries matters.
     */
    private static final String[] stringTable;

    /**
     * Fills stringTable. Each part is cut from the encoded text, and every character is XORed with
     * key ^ mask, where the mask cycles through seven values by position; the result is then
     * interned. When the first block is used up, a second block with its own key and starting
     * length is read the same way.
     */
    static
    {
        String[] strings = new String[18];
        int count = 0;
        // Two encoded blocks of length-prefixed parts, each block XOR-decoded with its own key
        String encoded = "";
        int length = encoded.length();
        int partLength = 17;
        int key = 152;
        boolean firstBlock = true;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 117;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 218;
                        break;
                    case 3:
                        mask = 96;
                        break;
                    case 4:
                        mask = 97;
                        break;
                    case 5:
                        mask = 125;
                        break;
                    default:
                        mask = 189;
                        break;
                }
                // Worked example: at j = 8, j % 7 is 1, so with key 152 the character is XORed
                // with 152 ^ 15 = 151.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < length) {
                // The character right after a part gives the next part's length. pos now points at
                // that prefix, and the pos++ at the top of the loop steps past it.
                partLength = encoded.charAt(pos);
                continue;
            }
            if (!firstBlock)
                break;
            firstBlock = false;
            encoded = "";
            length = encoded.length();
            partLength = 10;
            key = 177;
            pos = -1;
        }
        stringTable = strings;
        // debug and className are read from the table, so the table must be assigned before them.
        debug = Debug.getInstance(stringTable[7]);
        className = stringTable[12];
    }
/**
 *   Creating a Public key object from individual components.
 *
 *     publicExponent The public exponent for this key.
 *     modulus        The Modulus used for this key.
 *     InvalidKeyException If failure occurs retrieving the public key.
 *     InternalError       If failure occurs that cannot be defined.
 */
    public RSAPublicKey(BigInteger modulus, BigInteger publicExponent) 
        throws InvalidKeyException, InternalError
    {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, stringTable[9], modulus,publicExponent);
        KeyPairUtils kUtils = new KeyPairUtils();
        // The algorithm identifier is set before encode() so that the encoding carries the RSA id.
        super.algid = new AlgIdRSA();

	this.modulus = modulus;
	this.publicExponent = publicExponent;

	try {
            DerValue modulusSequence[] = new DerValue[2];
            // toByteArray gives two's-complement big-endian bytes. For example, a modulus of 255
            // becomes 0x00 0xFF, so a value whose top bit is set stays positive in DER.
            modulusSequence[0] = new DerValue(DerValue.tag_Integer,modulus.toByteArray());
            modulusSequence[1] = new DerValue(DerValue.tag_Integer,publicExponent.toByteArray());
            DerOutputStream out = new DerOutputStream();
            out.putSequence(modulusSequence);
            
            // key must hold the two-integer sequence before encode() builds the full X.509
            // encoding from it.
            super.key = out.toByteArray();
            encode();
	} catch (IOException e) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, stringTable[9], e);
            // A DER encoding failure becomes InvalidKeyException, with the I/O message appended to
            // a table prefix.
            throw new InvalidKeyException(stringTable[17] + e.getMessage());
        }
        /* Make sure the data is valid and load the public key token */
        try { kUtils.setKeyParameters((modulus.bitLength()), null, null, null); }
	catch (InvalidParameterException e)
            {
                if (debug != null)
                    debug.exception(Debug.TYPE_PUBLIC,className, stringTable[9], e);
                // A rejected size is reported as InternalError, not InvalidKeyException. The size
                // passed is the bit length, for example 2048 for a 2048-bit modulus.
                throw new InternalError(stringTable[6]);
            }
    	// Built last, after the fields, the encoding and the key parameters are set, because the
    	// builder receives this object.
    	token = kUtils.buildPublicKeyToken(this);
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, stringTable[9]);
    }
/**
 *   Creating a Public key object from an encoded byte array.
 *
 *   key            The encoded key.
 *   InvalidKeyException If failure occurs retrieving the public key.
 *   InternalError       If failure occurs that cannot be defined.
 */
    public RSAPublicKey(byte[] key) 
        throws InvalidKeyException, InternalError
    {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC,
                        className,
			stringTable[9], key);
        KeyPairUtils kUtils = new KeyPairUtils();
        // getModulus below depends on decode having set modulus. The InvalidKeyException that
        // decode can throw is declared by this constructor.
        decode(key);

        /* Make sure the data is valid and load the public key token */
        try { kUtils.setKeyParameters((getModulus().bitLength()), null, null, null); }
	catch (InvalidParameterException e) 
            {
                if (debug != null)
                    debug.exception(Debug.TYPE_PUBLIC,className, stringTable[9], e);
                // Same mapping as the component constructor, but with a different message entry.
                throw new InternalError(stringTable[2]);
            }
    	// InvalidParameterException is unchecked, so it is rethrown unchanged to the caller.
    	try { token = kUtils.buildPublicKeyToken(this); }
                    catch (InvalidParameterException e)
                        {
                        throw e;
                        }
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, stringTable[9]);
    }
/**
 *   Get the public key modulus.
 */
    public BigInteger getModulus() 
    {
    	// Entry and exit are traced back to back with the returned value. The catch only rethrows.
    	try {
            if (debug != null) 
            {
		debug.entry(Debug.TYPE_PUBLIC, className, stringTable[11]);
		debug.exit(Debug.TYPE_PUBLIC, className, stringTable[11],modulus);
            }
            return modulus; 
            }  
        catch (InvalidParameterException e)
            {
               throw e;
            }
    }
/**
 *   Get the public key exponent.
 */
    public BigInteger getPublicExponent() 
    {
    	try {
            if (debug != null)
            {
		debug.entry(Debug.TYPE_PUBLIC, className, stringTable[0]);
		debug.exit(Debug.TYPE_PUBLIC, className, stringTable[0],publicExponent);
            }
            return publicExponent;
        }
        catch (InvalidParameterException e)
            {
               throw e;
            }
    }
/**
 *   Get the public key token.
 */
    public byte[] getToken() 
    {
    	try {
            if (debug != null)
            {
		debug.entry(Debug.TYPE_PUBLIC, className, stringTable[8]);
		debug.exit(Debug.TYPE_PUBLIC, className, stringTable[8],token);
            }
            // Returns the internal array itself, so a caller that changes it changes this key's
            // token.
            return token;
        }
        catch (InvalidParameterException e)
            {
               throw e;
            }
    }
/**
 *   Convert the public key object to a string.
 */
    public String toString()
    {
        StringBuffer tmpStr;
    	try {
            if (debug != null)
		debug.entry(Debug.TYPE_PUBLIC, className, stringTable[14]);
        }
        catch (InvalidParameterException e)
            {
               throw e;
            }
	tmpStr = new StringBuffer();
        String msg;
        // The header depends on which providers are installed. If neither of the two named
        // providers is registered, one table entry is used; otherwise the first provider's name is
        // used.
        if (Security.getProvider(stringTable[13]) == null &&
            Security.getProvider(stringTable[16]) == null)
            msg = new String(stringTable[10]);
        else
            msg = new String(stringTable[13]);
        try {
            if (debug != null)
		debug.exit(Debug.TYPE_PUBLIC, className, stringTable[14]);
        }
        catch (InvalidParameterException e)
            {  
                  throw e;
            }
        // The output is the header, two fixed entries, the decimal modulus on its own line, then a
        // label and the decimal exponent on the next line.
        tmpStr.append(msg).append(stringTable[4]).append(stringTable[5]).append(modulus.toString()).append("\n").append(stringTable[3]).append(publicExponent.toString()).append("\n");
        return tmpStr.toString();
    }
/**
 *
 *   Parse the key bits in X509 encoding.
 *
 *   Reads the modulus and the public exponent from the encoded key bits.
 *
 *   InvalidKeyException If the key bits cannot be parsed.
 */
    protected void parseKeyBits() 
        throws InvalidKeyException
    {
        DerInputStream in;
        DerValue derKey[]; 
        try {
            if (debug != null)
                debug.entry(Debug.TYPE_PUBLIC,className,stringTable[15]);
        } catch (Exception e) { throw e; } 
	try {
            in = new DerInputStream(key);
            // The first element becomes the modulus and the second the exponent. This is the same
            // order that the component constructor writes.
            derKey = in.getSequence(2); 
            modulus = derKey[0].getInteger();
            publicExponent = derKey[1].getInteger();  
        }
        catch (Exception e)
            {
                if (debug != null)
                    debug.exception(Debug.TYPE_PUBLIC,className,stringTable[15], e);
                // Any parse error, whatever its type, becomes InvalidKeyException with its message
                // appended to a table prefix.
                throw new InvalidKeyException(stringTable[1] + e.getMessage());
            }
    	try {
            if (debug != null)
		debug.exit(Debug.TYPE_PUBLIC, className,stringTable[15]);
        }
        catch (Exception e) 
            {
                throw e;
            }
    }

}
