package com.ibm.crypto.hdwrCCA.provider;

/**
 * A mutable int for the HIKM natives: the CCA verbs read their length and count arguments from it
 * and write return codes, reason codes and lengths back into it (HIKM caches the field's ID through
 * CacheHikmNatIntFID when it loads).
 */
final class hikmNativeInteger {

    private int value;

    hikmNativeInteger(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    void setValue(int value) {
        this.value = value;
    }

    /** The value, under the name the EC key converter uses. */
    int value() {
        return value;
    }
}
