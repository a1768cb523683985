package com.ibm.crypto.hardware.common;

/**
 * CCALogonAuthenticationData is an abstract class used as a wrapper for the
 * logon authentication data classes.
 */
abstract public class CCALogonAuthenticationData extends CCAObject
{

    // User ID of "user".
    protected String ivUserID = null;


    /*
     * dump
     */
    public void dump()
    {
        // Subclasses call this after writing their own header, so the user ID appears under that
        // header.
        CCADebug.write("UserID = " + ivUserID);
    }


    /*
     * Get the user ID of these authentication data.
     *
     * @return User ID of these authentication data
     */
    public final String getUserID()
    {
        return ivUserID;
    }

    
    /*
     * Set the user ID of these authentication data.
     * @param value User ID of these authentication data
     */
    public final void setUserID( String value )
    {
        // The ID is stored untrimmed. The group class compares trimmed IDs, and byte forms pad IDs
        // to 8 bytes.
        ivUserID = value;
    }


    /*
     * Convert these object to an byte[].
     *
     * @return byte array of these logon authenticaton data
     */
    public abstract byte[] toByteArray();
}
