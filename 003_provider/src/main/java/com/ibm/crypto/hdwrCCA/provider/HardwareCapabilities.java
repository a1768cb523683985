/*
 * Detects which cryptographic hardware and ICSF features the system offers and keeps the answers
 * in static flags, which the rest of the provider reads through static getters. Constructing an
 * instance runs the detection. It passes itself and an 8-byte buffer to hikm.SetupCardInformation,
 * then runs three probes. Each probe issues a query through callHikm and sets flags from fields of
 * the reply. The constructor then turns the buffer into the ICSF level string and derives the HCR
 * level flags from it. All state is static and shared, so the getters return the field initial
 * values until a constructor call has run; callHikm reports a nonzero return or reason code as a
 * JCECCARuntimeException, which each probe turns into false flags.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;

import java.io.UnsupportedEncodingException;

/**
 * This class verifies the hardware attached to the system. This class verifies
 * what ICSF features are available in this system so method calls to the ICSF
 * software can choose the algorithm for their operation without having to
 * consider what hardware is present.
 */

final class HardwareCapabilities {

	/**
	 * Is PCICA technology present in this system.
	 */
	private static boolean IsPCICAPresent = false;

	/**
	 * Is PCIXCC technology present in this system.
	 */

	private static boolean IsPCIXCCPresent = false;
	/**
	 * Is PCICC technology present in this system.
	 */

	private static boolean IsPCICCPresent = false;

	/**
	 * Is CryptoAssist technology present in this system.
	 */

	private static boolean IsCryptoAssistPresent = false;

	/**
	 * Is DES CryptoAssist technology present in this system.
	 */

	private static boolean IsDESCryptoAssistPresent = false;

	/**
	 * Is 3-DES CryptoAssist technology present in this system.
	 */

	private static boolean Is3DESCryptoAssistPresent = false;

	/**
	 * Is ICSF present in this system.
	 */

	private static boolean IsICSFPresent = false;

	/**
	 * Is SHA CryptoAssist technology present in this system.
	 */

	private static boolean IsSHACryptoAssistPresent = false;

	/**
	 * Is 4096 RNGL supported in this system.
	 */

	private static boolean Is4096RNGLSupported = false;

	/**
	 * The level of ICSF that is currently present.
	 */

	private static String ICSFlevel = "";

	/**
	 * Is SHA-256 CryptoAssist technology present in this system.
	 */

	private static boolean IsSHA256CryptoAssistPresent = false;

	/**
	 * Is SHA-512 CryptoAssist technology present in this system.
	 */

	private static boolean IsSHA512CryptoAssistPresent = false;

	/**
	 * Is AES-128 CryptoAssist technology present in this system.
	 */

	private static boolean IsAES128CryptoAssistPresent = false;

	/**
	 * Is AES-192 CryptoAssist technology present in this system.
	 */

	private static boolean IsAES192CryptoAssistPresent = false;

	/**
	 * Is AES-256 CryptoAssist technology present in this system.
	 */

	private static boolean IsAES256CryptoAssistPresent = false;

	/**
	 * Is HCR7790 or later supported in this system.
	 */

	private static boolean IsHCR7790OrLaterPresent = false;

	/**
	 * Is HCR7780 or later supported in this system.
	 */

	private static boolean IsHCR7780OrLaterPresent = false;

	/**
	 * Is HCR7770 or later supported in this system.
	 */

	private static boolean IsHCR7770OrLaterPresent = false;

	/**
	 * Is HCR7751 or later supported in this system.
	 */

	private static boolean IsHCR7751OrLaterPresent = false;

	/**
	 * If this is a 64-bit system.
	 */

	private static boolean Is64Bit = false;

	/**
	 * If Enhanced Wrapping is present in the system.
	 */

	private static boolean IsEnhancedWrappingPresent = false;

	/**
	 * If OFB, CFB, and GCM is supported in the ICSF level of the system.
	 */

	private static boolean IsOfbCfbGcmSupported = false;

	/**
	 * If internal ECC keys are supported by the ICSF level of the system.
	 */

	private static boolean IsInternalECCKeysSupported = false;

	/**
	 * If ECC Diffie-Hellman is supported by the ICSF level of the system.
	 */

	private static boolean IsECCDiffieHellmanSupported = false;

	/**
	 * Provides access to the HIKM interface to the CCA cards.
	 */
	private static HIKM hikm;

	/**
	 * The HexDumpEncoder is used to help print out the data stored in the
	 * buffers passed to the HIKM interface
	 */
	private static HexDumpEncoder encoder = null;

	/**
	 * Debug object used for tracing.
	 */
	private static Debug debug;
	/**
	 * Name passed as the class identifier to every Debug call in this class; assigned from the
	 * string table in the static initializer.
	 */
	private static String className;

	/**
	 * The constructor does detection to update the static variables for the
	 * state of the CCA hardware and ICSF software. This makes this information
	 * available before any cryptographic operation is performed.
	 */

	public HardwareCapabilities() {
		// Passed to SetupCardInformation and decoded into the ICSF level only after that call
		// returns; isIcsfLevelAtLeast later reads characters 3 to 6 of the result.
		byte[] tempResponseBuffer = new byte[8];
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[6]);
			// The encoder is created only when tracing is on, and it must exist before the probes
			// run, because callHikm hex-dumps its buffers whenever debug is set.
			encoder = new HexDumpEncoder();
		}
		hikm.SetupCardInformation(this, tempResponseBuffer);

		// The three probes each make their own query, set only their own flags and do not read
		// ICSFlevel, so their relative order does not change the results.
		probeEnhancedWrapping();

		probeOfbCfbGcmSupport();

		probeEccSupport();

		try {
			// The buffer is decoded with the charset named by strings[116]; if that charset is
			// unsupported, the platform default charset is used instead.
			ICSFlevel = new String(tempResponseBuffer, strings[116]);
		} catch (java.io.UnsupportedEncodingException e1) {
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC | 0x8000L, className, strings[6], strings[76]);
			ICSFlevel = new String(tempResponseBuffer);
		}

		// These checks must come after the assignment above, because isIcsfLevelAtLeast reads
		// ICSFlevel through getICSFlevel; each flag is true when the level is at or above the
		// given hex value.
		IsHCR7751OrLaterPresent = isIcsfLevelAtLeast(strings[25]);
		IsHCR7770OrLaterPresent = isIcsfLevelAtLeast(strings[80]);
		IsHCR7780OrLaterPresent = isIcsfLevelAtLeast(strings[33]);
		IsHCR7790OrLaterPresent = isIcsfLevelAtLeast(strings[39]);

		if (debug != null) {
			// Built only when tracing, and each getter called here also writes its own exit trace
			// entry.
			String StringRepresentation = new String(strings[94] + getIsICSFPresent() + strings[106] + getICSFlevel() +

					strings[26] + getIsCryptoAssistPresent() + strings[123] + getIsDESCryptoAssistPresent()
					+ strings[113] + getIs3DESCryptoAssistPresent() + strings[93] + getIsSHACryptoAssistPresent()
					+ strings[100] + getIs4096RNGLSupported() + strings[82] + getIsPCICAPresent() + strings[60]
					+ getIsPCICCPresent() + strings[119] + getIsPCIXCCPresent() + strings[104]
					+ getIsSHA256CryptoAssistPresent() + strings[3] + getIsSHA512CryptoAssistPresent() + strings[83]
					+ getIsAES128CryptoAssistPresent() + strings[61] + getIsAES192CryptoAssistPresent() + strings[43]
					+ getIsAES256CryptoAssistPresent() + strings[62] + getIsHCR7790OrLaterPresent() + strings[4]
					+ getIsHCR7780OrLaterPresent() + strings[124] + getIsHCR7770OrLaterPresent() + strings[70]
					+ getIsHCR7751OrLaterPresent() + strings[120] + getIs64Bit() + strings[99]
					+ getIsEnhancedWrappingPresent() + strings[69] + getIsOfbCfbGcmSupported() + strings[96]
					+ getIsInternalECCKeysSupported() + strings[101] + getIsECCDiffieHellmanSupported());

			debug.text(Debug.TYPE_FINE, className, strings[6], StringRepresentation);
		}

		// The property named by strings[81] turns on printing of every flag to standard output.
		// When the property is unset, strings[2] is used, and the value is compared without regard
		// to case against either of two accepted values.
		String probing_on_off = System.getProperty(strings[81], strings[2]);
		if ((probing_on_off.compareToIgnoreCase(strings[9]) == 0)
				|| (probing_on_off.compareToIgnoreCase(strings[40]) == 0)) {

			System.out.println(strings[64]);
			System.out.println(strings[91] + getIsICSFPresent());
			System.out.println(strings[36] + getICSFlevel());
			System.out.println(strings[73] + getIsCryptoAssistPresent());
			System.out.println(strings[51] + getIsDESCryptoAssistPresent());
			System.out.println(strings[10] + getIs3DESCryptoAssistPresent());
			System.out.println(strings[89] + getIsSHACryptoAssistPresent());
			System.out.println(strings[28] + getIs4096RNGLSupported());
			System.out.println(strings[54] + getIsPCICAPresent());
			System.out.println(strings[12] + getIsPCICCPresent());
			System.out.println(strings[114] + getIsPCIXCCPresent());
			System.out.println(strings[57] + getIsSHA256CryptoAssistPresent());
			System.out.println(strings[102] + getIsSHA512CryptoAssistPresent());
			System.out.println(strings[88] + getIsAES128CryptoAssistPresent());
			System.out.println(strings[58] + getIsAES192CryptoAssistPresent());
			System.out.println(strings[48] + getIsAES256CryptoAssistPresent());
			System.out.println(strings[37] + getIsHCR7790OrLaterPresent());
			System.out.println(strings[11] + getIsHCR7780OrLaterPresent());
			System.out.println(strings[107] + getIsHCR7770OrLaterPresent());
			System.out.println(strings[29] + getIsHCR7751OrLaterPresent());
			System.out.println(strings[65] + getIs64Bit());
			System.out.println(strings[71] + getIsEnhancedWrappingPresent());
			System.out.println(strings[72] + getIsOfbCfbGcmSupported());
			System.out.println(strings[110] + getIsInternalECCKeysSupported());
			System.out.println(strings[125] + getIsECCDiffieHellmanSupported());

		}

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[6]);
		}

		return;
	} /* end HardwareCapabilities */

	/**
	 * Like the other getters, records the returned value in the trace at level 40960L and returns
	 * the shared static flag; no detection happens here, so the result reflects the last
	 * constructor run.
	 */
	public static boolean getIsPCICAPresent() {
		if (debug != null)
			debug.exit(40960L, className, strings[115], IsPCICAPresent);

		return IsPCICAPresent;
	}

	public static boolean getIsPCIXCCPresent() {
		if (debug != null)
			debug.exit(40960L, className, strings[128], IsPCIXCCPresent);

		return IsPCIXCCPresent;
	}

	public static boolean getIsPCICCPresent() {
		if (debug != null)
			debug.exit(40960L, className, strings[7], IsPCICCPresent);

		return IsPCICCPresent;
	}

	public static boolean getIsCryptoAssistPresent() {
		if (debug != null)
			debug.exit(40960L, className, strings[35], IsCryptoAssistPresent);

		return IsCryptoAssistPresent;
	}

	public static boolean getIsICSFPresent() {
		if (debug != null)
			debug.exit(40960L, className, strings[59], IsICSFPresent);

		return IsICSFPresent;
	}

	public static boolean getIsDESCryptoAssistPresent() {
		if (debug != null)
			debug.exit(40960L, className, strings[85], IsDESCryptoAssistPresent);

		return IsDESCryptoAssistPresent;
	}

	public static boolean getIs3DESCryptoAssistPresent() {
		if (debug != null)
			debug.exit(40960L, className, strings[20], Is3DESCryptoAssistPresent);

		return Is3DESCryptoAssistPresent;
	}

	public static boolean getIsSHACryptoAssistPresent() {
		if (debug != null)
			debug.exit(40960L, className, strings[14], IsSHACryptoAssistPresent);

		return IsSHACryptoAssistPresent;
	}

	public static boolean getIs4096RNGLSupported() {
		if (debug != null)
			debug.exit(40960L, className, strings[45], Is4096RNGLSupported);

		return Is4096RNGLSupported;
	}

	/**
	 * Returns the level string set in the constructor; isIcsfLevelAtLeast goes through this
	 * getter, so each level check also adds a trace entry.
	 */
	public static String getICSFlevel() {
		if (debug != null)
			debug.exit(40960L, className, strings[38], ICSFlevel);

		return ICSFlevel;
	}

	public static boolean getIsSHA256CryptoAssistPresent() {
		if (debug != null)
			debug.exit(40960L, className, strings[84], IsSHA256CryptoAssistPresent);

		return IsSHA256CryptoAssistPresent;
	}

	public static boolean getIsSHA512CryptoAssistPresent() {
		if (debug != null)
			debug.exit(40960L, className, strings[92], IsSHA512CryptoAssistPresent);

		return IsSHA512CryptoAssistPresent;
	}

	public static boolean getIsAES128CryptoAssistPresent() {
		if (debug != null)
			debug.exit(40960L, className, strings[86], IsAES128CryptoAssistPresent);

		return IsAES128CryptoAssistPresent;
	}

	public static boolean getIsAES192CryptoAssistPresent() {
		if (debug != null)
			debug.exit(40960L, className, strings[127], IsAES192CryptoAssistPresent);

		return IsAES192CryptoAssistPresent;
	}

	public static boolean getIsAES256CryptoAssistPresent() {
		if (debug != null)
			debug.exit(40960L, className, strings[41], IsAES256CryptoAssistPresent);

		return IsAES256CryptoAssistPresent;
	}

	public static boolean getIsHCR7751OrLaterPresent() {
		if (debug != null)
			debug.exit(40960L, className, strings[111], IsHCR7751OrLaterPresent);

		return IsHCR7751OrLaterPresent;
	}

	public static boolean getIsHCR7770OrLaterPresent() {
		if (debug != null)
			debug.exit(40960L, className, strings[5], IsHCR7770OrLaterPresent);

		return IsHCR7770OrLaterPresent;
	}

	public static boolean getIsHCR7780OrLaterPresent() {
		if (debug != null)
			debug.exit(40960L, className, strings[74], IsHCR7780OrLaterPresent);

		return IsHCR7780OrLaterPresent;
	}

	public static boolean getIsHCR7790OrLaterPresent() {
		if (debug != null)
			debug.exit(40960L, className, strings[0], IsHCR7790OrLaterPresent);

		return IsHCR7790OrLaterPresent;
	}

	/**
	 * Parses characters 3 to 6 of the ICSF level and requiredLevel as base-16 integers and returns
	 * whether the first is at least the second. For example, "1234" gives 4660 and "1240" gives
	 * 4672, so a level holding "1234" in that position fails a requirement of "1240". If either
	 * text is not valid hex, the result is false.
	 */
	private static boolean isIcsfLevelAtLeast(String requiredLevel) {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[67], requiredLevel);
		}
		int icsfRelease;
		int reqRelease;
		boolean isSatisfied = false;
		// The substring is taken outside the try, so a level shorter than seven characters raises
		// StringIndexOutOfBoundsException to the caller instead of returning false.
		String yearInString = getICSFlevel().substring(3, 7);

		try {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className, strings[67], strings[117] + yearInString);
				debug.text(Debug.TYPE_PUBLIC, className, strings[67], strings[78] + requiredLevel);

			}
			// For four-digit texts, hex values order the same way as the digits, so "0A00" (2560)
			// ranks above "0999" (2457).
			icsfRelease = Integer.parseInt(yearInString, 16);
			reqRelease = Integer.parseInt(requiredLevel, 16);
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className, strings[67], strings[24] + icsfRelease);
				debug.text(Debug.TYPE_PUBLIC, className, strings[67], strings[90] + reqRelease);
			}
		} catch (NumberFormatException nfe) {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className, strings[67], strings[103]);
				debug.exit(40960L, className, strings[67], isSatisfied);
			}

			// Any parse failure counts as not satisfied.
			return false;
		}

		isSatisfied = (icsfRelease >= reqRelease);

		if (debug != null)
			debug.exit(40960L, className, strings[67], isSatisfied);

		return isSatisfied;
	}

	public static boolean getIs64Bit() {
		if (debug != null)
			debug.exit(40960L, className, strings[129], Is64Bit);

		return Is64Bit;
	}

	public static boolean getIsOfbCfbGcmSupported() {
		if (debug != null)
			debug.exit(40960L, className, strings[130], IsOfbCfbGcmSupported);

		return IsOfbCfbGcmSupported;
	}

	public static boolean getIsEnhancedWrappingPresent() {
		if (debug != null)
			debug.exit(40960L, className, strings[108], IsEnhancedWrappingPresent);

		return IsEnhancedWrappingPresent;
	}

	/**
	 * Package-private, unlike the other getters; traces both entry and exit, with the 0x8000 bit
	 * added to the public trace type.
	 */
	static boolean getIsInternalECCKeysSupported() {
		if (null != debug) {
			debug.entry(Debug.TYPE_PUBLIC | 0x8000L, className, strings[75]);
			debug.exit(Debug.TYPE_PUBLIC | 0x8000L, className, strings[75], IsInternalECCKeysSupported);
		}

		return IsInternalECCKeysSupported;
	}

	static boolean getIsECCDiffieHellmanSupported() {
		if (null != debug) {
			debug.entry(Debug.TYPE_PUBLIC | 0x8000L, className, strings[22]);
			debug.exit(Debug.TYPE_PUBLIC | 0x8000L, className, strings[22], IsECCDiffieHellmanSupported);
		}

		return IsECCDiffieHellmanSupported;
	}

	/**
	 * Queries the service named by strings[16] with a 16-byte reply area. A successful call alone
	 * sets the flag, and the reply is examined only for the trace, where its two 8-byte halves are
	 * read as the wrap and import version texts.
	 */
	private static void probeEnhancedWrapping() {
		if (null != debug) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[19]);
		}

		byte[] responseData = new byte[16];
		for (int i = 0; i < responseData.length; i++) {
			responseData[i] = 0;
		}

		try {
			// Any failure reported by callHikm, meaning a nonzero return or reason code, leaves
			// the flag false and returns early, skipping the version trace.
			callHikm(strings[16], responseData, 1);
		} catch (JCECCARuntimeException e) {
			IsEnhancedWrappingPresent = false;

			if (null != debug) {
				debug.text(Debug.TYPE_PUBLIC, className, strings[19], strings[15]);
				debug.exit(40960L, className, strings[19]);
			}
			return;
		}

		IsEnhancedWrappingPresent = true;

		if (null != debug) {
			String WrapDESAESVersion = null;
			String ImportDESAESVersion = null;
			try {
				WrapDESAESVersion = new String(responseData, 0, 8, strings[116]);
				ImportDESAESVersion = new String(responseData, 8, 8, strings[116]);
			} catch (java.io.UnsupportedEncodingException e1) {
				if (null != debug)
					debug.text(Debug.TYPE_PUBLIC, className, strings[19], strings[87]);
			}

			// Each version text is compared with two known values and tagged with the matching
			// suffix, or with a third suffix when neither matches.
			if (WrapDESAESVersion.equalsIgnoreCase(strings[17]))
				WrapDESAESVersion += strings[47];
			else if (WrapDESAESVersion.equalsIgnoreCase(strings[21]))
				WrapDESAESVersion += strings[18];
			else
				WrapDESAESVersion += strings[46];

			if (ImportDESAESVersion.equalsIgnoreCase(strings[17]))
				ImportDESAESVersion += strings[47];
			else if (ImportDESAESVersion.equalsIgnoreCase(strings[21]))
				ImportDESAESVersion += strings[18];
			else
				ImportDESAESVersion += strings[46];

			debug.text(Debug.TYPE_PUBLIC, className, strings[19], strings[109] + WrapDESAESVersion + "\n"
					+ strings[79] + ImportDESAESVersion + "\n");
		}

		if (null != debug) {
			debug.exit(40960L, className, strings[19]);
		}
	}

	/**
	 * Reads a 96-byte reply treated as twelve 8-byte text fields and takes field 4, which starts
	 * at (4-1)*8 = 24 and covers bytes 24 to 31. The trimmed text is parsed as a decimal integer,
	 * and a value of 8 or more sets the flag. So "8" or "12" enables it, while "7" leaves it
	 * unchanged.
	 */
	private static void probeOfbCfbGcmSupport() {
		final String hikmCommand = new String(strings[34]);
		final byte tempResponseBuffer[] = new byte[96];
		final int fieldNumberToRetrieve = 4;
		final int fieldLegth = 8;

		if (debug != null) {
			debug.entry(40960L, className, strings[97]);
		}
		try {
			callHikm(hikmCommand, tempResponseBuffer, 1);

			String responseStringField = new String(tempResponseBuffer, (fieldNumberToRetrieve - 1) * fieldLegth,
					fieldLegth, strings[116]);
			// new Integer(String) throws NumberFormatException on blank or non-digit text; that
			// exception is caught below and clears the flag.
			int responseIntegerField = new Integer(responseStringField.trim());
			if (responseIntegerField >= 8) {
				if (null != debug) {
					debug.text(Debug.TYPE_PUBLIC, className, strings[97], strings[27] + responseIntegerField);
				}

				IsOfbCfbGcmSupported = true;
			}
		} catch (JCECCARuntimeException | NumberFormatException e) {
			// A failed query and an unparseable field both count as unsupported.
			IsOfbCfbGcmSupported = false;

			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className, strings[97], strings[97], strings[50]);
			}
		} catch (UnsupportedEncodingException e) {
			IsOfbCfbGcmSupported = false;

			if (null != debug) {
				debug.text(Debug.TYPE_PUBLIC, className, strings[97], strings[126]);
			}
		} finally {
			if (debug != null) {
				debug.exit(40960L, className, strings[97]);
			}
		}
	}

	/**
	 * Uses the same reply layout as the OFB/CFB/GCM probe but reads field 8, at offset (8-1)*8 =
	 * 56, covering bytes 56 to 63. A value of 2 enables internal ECC keys, and 3 enables both
	 * internal keys and ECC Diffie-Hellman; any other number leaves both flags as they were.
	 */
	private static void probeEccSupport() {
		if (debug != null) {
			debug.entry(40960L, className, strings[52]);
		}

		final String hikmCommand = new String(strings[30]);
		final byte tempResponseBuffer[] = new byte[96];
		final int fieldNumberToRetrieve = 8;
		final int fieldLegth = 8;

		try {
			callHikm(hikmCommand, tempResponseBuffer, 1);
			String responseStringField = new String(tempResponseBuffer, (fieldNumberToRetrieve - 1) * fieldLegth,
					fieldLegth, strings[116]);
			int responseIntegerField = new Integer(responseStringField.trim());

			switch (responseIntegerField) {
			case 2:
				if (null != debug) {
					debug.text(40960L, className, strings[52], strings[23] + responseIntegerField);
				}

				IsInternalECCKeysSupported = true;
				break;

			case 3:
				if (null != debug) {
					debug.text(40960L, className, strings[52], strings[23] + responseIntegerField);
				}

				IsInternalECCKeysSupported = true;
				IsECCDiffieHellmanSupported = true;
				break;

			default:
				break;
			}
		} catch (JCECCARuntimeException e) {
			// Every failure clears both ECC flags, unlike the default case above, which changes
			// nothing.
			IsInternalECCKeysSupported = false;
			IsECCDiffieHellmanSupported = false;

			if (debug != null) {
				debug.text(40960L, className, strings[52], strings[98]);
			}
		} catch (UnsupportedEncodingException e) {
			IsInternalECCKeysSupported = false;
			IsECCDiffieHellmanSupported = false;

			if (null != debug) {
				debug.text(40960L, className, strings[52], strings[112]);
			}
		} catch (java.lang.NumberFormatException e) {
			IsInternalECCKeysSupported = false;
			IsECCDiffieHellmanSupported = false;

			if (null != debug) {
				debug.text(40960L, className, strings[52], strings[105]);
			}
		} finally {
			if (debug != null) {
				debug.exit(40960L, className, strings[52]);
			}
		}

	}

	/**
	 * Issues one CSFIQF call through hikm with the command encoded in the strings[116] charset. It
	 * passes data as the reply area, data.length as the count beside the command bytes, and
	 * dataLength as its own count argument. Return, reason and sub-reason codes come back in
	 * hikmNativeInteger holders. A nonzero return or reason code becomes a JCECCARuntimeException
	 * carrying both codes, which is how the probes detect a missing feature.
	 */
	private static void callHikm(String command, byte[] data, int dataLength) {

		if (null != debug) {
			Object o[] = { command, data, new Integer(dataLength) };

			debug.entry(40960L, className, strings[49], o);
			debug.text(40960L, className, strings[49], strings[118] + command + "\n" + strings[121]
					+ encoder.encodeBuffer(data) + "\n" + strings[63] + dataLength);
		}

		/*
		 * Setup variables for call to hikm (preprocessing)
		 */
		int reason = 0;
		int ret_code = 0;
		// The code holders start at zero and are read back after the call.
		hikmNativeInteger returnCode = new hikmNativeInteger(ret_code);
		hikmNativeInteger reasonCode = new hikmNativeInteger(reason);
		hikmNativeInteger subReasonCode = new hikmNativeInteger(reason);
		int exit_data_length = 0;
		byte[] exit_data = new byte[exit_data_length];
		byte[] commandByte = null;
		int l_rule_array_count = 0;
		hikmNativeInteger ruleArrayCount = new hikmNativeInteger(data.length);
		byte[] ruleArray = new byte[l_rule_array_count];
		hikmNativeInteger dataLengthInt = new hikmNativeInteger(dataLength);
		hikmNativeInteger exit_data_length_int = new hikmNativeInteger(exit_data_length);
		byte log_data[] = new byte[0];

		// Encode the command into bytes
		try {
			// A missing charset is rethrown as a plain RuntimeException, which the probes' catch
			// clauses do not cover, so it leaves the constructor.
			commandByte = command.getBytes(strings[116]);
		} catch (java.io.UnsupportedEncodingException e) {
			if (null != debug) {
				debug.exception(40960L, className, strings[49], e);
				debug.exit(40960L, className, strings[49]);
			}

			throw new RuntimeException(strings[68], e);
		}
		if (null != debug) {
			encoder.encodeBuffer(log_data);
			String commandByte_text = encoder.encodeBuffer(commandByte);
			encoder.encodeBuffer(data);
			encoder.encodeBuffer(exit_data);

			/*
			 * Print usr_data
			 */
			String usr_data = strings[32] + returnCode.getValue() + strings[55] + reasonCode.getValue() + strings[1]
					+ dataLengthInt.getValue() + strings[13] + commandByte_text + strings[8] + ruleArrayCount.getValue()
					+ strings[66] + exit_data_length_int.getValue() + "\n";
			debug.text(40960L, className, strings[49], usr_data);
		}

		// Call HIKM
		hikm.CSFIQF(returnCode, reasonCode, subReasonCode, log_data, dataLengthInt, commandByte, ruleArrayCount, data,
				exit_data_length_int, exit_data);

		// The codes are copied out right after the call; the probes then read their reply from the
		// same data array they passed in.
		ret_code = returnCode.getValue();
		reason = reasonCode.getValue();

		/*
		 * Output Trace Information
		 */
		if (null != debug) {
			encoder.encodeBuffer(log_data);
			encoder.encodeBuffer(commandByte);
			String data_text = encoder.encodeBuffer(data);
			encoder.encodeBuffer(exit_data);

			/*
			 * Print return data
			 */
			String return_data = strings[77] + ret_code + strings[55] + reason + strings[8] + ruleArrayCount.getValue()
					+ strings[44] + data_text + "\n";
			debug.text(40960L, className, strings[49], return_data);
		}

		// Either code being nonzero fails the call, so a zero return code with a nonzero reason
		// still throws.
		if ((ret_code != 0) || (reason != 0)) {
			JCECCARuntimeException cae = new JCECCARuntimeException(1, strings[49],
					strings[56] + ret_code + strings[122] + reason, ret_code, reason);

			if (null != debug) {
				debug.text(40960L, className, strings[49],
						strings[31] + ret_code + strings[95] + reason);
				debug.exit(40960L, className, strings[49]);

			}
			throw cae;
		}

		if (null != debug) {
			debug.exit(40960L, className, strings[49]);
		}
	}

	/**
	 * Fixed-position text table for trace messages, property names, accepted values and the
	 * charset name; strings[116] is the charset used by every byte-to-text conversion in this
	 * class.
	 */
	private static final String[] strings;

	static {
		// Filled from two encoded parts in turn; the 131 slots must match the number of chunks the
		// loop produces.
		String[] decoded = new String[131];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 26;
		int position = -1;
		int key = 222;
		boolean secondPart = false;
		// Each pass restores one chunk that begins just after position and stores it as the next
		// entry. The character that follows a chunk gives the length of the next chunk, which is
		// why position is advanced once more at the top of the loop to step past it. For example,
		// a first chunk of 26 covers positions 0 to 25, position 26 holds the next length, and the
		// next chunk starts at 27.
		while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			// Each character is XORed with the part key and a mask rotating over seven values
			do {
				int mask;
				// The mask depends on index % 7, so masks repeat every seven characters; index 9,
				// for instance, uses the case 2 mask.
				switch (index % 7) {
				case 0:
					mask = 255;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 165;
					break;
				case 3:
					mask = 224;
					break;
				case 4:
					mask = 42;
					break;
				case 5:
					mask = 98;
					break;
				default:
					mask = 80;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning lets identical texts share one instance.
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			// While the current part has more chunks, the next length is read and the loop
			// continues. Otherwise the loop switches once to the second part, with its own text,
			// key and starting length, and stops after that part.
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 10;
			position = -1;
			key = 103;
			secondPart = true;
		}
		strings = decoded;

		// These assignments need the table filled first; if Debug.getInstance leaves debug null,
		// every trace call in the class is skipped, and the encoder is never created.
		debug = Debug.getInstance(strings[42]);
		className = strings[53];
		hikm = new HIKM();
	}
}
