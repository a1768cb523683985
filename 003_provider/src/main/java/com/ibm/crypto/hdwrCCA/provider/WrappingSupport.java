/*
 * Detects which cryptographic hardware and CCA features the system offers and keeps the answers in
 * static flags that the static getters return. Constructing an instance does the detection. One
 * flag turns every feature on at once, and another enables probing through HIKM. Probing first
 * fills an 8-byte level field, then runs three card queries through queryCard, each setting its
 * own flags from the returned data. The level text is then compared against a set of hexadecimal
 * thresholds by isLevelAtLeast. Because the flags are static, results are shared by every caller,
 * and a later construction updates them again; before any construction the getters return false or
 * an empty level.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;
import com.ibm.misc.HexDumpEncoder;

/**
 * Reports which cryptographic hardware features are available.
 */
final class WrappingSupport {

	/**
	 * Table of 147 interned strings, built once by the static block; every message, trace method
	 * name, property key and level threshold in the class is read from it by index, so the indexes
	 * must stay matched to the table order.
	 */
	private static final String[] STRINGS;

	// Decodes the string table.
	static {
		// Each entry comes from a slice of the packed text: the slice length is given by a single
		// character, every character in the slice is XORed with key ^ mask(its position in the
		// slice), and the result is interned into the next slot.
		String[] decoded = new String[147];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u001e';
		int position = -1;
		int key = 157;
		boolean secondTable = false;
		while (true) {
			// Position starts at -1 so the first increment lands on 0; later, the increment steps
			// past the length character that was just read.
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			// While text remains, the character at position gives the length of the next slice.
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			// When the first table runs out, the loop switches to the second table, which has its
			// own starting length and key; when that one runs out, the loop ends.
			if (secondTable) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '8';
			position = -1;
			key = 69;
			secondTable = true;
		}
		STRINGS = decoded;
	}

	/**
	 * Gives the per-position value that is mixed into the key, repeating every 7 positions; for
	 * example index 8 gives 8 % 7 = 1, so that character is XORed with key ^ 142.
	 */
	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 94;
			case 1:
				return 142;
			case 2:
				return 150;
			case 3:
				return 183;
			case 4:
				return 110;
			case 5:
				return 116;
			default:
				return 157;
		}
	}

	/**
	 * These initializers come after the static block so that STRINGS is already filled when they
	 * index it; placed above it, they would read a null array. A null debug turns off all tracing,
	 * and every trace call is guarded on it.
	 */
	private static Debug debug = Debug.getInstance(STRINGS[144]);
	private static String className = STRINGS[14];

	/**
	 * Feature flags, false until a constructor sets them; each is written only by the constructor
	 * and the detect methods, and read through its getter.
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
	 * Text of the 8-byte level returned by card setup, decoded with the native charset;
	 * isLevelAtLeast reads its characters 3 to 6.
	 */
	private static String  ICSFlevel = "";
	private static boolean IsSHA256CryptoAssistPresent;
	private static boolean IsSHA512CryptoAssistPresent;
	private static boolean IsSHA1jitOptimzationAvailable;	
	private static boolean IsSHA224jitOptimzationAvailable;
	private static boolean IsSHA256jitOptimzationAvailable;	
	private static boolean IsSHA384jitOptimzationAvailable;
	private static boolean IsSHA512jitOptimzationAvailable;
	private static boolean IsAES128CryptoAssistPresent;
	private static boolean IsAES192CryptoAssistPresent;
	private static boolean IsAES256CryptoAssistPresent;
	private static boolean IsHCR77A1OrLaterPresent;
	private static boolean IsHCR7790OrLaterPresent;
	private static boolean IsHCR7780OrLaterPresent;
	private static boolean IsHCR7770OrLaterPresent;
	private static boolean IsHCR7751OrLaterPresent;
	private static boolean Is64Bit;
	private static boolean IsEnhancedWrappingPresent;
	private static boolean IsOfbCfbGcmSupported;
	private static boolean IsInternalECCKeysSupported;
	private static boolean IsECCDiffieHellmanSupported;

	/**
	 * Single native interface shared by card setup and every card query.
	 */
	private static HIKM hikm = new HIKM();
	/**
	 * Created only when tracing is on; queryCard uses it only under the same condition, so it
	 * relies on the constructor having set it before any probe runs.
	 */
	private static HexDumpEncoder encoder = null;

	public WrappingSupport() {

		// When set, every feature is reported as present.
		boolean jvmPropertySet = CharsetConverter.getNativeEncodingFlag();

		// Forces every feature on. Later probing can still change some flags: a failed query
		// clears the wrapping, OFB/CFB/GCM and ECC flags. ICSFlevel stays empty unless probing
		// fills it.
		if(jvmPropertySet) {

			IsPCICAPresent				= true;
			IsPCIXCCPresent				= true;
			IsPCICCPresent				= true;
			IsCryptoAssistPresent		= true;
			IsDESCryptoAssistPresent	= true;
			Is3DESCryptoAssistPresent	= true;
			IsICSFPresent				= true;
			IsSHACryptoAssistPresent	= true;
			Is4096RNGLSupported			= true;
			ICSFlevel 					= "";
			IsSHA256CryptoAssistPresent	= true;
			IsSHA512CryptoAssistPresent	= true;
			IsAES128CryptoAssistPresent	= true;
			IsAES192CryptoAssistPresent	= true;
			IsAES256CryptoAssistPresent	= true;
			IsHCR77A1OrLaterPresent		= true;
			IsHCR7790OrLaterPresent		= true;
			IsHCR7780OrLaterPresent		= true;
			IsHCR7770OrLaterPresent		= true;
			IsHCR7751OrLaterPresent		= true;
			Is64Bit						= true;
			IsEnhancedWrappingPresent	= true;
			IsOfbCfbGcmSupported		= true;
			IsInternalECCKeysSupported	= true;
			IsECCDiffieHellmanSupported	= true;
		}

		// Receives the level bytes from card setup; its 8 bytes become ICSFlevel.
		byte [] oldsemantics = new byte[8];

		// Set up Buffer Encoder
		if(debug != null) { 
			debug.entry(Debug.TYPE_PUBLIC, className, STRINGS[98]);
			encoder = new HexDumpEncoder();
		} 

		// Card setup must run before the level is decoded, because it is what fills oldsemantics.
		if(CharsetConverter.getAlternateEncodingFlag()) hikm.SetupCardInformation(this, oldsemantics);

		if(CharsetConverter.getAlternateEncodingFlag()) detectEnhancedWrapping();
		if(CharsetConverter.getAlternateEncodingFlag()) detectOfbCfbGcm();
		if(CharsetConverter.getAlternateEncodingFlag()) detectEccSupport();

		if(CharsetConverter.getAlternateEncodingFlag()) {

			// Each HCR flag below depends on this text; if it has fewer than 7 characters,
			// isLevelAtLeast will throw.
			ICSFlevel = new String(oldsemantics, CharsetConverter.nativeCharset);

			// Each threshold is a hex string, and a flag is set when the level's hex value is at
			// least that threshold.
			IsHCR7751OrLaterPresent = isLevelAtLeast(STRINGS[22]);
			IsHCR7770OrLaterPresent = isLevelAtLeast(STRINGS[102]);
			IsHCR7780OrLaterPresent = isLevelAtLeast(STRINGS[108]);
			IsHCR7790OrLaterPresent = isLevelAtLeast(STRINGS[19]);
			IsHCR77A1OrLaterPresent = isLevelAtLeast(STRINGS[6]);
		}

		// These flags are computed whether or not probing is enabled. The SHA-224 and SHA-256
		// flags use the same argument, so they always agree, and likewise SHA-384 and SHA-512.
		IsSHA1jitOptimzationAvailable   = AbstractFullHardwareSHA.isSupportedByHardware(STRINGS[29]);
		IsSHA224jitOptimzationAvailable = AbstractFullHardwareSHA.isSupportedByHardware(STRINGS[40]);
		IsSHA256jitOptimzationAvailable = AbstractFullHardwareSHA.isSupportedByHardware(STRINGS[40]);
		IsSHA384jitOptimzationAvailable = AbstractFullHardwareSHA.isSupportedByHardware(STRINGS[118]);
		IsSHA512jitOptimzationAvailable = AbstractFullHardwareSHA.isSupportedByHardware(STRINGS[118]);

		if(debug != null) { 

			// Builds one trace line pairing a label with each flag; calling the getters here also
			// records each value in the trace.
			String s =	STRINGS[56] + getIsICSFPresent() +
						STRINGS[48] + getICSFlevel() +
						STRINGS[28] + getIsCryptoAssistPresent() +
						STRINGS[75] + getIsDESCryptoAssistPresent() +
						STRINGS[31] + getIs3DESCryptoAssistPresent() +
						STRINGS[11] + getIsSHACryptoAssistPresent() +
						STRINGS[140] + getIs4096RNGLSupported() +
						STRINGS[50] + getIsPCICAPresent() +
						STRINGS[78] + getIsPCICCPresent() +
						STRINGS[66] + getIsPCIXCCPresent() +
						STRINGS[111] + getIsSHA256CryptoAssistPresent() +
						STRINGS[23] + getIsSHA512CryptoAssistPresent() +
						STRINGS[130] + getIsSHA1jitOptimzationAvailable() +
						STRINGS[71] + getIsSHA224jitOptimzationAvailable() +
						STRINGS[24] + getIsSHA256jitOptimzationAvailable() +
						STRINGS[7] + getIsSHA384jitOptimzationAvailable() +
						STRINGS[131] + getIsSHA512jitOptimzationAvailable() +
						STRINGS[97] + getIsAES128CryptoAssistPresent() +
						STRINGS[85] + getIsAES192CryptoAssistPresent() +
						STRINGS[58] + getIsAES256CryptoAssistPresent() +
						STRINGS[105] + getIsHCR77A1OrLaterPresent() +
						STRINGS[86] + getIsHCR7790OrLaterPresent() +
						STRINGS[27] + getIsHCR7780OrLaterPresent() +
						STRINGS[8] + getIsHCR7770OrLaterPresent() +
						STRINGS[124] + getIsHCR7751OrLaterPresent() +
						STRINGS[104] + getIs64Bit() +
						STRINGS[90] + getIsEnhancedWrappingPresent() +
						STRINGS[30] + getIsOfbCfbGcmSupported() +
						STRINGS[115] + getIsInternalECCKeysSupported() +
						STRINGS[45] + getIsECCDiffieHellmanSupported();
			debug.text(Debug.TYPE_FINE, className, STRINGS[98], s);
		} 

		// The property is read with a default; if it matches either of two values, ignoring case,
		// every flag is printed to standard output whether or not tracing is on.
		String property = System.getProperty(STRINGS[120], STRINGS[91]);
		if( property.compareToIgnoreCase(STRINGS[46]) == 0 ||
			property.compareToIgnoreCase(STRINGS[63]) == 0 ) {

			System.out.println(STRINGS[43]);
			System.out.println(STRINGS[34] + getIsICSFPresent());
			System.out.println(STRINGS[68] + getICSFlevel());
			System.out.println(STRINGS[119] + getIsCryptoAssistPresent());
			System.out.println(STRINGS[134] + getIsDESCryptoAssistPresent());
			System.out.println(STRINGS[57] + getIs3DESCryptoAssistPresent());
			System.out.println(STRINGS[53] + getIsSHACryptoAssistPresent());
			System.out.println(STRINGS[122] + getIs4096RNGLSupported());
			System.out.println(STRINGS[69] + getIsPCICAPresent());
			System.out.println(STRINGS[123] + getIsPCICCPresent());
			System.out.println(STRINGS[65] + getIsPCIXCCPresent());
			System.out.println(STRINGS[137] + getIsSHA256CryptoAssistPresent());
			System.out.println(STRINGS[59] + getIsSHA512CryptoAssistPresent());
			System.out.println(STRINGS[26] + getIsSHA1jitOptimzationAvailable());
			System.out.println(STRINGS[62] + getIsSHA224jitOptimzationAvailable());
			System.out.println(STRINGS[74] + getIsSHA256jitOptimzationAvailable());
			System.out.println(STRINGS[64] + getIsSHA384jitOptimzationAvailable());
			System.out.println(STRINGS[2] + getIsSHA512jitOptimzationAvailable());
			System.out.println(STRINGS[76] + getIsAES128CryptoAssistPresent());
			System.out.println(STRINGS[121] + getIsAES192CryptoAssistPresent());
			System.out.println(STRINGS[143] + getIsAES256CryptoAssistPresent());
			System.out.println(STRINGS[67] + getIsHCR77A1OrLaterPresent());
			System.out.println(STRINGS[103] + getIsHCR7790OrLaterPresent());
			System.out.println(STRINGS[82] + getIsHCR7780OrLaterPresent());
			System.out.println(STRINGS[128] + getIsHCR7770OrLaterPresent());
			System.out.println(STRINGS[114] + getIsHCR7751OrLaterPresent());
			System.out.println(STRINGS[99] + getIs64Bit());
			System.out.println(STRINGS[80] + getIsEnhancedWrappingPresent());
			System.out.println(STRINGS[106] + getIsOfbCfbGcmSupported());
			System.out.println(STRINGS[17] + getIsInternalECCKeysSupported());
			System.out.println(STRINGS[18] + getIsECCDiffieHellmanSupported());
		}

		if(debug != null) { debug.exit(Debug.TYPE_PUBLIC, className, STRINGS[98]); }
	}

	/**
	 * Each getter returns the stored flag without probing the hardware again, tracing the value
	 * first when tracing is on.
	 */
	public static boolean getIsPCICAPresent() { if(debug != null) { debug.exit(40960L, className, STRINGS[49], IsPCICAPresent); } return IsPCICAPresent; }
	public static boolean getIsPCIXCCPresent() { if(debug != null) { debug.exit(40960L, className, STRINGS[32], IsPCIXCCPresent); } return IsPCIXCCPresent; }
	public static boolean getIsPCICCPresent() { if(debug != null) { debug.exit(40960L, className, STRINGS[4], IsPCICCPresent); } return IsPCICCPresent; }
	public static boolean getIsCryptoAssistPresent() { if(debug != null) { debug.exit(40960L, className, STRINGS[109], IsCryptoAssistPresent); } return IsCryptoAssistPresent; }
	public static boolean getIsICSFPresent() { if(debug != null) { debug.exit(40960L, className, STRINGS[101], IsICSFPresent); } return IsICSFPresent; }
	public static boolean getIsDESCryptoAssistPresent() { if(debug != null) { debug.exit(40960L, className, STRINGS[72], IsDESCryptoAssistPresent); } return IsDESCryptoAssistPresent; }
	public static boolean getIs3DESCryptoAssistPresent() { if(debug != null) { debug.exit(40960L, className, STRINGS[146], Is3DESCryptoAssistPresent); } return Is3DESCryptoAssistPresent; }
	public static boolean getIsSHACryptoAssistPresent() { if(debug != null) { debug.exit(40960L, className, STRINGS[139], IsSHACryptoAssistPresent); } return IsSHACryptoAssistPresent; }
	public static boolean getIs4096RNGLSupported() { if(debug != null) { debug.exit(40960L, className, STRINGS[84], Is4096RNGLSupported); } return Is4096RNGLSupported; }
	public static String  getICSFlevel() { if(debug != null) { debug.exit(40960L, className, STRINGS[16], ICSFlevel); } return ICSFlevel; }
	public static boolean getIsSHA256CryptoAssistPresent() { if(debug != null) { debug.exit(40960L, className, STRINGS[132], IsSHA256CryptoAssistPresent); } return IsSHA256CryptoAssistPresent; }
	public static boolean getIsSHA512CryptoAssistPresent() { if(debug != null) { debug.exit(40960L, className, STRINGS[51], IsSHA512CryptoAssistPresent); } return IsSHA512CryptoAssistPresent; }
	public static boolean getIsSHA1jitOptimzationAvailable() { if(debug != null) { debug.exit(40960L, className, STRINGS[47], IsSHA1jitOptimzationAvailable); } return IsSHA1jitOptimzationAvailable; }
	public static boolean getIsSHA224jitOptimzationAvailable() { if(debug != null) { debug.exit(40960L, className, STRINGS[92], IsSHA224jitOptimzationAvailable); } return IsSHA224jitOptimzationAvailable; }
	public static boolean getIsSHA256jitOptimzationAvailable() { if(debug != null) { debug.exit(40960L, className, STRINGS[116], IsSHA256jitOptimzationAvailable); } return IsSHA256jitOptimzationAvailable; }
	public static boolean getIsSHA384jitOptimzationAvailable() { if(debug != null) { debug.exit(40960L, className, STRINGS[117], IsSHA384jitOptimzationAvailable); } return IsSHA384jitOptimzationAvailable; }
	public static boolean getIsSHA512jitOptimzationAvailable() { if(debug != null) { debug.exit(40960L, className, STRINGS[127], IsSHA512jitOptimzationAvailable); } return IsSHA512jitOptimzationAvailable; }
	public static boolean getIsAES128CryptoAssistPresent() { if(debug != null) { debug.exit(40960L, className, STRINGS[73], IsAES128CryptoAssistPresent); } return IsAES128CryptoAssistPresent; }
	public static boolean getIsAES192CryptoAssistPresent() { if(debug != null) { debug.exit(40960L, className, STRINGS[94], IsAES192CryptoAssistPresent); } return IsAES192CryptoAssistPresent; }
	public static boolean getIsAES256CryptoAssistPresent() { if(debug != null) { debug.exit(40960L, className, STRINGS[0], IsAES256CryptoAssistPresent); } return IsAES256CryptoAssistPresent; }
	public static boolean getIsHCR7751OrLaterPresent() { if(debug != null) { debug.exit(40960L, className, STRINGS[33], IsHCR7751OrLaterPresent); } return IsHCR7751OrLaterPresent; }
	public static boolean getIsHCR7770OrLaterPresent() { if(debug != null) { debug.exit(40960L, className, STRINGS[10], IsHCR7770OrLaterPresent); } return IsHCR7770OrLaterPresent; }
	public static boolean getIsHCR7780OrLaterPresent() { if(debug != null) { debug.exit(40960L, className, STRINGS[20], IsHCR7780OrLaterPresent); } return IsHCR7780OrLaterPresent; }
	public static boolean getIsHCR7790OrLaterPresent() { if(debug != null) { debug.exit(40960L, className, STRINGS[107], IsHCR7790OrLaterPresent); } return IsHCR7790OrLaterPresent; }
	public static boolean getIsHCR77A1OrLaterPresent() { if(debug != null) { debug.exit(40960L, className, STRINGS[136], IsHCR77A1OrLaterPresent); } return IsHCR77A1OrLaterPresent; }

	private static boolean isLevelAtLeast(String availableCCA) {

		//
		// Determine if the current level is at least the specified level
		//
		if(debug != null) { debug.entry(Debug.TYPE_PUBLIC, className, STRINGS[96], availableCCA); }

		int level = 0;
		int available = 0;

		// Takes the four characters at positions 3 to 6; the level must be at least 7 characters
		// long, or substring throws an exception that this method does not catch.
		String szLevel = getICSFlevel().substring(3,7);			

		try{

			if( null != debug ) {
				debug.text(Debug.TYPE_PUBLIC, className, STRINGS[96], STRINGS[35] + szLevel);
				debug.text(Debug.TYPE_PUBLIC, className, STRINGS[96], STRINGS[60] + availableCCA);
			}

			// convert hex string to integer
			level 		= Integer.parseInt(szLevel, 16);
			// Both sides are read as hexadecimal, so the comparison is numeric; for example a
			// level of "1234" (4660) against "1200" (4608) gives true.
			available 	= Integer.parseInt(availableCCA, 16);

			if( null != debug ) {
				debug.text(Debug.TYPE_PUBLIC, className, STRINGS[96], STRINGS[1] + level);
				debug.text(Debug.TYPE_PUBLIC, className, STRINGS[96], STRINGS[38] + available);
			}

		}catch(NumberFormatException e) {

			if( null != debug ) {
				debug.text(Debug.TYPE_PUBLIC, className, STRINGS[96], STRINGS[44]);
				debug.exit(40960L, className, STRINGS[96], false);
			}

			// A level or threshold that is not valid hex counts as not reached.
			return false;
		}

		boolean answer = false;
		if(level >= available) { answer = true; } else { answer = false; }
		if(debug != null) { debug.exit(40960L, className, STRINGS[96], answer); }
		return answer;
	}

	public static boolean getIs64Bit() { if(debug != null) { debug.exit(40960L, className, STRINGS[83], Is64Bit); } return Is64Bit; }
	public static boolean getIsOfbCfbGcmSupported() { if(debug != null) { debug.exit(40960L, className, STRINGS[77], IsOfbCfbGcmSupported); } return IsOfbCfbGcmSupported; }
	public static boolean getIsEnhancedWrappingPresent() { if(debug != null) { debug.exit(40960L, className, STRINGS[126], IsEnhancedWrappingPresent); } return IsEnhancedWrappingPresent; }
	
	/**
	 * Package-private, unlike the public getters, and traced with both an entry and an exit
	 * record.
	 */
	static boolean getIsInternalECCKeysSupported() {

		if(debug != null) {
			debug.entry(Debug.TYPE_PUBLIC | 0x8000L, className, STRINGS[12]);
			debug.exit(Debug.TYPE_PUBLIC | 0x8000L, className, STRINGS[12], IsInternalECCKeysSupported);
		}

		return IsInternalECCKeysSupported;
	}
	
	static boolean getIsECCDiffieHellmanSupported() {

		if(debug != null) {
			debug.entry(Debug.TYPE_PUBLIC | 0x8000L, className, STRINGS[142]);
			debug.exit(Debug.TYPE_PUBLIC | 0x8000L, className, STRINGS[142], IsECCDiffieHellmanSupported);
		}

		return IsECCDiffieHellmanSupported;
	}


	/**
	 * Sets the enhanced-wrapping flag from whether one card query succeeds; the returned bytes are
	 * decoded only for tracing.
	 */
	private static void	detectEnhancedWrapping() {

		if(debug != null) { debug.entry(Debug.TYPE_PUBLIC, className, STRINGS[110]); }

		byte [] signature = new byte[16];

		// Set to NULLs
		for(int i=0; i<signature.length; i++) {
			signature[i] = '\0';
		}

		try {

			// Probe card for this information.
			queryCard(STRINGS[81], signature, 1);
		
		}catch(JCECCARuntimeException e) {
	
			// Any failure reported by queryCard counts as no support.
			IsEnhancedWrappingPresent = false;

			if(debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className, STRINGS[110], STRINGS[3]);
				debug.exit(40960L, className, STRINGS[110]);
			}

			return;
		}
	
		// Success of the query alone sets the flag; the content of signature is not checked.
		IsEnhancedWrappingPresent = true;

		if(debug != null) {

			String firstText = null;
			String secondText = null;

			// The two 8-byte halves are compared with two known values; each gets a matching
			// label, and any other value gets a third label.
			String firstField  = new String(signature, 0, 8, CharsetConverter.nativeCharset);
			String secondField = new String(signature, 8, 8, CharsetConverter.nativeCharset);
			if(firstField.equalsIgnoreCase(STRINGS[52]))
				firstText = firstField + STRINGS[79];
			else if(firstField.equalsIgnoreCase(STRINGS[70]))
				 firstText = firstField + STRINGS[39];
			 else
				 firstText = firstField + STRINGS[36];
	
			if(secondField.equalsIgnoreCase(STRINGS[52]))
				secondText = secondField + STRINGS[79];
			else if(secondField.equalsIgnoreCase(STRINGS[70]))
				 secondText = secondField + STRINGS[39];
			 else
				 secondText = secondField + STRINGS[36];
	
			debug.text(Debug.TYPE_PUBLIC, className, STRINGS[110],
						STRINGS[25] + firstText + "\n" +
						STRINGS[145] + secondText + "\n");
		}

		if(debug != null) {

			debug.exit(40960L, className, STRINGS[110]);
		}
	}

	/**
	 * Sets the OFB/CFB/GCM flag from a count in the data returned by one card query.
	 */
	private static void	detectOfbCfbGcm() {

		String callData = new String(STRINGS[89]);

		byte [] signature = new byte[96];

		if(debug != null) { debug.entry(40960L, className, STRINGS[138]); }

		try {
		
			// Probe card for this information.
			queryCard(callData, signature, 1);

			// fourth 8-byte field of the returned data
			String s1 = new String(signature, (4 - 1) * 8, 8, CharsetConverter.nativeCharset).trim();
			// The field covers bytes 24 to 31; for example " 9" trims to 9, which is at least 8
			// and sets the flag, while a count below 8 leaves the flag as it was.
			int ruleArrayCount = new Integer(s1);
			if(ruleArrayCount >=8) {
				
				if(null != debug) {
					debug.text(Debug.TYPE_PUBLIC, className, STRINGS[138], STRINGS[61] + ruleArrayCount);
				}

				IsOfbCfbGcmSupported = true;
			}
		
		}catch(JCECCARuntimeException | NumberFormatException e) {

			// A failed query or a field that is not a number clears the flag.
			IsOfbCfbGcmSupported = false;

			if(debug != null) { debug.text(Debug.TYPE_PUBLIC, className, STRINGS[138], STRINGS[138], STRINGS[135]); }

		}finally {

			if(debug != null) { debug.exit(40960L, className, STRINGS[138]); }
		}
	}

	/**
	 * Sets the two ECC flags from a count in the data returned by one card query.
	 */
	private static void	detectEccSupport() {

		if(debug != null) { debug.entry(40960L, className, STRINGS[55]); }

		String callData = new String(STRINGS[41]);
		byte [] signature = new byte[96];

		try {

			// Probe card for this information.
			queryCard(callData, signature, 1);
			
			// eighth 8-byte field of the returned data
			String s1 = new String(signature, (8 - 1) * 8, 8, CharsetConverter.nativeCharset).trim();
			// The field covers bytes 56 to 63. A count of 2 turns on internal ECC keys only, a
			// count of 3 turns on both flags, and any other number leaves both flags as they were.
			int ruleArrayCount = new Integer(s1);
			if(ruleArrayCount == 2) {
				
				if(null != debug) {
					debug.text(40960L, className, STRINGS[55], STRINGS[15] + ruleArrayCount);
				}

				IsInternalECCKeysSupported = true;
			}else if(ruleArrayCount == 3) {
				
				if(null != debug) {
					debug.text(40960L, className, STRINGS[55], STRINGS[15] + ruleArrayCount);
				}

				IsInternalECCKeysSupported = true;
				IsECCDiffieHellmanSupported = true;
			}
		
		}catch(JCECCARuntimeException e) {

			IsInternalECCKeysSupported = false;
			IsECCDiffieHellmanSupported = false;

			if(debug != null) { debug.text(40960L, className, STRINGS[55], STRINGS[141]); }

		}catch (NumberFormatException e) {

			IsInternalECCKeysSupported = false;
			IsECCDiffieHellmanSupported = false;
	
			if(debug != null) { debug.text(40960L, className, STRINGS[55], STRINGS[95]); }
		}
		finally {

			if(debug != null) { debug.exit(40960L, className, STRINGS[55]); }
		}
	}
	
	/**
	 * Queries the card with the given rule array and stores the returned data in here.
	 */
	private static void queryCard(String rule_array, byte [] here, int ruleArrayCount) {

		// The request, the buffer and the count are traced before the call.
		if(debug != null) {

			Object [] methodArgs = { rule_array, here, Integer.valueOf(ruleArrayCount) };
			debug.entry(40960L, className, STRINGS[93], methodArgs);
			debug.text(40960L, className, STRINGS[93],
										STRINGS[133] + rule_array + "\n" +
										STRINGS[5] + encoder.encodeBuffer(here) + "\n" +
										STRINGS[37] + ruleArrayCount);
		}

		// Return and reason codes start at 0 and are filled in by CSFIQF.
		hikmNativeInteger ffi64_jni_db_p = new hikmNativeInteger(0);
		hikmNativeInteger return_mi64 = new hikmNativeInteger(0);
		hikmNativeInteger protection_cod_i64 = new hikmNativeInteger(0);	
		byte [] initial_cod_key_value = new byte[0];

		hikmNativeInteger rule_array_count = new hikmNativeInteger(ruleArrayCount);
		byte [] key_label = new byte[0];

		// Tells the call how many bytes it may write into here.
		hikmNativeInteger target_key_length = new hikmNativeInteger(here.length);
		hikmNativeInteger target_key_token_length = new hikmNativeInteger(0);
		byte [] target_key_token = new byte[0];

		// The rule array text is converted to bytes and passed in the rule array slot of the call.
		key_label = com.ibm.crypto.hdwrCCA.provider.CharsetConverter.toBytes(rule_array);

		if( null != debug ) {

			String dumpOfHere = encoder.encodeBuffer(key_label);
			String debugstring =
				STRINGS[100] + ffi64_jni_db_p.getValue() +
				STRINGS[112] + return_mi64.getValue() +
				STRINGS[9] + rule_array_count.getValue() +
				STRINGS[87] + dumpOfHere +
				STRINGS[42] + target_key_length.getValue() +
				STRINGS[125] + target_key_token_length.getValue() + "\n";

			debug.text(40960L, className, STRINGS[93], debugstring);
		}

		// call CCA
		hikm.CSFIQF(
				ffi64_jni_db_p, 		// return code
				return_mi64, 			// reason code
				protection_cod_i64,
				initial_cod_key_value,
				rule_array_count,		// rule array count
				key_label,				// rule array
				target_key_length,		// length of here
				here,					// returned data
				target_key_token_length,
				target_key_token 
		);

		int returnCode = ffi64_jni_db_p.getValue();
		int reasonCode = return_mi64.getValue();

		if( null != debug ) {

			encoder.encodeBuffer(key_label);
			String dumpOfHere = encoder.encodeBuffer(here);
			String debugstring =
				STRINGS[13] + returnCode +
				STRINGS[112] + reasonCode +
				STRINGS[42] + target_key_length.getValue() +
				STRINGS[129] + dumpOfHere + "\n";

			debug.text(40960L, className, STRINGS[93], debugstring);
		}

		// Only a zero return code together with a zero reason code counts as success; any other
		// pair throws, and the detect methods catch that to clear their flags.
		if((returnCode == 0 && reasonCode == 0)) {

			if(debug != null) { debug.exit(40960L, className, STRINGS[93]); }

			return;

		} else {

			// if you got here then an error was encountered 
			JCECCARuntimeException jcee = null;
			// The exception carries both codes, in its message and as separate values, so callers
			// can tell failures apart.
			jcee = new JCECCARuntimeException(1,
											  STRINGS[93], 
											  STRINGS[54] + returnCode + STRINGS[113] + reasonCode,
											  returnCode, reasonCode);

			if(debug != null) {

				debug.text(40960L, className, STRINGS[93], STRINGS[88] + returnCode + STRINGS[21] + reasonCode);

				debug.exit(40960L, className, STRINGS[93]);
			}

			throw jcee;
		}
	}
}
