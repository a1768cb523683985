package com.ibm.crypto.hardware.ibm4758;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * The CSUACFQ (Cryptographic Facility Query) verb is used to obtain
 * some of the operational parameters and status information for
 * the cryptographic unit.
 */
public class CSUACFQ
    extends CCAVerbWithRules
{
    /**
     * Used to select the "ADAPTER1" rule keyword (Select adapter 1 to process
     * this call).
     */
    public static final String ADAPTER1   = "ADAPTER1";
    /**
     * Used to select the "STATCCA" rule keyword (Status cryptographic card).
     */
    public static final String STATCCA    = "STATCCA";
    /**
     * Used to select the "STATCCAE" rule keyword (Status cryptographic
     * extended).
     */
    public static final String STATCCAE   = "STATCCAE";
    /**
     * Used to select the "STATCARD" rule keyword (Status card).
     */
    public static final String STATCARD   = "STATCARD";
    /**
     * Used to select the "STATDIAG" rule keyword (Status diagnostics).
     */
    public static final String STATDIAG   = "STATDIAG";
    /**
     * Used to select the "STATEID" rule keyword (Status EID).
     */
    public static final String STATEID    = "STATEID";
    /**
     * Used to select the "STATEXPT" rule keyword (Status media export).
     */
    public static final String STATEXPT   = "STATEXPT";
    /**
     * Used to select the "STATMOFN" rule keyword (Status M of N).
     */
    public static final String STATMOFN   = "STATMOFN";
    /**
     * Used to select the "TIMEDATE" rule keyword (Time and date).
     */
    public static final String TIMEDATE   = "TIMEDATE";

    //
    // query results
    //
    private byte[] ivRetrievedRuleData      = null;
    /**
     * On entry this holds the number of 8-byte keywords sent. On return it holds the number of
     * 8-byte entries filled.
     */
    private CCAInteger ivRetrievedRuleDataCount = null;


    //
    // constructor
    //
    /**
     * The default constructor for the CSUACFQ class.
     */
    public CSUACFQ()
    {
        setMaxRules(2);
    }


    //
    // protected methods
    //
    protected void callVerb()
        throws CCAException
    {
        // This buffer is passed with a declared length of zero.
        byte[] dummy = new byte[8];
        ivRetrievedRuleData = new byte[30 * 8]; // assume max of 30 rules
        // The same buffer sends the rule keywords and receives the results, so the keywords are
        // copied in first. More than 30 keywords would make this copy throw.
        System.arraycopy(getRuleArray(),0,ivRetrievedRuleData,0,
                         (getRuleArrayCount().getValue()) * 8);
        // A fresh count is used so the verb's returned value does not alter this object's own rule
        // count.
        ivRetrievedRuleDataCount = new CCAInteger(getRuleArrayCount().getValue());

        getRoot().CSUACFQ( ivReturnCode,
                      ivReasonCode,
                      getExitDataLength(),
                      getExitData(),
                      ivRetrievedRuleDataCount,
                      ivRetrievedRuleData,
                      new CCAInteger(0),
                      dummy
                    );
    }


    /**
     * Dumps all of the data in the CSUACFQ call into the output
     * destination for debugging.
     */
    public void dump()
    {
        CCADebug.write("Class " + getVerbName(),1);
        CCADebug.indent();
        CCADebug.outdent();

        super.dump();
    }


    //
    // getters
    //
    /**
     * Gets the indexth rule data returned from the call to the crypto card.
     * 
     * @param index  The index of the rule data to return.
     *
     * @return byte[]    byte array of the rule data. 
     */
    public byte[] getRuleData(int index) 
    {
        byte[] data = new byte[8]; // zero-filled if the index is out of range

        if(ivRetrievedRuleData != null)
        {
            // The entry index becomes a byte offset. For example, index 2 reads bytes 16 to 23.
            index *= 8;
            if(index + 8 <= ivRetrievedRuleData.length)
            {
                System.arraycopy(ivRetrievedRuleData,index,data,0,8);
            }
        }
        return data;
    }


    /**
     * Gets all of the rule data returned from the call to the crypto card.
     * All rule data returned from the crypto card is 8 bytes per attribute.
     *
     * @return byte[]    A byte array of the rule data. 
     */
    public byte[] getRulesData()
    {
        // Valid only after a call, because the count is null before then. The result is trimmed to
        // count × 8 bytes, so 18 entries give 144 bytes.
        byte[] data = CCAUtil.reSizeBytes(ivRetrievedRuleData, ivRetrievedRuleDataCount.getValue() * 8);
        return data;
    }



    /**
     * Gets the indexth rule returned from the call to the crypto card.
     * 
     * @param index  The index of the rule to return.
     *
     * @return String    String of the rule. 
     */
    public String getRuleString(int index)
    {
        String ruleStr = "";

        // An index beyond the returned data yields an empty string.
        if((ivRetrievedRuleData != null) &&
           (index*8 + 8 <= ivRetrievedRuleData.length))
        {
            byte[] tempRule = new byte[8];
            System.arraycopy(ivRetrievedRuleData,index*8,tempRule,0,8);
            ruleStr = CCAUtil.bytes2String(tempRule).trim();
        }
        return ruleStr;
    }

    /**
     * Gets all of the rule data returned from the call to the crypto card. 
     * All rule data returned from the crypto card is 8 bytes per attribute.
     * Each rule is decoded as character text, except rule 10 of a
     * STATCARD query, which holds a binary value and is therefore
     * returned as a hexadecimal string.
     */
    public String[] getRulesAsString()
    {
        // Returns null if no call has run yet.
        String[] ruleStr = null;

        if(ivRetrievedRuleData != null)
        {
            ruleStr = new String[ivRetrievedRuleDataCount.getValue()];

            for(int i = 0; i < ivRetrievedRuleDataCount.getValue(); i++)
            {
                byte[] oneRule = CCAUtil.copyBytes(ivRetrievedRuleData,i*8,8);
                if(queryRule(STATCARD) && i == 10) // see explanation above
                {
                    ruleStr[i] = CCAUtil.bytes2HexString(oneRule).trim();
                }
                else
                {
                    ruleStr[i] = CCAUtil.bytes2String(oneRule).trim();
                }
            }
        }
        return ruleStr;
    }
}
