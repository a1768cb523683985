/*
 * Detects which cryptographic hardware and service features are available and records each answer
 * in a static flag that other provider code reads through static getters. Constructing the class
 * runs the detection. When the native-encoding flag is set, every hardware flag is first forced
 * on. When the alternate-encoding flag is set, the constructor reads card information, runs three
 * feature probes through the CSFIQF query in runCsfiqf, and then compares the level string against
 * fixed thresholds. Order matters: STRINGS must exist before any field that reads it, the level
 * string must be set before isVersionAtLeast runs, and the hex encoder must exist before runCsfiqf
 * writes trace dumps.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;
import com.ibm.misc.HexDumpEncoder;

import java.io.PrintStream;

/**
 * Instances hold no state of their own. Every result lives in static fields, so each construction
 * rewrites the flags for the whole class, and the getters return whatever the most recent
 * construction left.
 */
final class HardwareProbe
{
    /**
     * Lookup table of all text the class uses, such as trace method names, messages, query
     * keywords and version thresholds; entries are read by fixed index.
     */
    private static final String[] STRINGS;

    static {
        // The string table is stored as two encrypted blocks of length-prefixed entries,
        // each XORed with a per-block key and a 7-value mask
        final String[] blocks = { "", "" };
        // Each char here is used through its numeric code as the length of the first entry in the
        // matching block, not as a digit.
        final char[] firstLengths = { '6', '3' };
        final int[] keys = { 116, 114 };
        final int[] mask = { 241, 154, 212, 100, 77, 122, 145 };
        // Fixed capacity of 147 entries; the blocks must not decode to more entries than this, or
        // the table store throws ArrayIndexOutOfBoundsException, and indices used elsewhere in the
        // class go up to 146.
        final String[] table = new String[147];
        int count = 0;
        for (int block = 0; block < blocks.length; block++) {
            final String data = blocks[block];
            int length = firstLengths[block];
            int pos = 0;
            while (true) {
                // Copies exactly one entry of the current length, starting at pos, so pos plus
                // length must stay within the block.
                final char[] chars = data.substring(pos, pos + length).toCharArray();
                // j restarts at zero for every entry, so the mask cycle starts fresh at the first
                // char of each entry.
                int j = 0;
                do {
                    // Each char is XORed with the block key combined with mask[j % 7], so the mask
                    // repeats every seven chars; for example, the char at index 9 of an entry uses
                    // mask[2].
                    chars[j] = (char) (chars[j] ^ (keys[block] ^ mask[j % 7]));
                    j++;
                } while (j < chars.length);
                // Interning means equal entries share one String instance, and count advances
                // across both blocks, so indices in the second block continue after the first.
                table[count++] = new String(chars).intern();
                pos += length;
                // The last entry in a block is not followed by a length char, so reaching the end
                // of the data right after an entry ends that block.
                if (pos >= data.length()) {
                    break;
                }
                // The char after each entry supplies the next entry's length through its numeric
                // code; pos is then moved past it so the copy starts on the entry's first char.
                // For example, a char with code 5 makes the next entry the following five chars.
                length = data.charAt(pos);
                pos++;
            }
        }
        STRINGS = table;
    }

    /**
     * Must stay below the static block because Java runs static initializers in textual order, and
     * this line reads STRINGS. A null value turns off tracing, and every trace call in the class
     * checks for null first.
     */
    private static Debug debug = Debug.getInstance(STRINGS[80]);
    private static String className = STRINGS[39]; 
    /**
     * All capability flags start false and are changed only by the constructor and the probe
     * methods it calls; the getters below only read them.
     */
    private static boolean IsPCICAPresent = false; 
    private static boolean IsPCIXCCPresent = false; 
    private static boolean IsPCICCPresent = false; 
    private static boolean IsCryptoAssistPresent = false;
    private static boolean IsDESCryptoAssistPresent = false; 
    private static boolean Is3DESCryptoAssistPresent = false; 
    private static boolean IsICSFPresent = false; 
    private static boolean IsSHACryptoAssistPresent = false; 
    private static boolean Is4096RNGLSupported = false; 
    /**
     * Stays empty until the constructor decodes it from the card information bytes;
     * isVersionAtLeast reads its characters 3 to 6 as a hex level.
     */
    private static String ICSFlevel = ""; 
    private static boolean IsSHA256CryptoAssistPresent = false; 
    private static boolean IsSHA512CryptoAssistPresent = false; 
    /**
     * The jit flags are the only flags the native-encoding path leaves alone; the constructor
     * computes them on every run.
     */
    private static boolean IsSHA1jitOptimzationAvailable = false;
    private static boolean IsSHA224jitOptimzationAvailable = false;
    private static boolean IsSHA256jitOptimzationAvailable = false;
    private static boolean IsSHA384jitOptimzationAvailable = false;
    private static boolean IsSHA512jitOptimzationAvailable = false;
    private static boolean IsAES128CryptoAssistPresent = false; 
    private static boolean IsAES192CryptoAssistPresent = false; 
    private static boolean IsAES256CryptoAssistPresent = false; 
    private static boolean IsHCR77A1OrLaterPresent = false; 
    private static boolean IsHCR7790OrLaterPresent = false; 
    private static boolean IsHCR7780OrLaterPresent = false; 
    private static boolean IsHCR7770OrLaterPresent = false; 
    private static boolean IsHCR7751OrLaterPresent = false; 
    private static boolean Is64Bit = false; 
    private static boolean IsEnhancedWrappingPresent = false; 
    private static boolean IsOfbCfbGcmSupported = false;
    private static boolean IsInternalECCKeysSupported = false; 
    private static boolean IsECCDiffieHellmanSupported = false; 
    /**
     * One shared native interface object, used both for the card information call in the
     * constructor and for every CSFIQF query.
     */
    private static HIKM hikm = new HIKM(); 
    /**
     * Created only when tracing is on; runCsfiqf uses it only under the same debug check, after
     * the constructor has created it.
     */
    private static HexDumpEncoder encoder = null; 
    /**
     * Runs the full probe sequence and writes the results into the static flags; the steps are not
     * independent, so keep their order.
     */
    public HardwareProbe() { 
        // Under the native-encoding flag every hardware flag is forced true and the level string
        // is reset, before any real probing; the probes below can then only add to or clear these
        // values.
        if (CharsetConverter.getNativeEncodingFlag()) {
            HardwareProbe.IsPCICAPresent = true; 
            HardwareProbe.IsPCIXCCPresent = true; 
            HardwareProbe.IsPCICCPresent = true; 
            HardwareProbe.IsCryptoAssistPresent = true; 
            HardwareProbe.IsDESCryptoAssistPresent = true; 
            HardwareProbe.Is3DESCryptoAssistPresent = true; 
            HardwareProbe.IsICSFPresent = true; 
            HardwareProbe.IsSHACryptoAssistPresent = true; 
            HardwareProbe.Is4096RNGLSupported = true; 
            HardwareProbe.ICSFlevel = "";
            HardwareProbe.IsSHA256CryptoAssistPresent = true; 
            HardwareProbe.IsSHA512CryptoAssistPresent = true; 
            HardwareProbe.IsAES128CryptoAssistPresent = true; 
            HardwareProbe.IsAES192CryptoAssistPresent = true; 
            HardwareProbe.IsAES256CryptoAssistPresent = true; 
            HardwareProbe.IsHCR77A1OrLaterPresent = true; 
            HardwareProbe.IsHCR7790OrLaterPresent = true; 
            HardwareProbe.IsHCR7780OrLaterPresent = true; 
            HardwareProbe.IsHCR7770OrLaterPresent = true; 
            HardwareProbe.IsHCR7751OrLaterPresent = true; 
            HardwareProbe.Is64Bit = true; 
            HardwareProbe.IsEnhancedWrappingPresent = true; 
            HardwareProbe.IsOfbCfbGcmSupported = true; 
            HardwareProbe.IsInternalECCKeysSupported = true; 
            HardwareProbe.IsECCDiffieHellmanSupported = true; 
        }
        // Eight-byte buffer handed to SetupCardInformation and later turned into the level string,
        // so the two steps must stay in this order.
        final byte[] levelBytes = new byte[8]; 
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.entry(Debug.TYPE_PUBLIC, HardwareProbe.className, STRINGS[62]); 
            // The encoder has to exist before the probes run, because runCsfiqf hex-dumps its
            // buffers whenever tracing is on.
            HardwareProbe.encoder = new HexDumpEncoder(); 
        }

        // Each step checks the alternate-encoding flag again on its own; when the flag is off,
        // none of the card query, the three probes or the level comparison runs.
        if (CharsetConverter.getAlternateEncodingFlag()) {
            HardwareProbe.hikm.SetupCardInformation(this, levelBytes);
        }

        if (CharsetConverter.getAlternateEncodingFlag()) {
            // Enhanced wrapping depends only on whether its query succeeds; see
            // probeEnhancedWrapping.
            probeEnhancedWrapping();
        }

        if (CharsetConverter.getAlternateEncodingFlag()) {
            probeOfbCfbGcmSupport(); 
        }

        if (CharsetConverter.getAlternateEncodingFlag()) {
            probeEccSupport(); 
        }

        if (CharsetConverter.getAlternateEncodingFlag()) {
            // Must run before the five comparisons below, because isVersionAtLeast reads the level
            // through getICSFlevel. The bytes are decoded with the native charset, not the
            // platform default.
            HardwareProbe.ICSFlevel = new String(levelBytes, CharsetConverter.nativeCharset);
            // Each threshold is checked on its own against the same level, so a higher level
            // normally turns on every lower-threshold flag as well.
            HardwareProbe.IsHCR7751OrLaterPresent = isVersionAtLeast(STRINGS[43]);
            HardwareProbe.IsHCR7770OrLaterPresent = isVersionAtLeast(STRINGS[99]);
            HardwareProbe.IsHCR7780OrLaterPresent = isVersionAtLeast(STRINGS[8]);
            HardwareProbe.IsHCR7790OrLaterPresent = isVersionAtLeast(STRINGS[51]);
            HardwareProbe.IsHCR77A1OrLaterPresent = isVersionAtLeast(STRINGS[130]);
        }
        // Runs whatever the encoding flags are. SHA-224 and SHA-256 are queried with the same
        // table entry, as are SHA-384 and SHA-512, so each pair of flags always agrees.
        HardwareProbe.IsSHA1jitOptimzationAvailable = AbstractFullHardwareSHA.isSupportedByHardware(STRINGS[78]);
        HardwareProbe.IsSHA224jitOptimzationAvailable = AbstractFullHardwareSHA.isSupportedByHardware(STRINGS[93]);
        HardwareProbe.IsSHA256jitOptimzationAvailable = AbstractFullHardwareSHA.isSupportedByHardware(STRINGS[93]);
        HardwareProbe.IsSHA384jitOptimzationAvailable = AbstractFullHardwareSHA.isSupportedByHardware(STRINGS[12]);
        HardwareProbe.IsSHA512jitOptimzationAvailable = AbstractFullHardwareSHA.isSupportedByHardware(STRINGS[12]);
        if (HardwareProbe.debug != null) {
            // Builds one trace line holding every flag. Because it goes through the getters, each
            // getter also writes its own exit trace while the line is built.
            HardwareProbe.debug.text(Debug.TYPE_FINE, HardwareProbe.className, STRINGS[62], new StringBuffer(STRINGS[65]).append(getIsICSFPresent()).append(STRINGS[27]).append(getICSFlevel()).append(STRINGS[94]).append(getIsCryptoAssistPresent()).append(STRINGS[35]).append(getIsDESCryptoAssistPresent()).append(STRINGS[15]).append(getIs3DESCryptoAssistPresent()).append(STRINGS[103]).append(getIsSHACryptoAssistPresent()).append(STRINGS[100]).append(getIs4096RNGLSupported()).append(STRINGS[52]).append(getIsPCICAPresent()).append(STRINGS[91]).append(getIsPCICCPresent()).append(STRINGS[68]).append(getIsPCIXCCPresent()).append(STRINGS[50]).append(getIsSHA256CryptoAssistPresent()).append(STRINGS[19]).append(getIsSHA512CryptoAssistPresent()).append(STRINGS[18]).append(getIsSHA1jitOptimzationAvailable()).append(STRINGS[49]).append(getIsSHA224jitOptimzationAvailable()).append(STRINGS[88]).append(getIsSHA256jitOptimzationAvailable()).append(STRINGS[142]).append(getIsSHA384jitOptimzationAvailable()).append(STRINGS[89]).append(getIsSHA512jitOptimzationAvailable()).append(STRINGS[82]).append(getIsAES128CryptoAssistPresent()).append(STRINGS[118]).append(getIsAES192CryptoAssistPresent()).append(STRINGS[2]).append(getIsAES256CryptoAssistPresent()).append(STRINGS[109]).append(getIsHCR77A1OrLaterPresent()).append(STRINGS[34]).append(getIsHCR7790OrLaterPresent()).append(STRINGS[96]).append(getIsHCR7780OrLaterPresent()).append(STRINGS[79]).append(getIsHCR7770OrLaterPresent()).append(STRINGS[135]).append(getIsHCR7751OrLaterPresent()).append(STRINGS[77]).append(getIs64Bit()).append(STRINGS[98]).append(getIsEnhancedWrappingPresent()).append(STRINGS[101]).append(getIsOfbCfbGcmSupported()).append(STRINGS[3]).append(getIsInternalECCKeysSupported()).append(STRINGS[105]).append(getIsECCDiffieHellmanSupported()).toString()); 
        }
        final PrintStream out = System.out; 
        // Reads a system property, using a table default when it is unset; the comparisons below
        // ignore case, and either of two accepted values turns on the console dump.
        final String property = System.getProperty(STRINGS[67], STRINGS[143]); 
        if (property.compareToIgnoreCase(STRINGS[92]) == 0 || property.compareToIgnoreCase(STRINGS[87]) == 0) {
            // Writes each flag to standard output on its own line, in a fixed order, separate from
            // the debug trace.
            out.println(STRINGS[125]); 
            System.out.println(STRINGS[104] + getIsICSFPresent()); 
            System.out.println(STRINGS[86] + getICSFlevel()); 
            System.out.println(STRINGS[134] + getIsCryptoAssistPresent()); 
            System.out.println(STRINGS[63] + getIsDESCryptoAssistPresent()); 
            System.out.println(STRINGS[29] + getIs3DESCryptoAssistPresent()); 
            System.out.println(STRINGS[102] + getIsSHACryptoAssistPresent()); 
            System.out.println(STRINGS[140] + getIs4096RNGLSupported()); 
            System.out.println(STRINGS[37] + getIsPCICAPresent()); 
            System.out.println(STRINGS[137] + getIsPCICCPresent()); 
            System.out.println(STRINGS[20] + getIsPCIXCCPresent()); 
            System.out.println(STRINGS[108] + getIsSHA256CryptoAssistPresent()); 
            System.out.println(STRINGS[144] + getIsSHA512CryptoAssistPresent()); 
            System.out.println(STRINGS[24] + getIsSHA1jitOptimzationAvailable()); 
            System.out.println(STRINGS[46] + getIsSHA224jitOptimzationAvailable()); 
            System.out.println(STRINGS[132] + getIsSHA256jitOptimzationAvailable()); 
            System.out.println(STRINGS[72] + getIsSHA384jitOptimzationAvailable()); 
            System.out.println(STRINGS[120] + getIsSHA512jitOptimzationAvailable()); 
            System.out.println(STRINGS[7] + getIsAES128CryptoAssistPresent()); 
            System.out.println(STRINGS[26] + getIsAES192CryptoAssistPresent()); 
            System.out.println(STRINGS[41] + getIsAES256CryptoAssistPresent()); 
            System.out.println(STRINGS[44] + getIsHCR77A1OrLaterPresent()); 
            System.out.println(STRINGS[25] + getIsHCR7790OrLaterPresent()); 
            System.out.println(STRINGS[124] + getIsHCR7780OrLaterPresent()); 
            System.out.println(STRINGS[57] + getIsHCR7770OrLaterPresent()); 
            System.out.println(STRINGS[83] + getIsHCR7751OrLaterPresent()); 
            System.out.println(STRINGS[85] + getIs64Bit()); 
            System.out.println(STRINGS[71] + getIsEnhancedWrappingPresent()); 
            System.out.println(STRINGS[38] + getIsOfbCfbGcmSupported()); 
            System.out.println(STRINGS[122] + getIsInternalECCKeysSupported()); 
            System.out.println(STRINGS[84] + getIsECCDiffieHellmanSupported()); 
        }
        if (HardwareProbe.debug != null) {
            // Pairs with the entry trace logged at the start of the constructor.
            HardwareProbe.debug.exit(Debug.TYPE_PUBLIC, HardwareProbe.className, STRINGS[62]); 
        }
    }
    /**
     * Like every getter here, returns the stored flag without probing again, and traces the
     * returned value as an exit event when tracing is on.
     */
    public static boolean getIsPCICAPresent() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[60], HardwareProbe.IsPCICAPresent); 
        }
        // The flag is false until a constructor has run, so callers that read it before the class
        // is constructed get the default.
        return HardwareProbe.IsPCICAPresent; 
    }
    public static boolean getIsPCIXCCPresent() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[73], HardwareProbe.IsPCIXCCPresent); 
        }
        return HardwareProbe.IsPCIXCCPresent; 
    }
    public static boolean getIsPCICCPresent() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[16], HardwareProbe.IsPCICCPresent); 
        }
        return HardwareProbe.IsPCICCPresent; 
    }
    public static boolean getIsCryptoAssistPresent() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[45], HardwareProbe.IsCryptoAssistPresent); 
        }
        return HardwareProbe.IsCryptoAssistPresent; 
    }
    public static boolean getIsICSFPresent() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[14], HardwareProbe.IsICSFPresent); 
        }
        return HardwareProbe.IsICSFPresent; 
    }
    public static boolean getIsDESCryptoAssistPresent() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[28], HardwareProbe.IsDESCryptoAssistPresent); 
        }
        return HardwareProbe.IsDESCryptoAssistPresent; 
    }
    public static boolean getIs3DESCryptoAssistPresent() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[22], HardwareProbe.Is3DESCryptoAssistPresent); 
        }
        return HardwareProbe.Is3DESCryptoAssistPresent; 
    }
    public static boolean getIsSHACryptoAssistPresent() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[6], HardwareProbe.IsSHACryptoAssistPresent); 
        }
        return HardwareProbe.IsSHACryptoAssistPresent; 
    }
    public static boolean getIs4096RNGLSupported() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[30], HardwareProbe.Is4096RNGLSupported); 
        }
        return HardwareProbe.Is4096RNGLSupported; 
    }
    /**
     * Returns the empty string until the alternate-encoding path has decoded the level bytes; the
     * native-encoding path also resets it to empty.
     */
    public static String getICSFlevel() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[55], HardwareProbe.ICSFlevel); 
        }
        return HardwareProbe.ICSFlevel; 
    }
    public static boolean getIsSHA256CryptoAssistPresent() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[33], HardwareProbe.IsSHA256CryptoAssistPresent); 
        }
        return HardwareProbe.IsSHA256CryptoAssistPresent; 
    }
    public static boolean getIsSHA512CryptoAssistPresent() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[5], HardwareProbe.IsSHA512CryptoAssistPresent); 
        }
        return HardwareProbe.IsSHA512CryptoAssistPresent; 
    }
    public static boolean getIsSHA1jitOptimzationAvailable() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[61], HardwareProbe.IsSHA1jitOptimzationAvailable); 
        }
        return HardwareProbe.IsSHA1jitOptimzationAvailable; 
    }
    public static boolean getIsSHA224jitOptimzationAvailable() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[146], HardwareProbe.IsSHA224jitOptimzationAvailable); 
        }
        return HardwareProbe.IsSHA224jitOptimzationAvailable; 
    }
    public static boolean getIsSHA256jitOptimzationAvailable() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[139], HardwareProbe.IsSHA256jitOptimzationAvailable); 
        }
        return HardwareProbe.IsSHA256jitOptimzationAvailable; 
    }
    public static boolean getIsSHA384jitOptimzationAvailable() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[112], HardwareProbe.IsSHA384jitOptimzationAvailable); 
        }
        return HardwareProbe.IsSHA384jitOptimzationAvailable; 
    }
    public static boolean getIsSHA512jitOptimzationAvailable() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[106], HardwareProbe.IsSHA512jitOptimzationAvailable); 
        }
        return HardwareProbe.IsSHA512jitOptimzationAvailable; 
    }
    public static boolean getIsAES128CryptoAssistPresent() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[31], HardwareProbe.IsAES128CryptoAssistPresent); 
        }
        return HardwareProbe.IsAES128CryptoAssistPresent; 
    }
    public static boolean getIsAES192CryptoAssistPresent() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[141], HardwareProbe.IsAES192CryptoAssistPresent); 
        }
        return HardwareProbe.IsAES192CryptoAssistPresent; 
    }
    public static boolean getIsAES256CryptoAssistPresent() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[76], HardwareProbe.IsAES256CryptoAssistPresent); 
        }
        return HardwareProbe.IsAES256CryptoAssistPresent; 
    }
    /**
     * The five level getters only report what isVersionAtLeast computed during construction; they
     * never compare levels themselves.
     */
    public static boolean getIsHCR7751OrLaterPresent() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[95], HardwareProbe.IsHCR7751OrLaterPresent); 
        }
        return HardwareProbe.IsHCR7751OrLaterPresent; 
    }
    public static boolean getIsHCR7770OrLaterPresent() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[129], HardwareProbe.IsHCR7770OrLaterPresent); 
        }
        return HardwareProbe.IsHCR7770OrLaterPresent; 
    }
    public static boolean getIsHCR7780OrLaterPresent() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[32], HardwareProbe.IsHCR7780OrLaterPresent); 
        }
        return HardwareProbe.IsHCR7780OrLaterPresent; 
    }
    public static boolean getIsHCR7790OrLaterPresent() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[116], HardwareProbe.IsHCR7790OrLaterPresent); 
        }
        return HardwareProbe.IsHCR7790OrLaterPresent; 
    }
    public static boolean getIsHCR77A1OrLaterPresent() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[59], HardwareProbe.IsHCR77A1OrLaterPresent); 
        }
        return HardwareProbe.IsHCR77A1OrLaterPresent; 
    }
    // Compares the hex level taken from the ICSF level string with the given hex level
    private static boolean isVersionAtLeast(final String s) {
        if (null != HardwareProbe.debug) {
            HardwareProbe.debug.entry(Debug.TYPE_PUBLIC, HardwareProbe.className, STRINGS[90], s); 
        }
        boolean result = false; 
        try {
            // Takes the four characters at positions 3 to 6. Only NumberFormatException is caught
            // below, so a level string shorter than seven characters makes substring throw out of
            // this method and out of the constructor.
            final String hexString = getICSFlevel().substring(3, 7); 
            boolean atLeast = false; 
            if (null != HardwareProbe.debug) {
                HardwareProbe.debug.text(Debug.TYPE_PUBLIC, HardwareProbe.className, STRINGS[90], STRINGS[13] + hexString); 
                HardwareProbe.debug.text(Debug.TYPE_PUBLIC, HardwareProbe.className, STRINGS[90], STRINGS[0] + s); 
            }
            final int currentVersion = Integer.parseInt(hexString, 16); 
            // The threshold is parsed on every call, so a threshold that is not hex also ends in
            // the false branch.
            final int requiredVersion = Integer.parseInt(s, 16); 
            if (null != HardwareProbe.debug) {
                HardwareProbe.debug.text(Debug.TYPE_PUBLIC, HardwareProbe.className, STRINGS[90], STRINGS[53] + currentVersion); 
                HardwareProbe.debug.text(Debug.TYPE_PUBLIC, HardwareProbe.className, STRINGS[90], STRINGS[145] + requiredVersion); 
            }
            if (currentVersion >= requiredVersion) {
                atLeast = true; 
            }
            result = atLeast; 
        }
        catch (NumberFormatException ex) {
            if (null != HardwareProbe.debug) {
                HardwareProbe.debug.text(Debug.TYPE_PUBLIC, HardwareProbe.className, STRINGS[90], STRINGS[64]); 
                HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[90], result); 
            }
            // A level that cannot be parsed counts as too old rather than failing construction.
            return false; 
        }
        if (null != HardwareProbe.debug) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[90], result); 
        }
        return result; 
    }
    /**
     * Forced true on the native-encoding path and not changed anywhere else in the class.
     */
    public static boolean getIs64Bit() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[69], HardwareProbe.Is64Bit); 
        }
        return HardwareProbe.Is64Bit; 
    }
    public static boolean getIsOfbCfbGcmSupported() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[75], HardwareProbe.IsOfbCfbGcmSupported); 
        }
        return HardwareProbe.IsOfbCfbGcmSupported; 
    }
    public static boolean getIsEnhancedWrappingPresent() {
        if (HardwareProbe.debug != null) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[114], HardwareProbe.IsEnhancedWrappingPresent); 
        }
        return HardwareProbe.IsEnhancedWrappingPresent; 
    }
    /**
     * Unlike the public getters, the two ECC getters are package-private and log both an entry and
     * an exit event, using a different trace mask.
     */
    static boolean getIsInternalECCKeysSupported() {
        if (null != HardwareProbe.debug) {
            HardwareProbe.debug.entry(Debug.TYPE_PUBLIC | 0x8000L, HardwareProbe.className, STRINGS[117]); 
            HardwareProbe.debug.exit(Debug.TYPE_PUBLIC | 0x8000L, HardwareProbe.className, STRINGS[117], HardwareProbe.IsInternalECCKeysSupported); 
        }
        return HardwareProbe.IsInternalECCKeysSupported; 
    }
    static boolean getIsECCDiffieHellmanSupported() {
        if (null != HardwareProbe.debug) {
            HardwareProbe.debug.entry(Debug.TYPE_PUBLIC | 0x8000L, HardwareProbe.className, STRINGS[113]); 
            HardwareProbe.debug.exit(Debug.TYPE_PUBLIC | 0x8000L, HardwareProbe.className, STRINGS[113], HardwareProbe.IsECCDiffieHellmanSupported); 
        }
        return HardwareProbe.IsECCDiffieHellmanSupported; 
    }
    /**
     * Sets the enhanced-wrapping flag from whether one CSFIQF query succeeds; the answer bytes
     * matter only for the trace text.
     */
    private static void probeEnhancedWrapping() {
        if (null != HardwareProbe.debug) {
            HardwareProbe.debug.entry(Debug.TYPE_PUBLIC, HardwareProbe.className, STRINGS[56]); 
        }
        String s = null; 
        String s2 = null; 
        // Sixteen-byte answer buffer, read below as two eight-byte fields.
        final byte[] array = new byte[16]; 
        for (int i = 0; i < array.length; ++i) {
            array[i] = 0;
        }
        try {
            // One keyword is passed; runCsfiqf throws on any non-zero return or reason code, and
            // the catch below treats that as the feature being absent.
            runCsfiqf(STRINGS[119], array, 1);
        }
        catch (JCECCARuntimeException ex) {
            // Clears a value the native-encoding path may have set, and returns early, so the exit
            // trace is logged here.
            HardwareProbe.IsEnhancedWrappingPresent = false; 
            if (null != HardwareProbe.debug) {
                HardwareProbe.debug.text(Debug.TYPE_PUBLIC, HardwareProbe.className, STRINGS[56], STRINGS[10]); 
                HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[56]); 
            }
            return;
        }
        HardwareProbe.IsEnhancedWrappingPresent = true; 
        if (null != HardwareProbe.debug) {
            // Decodes the two eight-byte halves of the answer with the native charset, only for
            // the trace; the flag above is already set either way.
            s = new String(array, 0, 8, CharsetConverter.nativeCharset); 
            s2 = new String(array, 8, 8, CharsetConverter.nativeCharset); 
            // Each half is matched case-insensitively against two known values, and a label is
            // appended; anything else gets a fallback label.
            if (s.equalsIgnoreCase(STRINGS[23])) {
                s += STRINGS[97];
            }
            else if (s.equalsIgnoreCase(STRINGS[47])) {
                s += STRINGS[107];
            }
            else {
                s += STRINGS[17];
            }
            if (s2.equalsIgnoreCase(STRINGS[23])) {
                s2 += STRINGS[97];
            }
            else if (s2.equalsIgnoreCase(STRINGS[47])) {
                s2 += STRINGS[107];
            }
            else {
                s2 += STRINGS[17];
            }
            HardwareProbe.debug.text(Debug.TYPE_PUBLIC, HardwareProbe.className, STRINGS[56], STRINGS[9] + s + "\n" + STRINGS[40] + s2 + "\n");
        }
        if (null != HardwareProbe.debug) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[56]); 
        }
    }
    /**
     * Reads one numeric field from the query answer and turns on OFB/CFB/GCM support when it is at
     * least 8.
     */
    private static void probeOfbCfbGcmSupport() {
        final String keyword = new String(STRINGS[110]);
        // Ninety-six bytes is room for twelve eight-byte fields of the answer.
        final byte[] array = new byte[96]; 
        final int recordIndex = 4; 
        final int n = 8; 
        if (null != HardwareProbe.debug) {
            HardwareProbe.debug.entry(40960L, HardwareProbe.className, STRINGS[4]); 
        }
        try {
            runCsfiqf(keyword, array, 1);
            // Field offset is (recordIndex - 1) * n = (4 - 1) * 8 = 24, so bytes 24 to 31 are
            // decoded, trimmed and parsed; text that is not a number throws NumberFormatException,
            // which the catch below handles.
            final int level = new Integer(new String(array, (recordIndex - 1) * n, n, CharsetConverter.nativeCharset).trim()); 
            // A level below 8 leaves the flag as it was, which on the native-encoding path is
            // still true.
            if (level >= 8) {
                if (null != HardwareProbe.debug) {
                    HardwareProbe.debug.text(Debug.TYPE_PUBLIC, HardwareProbe.className, STRINGS[4], STRINGS[70] + level); 
                }
                HardwareProbe.IsOfbCfbGcmSupported = true; 
            }
        }
        catch (JCECCARuntimeException | NumberFormatException ex) {
            // Both a failed query and an unreadable field clear the flag, overriding the
            // native-encoding default.
            HardwareProbe.IsOfbCfbGcmSupported = false; 
            if (null != HardwareProbe.debug) {
                HardwareProbe.debug.text(Debug.TYPE_PUBLIC, HardwareProbe.className, STRINGS[4], STRINGS[4], STRINGS[136]); 
            }
        }
        finally {
            // The finally block logs exit on every path, so the catch does not log it itself.
            if (null != HardwareProbe.debug) {
                HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[4]); 
            }
        }
    }
    /**
     * Reads one numeric field from the query answer to set the two ECC flags: 2 enables internal
     * ECC keys only, and 3 enables both internal keys and Diffie-Hellman.
     */
    private static void probeEccSupport() {
        if (null != HardwareProbe.debug) {
            HardwareProbe.debug.entry(40960L, HardwareProbe.className, STRINGS[74]); 
        }
        final String keyword = new String(STRINGS[127]); 
        final byte[] array = new byte[96]; 
        final int n = 8; 
        final int recordIndex = 8; 
        try {
            runCsfiqf(keyword, array, 1);
            // Field offset is (recordIndex - 1) * n = (8 - 1) * 8 = 56, so bytes 56 to 63 of the
            // 96-byte answer are decoded, trimmed and parsed.
            final int level = new Integer(new String(array, (recordIndex - 1) * n, n, CharsetConverter.nativeCharset).trim()); 
            if (level == 2) {
                if (null != HardwareProbe.debug) {
                    HardwareProbe.debug.text(40960L, HardwareProbe.className, STRINGS[74], STRINGS[115] + level); 
                }
                HardwareProbe.IsInternalECCKeysSupported = true; 
            }
            else if (level == 3) {
                if (null != HardwareProbe.debug) {
                    HardwareProbe.debug.text(40960L, HardwareProbe.className, STRINGS[74], STRINGS[115] + level); 
                }
                HardwareProbe.IsInternalECCKeysSupported = true; 
                HardwareProbe.IsECCDiffieHellmanSupported = true; 
            }
        }
        catch (JCECCARuntimeException ex) {
            // A failed query and an unparsable field take separate catch blocks only so each logs
            // its own message; both clear the two flags.
            HardwareProbe.IsInternalECCKeysSupported = false; 
            HardwareProbe.IsECCDiffieHellmanSupported = false; 
            if (null != HardwareProbe.debug) {
                HardwareProbe.debug.text(40960L, HardwareProbe.className, STRINGS[74], STRINGS[131]); 
            }
        }
        catch (NumberFormatException ex) {
            HardwareProbe.IsInternalECCKeysSupported = false; 
            HardwareProbe.IsECCDiffieHellmanSupported = false; 
            if (null != HardwareProbe.debug) {
                HardwareProbe.debug.text(40960L, HardwareProbe.className, STRINGS[74], STRINGS[126]); 
            }
        }
        finally {
            if (null != HardwareProbe.debug) {
                HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[74]); 
            }
        }
    }
    // Calls the CSFIQF query service; throws when the return or reason code is non-zero
    private static void runCsfiqf(final String s, final byte[] array, final int n) {
        if (null != HardwareProbe.debug) {
            HardwareProbe.debug.entry(40960L, HardwareProbe.className, STRINGS[1], new Object[] { s, array, new Integer(n) }); 
            // Dumps the answer buffer before the call, so this trace shows the caller's starting
            // bytes, not the result.
            HardwareProbe.debug.text(40960L, HardwareProbe.className, STRINGS[1], STRINGS[58] + s + "\n" + STRINGS[11] + HardwareProbe.encoder.encodeBuffer(array) + "\n" + STRINGS[128] + n); 
        }
        // Return and reason codes start at zero and are overwritten by the native call through
        // these holder objects.
        final hikmNativeInteger returnCode = new hikmNativeInteger(0); 
        final hikmNativeInteger reasonCode = new hikmNativeInteger(0); 
        final hikmNativeInteger exitDataLength = new hikmNativeInteger(0); 
        final byte[] exitData = new byte[0]; 
        final hikmNativeInteger keywordCount = new hikmNativeInteger(n); 
        final byte[] unusedData = new byte[0]; 
        // The answer length is the full buffer size the caller allocated, telling the service how
        // many bytes it may write into the array.
        final hikmNativeInteger answerLength = new hikmNativeInteger(array.length); 
        final hikmNativeInteger reservedLength = new hikmNativeInteger(0); 
        final byte[] reservedData = new byte[0]; 
        // The keyword is converted with CharsetConverter rather than String.getBytes, so it
        // reaches the service in the converter's encoding.
        final byte[] keywordBytes = CharsetConverter.toBytes(s); 
        if (null != HardwareProbe.debug) {
            HardwareProbe.debug.text(40960L, HardwareProbe.className, STRINGS[1], STRINGS[54] + returnCode.getValue() + STRINGS[42] + reasonCode.getValue() + STRINGS[133] + keywordCount.getValue() + STRINGS[111] + HardwareProbe.encoder.encodeBuffer(keywordBytes) + STRINGS[21] + answerLength.getValue() + STRINGS[36] + reservedLength.getValue() + "\n"); 
        }
        // Exit data and reserved data are empty arrays with zero lengths; only the keyword and
        // answer buffers carry data.
        HardwareProbe.hikm.CSFIQF(returnCode, reasonCode, exitDataLength, exitData, keywordCount, keywordBytes, answerLength, array, reservedLength, reservedData);
        final int returnCodeValue = returnCode.getValue();
        final int reasonCodeValue = reasonCode.getValue();
        if (null != HardwareProbe.debug) {
            HardwareProbe.encoder.encodeBuffer(keywordBytes);
            HardwareProbe.debug.text(40960L, HardwareProbe.className, STRINGS[1], STRINGS[81] + returnCodeValue + STRINGS[42] + reasonCodeValue + STRINGS[21] + answerLength.getValue() + STRINGS[48] + HardwareProbe.encoder.encodeBuffer(array) + "\n");
        }
        // A non-zero value in either code counts as failure, even if the other is zero; both codes
        // are put into the exception so callers can inspect them.
        if (returnCodeValue != 0 || reasonCodeValue != 0) {
            final JCECCARuntimeException ex = new JCECCARuntimeException(1, STRINGS[1], STRINGS[123] + returnCodeValue + STRINGS[121] + reasonCodeValue, returnCodeValue, reasonCodeValue);
            if (null != HardwareProbe.debug) {
                HardwareProbe.debug.text(40960L, HardwareProbe.className, STRINGS[1], STRINGS[138] + returnCodeValue + STRINGS[66] + reasonCodeValue);
                // Logs exit before throwing, because the normal exit trace below is not reached on
                // this path.
                HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[1]);
            }
            throw ex;
        }
        if (null != HardwareProbe.debug) {
            HardwareProbe.debug.exit(40960L, HardwareProbe.className, STRINGS[1]); 
        }
    }
    
}
