package com.ibm.crypto.hardware.api;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAVerificationPattern;

//-------------------------------------------------------------------------
//
// This class is a wrapper for the IBM4758 Current Master Key Register.
// This register is used not only for DES keys but all of the internal
// key objects as well.
//
public class IBM4758CurrentMasterKeyRegister extends IBM4758MasterKeyRegister
{
    //---------------------------------------------------------------------
    // This method returns a verification pattern for the key
    // stored in the current master key register.
    //---------------------------------------------------------------------
    public CCAVerificationPattern generateVP()
        throws CCAException
    {
        CCAVerificationPattern vp;

        vp = new CCAVerificationPattern();
        // KEY-KM selects the current register; the new and old register classes differ from this
        // one only in this keyword.
        vp.generate("KEY-KM");

        return(vp);
    } //end method generateVP

    //---------------------------------------------------------------------
    // This method will compare a specified verification pattern with
    // the key store in the current master key register.
    //---------------------------------------------------------------------
    public boolean verify(CCAVerificationPattern vp)
        throws CCAException
    {
        // Must use the same keyword as generateVP, or a pattern would be checked against a
        // different register.
        return(vp.verify("KEY-KM"));
    } //end method verify

} //end class IBM4758CurrentMasterKeyRegister
