package com.ibm.crypto.hardware.ibm4758;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * The CSUACRD (Cryptographic Resource Deallocate) verb is used to
 * deallocate the use of the cryptographic resource originally assigned
 * by the CSUACRA.
 */
public class CSUACRD
    extends CCAVerbWithRules
{
    /**
     * Used to select the "DEVICE" rule keyword.
     */
    public static final String DEVICE = "DEVICE";

    /**
     * Stays null until set. When it is null at call time, a default name is used instead.
     */
    private byte[] ivResourceName = null;

    /**
     * The default constructor for the CSUACRD class.
     */
    public CSUACRD()
    {
        // Only one rule keyword, DEVICE, is expected.
        setMaxRules(1);
    }

    protected void callVerb()
        throws CCAException
    {
        if(ivResourceName == null)
        {
            // With no name set, eight '?' characters are sent.
            ivResourceName = CCAUtil.string2Bytes("????????");
        }
        // The name length is taken from the array itself, so no padding is applied here.
        getRoot().CSUACRD( ivReturnCode, ivReasonCode,
                      getExitDataLength(),
                      getExitData(),
                      getRuleArrayCount(),
                      getRuleArray(),
                      new CCAInteger(ivResourceName.length),ivResourceName
                    );
    }


    /**
     * Dumps all of the data in the CSUACRD call into the output
     * destination for debugging.
     */
    public void dump()
    {
        CCADebug.write("Class " + getVerbName(),1);
        CCADebug.indent();

        CCADebug.outdent();
        super.dump();
    }


    /**
     * Set the resource name for this request based solely on the
     * number of the card. For example, if you set the number
     * to 3, this will change the resource name to "CRP03" for this request.
     *
     * @param cardNumber    Integer of the card number.
     */
    public void setRessourceName(int cardNumber)
    {
        // The number is padded to two digits after "CRP", so 3 gives "CRP03" and 12 gives
        // "CRP12". getBytes uses the platform default charset.
        ivResourceName = ((cardNumber < 10 ? "CRP0" : "CRP").concat(Integer.toString(cardNumber))).getBytes();
    }



    /**
     * Set the resource name for this request.
     *
     * @param resourceName    String of the resource name (e.g., CRP01).
     */
    public void setResourceName(String resourceName)
    {
        // The name is sent at its own length, with no padding to 8 bytes.
        ivResourceName = CCAUtil.string2Bytes(resourceName);
    }

}
