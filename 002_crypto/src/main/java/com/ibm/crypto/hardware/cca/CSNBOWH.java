/*
 * Computes a one-way hash of ivText through the root CSNBOWH verb. The output length comes from
 * the rule array: 16 bytes when MD5 is set, otherwise 20. The result passes through a 128-byte
 * buffer and is then cut to that length. The chaining vector stays in the object between calls and
 * has a getter and setter, so it can be carried from one call to the next.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

public class CSNBOWH extends CCAVerbWithRules {

    // Describe valid rule keywords

    // === Rule Array Values ===

    public static final String MD5            = "MD5";
    public static final String SHA1           = "SHA-1";
    public static final String RPMD160        = "RPMD-160";

    public static final String ONLY           = "ONLY";
    public static final String FIRST          = "FIRST";
    public static final String MIDDLE         = "MIDDLE";
    public static final String LAST           = "LAST";

    // === Inputs ===

    private byte[]     ivText = null;

    // === Outputs ===

    private byte[]     ivHash = null;
    private byte[]     ivChainingVector = null;
    private CCAInteger ivHashLength = null;

    /**
     * The buffers are preallocated, so getHash and getChainingVector return arrays even before the
     * first call; the chaining vector starts as 128 zero bytes.
     */
    public CSNBOWH()
    {
        ivHash = new byte[20];
        ivChainingVector = new byte[128];
    }

    protected void callVerb() throws CCAException {

        // For example, with MD5 in the rule array the length is 16, and with SHA-1, RPMD-160 or
        // none of these it is 20.
        if (queryRule(MD5))   { ivHashLength = new CCAInteger(16); }
        else {                  ivHashLength = new CCAInteger(20); }

        if (ivText == null) { ivText = new byte[0]; }

        // This only takes effect after setChainingVector(null). The vector's length is sent as its
        // own count, so a vector of another size is passed with that size.
        if (ivChainingVector == null) { ivChainingVector = new byte[128]; }

        // The root call writes into a 128-byte buffer built from the current hash array.
        byte[] outBuffer = CCAUtil.reSizeBytes(ivHash, 128);

        getRoot().CSNBOWH(ivReturnCode, ivReasonCode, getExitDataLength(),                                 getExitData(), getRuleArrayCount(), getRuleArray(), new CCAInteger(ivText.length), ivText, new CCAInteger(ivChainingVector.length), ivChainingVector, ivHashLength, outBuffer);
        // The output is cut to the chosen length, for example 16 bytes for MD5, so ivHash changes
        // size between calls that use different rules.
        ivHash = CCAUtil.reSizeBytes(outBuffer, ivHashLength.getValue());
    }

    public void dump() {
        CCADebug.write("Class " + getVerbName(), 1);
        CCADebug.indent();
        CCADebug.write("Hash text       = " + CCAUtil.bytes2HexString(ivText));
        CCADebug.write("Chaining vector = " +
                   CCAUtil.bytes2HexString(ivChainingVector));
        CCADebug.write("Hash = \t\t    = " + CCAUtil.bytes2HexString(ivHash));
        CCADebug.outdent();
        super.dump();
    }

    /** **********************************************************************
     * setText
     * @param byte[]
     * @return void
     * <br><br> This method sets the required input value.
     * The parm value is a byte[] object to set.
     *
     **************************************************************************/
    public void setText(byte[] text) {ivText = text;}

    /** **********************************************************************
     * setChainingVector
     * @param byte[]
     * @return void
     * <br><br> This method sets the required input value.
     * The parm value is a byte[] object to set.
     *
     **************************************************************************/
    public void setChainingVector(byte[] ivChainingVectorIn)             { ivChainingVector = ivChainingVectorIn; }

    // GET: parameters
    public byte[] getHash()  { return ivHash; }
    /**
     * Returns the same array that was given to the root call, not a copy.
     */
    public byte[] getChainingVector() { return ivChainingVector; }

}

// eof CSNBOWH.java
