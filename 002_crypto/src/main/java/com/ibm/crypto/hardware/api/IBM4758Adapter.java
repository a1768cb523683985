package com.ibm.crypto.hardware.api;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CopyrightIBMCorp;

//-------------------------------------------------------------------------
//
// This object defines an abstract representation for the IBM 4758
// Adapter hardware.  This class is NOT to be instantiated - it
// is provided as a means of organizing all the various
// functionality and components provided by the IBM 4758.
//
public class IBM4758Adapter implements CopyrightIBMCorp
{
    // Variable definitions to hold the variouse available key
    // and command processors for the adapter.
    private IBM4758NewMasterKeyRegister ivNMK;
    private IBM4758CurrentMasterKeyRegister ivCMK;
    private IBM4758OldMasterKeyRegister ivOMK;
    private IBM4758KEKKeyRegister[] ivKEKKeyRegister;
    private IBM4758DataKeyRegister[] ivDataKeyRegister;

    //---------------------------------------------------------------------
    // Adapter constructor - simply initialize
    //---------------------------------------------------------------------
    public IBM4758Adapter()
    {
        // All three master key registers are created here, once per adapter object.
        ivNMK = new IBM4758NewMasterKeyRegister();

        ivCMK = new IBM4758CurrentMasterKeyRegister();

        ivOMK = new IBM4758OldMasterKeyRegister();

        // Three KEK slots, all null until assigned; nothing in this class fills them.
        ivKEKKeyRegister = new IBM4758KEKKeyRegister[3];

        // 255 data key slots, indices 0 to 254, also null until assigned.
        ivDataKeyRegister = new IBM4758DataKeyRegister[255];
    } //end constructor IBM4758Adapter

    //---------------------------------------------------------------------
    // Used to initialize the security processor
    //---------------------------------------------------------------------
    public static void initialize()
        throws CCAException
    {
    } //end method initialize

} //end class IBM4758Adapter
