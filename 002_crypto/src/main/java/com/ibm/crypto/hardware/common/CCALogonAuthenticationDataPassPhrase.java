package com.ibm.crypto.hardware.common;

/**
 * CCALogonAuthenticationDataPassPhrase is used to specify pass phrase logon
 * authentication data.
 */
public class CCALogonAuthenticationDataPassPhrase extends CCALogonAuthenticationData
{
    private String ivPassPhrase = null;

    
    /*
     * dump
     */
    public void dump()
    {
        CCADebug.write("ccaLogonAuthenticationDataPassPhrase", CCADebug.UNDERLINE);
        CCADebug.indent();
        super.dump();
        // The pass phrase itself is never written to debug output
        CCADebug.write("PassPhrase = " + (ivPassPhrase == null ? null : "********"));
        CCADebug.outdent();
    }


    /*
     * Get pass phrase.
     *
     * @return pass phrase.
     */
    public final String getPassPhrase()
    {
        return ivPassPhrase;
    }


    /*
     * Set the pass phrase.
     *
     * @param value pass phrase
     */
    public final void setPassPhrase( String value )
    {
        ivPassPhrase = value;
    }


    /*
     * Convert this object to an byte[].
     *
     * @return byte array of this logon authenticaton data object
     */
    public byte[] toByteArray()
    {
        // With no pass phrase the result is null, not an empty array.
        if( ivPassPhrase == null )
        {
            return null;
        }
        // Only the pass phrase is encoded, and the user ID is not part of these bytes.
        return CCAUtil.string2Bytes(ivPassPhrase);
    }
}
