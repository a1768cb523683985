package com.ibm.crypto.hardware.api;

//-------------------------------------------------------------------------
//
// This class wraps a single DES key register for an IBM4758 adapter.
//
public class IBM4758DataKeyRegister extends IBM4758KeyRegister
{
    //---------------------------------------------------------------------
    // Data key register constructor - simply save info
    //---------------------------------------------------------------------
    public IBM4758DataKeyRegister(int iRegisterNumber)
    {
        // Only stores the number; building this object makes no adapter call.
        super(iRegisterNumber);
    } //end constructor IBM4758DataKeyRegister
    
} //end class IBM4758DataKeyRegister
