package com.ibm.crypto.hdwrCCA.provider;

/**
 * One optional block of a TR-31 key block: a two-character identifier and
 * its data.
 */
public final class TR31OptionalDataBlock {

    private final String optDataID;

    private final String optData;

    public TR31OptionalDataBlock(String optDataID, String optData) {
        this.optDataID = optDataID;
        this.optData = optData;
    }

    public String getOptDataID() {
        return optDataID;
    }

    public String getOptData() {
        return optData;
    }

    /**
     * Returns the block as one line, indented by indentLevel steps.
     */
    public String toString(int indentLevel) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < indentLevel; i++) {
            sb.append("  ");
        }
        return sb.append(optDataID).append(": ").append(optData).toString();
    }

    @Override
    public String toString() {
        return toString(0);
    }
}
