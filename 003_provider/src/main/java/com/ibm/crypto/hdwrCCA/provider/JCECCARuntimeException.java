package com.ibm.crypto.hdwrCCA.provider;

/**
 * A CCA verb that failed: thrown with the verb's return and reason codes, which callers test
 * (return code 8, reason 48 makes the signature classes retry with the imported key token).
 * The type and the failing method's name are for the callers' trace only.
 */
public class JCECCARuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int returnCode;
    private final int reasonCode;

    public JCECCARuntimeException(int type, String method, String message, int returnCode, int reasonCode) {
        super(message);
        this.returnCode = returnCode;
        this.reasonCode = reasonCode;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public int getReasonCode() {
        return reasonCode;
    }
}
