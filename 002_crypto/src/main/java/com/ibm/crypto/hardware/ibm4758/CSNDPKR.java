package com.ibm.crypto.hardware.ibm4758;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * Replace a public key certificate in the key storage.<p>
 *
 */
public class CSNDPKR extends CCAVerbWithRules
{
    public static final String CLONE = "CLONE";

    private byte[] ivPublicKeyCertificate = null;
    private String ivPublicKeyName = null;

    public CSNDPKR()
    {
        // Only one rule keyword is allowed.
        setMaxRules(1);
    }

    protected void callVerb() throws CCAException
    {
        if (ivPublicKeyCertificate == null)
        {
            // Without a certificate set, a 10-byte buffer is sent. The length argument always
            // equals the array length, so it follows whatever array was set.
            ivPublicKeyCertificate = new byte[10];
        }
        if (ivPublicKeyName == null)
        {
            // A null name is sent as 64 spaces. Names that are set are right-padded with spaces to
            // 64 bytes.
            ivPublicKeyName = "";
        }
        getRoot().CSNDPKR(ivReturnCode,
                                ivReasonCode,
                                getExitDataLength(),
                                getExitData(),
                                getRuleArrayCount(),
                                getRuleArray(),
                                CCAUtil.string2BytesPad(ivPublicKeyName, 64, CCAUtil.space()),
                                new CCAInteger(ivPublicKeyCertificate.length),
                                ivPublicKeyCertificate);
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

    public void setPublicKeyCertificate(byte[] publicKeyCertificate)
    {
        // Keeps the caller's array, not a copy.
        ivPublicKeyCertificate = publicKeyCertificate;
    }

    /**
     * Set PublicKeyName of the key store from which the public key token(s)
     * are to be replaced or specified key token(s) are to be added.
     * The name is right-padded with spaces to a width of 64 characters.
     */
    public void setPublicKeyName(String publicKeyName)
    {
        ivPublicKeyName = publicKeyName;
    }
}
