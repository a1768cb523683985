package com.ibm.crypto.hardware.api;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAVerificationPattern;

//-------------------------------------------------------------------------
//
// This class is a wrapper for the IBM4758 Old Master Key Register.
// This register is used not only for DES keys but all of the internal
// key objects as well.
//
public class IBM4758OldMasterKeyRegister extends IBM4758MasterKeyRegister
{
    //---------------------------------------------------------------------
    // This method returns a verification pattern for the key
    // stored in the old master key register.
    //---------------------------------------------------------------------
    public CCAVerificationPattern generateVP()
        throws CCAException
    {
        CCAVerificationPattern vp;

        vp = new CCAVerificationPattern();
        // KEY-OKM selects the old register; only this keyword separates it from the current and
        // new register classes.
        vp.generate("KEY-OKM");

        return(vp);
    } //end method generateVP

    //---------------------------------------------------------------------
    // This method will compare a specified verification pattern with
    // the key store in the old master key register.
    //---------------------------------------------------------------------
    public boolean verify(CCAVerificationPattern vp)
        throws CCAException
    {
        // Must match the keyword in generateVP so a pattern is checked against the register it
        // came from.
        return(vp.verify("KEY-OKM"));
    } //end method verify
} //end class IBM4758OldMasterKeyRegister
