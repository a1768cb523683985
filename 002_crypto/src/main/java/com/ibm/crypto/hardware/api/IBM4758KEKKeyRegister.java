package com.ibm.crypto.hardware.api;

//-------------------------------------------------------------------------
//
// This class wraps a single KEK key register for an IBM4758 adapter.
//
public class IBM4758KEKKeyRegister extends IBM4758KeyRegister
{

    //---------------------------------------------------------------------
    // KEK key register constructor - simply save info
    //---------------------------------------------------------------------
    public IBM4758KEKKeyRegister(int iRegisterNumber)
    {
        // Only stores the number; building this object makes no adapter call.
        super(iRegisterNumber);
    } //end constructor IBM4758KEKKeyRegister

} //end class IBM4758KEKKeyRegister
