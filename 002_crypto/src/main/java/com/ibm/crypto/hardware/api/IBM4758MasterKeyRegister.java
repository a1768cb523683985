package com.ibm.crypto.hardware.api;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAVerificationPattern;
import com.ibm.crypto.hardware.common.CopyrightIBMCorp;

//-------------------------------------------------------------------------
//
// The abstract parent class defining the interfaces for all IBM4758
// master key registers.
//
public abstract class IBM4758MasterKeyRegister implements CopyrightIBMCorp
{
    //---------------------------------------------------------------------
    // This method returns a verification pattern for the key
    // stored in the master key register.
    //---------------------------------------------------------------------
    abstract public CCAVerificationPattern generateVP()
        throws CCAException;

    //---------------------------------------------------------------------
    // This method will compare a specified verification pattern with
    // the key store in the master key register.
    //---------------------------------------------------------------------
    abstract public boolean verify(CCAVerificationPattern vp)
        throws CCAException;
}
