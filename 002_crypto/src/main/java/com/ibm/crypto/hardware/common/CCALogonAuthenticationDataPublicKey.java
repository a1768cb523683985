package com.ibm.crypto.hardware.common;

/**
 * CCALogonAuthenticationDataPublicKey represents dig sig public key based
 * authentication.
 */
public class CCALogonAuthenticationDataPublicKey extends CCALogonAuthenticationData
{
    private byte[] ivTsn = null;
    private byte[] ivSignature = null;

    /**
     * The layout is user ID at bytes 0-7, TSN at bytes 8-27, a 2-byte signature length at bytes
     * 28-29, and the signature from byte 30.
     */
    public final static int     USER_ID_OFFSET = 0;
    public final static int     USER_ID_LENGTH = 8;
    public final static int     TSN_OFFSET = USER_ID_OFFSET + USER_ID_LENGTH;
    public final static int     TSN_LENGTH = 20;
    public final static int     SIGNATURE_LENGTH_OFFSET = TSN_OFFSET + TSN_LENGTH;
    public final static int     SIGNATURE_LENGTH_LENGTH = 2;
    public final static int     SIGNATURE_OFFSET = SIGNATURE_LENGTH_OFFSET + SIGNATURE_LENGTH_LENGTH;

    /*
     * dump
     */
    public void dump()
    {
        CCADebug.write("CCALogonAuthenticationDataPublicKey", CCADebug.UNDERLINE);
        CCADebug.indent();
        super.dump();
        CCADebug.write("Tsn = ");
        CCADebug.indent();
        CCADebug.write(ivTsn);
        CCADebug.outdent();
        CCADebug.write("Signature = ");
        CCADebug.indent();
        CCADebug.write(ivSignature);
        CCADebug.outdent();
        CCADebug.outdent();
    }

    
    /*
     * Returns the portion of these logon authentication data that should be
     * signed.
     *
     * @return The bytes from these logon authentication data that should
     * be signed.
     */
    public byte[] getBytesToSign()
    {
        // Without a user ID there is nothing to sign, so null is returned.
        if( ivUserID == null )
        {
            return null;
        }

        // The signed part is the first 28 bytes of the full form: the space-padded user ID, then
        // the TSN. ivTsn must hold at least 20 bytes, and only the first 20 are used.
        int length = USER_ID_LENGTH + TSN_LENGTH;
        byte[] buffer = new byte[length];
        CCAUtil.string2BytesPadded(ivUserID, buffer, USER_ID_OFFSET, USER_ID_LENGTH, (byte) 32);
        System.arraycopy(ivTsn, 0, buffer, TSN_OFFSET, TSN_LENGTH);
        return buffer;
    }


    /*
     * Set the signature of these logon authentication data.
     *
     * @param value array of bytes that is the dig sig signautre of these logon
     * authentication data.
     */
    public final void setSignature( byte[] value )
    {
        ivSignature = value;
    }

    /*
     * Set the TSN of these logon authentication data.
     *
     * @param value array of bytes that is the dig sig TSN of these logon
     * authentication data.
     */
    public final void setTsn( byte[] value )
    {
        ivTsn = value;
    }


    /*
     * Convert these logon authenticaton data object to byte[].
     *
     * @return byte array of these logon authenticaton data object
     */
    public byte[] toByteArray()
    {
        if( ivSignature == null )
        {
           // Not signed yet
           return null;
        }

        // A 128-byte signature gives 8 + 20 + 2 + 128 = 158 bytes, with a length field of 00 80.
        int totalLength = USER_ID_LENGTH + TSN_LENGTH + SIGNATURE_LENGTH_LENGTH + ivSignature.length;
        byte[] buffer = new byte[totalLength];
        CCAUtil.string2BytesPadded(ivUserID, buffer, USER_ID_OFFSET, USER_ID_LENGTH, (byte) 32);
        System.arraycopy(ivTsn, 0, buffer, TSN_OFFSET, TSN_LENGTH);

        // add length of the signature as a 2 byte short
        CCAUtil.int2BytesBigEndian(ivSignature.length, buffer, SIGNATURE_LENGTH_OFFSET, SIGNATURE_LENGTH_LENGTH);

        System.arraycopy(ivSignature, 0, buffer, SIGNATURE_OFFSET, ivSignature.length);
        return buffer;
    }
}
