/*
 * Wraps one native ICC RSA-PSS signing or verification operation. getInstance and setParameter map
 * the digest and MGF digest names to native names and create a native digest handle for each.
 * initialize then combines those two handles, the key's native id and the salt length into an
 * operation handle for either signing or verifying, update feeds data into it, and signFinal or
 * verifyFinal completes it. The calls must come in that order, since update and both final calls
 * use the opHandle that only initialize sets. Every public instance method is synchronized, so the
 * handles and parameters are shared state guarded by the object's lock.
 */
package com.ibm.crypto.plus.provider.icc;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;

public final class SignatureRSAPSS {

    /* handle to ICC context. */
    private ICCContext context = null;

    /* handle to ICC digest data. */
    private long digestHandle = 0;

    /* handle to ICC operation data. */
    private long opHandle = 0;

    /* Private / public key. */
    private AsymmetricKey key = null;

    /* state of the operation */
    private boolean initialized = false;

    /**
     * Default salt length; the constructor always overwrites it with the caller's value, and
     * initialize passes it to the native init call.
     */
    int saltLength = 20;
    int trailerField = 1;
    /**
     * Initialized from the static STRINGS table, which is complete before any instance initializer
     * runs; the constructor replaces it with the caller's name.
     */
    String mgfName = STRINGS[50];
    String mgfDigestName = null;
    /**
     * Native handle for the digest used by the mask generation function; it is passed next to
     * digestHandle into both init calls.
     */
    private long mgfDigestHandle = 0;

    /**
     * Return an instance of the signature object
     *
     */
    public static SignatureRSAPSS getInstance(ICCContext context,
                                              String digestName,
                                              int saltLen,
                                              int trailerField,
                                              String mgfName,
                                              String mgfDigestName)
                                                        throws ICCException {
        // Rejects a null context here, before the constructor would call context.getId() on it.
        if (context == null) {
            throw new IllegalArgumentException(STRINGS[95]);
        }

        return new SignatureRSAPSS(
            context, digestName, saltLen, trailerField, mgfName, mgfDigestName);
    }

    /**
     * Constructor
     *
     */
    private SignatureRSAPSS(ICCContext context,
                            String digest,
                            int saltLength,
                            int trailerField,
                            String mgfName,
                            String mgfDigestName)
                throws ICCException {
        // Both local names start as the caller's strings, so an input that matches no case below
        // reaches the native layer unchanged.
        String digestName = digest;
        String mgfAlgName = mgfDigestName;

        this.context = context;

        // Map known digest aliases to the native names; unknown names pass through
        String upperDigest = digest.toUpperCase();
        // Switching on the hash of the upper-cased name picks a candidate branch, and the equals
        // check then confirms the exact name, because different strings can share a hash code.
        // Several input aliases map to one native name; for example, three cases here set the same
        // value. A null digest fails earlier with a NullPointerException from toUpperCase.
        switch (upperDigest.hashCode()) {
        case 78861104:
            if (upperDigest.equals(STRINGS[93])) digestName = STRINGS[55];
            break;
        case 82060:
            if (upperDigest.equals(STRINGS[77])) digestName = STRINGS[55];
            break;
        case 2543909:
            if (upperDigest.equals(STRINGS[88])) digestName = STRINGS[55];
            break;
        case -1523887821:
            if (upperDigest.equals(STRINGS[59])) digestName = STRINGS[79];
            break;
        case -1850268184:
            if (upperDigest.equals(STRINGS[68])) digestName = STRINGS[79];
            break;
        case 78861105:
            if (upperDigest.equals(STRINGS[51])) digestName = STRINGS[64];
            break;
        case 2543910:
            if (upperDigest.equals(STRINGS[63])) digestName = STRINGS[64];
            break;
        case -1850268089:
            if (upperDigest.equals(STRINGS[62])) digestName = STRINGS[64];
            break;
        case -1523887726:
            if (upperDigest.equals(STRINGS[74])) digestName = STRINGS[64];
            break;
        case 2543911:
            if (upperDigest.equals(STRINGS[81])) digestName = STRINGS[80];
            break;
        case 78861106:
            if (upperDigest.equals(STRINGS[67])) digestName = STRINGS[80];
            break;
        case -1850267037:
            if (upperDigest.equals(STRINGS[78])) digestName = STRINGS[80];
            break;
        case -1523886674:
            if (upperDigest.equals(STRINGS[58])) digestName = STRINGS[80];
            break;
        case 2543913:
            if (upperDigest.equals(STRINGS[69])) digestName = STRINGS[87];
            break;
        case 78861108:
            if (upperDigest.equals(STRINGS[86])) digestName = STRINGS[87];
            break;
        case -1850265334:
            if (upperDigest.equals(STRINGS[82])) digestName = STRINGS[87];
            break;
        case -1523884971:
            if (upperDigest.equals(STRINGS[52])) digestName = STRINGS[87];
            break;
        default:
            break;
        }

        // Same alias mapping for the MGF digest, using its own table entries. The mapped name only
        // feeds mgfDigestHandle, while the field mgfDigestName keeps the caller's unmapped string.
        // A null name throws a NullPointerException here.
        String upperMgfDigest = mgfDigestName.toUpperCase();
        switch (upperMgfDigest.hashCode()) {
        case 78861104:
            if (upperMgfDigest.equals(STRINGS[75])) mgfAlgName = STRINGS[84];
            break;
        case 82060:
            if (upperMgfDigest.equals(STRINGS[60])) mgfAlgName = STRINGS[84];
            break;
        case 2543909:
            if (upperMgfDigest.equals(STRINGS[70])) mgfAlgName = STRINGS[84];
            break;
        case -1523887821:
            if (upperMgfDigest.equals(STRINGS[89])) mgfAlgName = STRINGS[65];
            break;
        case -1850268184:
            if (upperMgfDigest.equals(STRINGS[57])) mgfAlgName = STRINGS[65];
            break;
        case 78861105:
            if (upperMgfDigest.equals(STRINGS[73])) mgfAlgName = STRINGS[53];
            break;
        case 2543910:
            if (upperMgfDigest.equals(STRINGS[91])) mgfAlgName = STRINGS[53];
            break;
        case -1850268089:
            if (upperMgfDigest.equals(STRINGS[71])) mgfAlgName = STRINGS[53];
            break;
        case -1523887726:
            if (upperMgfDigest.equals(STRINGS[83])) mgfAlgName = STRINGS[53];
            break;
        case 2543911:
            if (upperMgfDigest.equals(STRINGS[61])) mgfAlgName = STRINGS[94];
            break;
        case 78861106:
            if (upperMgfDigest.equals(STRINGS[92])) mgfAlgName = STRINGS[94];
            break;
        case -1850267037:
            if (upperMgfDigest.equals(STRINGS[90])) mgfAlgName = STRINGS[94];
            break;
        case -1523886674:
            if (upperMgfDigest.equals(STRINGS[66])) mgfAlgName = STRINGS[94];
            break;
        case 2543913:
            if (upperMgfDigest.equals(STRINGS[54])) mgfAlgName = STRINGS[56];
            break;
        case 78861108:
            if (upperMgfDigest.equals(STRINGS[85])) mgfAlgName = STRINGS[56];
            break;
        case -1850265334:
            if (upperMgfDigest.equals(STRINGS[76])) mgfAlgName = STRINGS[56];
            break;
        case -1523884971:
            if (upperMgfDigest.equals(STRINGS[72])) mgfAlgName = STRINGS[56];
            break;
        default:
            break;
        }

        // An ICCException from the native call propagates out of the constructor and getInstance,
        // so no half-built object is returned.
        this.digestHandle = NativeInterface.
            RSAPSS_digestCreate(context.getId(), digestName);

        this.saltLength = saltLength;
        this.trailerField = trailerField;
        this.mgfName = mgfName;
        this.mgfDigestName = mgfDigestName;

        // Created last, so a failure here also aborts construction even though digestHandle
        // already exists.
        this.mgfDigestHandle = NativeInterface.
            RSAPSS_digestCreate(context.getId(), mgfAlgName);
    }

    /**
     * Rebuilds both digest handles from new names with the same alias mapping as the constructor.
     * The current opHandle is not rebuilt, so new values take effect only at the next initialize
     * call.
     */
    public synchronized void setParameter(String digest,
                                             int saltLength,
                                             int trailerField,
                                             String mgfName,
                                             String mgfDigestName)
                throws InvalidAlgorithmParameterException {
        String digestName = digest;
        String mgfAlgName = mgfDigestName;

        // Map known digest aliases to the native names; unknown names pass through
        String upperDigest = digest.toUpperCase();
        switch (upperDigest.hashCode()) {
        case 78861104:
            if (upperDigest.equals(STRINGS[42])) digestName = STRINGS[12];
            break;
        case 82060:
            if (upperDigest.equals(STRINGS[15])) digestName = STRINGS[12];
            break;
        case 2543909:
            if (upperDigest.equals(STRINGS[22])) digestName = STRINGS[12];
            break;
        case -1523887821:
            if (upperDigest.equals(STRINGS[0])) digestName = STRINGS[19];
            break;
        case -1850268184:
            if (upperDigest.equals(STRINGS[41])) digestName = STRINGS[19];
            break;
        case 78861105:
            if (upperDigest.equals(STRINGS[13])) digestName = STRINGS[34];
            break;
        case 2543910:
            if (upperDigest.equals(STRINGS[39])) digestName = STRINGS[34];
            break;
        case -1850268089:
            if (upperDigest.equals(STRINGS[9])) digestName = STRINGS[34];
            break;
        case -1523887726:
            if (upperDigest.equals(STRINGS[10])) digestName = STRINGS[34];
            break;
        case 2543911:
            if (upperDigest.equals(STRINGS[27])) digestName = STRINGS[1];
            break;
        case 78861106:
            if (upperDigest.equals(STRINGS[35])) digestName = STRINGS[1];
            break;
        case -1850267037:
            if (upperDigest.equals(STRINGS[40])) digestName = STRINGS[1];
            break;
        case -1523886674:
            if (upperDigest.equals(STRINGS[5])) digestName = STRINGS[1];
            break;
        case 2543913:
            if (upperDigest.equals(STRINGS[32])) digestName = STRINGS[24];
            break;
        case 78861108:
            if (upperDigest.equals(STRINGS[3])) digestName = STRINGS[24];
            break;
        case -1850265334:
            if (upperDigest.equals(STRINGS[44])) digestName = STRINGS[24];
            break;
        case -1523884971:
            if (upperDigest.equals(STRINGS[29])) digestName = STRINGS[24];
            break;
        default:
            break;
        }

        String upperMgfDigest = mgfDigestName.toUpperCase();
        switch (upperMgfDigest.hashCode()) {
        case 78861104:
            if (upperMgfDigest.equals(STRINGS[20])) mgfAlgName = STRINGS[33];
            break;
        case 82060:
            if (upperMgfDigest.equals(STRINGS[38])) mgfAlgName = STRINGS[33];
            break;
        case 2543909:
            if (upperMgfDigest.equals(STRINGS[28])) mgfAlgName = STRINGS[33];
            break;
        case -1523887821:
            if (upperMgfDigest.equals(STRINGS[43])) mgfAlgName = STRINGS[18];
            break;
        case -1850268184:
            if (upperMgfDigest.equals(STRINGS[36])) mgfAlgName = STRINGS[18];
            break;
        case 78861105:
            if (upperMgfDigest.equals(STRINGS[11])) mgfAlgName = STRINGS[16];
            break;
        case 2543910:
            if (upperMgfDigest.equals(STRINGS[30])) mgfAlgName = STRINGS[16];
            break;
        case -1850268089:
            if (upperMgfDigest.equals(STRINGS[37])) mgfAlgName = STRINGS[16];
            break;
        case -1523887726:
            if (upperMgfDigest.equals(STRINGS[31])) mgfAlgName = STRINGS[16];
            break;
        case 2543911:
            if (upperMgfDigest.equals(STRINGS[4])) mgfAlgName = STRINGS[14];
            break;
        case 78861106:
            if (upperMgfDigest.equals(STRINGS[21])) mgfAlgName = STRINGS[14];
            break;
        case -1850267037:
            if (upperMgfDigest.equals(STRINGS[8])) mgfAlgName = STRINGS[14];
            break;
        case -1523886674:
            if (upperMgfDigest.equals(STRINGS[23])) mgfAlgName = STRINGS[14];
            break;
        case 2543913:
            if (upperMgfDigest.equals(STRINGS[17])) mgfAlgName = STRINGS[6];
            break;
        case 78861108:
            if (upperMgfDigest.equals(STRINGS[25])) mgfAlgName = STRINGS[6];
            break;
        case -1850265334:
            if (upperMgfDigest.equals(STRINGS[45])) mgfAlgName = STRINGS[6];
            break;
        case -1523884971:
            if (upperMgfDigest.equals(STRINGS[7])) mgfAlgName = STRINGS[6];
            break;
        default:
            break;
        }

        // Native failures are rethrown as the unchecked InvalidParameterException, with the native
        // message appended to a table prefix. If this first call fails, no field changes.
        try {
            this.digestHandle = NativeInterface.
                RSAPSS_digestCreate(context.getId(), digestName);
        } catch (ICCException e) {
            throw new InvalidParameterException(STRINGS[2] + e.getMessage());
        }

        this.saltLength = saltLength;
        this.trailerField = trailerField;
        this.mgfName = mgfName;
        this.mgfDigestName = mgfDigestName;

        // If this second call fails, digestHandle, saltLength, trailerField, mgfName and
        // mgfDigestName are already replaced, while mgfDigestHandle keeps its previous value.
        try {
                this.mgfDigestHandle = NativeInterface.
                    RSAPSS_digestCreate(context.getId(), mgfAlgName);
        } catch (ICCException e) {
            throw new InvalidParameterException(STRINGS[26] + e.getMessage());
        }
    }

    /*
     * Updates digest buffer with data
     *
     */
    public synchronized void update(byte[] buf, int offset, int len)
                            throws ICCException {
        // Uses the operation handle from initialize; before any initialize call, opHandle still
        // holds 0.
        NativeInterface.RSAPSS_digestUpdate(
            this.context.getId(), this.opHandle, buf, offset, len);
    }

    /*
     * Initialize the signature object.
     */
    public synchronized void initialize(AsymmetricKey key, SignatureRSAPSS$InitOp opType)
                                    throws InvalidKeyException, ICCException {
        // The key is required because its native id is read below for both branches.
        if (key == null) {
            throw new IllegalArgumentException(STRINGS[49]);
        }

        this.key = key;

        // Any opType other than INITSIGN, including null, takes the verify branch.
        if (opType == SignatureRSAPSS$InitOp.INITSIGN) {
            this.opHandle = NativeInterface.RSAPSS_signInit(
                this.context.getId(),
                this.digestHandle,
                this.mgfDigestHandle,
                this.key.getPKeyId(),
                this.saltLength);
        } else {
            // Each initialize call replaces opHandle, so data fed by earlier update calls belongs
            // to the previous operation.
            this.opHandle = NativeInterface.RSAPSS_verifyInit(
                this.context.getId(),
                this.digestHandle,
                this.mgfDigestHandle,
                this.key.getPKeyId(),
                this.saltLength);
        }

        // The flag is set only after a native init call succeeds. No method in this class clears
        // it, so it stays true after a final call.
        this.initialized = true;
    }

    /*
     * Completes RSAPSS signature operation
     */
    public synchronized byte[] signFinal() throws ICCException {
        // Guards against finishing before any initialize; the native call itself uses whatever
        // opHandle is current.
        if (!this.initialized)
            throw new IllegalStateException(STRINGS[46]);

        return NativeInterface.RSAPSS_signFinal(
            context.getId(), this.opHandle);
    }

    /*
     * Completes RSAPSS verify operation
     */
    public synchronized boolean verifyFinal(byte[] signature) throws ICCException {
        if (!this.initialized)
            throw new IllegalStateException(STRINGS[48]);

        // A null signature is rejected before it reaches the native verify call.
        if (signature == null)
            throw new IllegalArgumentException(STRINGS[47]);

        // Returns the native boolean result directly, so a signature that does not match yields
        // false rather than an exception.
        return NativeInterface.RSAPSS_verifyFinal(
            context.getId(), this.opHandle, signature);
    }

    /**
     * Message and algorithm-name table shared by all instances and indexed by fixed positions
     * throughout the class.
     */
    private static final String[] STRINGS;

    static
    {
        // The table has 96 entries, eight rows of twelve, so indices 0 to 95 used above are all in
        // range.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Decoded into a new array, and STRINGS is assigned only after every entry is done, so no
        // reader sees a partly filled table.
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
        STRINGS = strings;
    }

    /*
     * Decodes a string by XOR-ing each char with a repeating five-value key.
     */
    private static String decode(String encoded) {
        // toCharArray returns a copy, so the encoded input is left unchanged while the copy is
        // rewritten in place.
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            // The key repeats every five characters, chosen by position modulo five. For example,
            // position 7 gives 7 % 5 = 2 and key 116, and position 10 wraps to case 0 and key 12.
            switch (pos % 5) {
            case 0:
                key = 12;
                break;
            case 1:
                key = 56;
                break;
            case 2:
                key = 116;
                break;
            case 3:
                key = 37;
                break;
            default:
                key = 40;
                break;
            }
            // XOR with the same key is its own inverse; for example, 65 ^ 12 = 77 and 77 ^ 12 =
            // 65. Results stay within char range because both operands are below 65536.
            chars[pos] = (char) (chars[pos] ^ key);
        }
        // intern returns the canonical instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }
}
