package com.ibm.crypto.hardware.api;

import com.ibm.crypto.hardware.common.CCAAdapterStatus;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAVerificationPattern;
import com.ibm.crypto.hardware.ibm4758.CSNBMKP;

//-------------------------------------------------------------------------
//
// This class is a wrapper for the IBM4758 New Master Key Register.
// This register is used not only for DES keys but all of the internal
// key objects as well.
//
public class IBM4758NewMasterKeyRegister extends IBM4758MasterKeyRegister
{
    //---------------------------------------------------------------------
    // This command will clear the new master key register.
    //---------------------------------------------------------------------
    public void clear()
        throws CCAException
    {
        CSNBMKP cmd;

        // Just create the command object and execute it.  Currently
        // all of the function is implemented in the lower layers
        // so no functionality is implemented in this class.
        cmd = new CSNBMKP();
        // Scope rule ADAPTER comes first, then the action rule; set() builds the same command with
        // SET in place of CLEAR.
        cmd.addRule("ADAPTER");
        cmd.addRule("CLEAR");
        // The key part is a single zero int, so only the action rule tells clear from set.
        cmd.setKeyPart(new int[1]);
        // Adapter failures reach the caller as CCAException; nothing is caught here.
        cmd.execute();
    } //end method clear

    //---------------------------------------------------------------------
    // This method returns a verification pattern for the key
    // stored in the new master key register.
    //---------------------------------------------------------------------
    public CCAVerificationPattern generateVP()
        throws CCAException
    {
        CCAVerificationPattern vp;

        vp = new CCAVerificationPattern();
        vp.generate("KEY-NKM");

        return(vp);
    } //end method generateVP

    //---------------------------------------------------------------------
    // This method will return true if the NMK register is empty,
    // false if not.
    //---------------------------------------------------------------------
    public boolean isEmpty()
    {
        CCAAdapterStatus status;

        // Create an adapter status command object and call it to get the
        // simpleton object representing the output.
        try
        {
            // A new status object is built on every call, so each check sees the adapter at that
            // moment; calling isEmpty, isPartiallyFull and isFull in turn may see different
            // states.
            status = new CCAAdapterStatus();

            // 1 = empty
            if(status.NMKStatus == 1)
                return(true);
            else
                return(false);
        }
        catch(Exception except)
        {
            // Any failure reading status returns false instead of throwing, so false does not
            // prove the register holds key parts.
            return(false);
        } //end try/catch
    } //end method isEmpty

    //---------------------------------------------------------------------
    // This method will return true if the NMK register is full,
    // false if not.
    //---------------------------------------------------------------------
    public boolean isFull()
    {
        CCAAdapterStatus status;

        // Create an adapter status command object and call it to get the
        // simpleton object representing the output.
        try
        {
            status = new CCAAdapterStatus();

            // 3 = full
            if(status.NMKStatus == 3)
                return(true);
            else
                return(false);
        }
        catch(Exception except)
        {
            // A status failure also returns false, indistinguishable from not full.
            return(false);
        } //end try/catch
    } //end method isFull

    //---------------------------------------------------------------------
    // This method will return true if the NMK register is partially full,
    // false if not.
    //---------------------------------------------------------------------
    public boolean isPartiallyFull()
    {
        CCAAdapterStatus status;

        // Create an adapter status command object and call it to get the
        // simpleton object representing the output.
        try
        {
            status = new CCAAdapterStatus();

            // 2 = partially full
            if(status.NMKStatus == 2)
                return(true);
            else
                return(false);
        }
        catch(Exception except)
        {
            // A status failure also returns false, indistinguishable from not partially full.
            return(false);
        } //end try/catch
    } //end method isPartiallyFull

    //---------------------------------------------------------------------
    // This method command will set the new master key register.
    //---------------------------------------------------------------------
    public void set()
        throws CCAException
    {
        CSNBMKP cmd;

        // Just create the command object and execute it.  Currently
        // all of the function is implemented in the lower layers
        // so no functionality is implemented in this class.
        cmd = new CSNBMKP();
        cmd.addRule("ADAPTER");
        // Same command shape as clear(); only this action rule differs.
        cmd.addRule("SET");
        cmd.setKeyPart(new int[1]);
        cmd.execute();
    } //end method set

    //---------------------------------------------------------------------
    // This method will compare a specified verification pattern with
    // the key store in the new master key register.
    //---------------------------------------------------------------------
    public boolean verify(CCAVerificationPattern vp)
        throws CCAException
    {
        // Keyword must match generateVP's KEY-NKM, or patterns from this register would not
        // compare.
        return(vp.verify("KEY-NKM"));
    } //end method verify

} //end class IBM4758NewMasterKeyRegister
