package com.ibm.crypto.hardware.api;

import com.ibm.crypto.hardware.common.CopyrightIBMCorp;

//-------------------------------------------------------------------------
//
// This class wraps a single key register for an IBM4758 adapter.
//
public abstract class IBM4758KeyRegister implements CopyrightIBMCorp
{
    // Remember the register number
    private int ivRegisterNumber;

    //---------------------------------------------------------------------
    // Key register constructor - simply save info
    //---------------------------------------------------------------------
    public IBM4758KeyRegister(int iRegisterNumber)
    {
        // Stored as given with no range check; the adapter sizes its arrays for 3 KEK and 255 data
        // registers.
        ivRegisterNumber = iRegisterNumber;
    } //end constructor IBM4758KeyRegister
} //end class IBM4758KeyRegister
