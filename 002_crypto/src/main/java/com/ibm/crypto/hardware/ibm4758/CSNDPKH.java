package com.ibm.crypto.hardware.ibm4758;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * The PKI Hash function generates a SHA-1 hash on one of the following:
 *  - a specified public key certificate in the key storage
 *  - data passed with the service
 *
 */
public class CSNDPKH extends CCAVerbWithRules
{
    public static final String SHA_1 = "SHA-1";
    public static final String CLONE = "CLONE";

    private byte[] ivHashData = null;
    private String ivPublicKeyName = null;
    
    public CSNDPKH()
    {
        // Up to two rule keywords are allowed.
        setMaxRules(2);
    }

    protected void callVerb() throws CCAException
    {
        if (ivHashData == null)
        {
            // Without a buffer set, 20 bytes are sent, the size of a SHA-1 digest. The length
            // argument always equals the array length.
            ivHashData = new byte[20];
        }
        if (ivPublicKeyName == null)
        {
            // A null name becomes empty and is sent as 64 spaces.
            ivPublicKeyName = "";
        }
        getRoot().CSNDPKH(ivReturnCode,
                                ivReasonCode,
                                getExitDataLength(),
                                getExitData(),
                                getRuleArrayCount(),
                                getRuleArray(),
                                CCAUtil.string2BytesPad(ivPublicKeyName, 64, CCAUtil.space()),
                                new CCAInteger(ivHashData.length),
                                ivHashData);
    }

    /**
     * Print out the contents of this class.
     */
    public void dump()
    {
        CCADebug.write("Class " + getVerbName(), 1);
        CCADebug.indent();
        CCADebug.outdent();
        super.dump();
    }

    /**
     * Stores the caller's array itself, not a copy.
     */
    public void setHashData(byte[] hashData)
    {
        ivHashData = hashData;
    }

    /**
     * Set PublicKeyName of the key store from which the public key token is
     * to be located. The name is right-padded with spaces to a width of
     * 64 characters.
     */
    public void setPublicKeyName(String publicKeyName)
    {
        ivPublicKeyName = publicKeyName;
    }
}
