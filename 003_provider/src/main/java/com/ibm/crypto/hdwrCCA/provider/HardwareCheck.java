/*
 * Detects which cryptographic hardware features are available and stores the results in static
 * flags that the static getters return. The static initializer builds the string table, looks up
 * the tracer, clears every flag and creates the HIKM object. Constructing an instance runs
 * detection: one charset flag marks most features present, and another drives the card-information
 * call, three CSFIQF queries through queryCard and the HCR level comparisons. The constructor then
 * computes the SHA jit flags, traces a summary and can print every flag to the console, depending
 * on a system property. queryCard throws JCECCARuntimeException on nonzero return or reason codes,
 * and each detect method turns that into a false flag.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;
import com.ibm.misc.HexDumpEncoder;

/**
 * Every member is static, so getters work without an instance, and each new instance reruns
 * detection and overwrites the shared flags.
 */
final class HardwareCheck {

    /**
     * Null when tracing is off; every trace call in this class is behind a null check on this
     * field, so nothing is traced or formatted in that case.
     */
    private static Debug debug;
    /**
     * Passed as the class argument of every entry, text and exit trace call.
     */
    private static String className;

    /**
     * Hardware presence flags, false after static initialization; the constructor sets them and
     * the getters only read them.
     */
    private static boolean IsPCICAPresent;
    private static boolean IsPCIXCCPresent;
    private static boolean IsPCICCPresent;
    private static boolean IsCryptoAssistPresent;
    private static boolean IsDESCryptoAssistPresent;
    private static boolean Is3DESCryptoAssistPresent;
    private static boolean IsICSFPresent;
    private static boolean IsSHACryptoAssistPresent;
    private static boolean Is4096RNGLSupported;
    /**
     * Text of the 8-byte card information in the native charset; isHCRLevelAtLeast reads
     * characters 3 to 6 of it as a hexadecimal level.
     */
    private static String ICSFlevel;
    private static boolean IsSHA256CryptoAssistPresent;
    private static boolean IsSHA512CryptoAssistPresent;
    /**
     * Set from AbstractFullHardwareSHA rather than from a card query, on every constructor run
     * regardless of the charset flags.
     */
    private static boolean IsSHA1jitOptimzationAvailable;
    private static boolean IsSHA224jitOptimzationAvailable;
    private static boolean IsSHA256jitOptimzationAvailable;
    private static boolean IsSHA384jitOptimzationAvailable;
    private static boolean IsSHA512jitOptimzationAvailable;
    private static boolean IsAES128CryptoAssistPresent;
    private static boolean IsAES192CryptoAssistPresent;
    private static boolean IsAES256CryptoAssistPresent;
    /**
     * Each is true when the card level in ICSFlevel is at least the matching hexadecimal threshold
     * from the string table.
     */
    private static boolean IsHCR77A1OrLaterPresent;
    private static boolean IsHCR7790OrLaterPresent;
    private static boolean IsHCR7780OrLaterPresent;
    private static boolean IsHCR7770OrLaterPresent;
    private static boolean IsHCR7751OrLaterPresent;
    private static boolean Is64Bit;
    /**
     * The next four flags are set by the native-encoding branch or by the three detect methods,
     * which query the card.
     */
    private static boolean IsEnhancedWrappingPresent;
    private static boolean IsOfbCfbGcmSupported;
    private static boolean IsInternalECCKeysSupported;
    private static boolean IsECCDiffieHellmanSupported;
    /**
     * Reported through the private getter, which only the constructor's trace message and console
     * listing call.
     */
    private static boolean IsSpectreHardend;

    /**
     * Created at the end of the static initializer; the constructor uses it for card information
     * and the Spectre check, and queryCard uses it for CSFIQF.
     */
    private static HIKM hikm;
    /**
     * Stays null until a constructor runs with tracing on; queryCard's traces encode buffers with
     * it, which depends on the constructor creating it before any query.
     */
    private static HexDumpEncoder encoder;

    /**
     * Filled with 150 entries by the static initializer; entries serve as trace method names,
     * message parts, the system property key and values, query commands and level thresholds.
     */
    private static final String[] strings;

    /**
     * Detects the available hardware support ...
     */
    public HardwareCheck() {

        // The jit flags are not set in this branch; they are computed further down. Execution
        // continues after this block, so the alternate-encoding steps below can still overwrite
        // these values.
        if (CharsetConverter.getNativeEncodingFlag()) {

            // all hardware support is reported as present
            IsPCICAPresent = true;
            IsPCIXCCPresent = true;
            IsPCICCPresent = true;
            IsCryptoAssistPresent = true;
            IsDESCryptoAssistPresent = true;
            Is3DESCryptoAssistPresent = true;
            IsICSFPresent = true;
            IsSHACryptoAssistPresent = true;
            Is4096RNGLSupported = true;
            // If the alternate encoding flag is off, this stays the level and the HCR flags stay
            // true, because the level parsing below is skipped.
            ICSFlevel = "";
            IsSHA256CryptoAssistPresent = true;
            IsSHA512CryptoAssistPresent = true;
            IsAES128CryptoAssistPresent = true;
            IsAES192CryptoAssistPresent = true;
            IsAES256CryptoAssistPresent = true;
            IsHCR77A1OrLaterPresent = true;
            IsHCR7790OrLaterPresent = true;
            IsHCR7780OrLaterPresent = true;
            IsHCR7770OrLaterPresent = true;
            IsHCR7751OrLaterPresent = true;
            Is64Bit = true;
            IsEnhancedWrappingPresent = true;
            IsOfbCfbGcmSupported = true;
            IsInternalECCKeysSupported = true;
            IsECCDiffieHellmanSupported = true;
            hikm.CheckSpectreHardend(this);
        }

        // Filled by SetupCardInformation and later turned into ICSFlevel; if the alternate
        // encoding flag is off it stays all zero bytes and is never read.
        byte[] cardInfo = new byte[8];

        // This step must run before any detect method: queryCard's traces call
        // encoder.encodeBuffer, and the encoder is only created here.
        try {

            // use the registered Debug tracer ...
            if ((null != debug)) {

                debug.entry(Debug.TYPE_PUBLIC, className, strings[125]);

                // use a convenient buffer encoder ...
                encoder = new HexDumpEncoder();

            }

        } catch (java.lang.NumberFormatException eNFE) {
            // wrapException returns its argument, so this rethrows the original exception
            // unchanged.
            throw wrapException(eNFE);
        }

        try {

            // Each step checks the alternate encoding flag again in its own try block; card
            // information has to be filled in before the level parsing further down.
            if (CharsetConverter.getAlternateEncodingFlag()) {

                hikm.SetupCardInformation(this, cardInfo);
            }

        } catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        try {

            if (CharsetConverter.getAlternateEncodingFlag()) {

                // The detect methods catch their own query failures and set their flags false, so
                // a missing feature does not end the constructor.
                detectEnhancedWrapping();
            }

        } catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        try {

            if (CharsetConverter.getAlternateEncodingFlag()) {

                detectOfbCfbGcm();
            }

        } catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        try {

            if (CharsetConverter.getAlternateEncodingFlag()) {

                detectInternalECC();
            }

        } catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        try {

            if (CharsetConverter.getAlternateEncodingFlag()) {

                // The bytes are decoded with the native charset; the HCR checks below need the
                // result to be at least seven characters long.
                String value = new String(cardInfo, CharsetConverter.nativeCharset);

                // Must come before the isHCRLevelAtLeast calls, which read the level through
                // getICSFlevel.
                ICSFlevel = value;

                // Each threshold is checked on its own, so these five flags are not forced to
                // agree with each other; a level that cannot be parsed makes the flag false.
                IsHCR7751OrLaterPresent = isHCRLevelAtLeast(strings[44]);
                IsHCR7770OrLaterPresent = isHCRLevelAtLeast(strings[24]);
                IsHCR7780OrLaterPresent = isHCRLevelAtLeast(strings[73]);
                IsHCR7790OrLaterPresent = isHCRLevelAtLeast(strings[40]);
                IsHCR77A1OrLaterPresent = isHCRLevelAtLeast(strings[108]);
            }

        } catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        // Computed unconditionally. SHA224 and SHA256 pass the same table entry, as do SHA384 and
        // SHA512, so each pair comes from one argument.
        IsSHA1jitOptimzationAvailable = AbstractFullHardwareSHA
            .isSupportedByHardware(strings[95]);
        IsSHA224jitOptimzationAvailable = AbstractFullHardwareSHA
            .isSupportedByHardware(strings[19]);
        IsSHA256jitOptimzationAvailable = AbstractFullHardwareSHA
            .isSupportedByHardware(strings[19]);
        IsSHA384jitOptimzationAvailable = AbstractFullHardwareSHA
            .isSupportedByHardware(strings[106]);
        IsSHA512jitOptimzationAvailable = AbstractFullHardwareSHA
            .isSupportedByHardware(strings[106]);

        // Each getter called here records its own exit trace, so building this message also writes
        // one trace record per flag before the summary.
        if ((null != debug)) {

            String message = new String(strings[27] + getIsICSFPresent()
                                        + strings[53] + getICSFlevel()
                                        + strings[21]
                                        + getIsCryptoAssistPresent()
                                        + strings[134]
                                        + getIsDESCryptoAssistPresent()
                                        + strings[104]
                                        + getIs3DESCryptoAssistPresent()
                                        + strings[1]
                                        + getIsSHACryptoAssistPresent()
                                        + strings[51]
                                        + getIs4096RNGLSupported()
                                        + strings[147] + getIsPCICAPresent()
                                        + strings[78] + getIsPCICCPresent()
                                        + strings[129] + getIsPCIXCCPresent()
                                        + strings[149]
                                        + getIsSHA256CryptoAssistPresent()
                                        + strings[109]
                                        + getIsSHA512CryptoAssistPresent()
                                        + strings[87]
                                        + getIsSHA1jitOptimzationAvailable()
                                        + strings[68]
                                        + getIsSHA224jitOptimzationAvailable()
                                        + strings[12]
                                        + getIsSHA256jitOptimzationAvailable()
                                        + strings[99]
                                        + getIsSHA384jitOptimzationAvailable()
                                        + strings[45]
                                        + getIsSHA512jitOptimzationAvailable()
                                        + strings[61]
                                        + getIsAES128CryptoAssistPresent()
                                        + strings[82]
                                        + getIsAES192CryptoAssistPresent()
                                        + strings[56]
                                        + getIsAES256CryptoAssistPresent()
                                        + strings[119]
                                        + getIsHCR77A1OrLaterPresent()
                                        + strings[76]
                                        + getIsHCR7790OrLaterPresent()
                                        + strings[72]
                                        + getIsHCR7780OrLaterPresent()
                                        + strings[65]
                                        + getIsHCR7770OrLaterPresent()
                                        + strings[112] + getIsHCR7751OrLaterPresent()
                                        + strings[143] + getIs64Bit() + strings[48] + getIsEnhancedWrappingPresent()
                                        + strings[127] + getIsOfbCfbGcmSupported() + strings[75] + getIsInternalECCKeysSupported()
                                        + strings[98] + getIsECCDiffieHellmanSupported() + strings[49] + getIsSpectreHardend());

            debug.text(Debug.TYPE_FINE, className, strings[125], message);

        }

        // print the detected support when the system property asks for it
        String mode = System.getProperty(strings[116], strings[85]);

        // The comparison ignores case and accepts either of two entries; when the property is
        // unset, the default entry is compared instead.
        if (mode.compareToIgnoreCase(strings[55]) == 0 || 
            mode.compareToIgnoreCase(strings[124]) == 0) {

            // The listing goes to System.out whether or not tracing is on.
            System.out.println(strings[101]);

            System.out.println(strings[97] + getIsICSFPresent());
            System.out.println(strings[6] + getICSFlevel());
            System.out.println(strings[57] + getIsCryptoAssistPresent());
            System.out.println(strings[115] + getIsDESCryptoAssistPresent());
            System.out.println(strings[77]
                               + getIs3DESCryptoAssistPresent());
            System.out.println(strings[130] + getIsSHACryptoAssistPresent());
            System.out.println(strings[11] + getIs4096RNGLSupported());
            System.out.println(strings[62] + getIsPCICAPresent());
            System.out.println(strings[103] + getIsPCICCPresent());
            System.out.println(strings[34] + getIsPCIXCCPresent());
            System.out.println(strings[43]
                               + getIsSHA256CryptoAssistPresent());
            System.out.println(strings[132]
                               + getIsSHA512CryptoAssistPresent());
            System.out.println(strings[126] + getIsSHA1jitOptimzationAvailable());
            System.out.println(strings[110] + getIsSHA224jitOptimzationAvailable());
            System.out.println(strings[118] + getIsSHA256jitOptimzationAvailable());
            System.out.println(strings[123] + getIsSHA384jitOptimzationAvailable());
            System.out.println(strings[0] + getIsSHA512jitOptimzationAvailable());
            System.out.println(strings[146] + getIsAES128CryptoAssistPresent());
            System.out.println(strings[145] + getIsAES192CryptoAssistPresent());
            System.out.println(strings[18] + getIsAES256CryptoAssistPresent());
            System.out.println(strings[23] + getIsHCR77A1OrLaterPresent());
            System.out.println(strings[81] + getIsHCR7790OrLaterPresent());
            System.out.println(strings[117] + getIsHCR7780OrLaterPresent());
            System.out.println(strings[66] + getIsHCR7770OrLaterPresent());
            System.out.println(strings[16] + getIsHCR7751OrLaterPresent());
            System.out.println(strings[9] + getIs64Bit());
            System.out.println(strings[3] + getIsEnhancedWrappingPresent());
            System.out.println(strings[128] + getIsOfbCfbGcmSupported());
            System.out.println(strings[50] + getIsInternalECCKeysSupported());
            System.out.println(strings[46] + getIsECCDiffieHellmanSupported());
            System.out.println(strings[131] + getIsSpectreHardend());
        }

        // Closes the constructor's trace entry opened at the start, using the same method-name
        // entry.
        try {

            if ((null != debug)) {
                debug.exit(Debug.TYPE_PUBLIC, className, strings[125]);
            }

        } catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

    }

    /**
     * Like the other getters, it traces an exit carrying the current value and returns the static
     * field; it detects nothing, so before any constructor runs it returns false.
     */
    public static boolean getIsPCICAPresent() {

        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[47],
                           IsPCICAPresent);
            }

        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        return IsPCICAPresent;

    }

    /**
     * Same pattern: trace the value at exit, then return the shared field as the last constructor
     * left it.
     */
    public static boolean getIsPCIXCCPresent() {

        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[94],
                           IsPCIXCCPresent);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        return IsPCIXCCPresent;

    }

    public static boolean getIsPCICCPresent() {

        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[4],
                           IsPCICCPresent);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        return IsPCICCPresent;

    }

    public static boolean getIsCryptoAssistPresent() {

        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[13],
                           IsCryptoAssistPresent);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        return IsCryptoAssistPresent;

    }

    /**
     * True only after a constructor took the native-encoding branch, since no other step shown
     * sets it.
     */
    public static boolean getIsICSFPresent() {

        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[120],
                           IsICSFPresent);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        return IsICSFPresent;

    }

    public static boolean getIsDESCryptoAssistPresent() {

        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[140],
                           IsDESCryptoAssistPresent);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        return IsDESCryptoAssistPresent;

    }

    public static boolean getIs3DESCryptoAssistPresent() {

        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[63],
                           Is3DESCryptoAssistPresent);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        return Is3DESCryptoAssistPresent;

    }

    public static boolean getIsSHACryptoAssistPresent() {
        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[79], 
                       IsSHACryptoAssistPresent);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        return IsSHACryptoAssistPresent;

    }

    public static boolean getIs4096RNGLSupported() {

        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[122],
                           Is4096RNGLSupported);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        return Is4096RNGLSupported;

    }

    /**
     * Returns the empty string until a constructor run with the alternate encoding flag stores the
     * card information.
     */
    public static String getICSFlevel() {

        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[60],
                           ICSFlevel);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }
        return ICSFlevel;

    }

    /**
     * Only the native-encoding branch sets this flag; otherwise it keeps its static initial value.
     */
    public static boolean getIsSHA256CryptoAssistPresent() {

        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[135],
                           IsSHA256CryptoAssistPresent);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        return IsSHA256CryptoAssistPresent;

    }

    public static boolean getIsSHA512CryptoAssistPresent() {

        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[41],
                           IsSHA512CryptoAssistPresent);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        return IsSHA512CryptoAssistPresent;

    }

    public static boolean getIsSHA1jitOptimzationAvailable() {
        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[96],
                           IsSHA1jitOptimzationAvailable);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }
        return IsSHA1jitOptimzationAvailable;
    }

    public static boolean getIsSHA224jitOptimzationAvailable() {
        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[138],
                           IsSHA224jitOptimzationAvailable);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }
        return IsSHA224jitOptimzationAvailable;
    }

    public static boolean getIsSHA256jitOptimzationAvailable() {
        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[121],
                           IsSHA256jitOptimzationAvailable);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }
        return IsSHA256jitOptimzationAvailable;
    }

    public static boolean getIsSHA384jitOptimzationAvailable() {
        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[139],
                           IsSHA384jitOptimzationAvailable);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }
        return IsSHA384jitOptimzationAvailable;
    }

    public static boolean getIsSHA512jitOptimzationAvailable() {
        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[10],
                           IsSHA512jitOptimzationAvailable);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }
        return IsSHA512jitOptimzationAvailable;
    }

    public static boolean getIsAES128CryptoAssistPresent() {
        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[92],
                           IsAES128CryptoAssistPresent);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }
        return IsAES128CryptoAssistPresent;
    }

    public static boolean getIsAES192CryptoAssistPresent() {
        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[59],
                           IsAES192CryptoAssistPresent);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }
        return IsAES192CryptoAssistPresent;
    }

    public static boolean getIsAES256CryptoAssistPresent() {
        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[142],
                           IsAES256CryptoAssistPresent);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }
        return IsAES256CryptoAssistPresent;
    }

    /**
     * Reflects the smallest of the five HCR thresholds checked by the constructor.
     */
    public static boolean getIsHCR7751OrLaterPresent() {
        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[42],
                           IsHCR7751OrLaterPresent);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }
        return IsHCR7751OrLaterPresent;

    }

    public static boolean getIsHCR7770OrLaterPresent() {
        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[5],
                           IsHCR7770OrLaterPresent);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }
        return IsHCR7770OrLaterPresent;

    }

    public static boolean getIsHCR7780OrLaterPresent() {
        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[136],
                           IsHCR7780OrLaterPresent);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }
        return IsHCR7780OrLaterPresent;

    }

    public static boolean getIsHCR7790OrLaterPresent() {
        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[83],
                           IsHCR7790OrLaterPresent);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }
        return IsHCR7790OrLaterPresent;

    }

    /**
     * Reflects the HCR77A1 threshold check, the last of the five level comparisons in the
     * constructor.
     */
    public static boolean getIsHCR77A1OrLaterPresent() {
        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[80],
                           IsHCR77A1OrLaterPresent);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }
        return IsHCR77A1OrLaterPresent;

    }

    /**
     * Private, and called only while the constructor builds its trace message and console listing.
     */
    private static boolean getIsSpectreHardend() {
        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[52],
                           IsSpectreHardend);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }
        return IsSpectreHardend;

    }

    // Compares characters 3 to 6 of the ICSF level, read as a hexadecimal number,
    // with the requested level. Returns false if either value cannot be parsed.
    private static boolean isHCRLevelAtLeast(String requestedHCRLevelParam) {
        try {
            if ((null != debug)) {
                debug.entry(Debug.TYPE_PUBLIC, className, strings[91], requestedHCRLevelParam);
            }
        } catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        // Stays false unless both values parse, so a level that cannot be read never counts as new
        // enough.
        boolean result = false;

        String candidateHCRLevelParam = getICSFlevel();
        // This runs outside the try; a level shorter than seven characters throws
        // StringIndexOutOfBoundsException, which the NumberFormatException handlers here and in
        // the constructor do not catch.
        String candidateHCRLevelParamVersionTechnical = candidateHCRLevelParam.substring(3, 7);
        try {
            if ((null != debug)) {
                debug.text(Debug.TYPE_PUBLIC, className, strings[91],
                           strings[38]
                               + candidateHCRLevelParamVersionTechnical);
                debug.text(Debug.TYPE_PUBLIC, className, strings[91],
                           strings[93] + requestedHCRLevelParam);
            }

            // Both values are read as hexadecimal so that letter digits sort above 9: "77A1"
            // parses to 30625 and "7790" to 30608, so a card at 77A1 satisfies a 7790 request.
            int candidate = Integer.parseInt(candidateHCRLevelParamVersionTechnical, 16);
            int required = Integer.parseInt(requestedHCRLevelParam, 16);

            if ((null != debug)) {
                debug.text(Debug.TYPE_PUBLIC, className, strings[91],
                           strings[28] + candidate);
                debug.text(Debug.TYPE_PUBLIC, className, strings[91],
                           strings[7] + required);
            }

            // The comparison uses greater-or-equal, so a card exactly at the requested level
            // counts as present.
            result = candidate >= required;

        } catch (java.lang.NumberFormatException eNFE) {
            // This path records the exit trace itself and returns, so the exit trace after the try
            // does not run twice.
            if ((null != debug)) {
                debug.text(Debug.TYPE_PUBLIC, className, strings[91],
                           strings[14]);
                debug.exit(40960L, className, strings[91],
                           result);
            }
            return false;
        }

        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[91],
                           result);
            }
        } catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        return result;

    }

    public static boolean getIs64Bit() {

        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[107],
                           Is64Bit);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }
        return Is64Bit;

    }

    public static boolean getIsOfbCfbGcmSupported() {

        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[102],
                           IsOfbCfbGcmSupported);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        return IsOfbCfbGcmSupported;
    }

    public static boolean getIsEnhancedWrappingPresent() {
        try {
            if ((null != debug)) {
                debug.exit(40960L, className, strings[133],
                           IsEnhancedWrappingPresent);
            }
        }
        catch (java.lang.NumberFormatException eNFE) {
            throw wrapException(eNFE);
        }

        return IsEnhancedWrappingPresent;
    }

    static boolean getIsInternalECCKeysSupported() {
        if (null != debug) {
            debug.entry(Debug.TYPE_PUBLIC | 0x8000L, className,
                        strings[86]);
            debug.exit(Debug.TYPE_PUBLIC | 0x8000L, className,
                       strings[86], IsInternalECCKeysSupported);
        }
        return IsInternalECCKeysSupported;
    }

    static boolean getIsECCDiffieHellmanSupported() {
        if (null != debug) {
            debug.entry(Debug.TYPE_PUBLIC | 0x8000L, className,
                        strings[69]);
            debug.exit(Debug.TYPE_PUBLIC | 0x8000L, className,
                       strings[69], IsECCDiffieHellmanSupported);
        }
        return IsECCDiffieHellmanSupported;
    }

    /**
     * Only whether the query succeeds sets the flag; the reply content is decoded only for the
     * trace message.
     */
    private static void detectEnhancedWrapping() {

        try {
            if (null != debug) {
                debug.entry(Debug.TYPE_PUBLIC, className, strings[39]);
            }
        }
        catch (JCECCARuntimeException rte) {
            throw wrapException(rte);
        }

        // Each of the three detect methods sends its query with command type 1.
        String command = strings[33];
        int cmdType = 1;

        // Sixteen bytes are enough for the two 8-byte fields decoded for the trace below.
        byte[] replyBuffer = new byte[16];
        for (int i = 0; i < replyBuffer.length; i++) {
            replyBuffer[i] = 0;
        }

        try {
            queryCard(command, replyBuffer, cmdType);
        }
        catch (JCECCARuntimeException jcecca) {

            // a failing query means enhanced wrapping is not present
            try {
                // Set explicitly to false so that a true value from the native-encoding branch
                // does not survive a failed query.
                IsEnhancedWrappingPresent = false;
                if (null != debug) {
                    debug.text(Debug.TYPE_PUBLIC, className, strings[39],
                               strings[144]);
                    debug.exit(40960L, className, strings[39]);
                }
            }
            catch (JCECCARuntimeException rte) {
                throw wrapException(rte);
            }

            return;
        }

        // Reaching this line means queryCard returned normally, that is, both its return and
        // reason codes were zero.
        IsEnhancedWrappingPresent = true;

        if ((null != debug)) {
            String mkvp1 = null;
            String mkvp2 = null;
            String mesgVersion;
            String panelVersion;
            String textMessage;
            // Each 8-byte half is compared, ignoring case, with two table entries to choose a
            // suffix; any other value gets a third suffix.
            mesgVersion = new String(replyBuffer, 0, 8, CharsetConverter.nativeCharset);
            panelVersion = new String(replyBuffer, 8, 8, CharsetConverter.nativeCharset);

            if (mesgVersion.equalsIgnoreCase(strings[22])) {
                textMessage = mesgVersion + strings[2];
            } else if (mesgVersion.equalsIgnoreCase(strings[8])) {
                textMessage = mesgVersion + strings[105];
            } else {
                textMessage = mesgVersion + strings[25];
            }
            mesgVersion = textMessage;

            if (panelVersion.equalsIgnoreCase(strings[22])) {
                textMessage = panelVersion + strings[2];
            } else if (panelVersion.equalsIgnoreCase(strings[8])) {
                textMessage = panelVersion + strings[105];
            } else {
                textMessage = panelVersion + strings[25];
            }
            panelVersion = textMessage;

            textMessage = strings[15] + mesgVersion
                               + strings[148] + panelVersion
                               + "\n";

            if ((null != debug)) {
                debug.text(Debug.TYPE_PUBLIC, className, strings[39],
                           textMessage);
            }
        }

        // Closes the entry trace on the success path; the failure path records its own exit before
        // returning.
        try {
            if (null != debug) {
                debug.exit(40960L, className, strings[39]);
            }
        }
        catch (JCECCARuntimeException rte) {
            throw wrapException(rte);
        }

    }

    /*
     * Queries the card and sets IsOfbCfbGcmSupported when the level read from the
     * fourth 8-byte block of the reply is at least 8. A failing query clears it.
     */
    private static void detectOfbCfbGcm() {

        String command = new String(strings[89]);
        String trimmedMaintLevel;
        // The reply is read as 8-byte blocks, with block n starting at offset (n - 1) * 8.
        byte[] auxLevelList = new byte[96];
        int returnedMaintLevel;

        int cmdType = 1;
        int maintPos = 4;
        int blkSize = 8;
        try {
            if (null != debug) {
                debug.entry(40960L, className, strings[67]);
            }
        }
        catch (JCECCARuntimeException jcecce) {
            throw wrapException(jcecce);
        }
        try {
            try {
                queryCard(command, auxLevelList, cmdType);
                // With maintPos 4 and blkSize 8, the level is read from bytes 24 to 31 and trimmed
                // of surrounding spaces.
                trimmedMaintLevel = new String(auxLevelList, (maintPos - 1)
                                               * blkSize, blkSize, CharsetConverter.nativeCharset).trim();
                // A decimal parse; text that is not a number throws NumberFormatException and is
                // handled by the catch below.
                returnedMaintLevel = new Integer(trimmedMaintLevel);
                // A level below 8 leaves the flag unchanged, so it keeps any true value the
                // native-encoding branch set; for example, 7 changes nothing and 8 sets it.
                if (returnedMaintLevel >= 8) {
                    if ((null != debug)) {
                        debug.text(Debug.TYPE_PUBLIC, className,
                                   strings[67], strings[111]
                                       + returnedMaintLevel);
                    }
                    IsOfbCfbGcmSupported = true;
                }
            }
            catch (JCECCARuntimeException | NumberFormatException jcecca) {
                // A failing query and an unparseable level are treated the same way and both clear
                // the flag.
                IsOfbCfbGcmSupported = false;
                if ((null != debug)) {
                    debug.text(Debug.TYPE_PUBLIC, className, strings[67],
                               strings[67], strings[32]);
                }
                return;
            }
        }  
        finally {
            // The finally block records the exit trace on every path, including the early return
            // above.
            if ((null != debug)) {
                debug.exit(40960L, className, strings[67]);
            }
        }
    }

    /**
     * Reads one field of the query reply: value 2 enables internal ECC keys, 3 also enables ECC
     * Diffie-Hellman, and other numbers leave both flags unchanged.
     */
    private static void detectInternalECC() {

        try {
            if (null != debug) {
                debug.entry(40960L, className, strings[90]);
            }
        } catch (JCECCARuntimeException jcecce) {
            throw wrapException(jcecce);
        }

        int cmdType = 1;
        int collectionPos = 8;
        int blkSize = 8;

        String command = new String(strings[54]);
        // 96 bytes hold the eight 8-byte blocks, and the value is read from the last of them.
        byte[] echoReply = new byte[96];
        String collection;

        try {
            try {
                queryCard(command, echoReply, cmdType);

                // With collectionPos 8 and blkSize 8, the value is read from bytes 56 to 63 and
                // trimmed.
                collection = new String(echoReply,
                                        (collectionPos - 1) * blkSize, blkSize,CharsetConverter.nativeCharset).trim();

                try {
                    // The Integer is unboxed for the switch; a default value such as 1 leaves any
                    // earlier setting, including the native-branch true values.
                    switch (new Integer(collection)) {
                    case 2:
                        if ((null != debug)) {
                            debug.text(40960L, className,
                                       strings[90], strings[35]
                                           + new Integer(collection));
                        }
                        IsInternalECCKeysSupported = true;
                        break;
                    case 3:
                        if ((null != debug)) {
                            debug.text(40960L, className,
                                       strings[90], strings[35]
                                           + new Integer(collection));
                        }
                        IsInternalECCKeysSupported = true;
                        IsECCDiffieHellmanSupported = true;
                        break;
                    default:
                        break;
                    }
                }
                catch (java.lang.NumberFormatException eNFE) {
                    // Text that is not a number clears both ECC flags, unlike a number outside the
                    // cases.
                    IsInternalECCKeysSupported = false;
                    IsECCDiffieHellmanSupported = false;
                    if ((null != debug)) {
                        debug.text(40960L, className,
                                   strings[90], strings[114]);
                    }
                }

            } catch (JCECCARuntimeException jcecca) {
                // A failing query clears both flags, so a true value from the native-encoding
                // branch does not survive it.
                IsInternalECCKeysSupported = false;
                IsECCDiffieHellmanSupported = false;
                if ((null != debug)) {
                    debug.text(40960L, className, strings[90],
                               strings[100]);
                }
            }
           
        } finally {
            // The exit trace runs on every path, whether the query failed, the parse failed or a
            // case matched.
            if ((null != debug)) {
                debug.exit(40960L, className, strings[90]);
            }
        }
    }

    // CSFIQF
    private static void queryCard(String command, byte[] replyBuffer,
                                  int cmdType) {

        // The same table entry names this method in traces and is the message of the exception
        // thrown on failure.
        final String methodName = strings[20];

        // The reply buffer is dumped before the call, so the trace shows its contents going in;
        // this needs the encoder the constructor creates.
        if ((null != debug)) {
            Object[] arguments = { command, replyBuffer,
                                  new Integer(cmdType) };
            debug.entry(40960L, className, methodName, arguments);
            debug.text(40960L, className, methodName, strings[58]
                           + command + strings[84] + encoder.encodeBuffer(replyBuffer) + strings[113] + cmdType);
        }

        // Holders that the CSFIQF call reads and writes; the return and reason codes start at
        // zero, and reply_length gives the call the capacity of the caller's buffer.
        hikmNativeInteger ret_code = new hikmNativeInteger(0);
        hikmNativeInteger rsn_code = new hikmNativeInteger(0);
        hikmNativeInteger disc_len = new hikmNativeInteger(0);
        byte[] disc_data = new byte[0];
        hikmNativeInteger cmd_type = new hikmNativeInteger(cmdType);
        byte[] cmd_data = new byte[0];
        hikmNativeInteger reply_length = new hikmNativeInteger(replyBuffer.length);
        hikmNativeInteger reply_buffer = new hikmNativeInteger(0);
        byte[] text_reply = new byte[0];

        // The command text is converted to bytes by CharsetConverter before it is passed to the
        // card.
        byte[] data = CharsetConverter.toBytes(command);

        if ((null != debug)) {
            String encodedData = encoder.encodeBuffer(data);
            String trace = new StringBuilder().append(strings[71]).append(ret_code.getValue()).append(
                strings[137]).append(rsn_code.getValue()).append(strings[37]).append(cmd_type.getValue()).append(
                strings[30]).append(encodedData).append(strings[88]).append(reply_length.getValue()).append(
                    strings[70]).append(reply_buffer.getValue()).append("\n").toString();
            debug.text(40960L, className, methodName, trace);
        }

        // The reply is written into the caller's replyBuffer in place, and the detect methods read
        // their fields from it afterwards.
        hikm.CSFIQF(ret_code, rsn_code, disc_len, disc_data, cmd_type, data, reply_length, replyBuffer,
            reply_buffer, text_reply);

        int retCode = ret_code.getValue();
        int rsnCode = rsn_code.getValue();

        if (null != debug) {
            String commandString = encoder.encodeBuffer(data);
            String replyString = encoder.encodeBuffer(replyBuffer);
            String trailer = new StringBuilder().append(strings[74]).append(retCode).append(strings[137]).append(
                rsnCode).append(strings[88]).append(reply_length.getValue()).append(strings[31]).append(
                    replyString).append("\n").toString();
            debug.text(40960L, className, methodName, trailer);
        }

        // A nonzero value in either code counts as failure; both codes go into the exception and
        // its message.
        if (retCode != 0 || rsnCode != 0) {
            String msg = strings[20];
            RuntimeException rte = new JCECCARuntimeException(1, msg, strings[36]
                                                              + retCode + strings[64] + rsnCode, retCode, rsnCode);
            if ((null != debug)) {
                String tail = strings[141] + retCode
                                  + strings[26] + rsnCode;
                debug.text(40960L, className, methodName, tail);
                debug.exit(40960L, className, methodName);
            }

            // The exit trace is recorded before throwing; each detect method catches this
            // exception type and clears its flag.
            throw rte;
        }

        if ((null != debug)) {
            debug.exit(40960L, className, methodName);
        }

        return;
    }

    /**
     * Returns the argument unchanged, so each throw of its result rethrows the original exception
     * with its own type and stack trace.
     */
    private static RuntimeException wrapException(RuntimeException e) {
        return e;
    }

    // Decodes the string table, then initializes the static state.
    static {

        // Holds the 150 table entries; count is the next free slot.
        String[] decoded = new String[150];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The length of the first chunk is this character's code; later lengths are read from the
        // data, one character before each chunk.
        int chunkLength = '.';
        // Starting at -1 lets the pos++ at the top of the loop reach index 0; after each chunk,
        // pos sits on the next length character, which that pos++ then skips.
        int pos = -1;
        // Each of the two data parts has its own key, combined with the position mask for every
        // character.
        int key = 119;
        boolean secondPart = false;

        while (true) {
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by character position within the chunk, and
                // each character is XORed with key ^ mask.
                switch (index % 7) {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 246;
                    break;
                case 3:
                    mask = 126;
                    break;
                case 4:
                    mask = 223;
                    break;
                case 5:
                    mask = 5;
                    break;
                default:
                    mask = 41;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            // Interning means equal entries share one String instance.
            decoded[count++] = new String(chars).intern();

            // Moves to the next chunk while data remains in the current part.
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // After the second part, the table is complete and the loop ends.
            if (secondPart) {
                break;
            }
            // Switches to the second part with its own starting length, position and key.
            data = "";
            dataLength = data.length();
            chunkLength = '9';
            pos = -1;
            key = 113;
            secondPart = true;
        }

        // The table must be assigned before the tracer lookup and className below, which both read
        // entries from it.
        strings = decoded;
        debug = Debug.getInstance(strings[17]);
        className = strings[29];
        // Because everything starts false and the level empty, getters called before any
        // constructor report no support.
        IsPCICAPresent = false;
        IsPCIXCCPresent = false;
        IsPCICCPresent = false;
        IsCryptoAssistPresent = false;
        IsDESCryptoAssistPresent = false;
        Is3DESCryptoAssistPresent = false;
        IsICSFPresent = false;
        IsSHACryptoAssistPresent = false;
        Is4096RNGLSupported = false;
        ICSFlevel = "";
        IsSHA256CryptoAssistPresent = false;
        IsSHA512CryptoAssistPresent = false;
        IsSHA1jitOptimzationAvailable = false;
        IsSHA224jitOptimzationAvailable = false;
        IsSHA256jitOptimzationAvailable = false;
        IsSHA384jitOptimzationAvailable = false;
        IsSHA512jitOptimzationAvailable = false;
        IsAES128CryptoAssistPresent = false;
        IsAES192CryptoAssistPresent = false;
        IsAES256CryptoAssistPresent = false;
        IsHCR77A1OrLaterPresent = false;
        IsHCR7790OrLaterPresent = false;
        IsHCR7780OrLaterPresent = false;
        IsHCR7770OrLaterPresent = false;
        IsHCR7751OrLaterPresent = false;
        Is64Bit = false;
        IsEnhancedWrappingPresent = false;
        IsOfbCfbGcmSupported = false;
        IsInternalECCKeysSupported = false;
        IsECCDiffieHellmanSupported = false;
        IsSpectreHardend = false;
        // Created during class initialization, which completes before any constructor body runs,
        // so the constructor's and queryCard's calls through hikm find it set.
        hikm = new HIKM();
        // Left null here; the constructor creates it only when tracing is on.
        encoder = null;
    }

}
