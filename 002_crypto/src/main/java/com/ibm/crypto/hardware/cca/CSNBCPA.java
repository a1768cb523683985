package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * CSNBCPA verb wrapper. Computes a PIN check result of the given length from an
 * encrypted PIN block, PAN data and a PIN generating key.
 */
public class CSNBCPA extends CCAVerbWithRules {
    /**
     * PIN Offset rule
     */
    public static final String IBM_PINO = "IBM-PINO";
    /**
     * NL-PIN-1 rule
     */
    public static final String NL_PIN_1 = "NL-PIN-1";
    /**
     * VISA PVV rule
     */
    public static final String VISA_PVV = "VISA-PVV";
    /**
     * 3624 rule
     */
    public static final String IBM3624 = "3624";
    /**
     * ISO-0 rule
     */
    public static final String ISO_0 = "ISO-0";
    /**
     * ISO-1 rule
     */
    public static final String ISO_1 = "ISO-1";
    /**
     * ISO-2 rule
     */
    public static final String ISO_2 = "ISO-2";
    /**
     * Parameter method value
     */
    public static final String PINBLOCK = "PINBLOCK";
    /**
     * Parameter method value
     */
    public static final String PADDIGIT = "PADDIGIT";
    /**
     * Parameter method value
     */
    public static final String HEXDIGIT = "HEXDIGIT";
    /**
     * Parameter method value
     */
    public static final String PINLEN = "PINLEN";
    /**
     * Parameter method value
     */
    public static final String PADEXIST = "PADEXIST";
    /**
     * Inbound PIN Encrypting Key Token
     * Optional (mutually exclusive with InputPINProfile)
     */
    private byte[] ivInboundPINEncryptingKeyToken = null;
    /**
     * PIN Generating Key Token
     * Required
     */
    private byte[] ivPINGeneratingKeyToken = null;
    /**
     * Input PIN Profile
     * Optional (mutually exclusive with InboundPINEncrypingKeyToken)
     */
    private byte[] ivInputPINProfile = null;
    /**
     * Account PAN Data
     * Required
     */
    private byte[] ivPANData = null;
    /**
     * Encrypted PIN Block
     * Required
     */
    private byte[] ivEncryptedPINBlock = null;
    /**
     * Data Array
     */
    private byte[] ivDataArray = null;
    /**
     * PIN Check Length
     * Default=4
     */
    private CCAInteger ivPINCheckLength = null;
    /**
     * Output buffer, sized from the PIN check length on every call.
     */
    private byte[] ivResult = null;

    /**
     * Constructor
     */
    public CSNBCPA() {
        // The PIN check length is 4 unless setPINCheckLength is called.
        ivPINCheckLength = new CCAInteger(4);
    }

    /**
     * @see com.ibm.crypto.hardware.common.CCAVerb#callVerb()
     * @throws com.ibm.crypto.hardware.common.CCAException if there are any errors.
     */
    protected void callVerb() throws CCAException {
        // Each unset input becomes a zero-filled buffer of the size its setter demands: 24-byte
        // profile, 12-byte PAN, 8-byte PIN block, 48-byte data array. The encrypting key token is
        // filled too, so both it and the profile are always passed, and a dump after a call always
        // takes the key token branch.
        if (ivInboundPINEncryptingKeyToken == null) ivInboundPINEncryptingKeyToken = new byte[64];
        if (ivPINGeneratingKeyToken == null) ivPINGeneratingKeyToken = new byte[64];
        if (ivInputPINProfile == null) ivInputPINProfile = new byte[24];
        if (ivPANData == null) ivPANData = new byte[12];
        if (ivEncryptedPINBlock == null) ivEncryptedPINBlock = new byte[8];
        if (ivDataArray == null) ivDataArray = new byte[48];
        if (ivResult == null) ivResult = new byte[16];
        // The result buffer is sized by the PIN check length before the call, so with the default
        // of 4 the verb gets a 4-byte buffer.
        ivResult = new byte[ivPINCheckLength.getValue()];
        getRoot().CSNBCPA(
            ivReturnCode,
            ivReasonCode,
            getExitDataLength(),
            getExitData(),
            ivInboundPINEncryptingKeyToken,
            ivPINGeneratingKeyToken,
            ivInputPINProfile,
            ivPANData,
            ivEncryptedPINBlock,
            getRuleArrayCount(),
            getRuleArray(),
            ivPINCheckLength,
            ivDataArray,
            ivResult);
        // keep only as many bytes as the PIN check length returned by the verb
        ivResult = CCAUtil.reSizeBytes(ivResult, ivPINCheckLength.getValue());
    }

    /**
     * @see com.ibm.crypto.hardware.common.CCAVerb#dump()
     */
    public void dump() {
        CCADebug.write("Class " + getVerbName(), 1);
        CCADebug.indent();
        // Only one of the encrypting key token and the input profile is printed, and the token
        // wins whenever it is non-null.
        if (ivInboundPINEncryptingKeyToken != null) {
            CCADebug.write("InboundPINEncryptingKeyToken :");
            new CCADESKeyToken(ivInboundPINEncryptingKeyToken).dump();
        } else {
            CCADebug.write(
                "InputPINProfile   = "
                    + ((ivInputPINProfile == null)
                        ? "NULL"
                        : CCAUtil.bytes2HexString(ivInputPINProfile)));
        }
        // PAN, PIN block, data array and result are written as full hex strings.
        CCADebug.write(
            "PANData \t\t  = "
                + ((ivPANData == null) ? "NULL" : CCAUtil.bytes2HexString(ivPANData)));
        CCADebug.write(
            "EncryptedPINBlock = "
                + ((ivEncryptedPINBlock == null)
                    ? "NULL"
                    : CCAUtil.bytes2HexString(ivEncryptedPINBlock)));
        CCADebug.write(
            "DataArray \t\t  = "
                + ((ivDataArray == null) ? "NULL" : CCAUtil.bytes2HexString(ivDataArray)));
        CCADebug.write(
            "Result \t\t\t  = "
                + ((ivResult == null) ? "NULL" : CCAUtil.bytes2HexString(ivResult)));
        CCADebug.write(
            "PINCheckLength \t  = "
                + ((ivPINCheckLength == null) ? "NULL" : ivPINCheckLength.toString()));
        CCADebug.outdent();
        super.dump();
    }

    /**
     * get the result
     */
    public byte[] getResult() {
        return ivResult;
    }

    /**
     * Set data Array
     *
     * @param theDataArray
     */
    public void setDataArray(byte[] theDataArray) {
        // Each byte-array setter throws a RuntimeException on null or on any length but its fixed
        // size, so the field holds either null or an array of that size. The caller's array
        // reference is stored as given.
        if (theDataArray == null || theDataArray.length != 48)
            throw new RuntimeException("Data array is null or NOT 48 bytes in length");
        ivDataArray = theDataArray;
    }

    /**
     * Set the Encrypted PIN Block
     *
     * @param theEncryptedPINBlock
     */
    public void setEncryptedPINBlock(byte[] theEncryptedPINBlock) {
        if (theEncryptedPINBlock == null || theEncryptedPINBlock.length != 8)
            throw new RuntimeException(
                "Encrypted PIN block is null or NOT 8 bytes in length");
        ivEncryptedPINBlock = theEncryptedPINBlock;
    }

    /**
     * Set the Inbound PIN Encrypting Key Label
     */
    public void setInboundPINEncryptingKeyLabel(CCAKeyLabel theKeyLabel)
        throws CCAException {
        // The label and token setters write the same field, so whichever is called last is sent.
        ivInboundPINEncryptingKeyToken = theKeyLabel.toByteArray();
    }

    /**
     * Set the Inbound PIN Encrypting Key Token
     */
    public void setInboundPINEncryptingKeyToken(CCADESKeyToken theKeyToken) {
        ivInboundPINEncryptingKeyToken = theKeyToken.toByteArray();
    }

    /**
     * Set Input PIN Profile
     */
    public void setInputPINProfile(byte[] theInputPINProfile) {
        if (theInputPINProfile == null || theInputPINProfile.length != 24)
            throw new RuntimeException(
                "Input PIN profile is null or NOT 24 bytes in length");
        ivInputPINProfile = theInputPINProfile;
    }

    /**
     * Set Account PAN Data
     */
    public void setPANData(byte[] thePANData) {
        if (thePANData == null || thePANData.length != 12)
            throw new RuntimeException("PAN data is null or NOT 12 bytes in length");
        ivPANData = thePANData;
    }

    /**
     * Set PIN Check Length
     */
    public void setPINCheckLength(int thePINCheckLength) {
        if (thePINCheckLength < 4 || thePINCheckLength > 16)
            throw new RuntimeException(
                "PIN check length is less than 4 or greater than 16 bytes in length");
        ivPINCheckLength = new CCAInteger(thePINCheckLength);
    }

    /**
     * Set the PIN Generating Key Label
     */
    public void setPINGeneratingKey(CCAKeyLabel thePINGeneratingKeyLabel)
        throws CCAException {
        // Label and token overloads share one field, and the later call wins.
        ivPINGeneratingKeyToken = thePINGeneratingKeyLabel.toByteArray();
    }

    /**
     * Set the PIN Generating Key Token
     */
    public void setPINGeneratingKey(CCADESKeyToken thePINGeneratingKeyToken) {
        ivPINGeneratingKeyToken = thePINGeneratingKeyToken.toByteArray();
    }
}
