package com.ibm.crypto.hardware.common;

/**
 * CCAInitializationVector is a wrapper for the initialization vector.
 */
public class CCAInitializationVector extends CCAObject
{
    private byte[] ivValue = null;
    // Number of bytes for a initializaiton vector
    public static final int INITIALIZATION_VECTOR_BYTES = 8;


    /*
     * Constructor - creates an empty initialization vector
     */
    public CCAInitializationVector()
    {
        super();
        // Java zero-fills new arrays, so the default vector is 8 zero bytes.
        ivValue = new byte[INITIALIZATION_VECTOR_BYTES];
    }


    /*
     * Constructor
     *
     * @param value Initialization vector value
     */
    public CCAInitializationVector( byte[] value )
    {
        super();
        // The array is stored as given, with no length check and no copy. toByteArray() hands back
        // this same array.
        ivValue = value;
    }

    
    /**
     * Dump the initialization vector to debug
     */
    public void dump()
    {
        CCADebug.write("CCAInitializationVector", CCADebug.UNDERLINE);
        CCADebug.write("= " + CCAUtil.bytes2HexString(ivValue));
    }


    /*
     * Get the initialization vector bytes
     *
     * @return Initialization vector bytes
     */
    public final byte[] toByteArray()
    {
        return ivValue;
    }
}
