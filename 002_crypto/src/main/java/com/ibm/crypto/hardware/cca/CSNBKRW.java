package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * Passes a DES key token and a key label to the verb. Both inputs are optional and get defaults at
 * call time.
 */
public class CSNBKRW extends CCAVerbWithRules {

    private CCAKeyLabel ivKeyLabel = null;
    private CCADESKeyToken ivKeyToken = null;

    protected void callVerb() throws CCAException {

        // Ensure any inputs not specified are set to zero length key labels
        if (ivKeyToken == null) { ivKeyToken = new CCADESKeyToken(); }
        if (ivKeyLabel == null) { ivKeyLabel = new CCAKeyLabel(""); }

        // The token bytes go before the label bytes. No rule array is passed here.
        getRoot().CSNBKRW(ivReturnCode, ivReasonCode, getExitDataLength(), getExitData(),                                      ivKeyToken.toByteArray(), ivKeyLabel.toByteArray());
    }

    public void dump() {
        CCADebug.write("Class " + getVerbName(), 1);
        CCADebug.indent();
        if (ivKeyLabel != null) { ivKeyLabel.dump(); }
        if (ivKeyToken != null) { ivKeyToken.dump(); }
        CCADebug.outdent();
        super.dump();
    }

    /** **********************************************************************
     * setKeyLabel
     * @param CCAKeyLabel
     * @return void
     * <br><br> This method sets the required input value.   The parm value is a CCAKeyLabel object to set.
     *
     **************************************************************************/
    public void setKeyLabel(CCAKeyLabel keyLabel) {
        ivKeyLabel = keyLabel;
    }

    /* **********************************************************************
     * setKeyToken
     * @param CCADESKeyToken
     * @return void
     * <br><br> This method sets the required input value.   The parm value is a CCADESKeyToken to set.
     *
     **************************************************************************/
    public void setKeyToken(CCADESKeyToken keyToken) { ivKeyToken = keyToken;}

}

// eof CSNBKRW.java
