/*
 * Builds the inputs for the root CSNBKTB verb and passes them in a single call, first giving a
 * default to each input left unset. Callers pick options through the rule array inherited from
 * CCAVerbWithRules, using the keyword constants declared here. Key type, key value, control vector
 * and master key verification pattern come in through setters. Each default is stored back into
 * its field, so it stays in place for later calls on the same object.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCAControlVector;
import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

public class CSNBKTB extends CCAVerbWithRules {

    // Describe valid rule keywords

    // === Rule Array Values ===

    public static final String INTERNAL = "INTERNAL";
    public static final String EXTERNAL = "EXTERNAL";

    public static final String KEY      = "KEY";
    public static final String NO_KEY   = "NO-KEY";

    public static final String CV       = "CV";
    public static final String NO_CV    = "NO-CV";
    public static final String KEY_PART = "KEY-PART";

    public static final String DECIPHER = "DECIPHER";
    public static final String ENCIPHER = "ENCIPHER";
    public static final String EXPORTER = "EXPORTER";
    public static final String IKEYXLAT = "IKEYXLAT";
    public static final String IMPORTER = "IMPORTER";
    public static final String IPINENC  = "IPINENC";
    public static final String DATA     = "DATA";
    public static final String MAC      = "MAC";
    public static final String MACVER   = "MACVER";
    public static final String OKEYXLAT = "OKEYXLAT";
    public static final String OPINENC  = "OPINENC";
    public static final String PINVER   = "PINVER";

    public static final String TOKEN    = "TOKEN";

    // === Inputs ===

    private String ivKeyType = null;
    /**
     * The token object goes to the root call as bytes, and getKeyToken returns the object itself.
     * This file has no setter for it, so it is the default built in callVerb.
     */
    private CCADESKeyToken ivKeyToken = null;
    private CCAControlVector ivCV = null;
    private byte[] ivKeyValue = null;

    // Reserved fields

    private byte[] ivReserve_1 = null;
    private byte[] ivReserve_6 = null;

    private byte[] ivMasterKeyVP = null;

    protected void callVerb() throws CCAException {

        // An unset key type becomes an empty string, and the padding in the call below turns it
        // into 8 space bytes.
        if (ivKeyType == null) { ivKeyType = ""; }
        if (ivKeyToken == null) { ivKeyToken = new CCADESKeyToken(); }
        // An unset key value is 16 zero bytes. The reserved buffer and master key verification
        // pattern below also default to zero bytes, 4 and 8 long.
        if (ivKeyValue == null) { ivKeyValue = new byte[16]; }
        if (ivCV == null) { ivCV = new CCAControlVector(); }

        // Reserved fields

        if (ivReserve_1 == null) { ivReserve_1 = new byte[4]; }

        // Reserved field 6 defaults to blanks
        if (ivReserve_6 ==null) {
            // Reserved field 6 is filled byte by byte with CCAUtil.space(), unlike the other
            // reserved buffers, which stay zero.
            ivReserve_6 = new byte[8];
            for (int tmpi=0;tmpi<8;tmpi++) { ivReserve_6[tmpi]=CCAUtil.space();}
        }

        if (ivMasterKeyVP == null) { ivMasterKeyVP = new byte[8]; }

        // The zero integers and 8-byte buffers made inline here are new on every call, so nothing
        // the root call leaves in them is kept.
        getRoot().CSNBKTB(ivReturnCode, ivReasonCode, getExitDataLength(), getExitData(),                                            ivKeyToken.toByteArray(),
                          CCAUtil.string2BytesPad(ivKeyType, 8, CCAUtil.space()),
                          getRuleArrayCount(), getRuleArray(),
                          ivKeyValue, ivReserve_1, new CCAInteger(0), new byte[8],
                          ivCV.toByteArray(),  new byte[8], new CCAInteger(0), ivReserve_6,
                          ivMasterKeyVP);
    }

    public void dump() {
        CCADebug.write("Class " + getVerbName(), 1);
        CCADebug.indent();
        CCADebug.outdent();
        super.dump();
    }

    // SET: parameters

    public void setKeyType(String keyType)          { ivKeyType = keyType; }
    /**
     * The array is stored by reference, not copied, so any change the caller makes to it before
     * callVerb reaches the root call.
     */
    public void setKeyValue(byte[] keyValueToDecode){ ivKeyValue = keyValueToDecode; }
    public void setCV(CCAControlVector cvIn)        { ivCV = cvIn; }
    public void setMasterKeyVP(byte[] mkVpIn)       { ivMasterKeyVP = mkVpIn; }

    // GET: parameters

    public CCADESKeyToken getKeyToken()             { return ivKeyToken; }

}

// eof CSNBKTB.java
