package com.ibm.crypto.hardware.common;

/**
 * CCAKeyToken is an abstract class used as a wrapper for dervied key token classes.
 */
abstract public class CCAKeyToken extends CCAObject
{
    // Discrete value
    public final static int     NULL_KEY_TOKEN_ID = 0;
    /**
     * These values are used for ivIdentifier, where -1 means unset.
     */
    public final static int     DES_INTERNAL_KEY_TOKEN_ID = 1;
    public final static int     DES_EXTERNAL_KEY_TOKEN_ID = 2;
    public final static int     RSA_EXTERNAL_KEY_TOKEN_ID = 30;
    public final static int     RSA_INTERNAL_KEY_TOKEN_ID = 31;

    public final static int     KEY_TOKEN_LENGTH = 64;
    public final static int     PKA_KEY_TOKEN_LENGTH = 2500;


    /**
     * KeyTokenID Discriminant.
     * This specifies the type of key token.
     */
    protected int ivIdentifier = -1;

    /**
     * The bytes of the key token.
     */
    protected byte[] ivKeyToken = null;


    /**
     * Dump contents to debug
     */
    public void dump()
    {
        CCADebug.write("CCAKeyToken", CCADebug.UNDERLINE);
        CCADebug.write("Indentifier = " + ivIdentifier);
    }


    /**
     * Get the length of this key token
     * @return key token length
     */
    public int getLength()
    {
        // A token with no bytes reports length 0 instead of throwing.
        if (ivKeyToken == null)
        {
            // No key token length yet
            return 0;
        }

        return this.toByteArray().length;
    }


    /**
     * Convert the key token to a byte[]
     * @return key token bytes
     */
    public final byte[] toByteArray()
    {
        // The internal array is returned itself, not a copy, and it may be null.
        return ivKeyToken;
    }
}
