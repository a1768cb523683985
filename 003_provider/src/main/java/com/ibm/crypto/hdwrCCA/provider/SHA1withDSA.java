package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.SignatureException;
import java.security.SignatureSpi;

/**
  * The Signature engine that implements the SHA1/DSA Signature 
  * algorithm.  This class is the concrete implementation of SHA1withDSA. 
  */

public class SHA1withDSA
       extends SignatureSpi
{

    /**
    * Initial SHA1withDSA state
    */
    static private final int STATE_UNINITIALIZED = 0;

    /**
    * SHA1withDSA in signing mode
    */
    static private final int STATE_SIGN = 1;

    /**
    * SHA1withDSA in verifying mode
    */
    static private final int STATE_VERIFY = 2;

    /**
    * The current state of SHA1withDSA: STATE_UNINITIALIZED, STATE_SIGN, or
    * STATE_VERIFY.
    */
    private int state = STATE_UNINITIALIZED;

    /**
    * The state names, used by toString.
    */
    static private final String[] stateNames;


    /**
    * The message digest used to H(m).  The digest is passed the
    * message bytes, and its result is used to compute the signature.
    */
    private MessageDigest digest;

    /**
    * The HW_Token used for signing, see STATE_SIGN.
    */
    private byte[] signToken;

    /**
    * The HW_Token used for verifying, see STATE_VERIFY.
    */
    private byte[] verifyToken;

    // Debug tracing 
    static private Debug debug;
    static private String debugTag;

    /**
    * Creates a new instance of SHA1withDSA
    */
    public SHA1withDSA()
           throws NoSuchAlgorithmException, NoSuchProviderException
    {
	if (debug != null) debug.entry(Debug.TYPE_FINE,debugTag,strings[4]);

        // Take the digest from the first provider that is installed
        if (Security.getProvider(strings[20]) != null)
        {
	    digest = MessageDigest.getInstance(strings[3],strings[20]);
        }
        else if (Security.getProvider(strings[1]) != null)
        {

	    digest = MessageDigest.getInstance(strings[3],strings[1]);
        }
        else
        {
	    digest = MessageDigest.getInstance(strings[3], strings[2]);
        }

	if (debug != null) debug.exit(Debug.TYPE_FINE,debugTag,strings[4]);
    }
    
    protected Object engineGetParameter(String param)
              throws UnsupportedOperationException
    {
	if (debug != null)
	{
	    debug.entry(Debug.TYPE_FINE,debugTag,strings[13],param);
	    debug.text(Debug.TYPE_PUBLIC,debugTag,strings[13], strings[15]);
	}
	throw new UnsupportedOperationException();		
    }


    /**
    * Initializes this signature object with the specified private key
    * for signing operations.
    *
    * @param privateKey the private key of the identity whose signature
    *	is going to be generated.
    *
    * @exception InvalidKeyException if the key is not a DSAPrivateHWKey.
    */	
    protected void engineInitSign(PrivateKey privateKey)
              throws InvalidKeyException
    {
	if (debug != null) debug.entry(Debug.TYPE_FINE,debugTag,strings[9],privateKey);

	if (!(privateKey instanceof DSAPrivateHWKey))
	{
	    if (debug != null) debug.text(Debug.TYPE_PUBLIC,debugTag,strings[9],strings[21]
					    + privateKey + strings[25]);
	    throw new InvalidKeyException(strings[14] + privateKey);
	}

	state = STATE_SIGN;	
        signToken = ((DSAPrivateHWKey) privateKey).getToken();
        digest.reset();
	if (debug != null) debug.exit(Debug.TYPE_FINE,debugTag,strings[9]);

    }

   
    /**
    * Initializes this object for verification.
    *
    * @param publicKey the public key needed for verification.
    *
    * @exception InvalidKeyException if the key is not a DSA public key.
    */
    protected void engineInitVerify(PublicKey publicKey)
              throws InvalidKeyException
    {
	if (debug != null) debug.entry(Debug.TYPE_FINE,debugTag,strings[18],publicKey);

	if (publicKey instanceof DSAPublicKey)
	{
	    state = STATE_VERIFY;
	    verifyToken = ( (DSAPublicKey) publicKey).getToken();
	    digest.reset();

	}         
        else
        {
	    if (publicKey instanceof java.security.interfaces.DSAPublicKey)
	    {
		publicKey = new DSAPublicKey(publicKey.getEncoded());
		state = STATE_VERIFY;
	        verifyToken = ((DSAPublicKey) publicKey).getToken();
                digest.reset();
	    }
	    else
	   {
	      if (debug != null)
	      {
  	        debug.text(Debug.TYPE_PUBLIC,debugTag,strings[18],strings[21]
						+ publicKey + strings[6]);
              }

	      if (debug != null) debug.exit(Debug.TYPE_FINE,debugTag,strings[18]);
	      throw new InvalidKeyException(strings[11] + publicKey);
	   }

	}

	if (debug != null) debug.exit(Debug.TYPE_FINE,debugTag,strings[18]);


    }

    protected void engineSetParameter(String param,
				      Object value)
              throws UnsupportedOperationException
    {
	if (debug != null)
	{
	    debug.entry(Debug.TYPE_FINE,debugTag,strings[5],param,value);
	    debug.text(Debug.TYPE_PUBLIC,debugTag,strings[5],strings[8]);
	}
	throw new UnsupportedOperationException();		
	
    }


    /**
    * Finishes this signature operation and returns the signature bytes.
    *
    * @return the signature bytes of the signing operation's result.
    */
    protected byte[] engineSign()
              throws SignatureException
    {
	if (debug != null) debug.entry(Debug.TYPE_FINE,debugTag,strings[17]);

	byte[] value = digest.digest();
        final Crypto crypto = new Crypto();
        byte[] signature =
           crypto.signData(signToken,
                           value, 0, value.length,
                           Crypto.Algorithm.DSA,
                           true,
                           new String());

	if (debug != null) debug.exit(Debug.TYPE_FINE,debugTag,strings[17],signature);
        return signature;

    }

    /**
    * Updates this signature with a single byte (b).
    *
    * @param b the next byte to be updated.
    */
    protected void engineUpdate(byte b)
              throws SignatureException
    {
	if (debug != null) debug.entry(Debug.TYPE_FINE,debugTag,strings[10],new Byte(b));
        digest.update(b);
	if (debug != null) debug.exit(Debug.TYPE_FINE,debugTag,strings[10]);

    }

    /**
    * Updates this signature with len bytes of b starting at offset.
    *
    * @param data the data to be updated
    * @param offset the starting offset of the data
    * @param len the number of bytes to update starting at offset
    */
    protected void engineUpdate(byte[] data,
				int offset,
				int len)
              throws SignatureException
    {
	if (debug != null) {
	    Object[] objs = new Object[3];
	    objs[0] = data;
	    objs[1] = new Integer(offset);
	    objs[2] = new Integer(len);
	    debug.entry(Debug.TYPE_FINE,debugTag,strings[10],objs);
        }
        digest.update(data, offset, len);
	if (debug != null) debug.exit(Debug.TYPE_FINE,debugTag,strings[10]);

    }


    /**
    * Verifies the passed-in signature.
    *
    * @param signature the signature bytes to be verified.
    *
    * @return true if the signature was verified, false if not.
    */
    protected boolean engineVerify(byte[] signature)
              throws SignatureException
    {
	if (debug != null) debug.entry(Debug.TYPE_FINE,debugTag,strings[24], signature);

	byte[] value = digest.digest();
        final Crypto crypto = new Crypto();
	boolean verifyRC =
                    crypto.verifyData(verifyToken,
                                      value, 0, value.length,
                                      signature, 0, signature.length,
                                      Crypto.Algorithm.DSA,
                                      true,
                                      new String());
	if (debug != null) debug.exit(Debug.TYPE_FINE,debugTag,strings[24],new Boolean(verifyRC));
	return verifyRC;
    }


    public String toString()
    {
	if (debug != null) debug.entry(Debug.TYPE_FINE,debugTag,strings[23]);

	StringBuffer sb = new StringBuffer(128);
	sb.append(strings[19]);
	sb.append(stateNames[state]);
	sb.append(')');

	if (state != STATE_UNINITIALIZED)
	{
	    sb.append("\n");
	    if (debug != null) debug.exit(Debug.TYPE_FINE,debugTag,strings[23],sb.toString());
		return sb.toString();

	}

	return sb.toString();
    }

    // Start of encoded string table
    private final static String strings[] = new String[26];

    static {
        int next = decode("", 4, 201, 0);
        decode("", 12, 228, next);
        stateNames = new String[] { strings[12], strings[0], strings[16] };
        debug = Debug.getInstance(strings[7]);
        debugTag = strings[22];
    }

    /**
    * Decodes a packed string into the string table, starting at index start.
    * Each chunk after the first is preceded by a char holding its length.
    * Returns the next free index of the table.
    */
    private static int decode(String packed, int firstLength, int key, int start)
    {
        int index = start;
        int length = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                case 0: mask = 212; break;
                case 1: mask = 146; break;
                case 2: mask = 169; break;
                case 3: mask = 172; break;
                case 4: mask = 246; break;
                case 5: mask = 182; break;
                default: mask = 219; break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);
            strings[index++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return index;
            }
            length = packed.charAt(pos);
        }
    }
    // End of encoded string table

}
