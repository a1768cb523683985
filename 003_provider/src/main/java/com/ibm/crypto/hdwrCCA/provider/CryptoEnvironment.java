/*
 * Detects which cryptographic hardware and service features the running system offers and
 * publishes each result as a static flag with a static getter. Constructing an instance drives
 * detection: it may mark every feature present, reads an eight-byte card level through the shared
 * HIKM instance, probes wrapping, mode and ECC support with native queries sent through
 * runCardCommand, compares the level against five hexadecimal thresholds and asks
 * AbstractFullHardwareSHA about each SHA variant. Trace labels, query commands and report lines
 * are looked up by index in the strings table, which the static initializer builds once. The
 * getters return their defaults until a constructor has run; the constructor then traces the
 * results and can print them.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;
import com.ibm.misc.HexDumpEncoder;

/**
 * Final and package-private; all state is static, so every instance and every caller sees the same
 * flags.
 */
final class CryptoEnvironment {

    /**
     * Table of interned strings built once by the static initializer. Each label, command,
     * threshold and message below is fetched by index, so reordering entries changes what each use
     * site means.
     */
    private static final String[] strings;

    static {
        // Indexes up to 167 are read later; a 169th chunk would throw
        // ArrayIndexOutOfBoundsException.
        String[] decoded = new String[168];
        int count = 0;
        String data = "";
        int len = data.length();
        // Fixed length of the first chunk; every later chunk length is read from the data itself,
        // one char before that chunk.
        int dlen = 26;
        // Starts at -1 because the loop increments before slicing, so the first chunk starts at
        // index 0 and each later chunk starts just past its length char.
        int ind = -1;
        // Per-block key; it is combined with a per-position value, so the mask depends on both the
        // block and the char offset.
        int key = 49;
        boolean secondPart = false;

        // Each chunk is prefixed by its length; every char is xored with the key.
        while (true) {
            ind = ind + 1;
            char[] ch = data.substring(ind, ind + dlen).toCharArray();
            int j = 0;
            do {
                int k1;
                // The position value cycles with period seven over the offset within a chunk and
                // restarts at j = 0 for each chunk. Example: offset 9 gives 9 % 7 = 2, so k1 is
                // 79.
                switch (j % 7) {
                    case 0: {
                        k1 = 88;
                    } break;
                    case 1: {
                        k1 = 60;
                    } break;
                    case 2: {
                        k1 = 79;
                    } break;
                    case 3: {
                        k1 = 84;
                    } break;
                    case 4: {
                        k1 = 84;
                    } break;
                    case 5: {
                        k1 = 8;
                    } break;
                    default: {
                        k1 = 40;
                    } break;
                }
                // The int result of the XOR with key ^ k1 is narrowed back to char and stored in
                // place.
                ch[j] = (char) (ch[j] ^ (key ^ k1));
                j++;
            } while (j < ch.length);
            // Interning makes each entry the canonical instance, so equal texts share one object.
            decoded[count++] = new String(ch).intern();

            // Moves past the chunk; if data remains, the char at the new index is the next chunk's
            // length, and the increment at the loop top skips over it.
            ind = ind + dlen;
            if (ind < len) {
                // The numeric code of the length char is used directly as the number of chars to
                // take next.
                dlen = data.charAt(ind);
                continue;
            }
            // The second time data runs out, decoding ends; the first time, control falls through
            // to switch blocks.
            if (secondPart) {
                break;
            }

            // Continue with the second block of data.
            secondPart = true;
            data = "";
            len = data.length();
            // The second block's first chunk length is the code of '.', and count keeps running,
            // so its chunks follow the first block's in the table.
            dlen = '.';
            ind = -1;
            key = 52;
        }
        // Assigned only after both blocks are done; the static fields below run after this block
        // in textual order and can index the table safely.
        strings = decoded;
    }

    /**
     * Looked up once at class initialisation; every trace call in this class is guarded by debug
     * != null, so a null value turns all tracing off.
     */
    private static Debug debug = Debug.getInstance(strings[28]);
    /**
     * Passed as the class argument of every trace record.
     */
    private static String className = strings[154];

    /**
     * Feature flags are static and start false; nothing clears them at the start of construction,
     * so a later construction overwrites only the flags its active branches assign.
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
     * Level text from the card; isHardwareVersionAtLeast reads its chars at offsets 3 to 6, so it
     * must be at least seven chars long when that method runs.
     */
    private static String ICSFlevel = "";
    private static boolean IsSHA256CryptoAssistPresent = false;
    private static boolean IsSHA512CryptoAssistPresent = false;

    /**
     * Set from AbstractFullHardwareSHA on every construction, whatever the encoding flags report.
     */
    private static boolean IsSHA1jitOptimzationAvailable = false;

    private static boolean IsSHA224jitOptimzationAvailable = false;
    private static boolean IsSHA256jitOptimzationAvailable = false;
    private static boolean IsSHA384jitOptimzationAvailable = false;
    private static boolean IsSHA512jitOptimzationAvailable = false;

    private static boolean IsAES128CryptoAssistPresent = false;
    private static boolean IsAES192CryptoAssistPresent = false;
    private static boolean IsAES256CryptoAssistPresent = false;
    /**
     * Each of these five flags is derived from ICSFlevel by isHardwareVersionAtLeast against its
     * own hexadecimal threshold from the table.
     */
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
    private static boolean IsSpectreHardend = false;

    /**
     * One HIKM instance, shared by the constructor and runCardCommand, for native card and level
     * queries.
     */
    private static HIKM hikm = new HIKM();
    /**
     * Created in the constructor only when tracing is on; runCardCommand uses it only inside debug
     * != null guards, so the constructor must create it before any query runs.
     */
    private static HexDumpEncoder encoder = null;

    /**
     * Runs detection and writes the shared static flags; callers must construct an instance before
     * the static getters report anything but their defaults. Order matters here: the card level is
     * read before the version checks that parse it, and every flag is settled before it is traced
     * or printed.
     */
    public CryptoEnvironment() {

        if (CharsetConverter.getNativeEncodingFlag()) { // Report every feature as present.
            IsPCICAPresent = true;
            IsPCIXCCPresent = true;
            IsPCICCPresent = true;
            IsCryptoAssistPresent = true;
            IsDESCryptoAssistPresent = true;
            Is3DESCryptoAssistPresent = true;
            IsICSFPresent = true;
            IsSHACryptoAssistPresent = true;
            Is4096RNGLSupported = true;
            // Reset here; replaced below only when the alternate-encoding flag is set.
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
            // Runs only in the all-present branch and receives this instance.
            hikm.CheckSpectreHardend(this);
        }
        // Filled by SetupCardInformation and later decoded as the level text.
        byte[] cardInfo = new byte[8];
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[12]);
            // Created with the entry trace, so runCardCommand, reached from the detect calls
            // below, finds a non-null encoder whenever debug is set.
            encoder = new HexDumpEncoder();
        }
        
        {
            // The flag is queried again before each step rather than once, so each step runs only
            // if the flag reports true at that moment.
            if (CharsetConverter.getAlternateEncodingFlag()) {
                // Must run before the level is decoded at the end of this block; otherwise
                // cardInfo keeps its initial zero bytes.
                hikm.SetupCardInformation(this, cardInfo);
            }
            if (CharsetConverter.getAlternateEncodingFlag()) {
                // Each detect method catches a failed query itself and sets its flags to false, so
                // one failing query does not stop the later ones.
                doDetectEnhancedWrapping();
            }
            if (CharsetConverter.getAlternateEncodingFlag()) {
                doDetectOfbCfbGcmSupport();
            }
            if (CharsetConverter.getAlternateEncodingFlag()) {
                doDetectEccKeySupport();
            }
            if (CharsetConverter.getAlternateEncodingFlag()) {
                // Must be assigned before the five checks below, because isHardwareVersionAtLeast
                // reads the level through getICSFlevel rather than taking it as a parameter.
                ICSFlevel = new String(cardInfo, CharsetConverter.nativeCharset);
                // Each call compares the same level against a different threshold; because the
                // comparison is numeric, a level that passes one threshold also passes every lower
                // one.
                IsHCR7751OrLaterPresent = isHardwareVersionAtLeast(strings[2]);
                IsHCR7770OrLaterPresent = isHardwareVersionAtLeast(strings[41]);
                IsHCR7780OrLaterPresent = isHardwareVersionAtLeast(strings[79]);
                IsHCR7790OrLaterPresent = isHardwareVersionAtLeast(strings[167]);
                IsHCR77A1OrLaterPresent = isHardwareVersionAtLeast(strings[53]);
            }
        }
        
        {
            // One query per algorithm name from the table; these run outside both encoding-flag
            // checks.
            IsSHA1jitOptimzationAvailable = AbstractFullHardwareSHA.isSupportedByHardware(strings[125]);
            IsSHA224jitOptimzationAvailable = AbstractFullHardwareSHA.isSupportedByHardware(strings[20]);
            IsSHA256jitOptimzationAvailable = AbstractFullHardwareSHA.isSupportedByHardware(strings[135]);
            IsSHA384jitOptimzationAvailable = AbstractFullHardwareSHA.isSupportedByHardware(strings[92]);
            IsSHA512jitOptimzationAvailable = AbstractFullHardwareSHA.isSupportedByHardware(strings[52]);
        }
        {
            {
                if (debug != null) {
                    // Built only when tracing is on; each getter called here also writes its own
                    // exit record, so the summary is accompanied by one trace record per getter.
                    String features = new String(strings[16] + getIsICSFPresent() +
                                          strings[17] + getICSFlevel() +
                                          strings[13] + getIsCryptoAssistPresent() +
                                          strings[34] + getIsDESCryptoAssistPresent() +
                                          strings[31] + getIs3DESCryptoAssistPresent() +
                                          strings[46] + getIsSHACryptoAssistPresent() + 
                                          strings[165] + getIs4096RNGLSupported() +
                                          strings[110] + getIsPCICAPresent() + 
                                          strings[101] + getIsPCICCPresent() + 
                                          strings[24] + getIsPCIXCCPresent() + 
                                          strings[7] + getIsSHA256CryptoAssistPresent() +
                                          strings[145] + getIsSHA512CryptoAssistPresent() + 
                                          strings[30] + getIsSHA1jitOptimzationAvailable() +
                                          strings[77] + getIsSHA224jitOptimzationAvailable() +
                                          strings[35] + getIsSHA256jitOptimzationAvailable() +
                                          strings[74] + getIsSHA384jitOptimzationAvailable() +
                                          strings[122] + getIsSHA512jitOptimzationAvailable() +  
                                          strings[94] + getIsAES128CryptoAssistPresent() +  
                                          strings[95] + getIsAES192CryptoAssistPresent() +  
                                          strings[152] + getIsAES256CryptoAssistPresent() +
                                          strings[153] + getIsHCR77A1OrLaterPresent() +
                                          strings[18] + getIsHCR7790OrLaterPresent() +
                                          strings[68] + getIsHCR7780OrLaterPresent() +
                                          strings[138] + getIsHCR7770OrLaterPresent() +  
                                          strings[126] + getIsHCR7751OrLaterPresent() +  
                                          strings[148] + getIs64Bit() +  
                                          strings[149] + getIsEnhancedWrappingPresent() +
                                          strings[88] + getIsOfbCfbGcmSupported() +
                                          strings[81] + getIsInternalECCKeysSupported() +
                                          strings[71] + getIsECCDiffieHellmanSupported() +
                                          strings[98] + getIsSpectreHardend()
                                         );
                    debug.text(Debug.TYPE_FINE, className, strings[147], features);
                }
            }
        }
        
        // The report below runs only when the property value, or the default from the table when
        // it is unset, equals one of two table entries, ignoring case.
        String m = java.lang.System.getProperty(strings[48], strings[146]);
        if (m.compareToIgnoreCase(strings[9]) == 0 || m.compareToIgnoreCase(strings[115]) == 0) {
            // Printed to standard output whether or not tracing is on, one line per flag, using
            // the same getters as the trace.
            System.out.println(strings[112]);
            System.out.println(strings[10]  + getIsICSFPresent());
            System.out.println(strings[140] + getICSFlevel());
            System.out.println(strings[105] + getIsCryptoAssistPresent());
            System.out.println(strings[43]  + getIsDESCryptoAssistPresent());
            System.out.println(strings[99]  + getIs3DESCryptoAssistPresent());
            System.out.println(strings[93]  + getIsSHACryptoAssistPresent());
            System.out.println(strings[14]  + getIs4096RNGLSupported());
            System.out.println(strings[113] + getIsPCICAPresent());
            System.out.println(strings[19]  + getIsPCICCPresent());
            System.out.println(strings[130] + getIsPCIXCCPresent());
            System.out.println(strings[15]  + getIsSHA256CryptoAssistPresent());
            System.out.println(strings[61]  + getIsSHA512CryptoAssistPresent());
            System.out.println(strings[91]  + getIsSHA1jitOptimzationAvailable());
            System.out.println(strings[137] + getIsSHA224jitOptimzationAvailable());
            System.out.println(strings[26]  + getIsSHA256jitOptimzationAvailable());
            System.out.println(strings[166] + getIsSHA384jitOptimzationAvailable());
            System.out.println(strings[23]  + getIsSHA512jitOptimzationAvailable());
            System.out.println(strings[162] + getIsAES128CryptoAssistPresent());
            System.out.println(strings[25]  + getIsAES192CryptoAssistPresent());
            System.out.println(strings[121] + getIsAES256CryptoAssistPresent());
            System.out.println(strings[150] + getIsHCR77A1OrLaterPresent());
            System.out.println(strings[108] + getIsHCR7790OrLaterPresent());
            System.out.println(strings[86]  + getIsHCR7780OrLaterPresent());
            System.out.println(strings[32]  + getIsHCR7770OrLaterPresent());
            System.out.println(strings[131] + getIsHCR7751OrLaterPresent());
            System.out.println(strings[65]  + getIs64Bit());
            System.out.println(strings[155] + getIsEnhancedWrappingPresent());
            System.out.println(strings[158] + getIsOfbCfbGcmSupported());
            System.out.println(strings[120] + getIsInternalECCKeysSupported());
            System.out.println(strings[128] + getIsECCDiffieHellmanSupported());
            System.out.println(strings[75]  + getIsSpectreHardend());
        }
         
        // Closes the constructor's trace with the same label as the feature text rather than the
        // label used on entry.
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[147]);
        }

    }

    /**
     * Returns the shared flag as last written by a constructor, false if none has run; with
     * tracing on it first records the value as an exit record. The public getters below follow the
     * same pattern, each with its own label from the table.
     */
    public static boolean getIsPCICAPresent() {
        
        if (debug != null) {
            debug.exit(40960L, className, strings[63], IsPCICAPresent);
        }
        
        return IsPCICAPresent;

    }

    public static boolean getIsPCIXCCPresent() {
        
        if (debug != null) {
            debug.exit(40960L, className, strings[27], IsPCIXCCPresent);
        }
        
        return IsPCIXCCPresent;
        
    }

    public static boolean getIsPCICCPresent() {
        
        if (debug != null) {
            debug.exit(40960L, className, strings[58], IsPCICCPresent);
        }
        
        return IsPCICCPresent;
        
    }

    public static boolean getIsCryptoAssistPresent() {
        
        if (debug != null) {
            debug.exit(40960L, className, strings[117], IsCryptoAssistPresent);
        }
        
        return IsCryptoAssistPresent;
        
    }

    public static boolean getIsICSFPresent() {
        
        if (debug != null) {
            debug.exit(40960L, className, strings[42], IsICSFPresent);
        }
        
        return IsICSFPresent;
        
    }

    public static boolean getIsDESCryptoAssistPresent() {
        
        if (debug != null) {
            debug.exit(40960L, className, strings[90], IsDESCryptoAssistPresent);
        }
        
        return IsDESCryptoAssistPresent;
        
    }

    public static boolean getIs3DESCryptoAssistPresent() {
        
        if (debug != null) {
            debug.exit(40960L, className, strings[106], Is3DESCryptoAssistPresent);
        }
        
        return Is3DESCryptoAssistPresent;
        
    }

    public static boolean getIsSHACryptoAssistPresent() {
        
        if (debug != null) {
            debug.exit(40960L, className, strings[83], IsSHACryptoAssistPresent);
        }
        
        return IsSHACryptoAssistPresent;
        
    }

    public static boolean getIs4096RNGLSupported() {
        
        if (debug != null) {
            debug.exit(40960L, className, strings[60], Is4096RNGLSupported);
        }
        
        return Is4096RNGLSupported;
        
    }

    /**
     * Returns the text that isHardwareVersionAtLeast parses; it keeps its initial value until a
     * constructor assigns it.
     */
    public static String getICSFlevel() {
        
        if (debug != null) {
            debug.exit(40960L, className, strings[143], ICSFlevel);
        }
        
        return ICSFlevel;
        
    }

    public static boolean getIsSHA256CryptoAssistPresent() {
        
        if (debug != null) {
            debug.exit(40960L, className, strings[164], IsSHA256CryptoAssistPresent);
        }
        
        return IsSHA256CryptoAssistPresent;
        
    }

    public static boolean getIsSHA512CryptoAssistPresent() {
        
        if (debug != null) {
            debug.exit(40960L, className, strings[82], IsSHA512CryptoAssistPresent);
        }
        
        return IsSHA512CryptoAssistPresent;
        
    }

    public static boolean getIsSHA1jitOptimzationAvailable() {
        
        if (debug != null) {
            debug.exit(40960L, className, strings[159], IsSHA1jitOptimzationAvailable);
        }
        
        return IsSHA1jitOptimzationAvailable;
        
    }

    public static boolean getIsSHA224jitOptimzationAvailable() {
        
        if (debug != null) {
            debug.exit(40960L, className, strings[59], IsSHA224jitOptimzationAvailable);
        }
        
        return IsSHA224jitOptimzationAvailable;
        
    }

    public static boolean getIsSHA256jitOptimzationAvailable() {
        
        if (debug != null) {
            debug.exit(40960L, className, strings[156], IsSHA256jitOptimzationAvailable);
        }

        return IsSHA256jitOptimzationAvailable;
        
    }

    public static boolean getIsSHA384jitOptimzationAvailable() {
        if (debug != null) {
            debug.exit(40960L, className,
                       strings[45],
                       IsSHA384jitOptimzationAvailable);
        }
        return IsSHA384jitOptimzationAvailable;
    }

    public static boolean getIsSHA512jitOptimzationAvailable() {
        if (debug != null) {
            debug.exit(40960L, className,
                       strings[49],
                       IsSHA512jitOptimzationAvailable);
        }
        return IsSHA512jitOptimzationAvailable;
    }

    public static boolean getIsAES128CryptoAssistPresent() {
        if (debug != null) {
            debug.exit(40960L, className,
                       strings[37],
                       IsAES128CryptoAssistPresent);
        }
        return IsAES128CryptoAssistPresent;
    }

    public static boolean getIsAES192CryptoAssistPresent() {
        if (debug != null) {
            debug.exit(40960L, className,
                       strings[160],
                       IsAES192CryptoAssistPresent);
        }
        return IsAES192CryptoAssistPresent;
    }

    public static boolean getIsAES256CryptoAssistPresent() {
        if (debug != null) {
            debug.exit(40960L, className,
                       strings[44],
                       IsAES256CryptoAssistPresent);
        }
        return IsAES256CryptoAssistPresent;
    }

    public static boolean getIsHCR7751OrLaterPresent() {
        if (debug != null) {
            debug.exit(40960L, className,
                       strings[139],
                       IsHCR7751OrLaterPresent);
        }
        return IsHCR7751OrLaterPresent;
    }

    public static boolean getIsHCR7770OrLaterPresent() {
        if (debug != null) {
            debug.exit(40960L, className,
                       strings[111],
                       IsHCR7770OrLaterPresent);
        }
        return IsHCR7770OrLaterPresent;
    }

    public static boolean getIsHCR7780OrLaterPresent() {
        if (debug != null) {
            debug.exit(40960L, className,
                       strings[33],
                       IsHCR7780OrLaterPresent);
        }
        return IsHCR7780OrLaterPresent;
    }

    public static boolean getIsHCR7790OrLaterPresent() {

        if (debug != null) {
            debug.exit(40960L, className,
                                  strings[0],
                                  IsHCR7790OrLaterPresent);
        }
        return IsHCR7790OrLaterPresent;
    }

    public static boolean getIsHCR77A1OrLaterPresent() {

        if (debug != null) {
            debug.exit(40960L, className,
                                  strings[64],
                                  IsHCR77A1OrLaterPresent);
        }
        return IsHCR77A1OrLaterPresent;
    }

    /**
     * Private; read only by the constructor's trace and report.
     */
    private static boolean getIsSpectreHardend() {

        if (debug != null) {
            debug.exit(40960L, className,
                                  strings[5],
                                  IsSpectreHardend);
        }
        return IsSpectreHardend;
    }

    /**
     * Decides whether the card level is at or above a threshold by parsing both as hexadecimal and
     * comparing the numbers. It reads chars 3 to 6 of the current level, so a level shorter than
     * seven chars throws StringIndexOutOfBoundsException, which is not caught here. Example: level
     * chars 7790 give 0x7790 = 30608 and threshold 77A1 gives 0x77A1 = 30625, so the result is
     * false; the same level passes threshold 7751 = 30545.
     */
    private static boolean isHardwareVersionAtLeast(String fmid) {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className,
                        strings[129], fmid);
        }

        boolean isAtLeast = false;

        // Takes the four chars at offsets 3 to 6.
        String ICSFlevel76 = getICSFlevel().substring(3, 7);

        int iICSFLevel = 0;
        int iTargetLevel = 0;

        try {
            if (null != debug) {
                debug.text(Debug.TYPE_PUBLIC, className,
                           strings[97],
                           strings[141] + ICSFlevel76);
                debug.text(Debug.TYPE_PUBLIC, className,
                           strings[97],
                           strings[6] + fmid);
            }

            // Radix 16, so A to F are accepted and rank above 9; apart from a leading sign, any
            // other char throws NumberFormatException, handled below.
            iICSFLevel = Integer.parseInt(ICSFlevel76, 16);
            iTargetLevel = Integer.parseInt(fmid, 16);

            if (null != debug) {
                debug.text(Debug.TYPE_PUBLIC, className,
                           strings[97],
                           strings[1] + iICSFLevel);
                debug.text(Debug.TYPE_PUBLIC, className,
                           strings[97],
                           strings[56] + iTargetLevel);
            }

        } catch (NumberFormatException nfe) {
            // The ICSF level could not be parsed, so report false.
            if (null != debug) {
                debug.text(Debug.TYPE_PUBLIC, className,
                           strings[97],
                           strings[132]);
                debug.exit(40960L, className,
                           strings[97], isAtLeast);
            }

            // isAtLeast is still false at this point.
            return isAtLeast;
        }

        // Equal values count as at least, so a level that exactly matches the threshold passes.
        if (iICSFLevel >= iTargetLevel) {
            isAtLeast = true;
        }

        if (debug != null) {
            debug.exit(40960L, className,
                                  strings[97], isAtLeast);
        }

        return isAtLeast;

    }

    public static boolean getIs64Bit() {
        
        if (debug != null) {
            debug.exit(40960L, className, strings[51], Is64Bit);
        }
        
        return Is64Bit;

    }
    
    public static boolean getIsOfbCfbGcmSupported() {

        if (debug != null) {
            debug.exit(40960L, className, strings[123], IsOfbCfbGcmSupported);
        }

        return IsOfbCfbGcmSupported;
    }

    public static boolean getIsEnhancedWrappingPresent() {
        
        if (debug != null) {
            debug.exit(40960L, className, strings[144], IsEnhancedWrappingPresent);
        }
        
        return IsEnhancedWrappingPresent;
        
    }

    /**
     * Package-private; unlike the public getters it writes both an entry and an exit record, with
     * TYPE_PUBLIC combined with the 0x8000L bit.
     */
    static boolean getIsInternalECCKeysSupported() {
        
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC | 0x8000L, className, strings[142]);
            debug.exit(Debug.TYPE_PUBLIC | 0x8000L, className, strings[39], IsInternalECCKeysSupported);
        }
        
        return IsInternalECCKeysSupported;
        
    }

    static boolean getIsECCDiffieHellmanSupported() {
        
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC | 0x8000L, className, strings[3]);
            debug.exit(Debug.TYPE_PUBLIC | 0x8000L, className, strings[72], IsECCDiffieHellmanSupported);
        }
        
        return IsECCDiffieHellmanSupported;
        
    }

    /**
     * Probes enhanced wrapping with a table command that fills 16 bytes. A query that does not
     * throw is enough to set the flag true; the returned bytes are examined only to build trace
     * text.
     */
    private static void doDetectEnhancedWrapping() {

        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[89]);
        }

        byte[] output = new byte[16];

        for(int i = 0; i < output.length; i++) {
            output[i] = ((byte) 0);
        }

        try {
            // Rule count 1; a nonzero return or reason code arrives here as
            // JCECCARuntimeException.
            runCardCommand(strings[21], output, 1);
        } catch (JCECCARuntimeException jcare) {

            // The query failed, so enhanced wrapping is not available.
            IsEnhancedWrappingPresent = false;

            // This failure path overrides any true value that the all-present branch set earlier.
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, strings[136], strings[8]);
                debug.exit(40960L, className, strings[136]);
            }
            return;
        }

        // Reached only when runCardCommand returned without throwing.
        IsEnhancedWrappingPresent = true;
            
        if (debug != null) {
            String enhancedWrapping = null;
            String oaep             = null;
            String tmp;
            String tmp2;

            // The two eight-byte halves are decoded separately in the native charset; each is
            // matched, ignoring case, against two table entries, and any other value gets a third
            // suffix.
            tmp = new String(output, 0, 8, CharsetConverter.nativeCharset);
            tmp2 = new String(output, 8, 8, CharsetConverter.nativeCharset);

            if (tmp.equalsIgnoreCase(strings[4])) {
                enhancedWrapping = tmp + strings[124];
            } else if (tmp.equalsIgnoreCase(strings[67])) {
                enhancedWrapping = tmp + strings[116];
            } else {
                enhancedWrapping = tmp + strings[102];
            }

            if (tmp2.equalsIgnoreCase(strings[38])) {
                oaep = tmp2 + strings[103];
            } else if (tmp2.equalsIgnoreCase(strings[151])){
                oaep = tmp2 + strings[114];
            } else {
                oaep = tmp2 + strings[62];
            }
                
            debug.text(Debug.TYPE_PUBLIC, 
                       className, strings[136], 
                       strings[161] + enhancedWrapping +
                       strings[100] + oaep + "\n");
        }

        if (debug != null) {
            debug.exit(40960L, className, strings[136]);
        }

    }

    /**
     * Sets IsOfbCfbGcmSupported from a numeric field of a 96-byte query response. Example: if
     * bytes 24 to 31 decode to six spaces followed by 10, trimming gives "10", and 10 >= 8 sets
     * the flag; a value of 7 leaves the flag as it was, because no branch clears it on a low
     * value. A failed query or a non-numeric field sets it false.
     */
    private static void doDetectOfbCfbGcmSupport() {

        final String QUERY_COMMAND = new String(strings[85]);
        final int    DEFAULT_BUFFER_SIZE = 96;
        final int    MEM_BLOCK_SIZE      = 8;
        // The 96 bytes form twelve eight-byte blocks, and the full length is passed to the native
        // query as its capacity.
        byte[]        dBuffer = new byte[DEFAULT_BUFFER_SIZE];

        if (debug != null) {
            debug.entry(40960L, className, strings[78]);
        }

        try {
            runCardCommand(QUERY_COMMAND, dBuffer, 1);
            // The version is read from the fourth block of eight bytes.
            String cardBlocks = (new String
                (dBuffer, ((4 - 1) * MEM_BLOCK_SIZE),
                 MEM_BLOCK_SIZE, CharsetConverter.nativeCharset)).trim();
            // Parses base 10; blank or non-digit text throws NumberFormatException, which is
            // caught below.
            Integer cardVersion = new Integer(cardBlocks);

            // The Integer is unboxed, so this compares int values.
            if (cardVersion >= 8) {
               
                if (null != debug) {
                    debug.text(Debug.TYPE_PUBLIC, className, strings[96],
                               strings[40] + cardVersion);
                }
                IsOfbCfbGcmSupported = true;
            }

        } catch (JCECCARuntimeException | NumberFormatException jcare) {
            // Overrides any true value that the all-present branch set, so a failure always
            // reports unsupported.
            IsOfbCfbGcmSupported = false;

            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, strings[96],
                           strings[96],
                           strings[76]);
            }
        } finally {

            if (debug != null) {
                debug.exit(40960L, className, strings[96]);
            }
        }

    }

    /**
     * Reads block eight (bytes 56 to 63) of the response: 2 enables internal ECC keys, 3 enables
     * both internal keys and Diffie-Hellman, and any other number leaves both flags unchanged. A
     * failed query or an unparsable field clears both flags.
     */
    private static void doDetectEccKeySupport() {

        if (debug != null) {
            debug.entry(40960L, className, strings[157]);
        }

        final String QUERY_COMMAND = new String(strings[119]);
        final int    DEFAULT_BUFFER_SIZE = 96;
        final int    MEM_BLOCK_SIZE      = 8;
        byte[]        dBuffer = new byte[DEFAULT_BUFFER_SIZE];

        try {
            runCardCommand(QUERY_COMMAND, dBuffer, 1);
            // The version is read from the eighth block of eight bytes.
            String cardBlocks = (new String
                (dBuffer, ((8 - 1) * MEM_BLOCK_SIZE),
                 MEM_BLOCK_SIZE, CharsetConverter.nativeCharset)).trim();
            Integer cardVersion = new Integer(cardBlocks);

            // Only 2 and 3 are recognised; for example, 4 matches neither branch and leaves both
            // flags as they were.
            if (cardVersion == 2) {
                
                if (null != debug) {
                    debug.text(40960L, className, strings[109], strings[84] + cardVersion);
                }
                
                IsInternalECCKeysSupported = true;
                
            } else if (cardVersion == 3) {
                
                if (null != debug) {
                    debug.text(40960L, className, strings[109],
                               strings[50] + cardVersion);
                }
                
                IsInternalECCKeysSupported = true;
                IsECCDiffieHellmanSupported = true;
            }

        } catch (JCECCARuntimeException jcare) {

            // Clears both flags, undoing any true values that the all-present branch set earlier.
            IsInternalECCKeysSupported = false;
            IsECCDiffieHellmanSupported = false;

            if (debug != null) {
                debug.text(40960L, className, strings[109], strings[69]);
            }

        } catch (NumberFormatException e) {

            // Same outcome as a failed query, but it logs a different message, so the two causes
            // can be told apart in the trace.
            IsInternalECCKeysSupported = false;
            IsECCDiffieHellmanSupported = false;

            if (debug != null) {
                debug.text(40960L, className, strings[109],
                                      strings[57]);
            }

        } finally {

            if (debug != null) {
                debug.exit(40960L, className, strings[109]);
            }

        }

    }

    /**
     * Runs one native query: the command text is converted to bytes and passed together with the
     * rule count and the output buffer's length, and callers read the results from outBuff
     * afterwards. Success requires both the return code and the reason code to be zero; otherwise
     * it throws JCECCARuntimeException carrying both codes, which every detect method catches.
     */
    private static void runCardCommand(String s, byte[] outBuff, int ruleCount) {

        if (debug != null) {
            Object[] args = 
                {s, outBuff, new Integer(ruleCount)};
            debug.entry(40960L, className, strings[36], args);
            debug.text(40960L, className, strings[87], strings[22] +
                       s + strings[163] +
                       encoder.encodeBuffer(outBuff) +
                       strings[134] + ruleCount);
        }

        // Holders for values reported back by the native call; returnCode and reasonCode are read
        // once the call returns.
        hikmNativeInteger returnCode = new hikmNativeInteger(0);
        hikmNativeInteger reasonCode = new hikmNativeInteger(0);
        hikmNativeInteger exitDataLen = new hikmNativeInteger(0);
        byte[] exitData = new byte[0];
        hikmNativeInteger ruleArrayCount = new hikmNativeInteger(ruleCount);
        byte[] unusedBuffer = new byte[0];
        // Tells the native call how much room outBuff has, which is its full length.
        hikmNativeInteger textLen = new hikmNativeInteger(outBuff.length);
        hikmNativeInteger outdataLen = new hikmNativeInteger(0);
        byte[] ruleArray = new byte[0];
        // Converted with CharsetConverter, so the command reaches the native side as bytes in the
        // converter's encoding.
        byte[] sText = CharsetConverter.toBytes(s);

        if (null != debug) {
       	
            // Traced before the call, so the codes and output length still show their initial
            // zeros.
            String ruleArrayEncoded = encoder.encodeBuffer(sText);
            String debugMsg = 
                    new StringBuilder()
                            .append(strings[80]).append(returnCode.getValue())
                            .append(strings[118]).append(reasonCode.getValue())
                            .append(strings[127]).append(ruleArrayCount.getValue())
                            .append(strings[107]).append(ruleArrayEncoded)
                            .append(strings[55]).append(textLen.getValue())
                            .append(strings[70]).append(outdataLen.getValue())
                            .append("\n")
                    .toString();
                	
            debug.text(40960L, className, strings[87], debugMsg);
        }

        // Native call to CSFIQF.
        hikm.CSFIQF(returnCode, reasonCode, exitDataLen, exitData,
                         ruleArrayCount, sText, textLen, outBuff, outdataLen,
                         ruleArray);

        // Read once after the call, so the failure check and the trace see the same values.
        int intRc = returnCode.getValue();
        int intRs = reasonCode.getValue();

        if (null != debug) {
        	
            encoder.encodeBuffer(sText);
            String outEncoded = encoder.encodeBuffer(outBuff);
            String debugMsg = 
                new StringBuilder()
                        .append(strings[73]).append(intRc)
                        .append(strings[133]).append(intRs)
                        .append(strings[104]).append(textLen.getValue())
                        .append(strings[11]).append(outEncoded)
                        .append("\n")
                .toString();
            		
            debug.text(40960L, className, strings[87], debugMsg);
        }

        // Either code alone counts as failure; for example, return code 0 with reason code 4 still
        // throws.
        if ((intRc != 0) || (intRs != 0)) {

            JCECCARuntimeException e = 
                new JCECCARuntimeException(1, strings[87], 
                                           strings[29] +
                                           intRc + strings[47] +
                                           intRs, intRc, intRs);

            if (debug != null) {
                debug.text(40960L, className, strings[87],
                           strings[54] + intRc + strings[66] + intRs);
                debug.exit(40960L, className, strings[87]);
            }

            // Thrown after the exit record is written, so a traced failure still shows a closed
            // entry.
            throw e;
        } else {
            if (debug != null) {
                debug.exit(40960L, className, strings[87]);
            }
        }

    }
}
