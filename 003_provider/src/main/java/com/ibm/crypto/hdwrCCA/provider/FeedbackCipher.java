package com.ibm.crypto.hdwrCCA.provider;

/**
 * A cipher mode that feeds each block back into the next one (CBC, CFB, OFB).
 */
interface FeedbackCipher {

    /**
     * Returns the name of the feedback mode.
     */
    String getFeedback();

    /**
     * Sets the feedback register back to the initialization vector.
     */
    void reset();
}
