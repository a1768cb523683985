package com.ibm.crypto.hardware.ibm4758;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * The CSUACFC (Cryptographic Facility Control) verb is used to modify
 * the value of some of the cryptographic facility data in the
 * cryptographic coprocessor's flash memory.
 */
public class CSUACFC
    extends CCAVerbWithRules
{


    //
    // keywords
    //
    /**
     * Used to select the "ADAPTER1" rule keyword (Select adapter 1 to process
     * this call).
     */
    public static final String ADAPTER1 = "ADAPTER1";
    /**
     * Used to select the "RQ-REINT" rule keyword (Request reinitialize).
     */
    public static final String RQ_REINT = "RQ-REINT";
    /**
     * Used to select the "RQ-TOKEN" rule keyword (Request tokens).
     */
    public static final String RQ_TOKEN = "RQ-TOKEN";
    /**
     * Used to select the "SETCLOCK" rule keyword (Set clock).
     */
    public static final String SETCLOCK = "SETCLOCK";
    /**
     * Used to select the "RESET-IL" rule keyword (Reset interlock password).
     */
    public static final String RESET_IL = "RESET-IL";
    /**
     * Used to select the "LOAD-FCV" rule keyword (Load function control 
     * vectors).
     */
    public static final String LOAD_FCV = "LOAD-FCV";
    /**
     * Used to select the "CLR-FCV" rule keyword (Clear function control
     * vectors).
     */
    public static final String CLR_FCV  = "CLR-FCV";
    /**
     * Used to select the "SET-EID" rule keyword (Set the EID parameter of this
     * request).
     */
    public static final String SET_EID  = "SET-EID";
    /**
     * Used to select the "SET-MOFN" rule keyword (Set the m-of-n parameters
     * of this request).
     */
    public static final String SET_MOFN = "SET-MOFN";

    //
    // security unique
    //
    private byte[] ivData = null;

    //
    // constructor(s)
    //
    /**
     * Default constructor for the CSUACFC class.
     */
    public CSUACFC()
    {
        // Up to two rule keywords may be given per call.
        setMaxRules(2);
    }


    //
    // protected methods
    //
    protected void callVerb()
        throws CCAException
    {

        byte[] adjustedData;

        // When no data has been set, an 8-byte zero buffer is sent instead.
        if(ivData != null)
            adjustedData = CCAUtil.reSizeBytes(ivData,ivData.length);
        else
            adjustedData = new byte[8];

        // The length is in/out, and the verb may report fewer bytes than were sent.
        CCAInteger adjustedDataLength = new CCAInteger(adjustedData.length);
        getRoot().CSUACFC( ivReturnCode, ivReasonCode,
                      getExitDataLength(),
                      getExitData(),
                      getRuleArrayCount(),
                      getRuleArray(),
                      adjustedDataLength,
                      adjustedData
                    );

        // The input is replaced by the returned bytes, so getVerbData after a call yields output
        // rather than what was set. A returned length larger than the buffer sent makes the copy
        // throw.
        ivData = new byte[adjustedDataLength.getValue()];
        System.arraycopy(adjustedData,0,ivData,0,ivData.length);
    }



    /**
     * Dumps all of the data in the CSUACFC verb into the output destination
     * for debugging.
     */
    public void dump()
    {
        CCADebug.write("Class " + getVerbName(),1);
        CCADebug.indent();
        CCADebug.outdent();

        super.dump();
    }


    /**
     * Retrieves the verb data returned by the last call.
     *
     * @return byte[]    An array of the verb data.
     */
    public byte[] getVerbData()
    {
        return ivData;
    }



    /**
     * Sets the verb data passed with the next call.
     *
     *@param newIL   The new verb data.
     */
    public void setVerbData(byte[] newIL)
    {
        // The array is stored as given and is read only when the next call runs.
        ivData = newIL;
    }

}
