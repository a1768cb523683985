package com.ibm.crypto.hardware.common;

/**
 * CCAKey is an abstract class used as a wrapper for dervied key classes.
 */
abstract public class CCAKey extends CCAObject
{
    /**
     * -1 means unset. Valid key types are the KEY_TYPE_ constants 1 through 4.
     */
    private int ivKeyType = -1; // type of key in the register
    private int ivKeyRegisterNumber = -1; 

    
    // constant values for the key type field
    public final static int KEY_TYPE_SINGLE_CLEAR = 1;
    public final static int KEY_TYPE_DOUBLE_CLEAR = 2;
    public final static int KEY_TYPE_SINGLE_ENCIPHERED = 3;
    public final static int KEY_TYPE_DOUBLE_ENCIPHERED = 4;


    /**
     * Dump contents to debug
     */
    public void dump()
    {
        CCADebug.write("CCAKey", CCADebug.UNDERLINE);
        CCADebug.write("KeyType = " + ivKeyType);
        CCADebug.write("KeyRegisterNumber = " + ivKeyRegisterNumber);
    }
}
