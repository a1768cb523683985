/*
 * Wraps an encoded key block and reads its header through native hikm calls that run only when the
 * hardware check passes. The constructor checks the input length, calls CSNBT31PJ to fill the
 * header fields, and keeps a copy of the key block trimmed to the length the native call reports.
 * Optional data blocks are read later, on demand: parseOptDataBlocks makes one CSNBT31RJ call that
 * returns every block's ID and length, then createOptDataBlock makes one more call per block to
 * fetch its data. Those later calls depend on keyBlockBytes, keyBlockLength and numOptDataBlocks,
 * so they only work after the constructor has succeeded.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;
import com.ibm.misc.HexDumpEncoder;

import java.security.InvalidParameterException;

public class TR31KeyBlock {

	/**
	 * Set once by the static initializer from the string table, and used as the class tag in every
	 * trace call.
	 */
	private static String className;
	/**
	 * May be null. Every trace call checks it first, so nothing is traced when it is null.
	 */
	private static Debug debug;

	/**
	 * One instance per key block, shared by the header parse and by every optional data call.
	 */
	private HIKM hikm = new HIKM();

	/**
	 * Holds the first keyBlockLength bytes of the caller's array. Both CSNBT31RJ calls pass it
	 * back to the native side.
	 */
	private byte[] keyBlockBytes = null;
	private String keyBlockVersion = null;

	/**
	 * Stays -1 only while the constructor is running; a successful construction overwrites it with
	 * the length the native call reports.
	 */
	private int keyBlockLength = -1;
	private String keyUsage = null;
	private String keyAlgorithm = null;
	private String keyMode = null;
	private String keyVersion = null;
	private String keyExportability = null;
	/**
	 * Block count reported by the header parse. It sizes every optional data array and bounds
	 * every loop over them.
	 */
	private int numOptDataBlocks = 0;

	private String[] optDataIds = null;
	private int[] optDataLengths = null;
	/**
	 * Stays null until getOptDataBlocks runs with a nonzero count; toString checks for null to
	 * decide whether to load it.
	 */
	private TR31OptionalDataBlock[] optDataBlocks = null;

	/**
	 * Rejects input before any native work: null or empty input, or a length outside 16..9992,
	 * raises InvalidParameterException. Without the hardware check, or when the native call fails,
	 * it throws a runtime exception instead. The fields are assigned only after a zero status, so
	 * no partly filled object can be returned.
	 */
	public TR31KeyBlock(byte[] keyBlock) {
		if (null != debug) {
			debug.entry(Debug.TYPE_PUBLIC, TR31KeyBlock.className,
					decodedStrings[76]);
		}
		// The encoder is only used to hex-dump buffers in trace output, so it is created only when
		// tracing is on.
		HexDumpEncoder encoder = null;
		if (null != debug) {
			encoder = new HexDumpEncoder();
		}
		if (null == keyBlock || 0 == keyBlock.length) {
			InvalidParameterException e = new InvalidParameterException(decodedStrings[62]);
			if (null != debug) {
				debug.exception(Debug.TYPE_FINER, TR31KeyBlock.className,
						decodedStrings[76], e);
			}
			throw e;
		} else {
			int length = keyBlock.length;
			// Both bounds are inclusive: 15 or 9993 bytes is rejected, while 16 or 9992 bytes goes
			// on to the native call.
			if (16 > length || 9992 < length) {
				InvalidParameterException e = new InvalidParameterException(
						new StringBuilder().append(decodedStrings[65]).append(length).append(decodedStrings[18]).toString());
				if (null != debug) {
					debug.exception(Debug.TYPE_FINER, TR31KeyBlock.className,
							decodedStrings[76], e);
				}
				throw e;
			} else {
				// All header parsing happens in the native call, so when the hardware check fails
				// the else branch throws and no object is built.
				if (HardwareCheck.getIsHCR7790OrLaterPresent()) {
					hikmNativeInteger status = new hikmNativeInteger(0);
					hikmNativeInteger reason = new hikmNativeInteger(0);
					// Empty key and optional-data inputs mean this call only reads the header.
					// Each output array's size sets how many bytes the native side can write for
					// that field: 1 for version, algorithm, mode and exportability, 2 for usage
					// and key version.
					byte[] keyOut = new byte[0];
					hikmNativeInteger lengthKeyOut = new hikmNativeInteger(0);
					hikmNativeInteger lengthKeyBlkIn = new hikmNativeInteger(
							length);
					hikmNativeInteger lengthOptDataIn = new hikmNativeInteger(0);
					byte[] optDataIn = new byte[0];
					byte[] keyBlkVersion = new byte[1];
					hikmNativeInteger lengthKeyBlk = new hikmNativeInteger(0);
					byte[] keyUsage = new byte[2];
					byte[] keyAlgorithm = new byte[1];
					byte[] keyMode = new byte[1];
					byte[] keyVersion = new byte[2];
					byte[] keyExport = new byte[1];
					hikmNativeInteger numOptData = new hikmNativeInteger(0);
					if (null != debug) {
						String temp_optDataIn = decodedStrings[54];
						if (null != optDataIn) {
							temp_optDataIn = encoder.encodeBuffer(optDataIn);
						}
						String temp_keyBlockBytes = encoder.encodeBuffer(keyBlock);
						String temp = new StringBuilder().append(decodedStrings[42]).append(status.getValue())
								.append(decodedStrings[2]).append(reason.getValue())
								.append(decodedStrings[26]).append(lengthOptDataIn.getValue())
								.append(decodedStrings[74]).append(temp_optDataIn)
								.append(decodedStrings[28]).append(lengthKeyBlkIn.getValue())
								.append(decodedStrings[69]).append(temp_keyBlockBytes)
								.append('\n').toString();
						debug.text(Debug.TYPE_FINEST, TR31KeyBlock.className, decodedStrings[76], temp);
					}
					// An IllegalArgumentException from the native call is traced and rethrown as a
					// RuntimeException whose message includes the original exception's text.
					try {
						this.hikm.CSNBT31PJ(status, reason, lengthKeyOut, keyOut, lengthOptDataIn, optDataIn, lengthKeyBlkIn, keyBlock, keyBlkVersion, lengthKeyBlk, keyUsage, keyAlgorithm, keyMode, keyVersion, keyExport, numOptData);
					} catch (IllegalArgumentException e) {
						if (null != debug) {
							debug.exception(Debug.TYPE_PUBLIC, TR31KeyBlock.className, decodedStrings[76], e);
						}
						throw new RuntimeException(new StringBuilder().append(decodedStrings[77]).append(e).toString());
					}
					if (null != debug) {
						debug.text(Debug.TYPE_FINE, TR31KeyBlock.className, decodedStrings[76], new StringBuilder().append(decodedStrings[87]).append(status.getValue()).append(decodedStrings[89]).append(reason.getValue()).toString());
					}
					// Trace after the call: hex dumps of every output buffer as the native side
					// filled it.
					if (null != debug) {
						String temp_keyOut = decodedStrings[54];
						if (null != keyOut) {
							temp_keyOut = encoder.encodeBuffer(keyOut);
						}
						String temp_keyBlkVersion = decodedStrings[54];
						if (null != keyBlkVersion) {
							temp_keyBlkVersion = encoder.encodeBuffer(keyBlkVersion);
						}
						String temp_keyUsage = decodedStrings[54];
						if (null != keyUsage) {
							temp_keyUsage = encoder.encodeBuffer(keyUsage);
						}
						String temp_keyAlgorithm = decodedStrings[54];
						if (null != keyAlgorithm) {
							temp_keyAlgorithm = encoder.encodeBuffer(keyAlgorithm);
						}
						String temp_keyMode = decodedStrings[54];
						if (null != keyMode) {
							temp_keyMode = encoder.encodeBuffer(keyMode);
						}
						String temp_keyVersion = decodedStrings[54];
						if (null != keyVersion) {
							temp_keyVersion = encoder.encodeBuffer(keyVersion);
						}
						String temp_keyExport = decodedStrings[54];
						if (null != keyExport) {
							temp_keyExport = encoder.encodeBuffer(keyExport);
						}
						String temp = new StringBuilder().append(decodedStrings[15]).append(status.getValue())
								.append(decodedStrings[41]).append(reason.getValue())
								.append(decodedStrings[14]).append(lengthKeyOut.getValue())
								.append(decodedStrings[37]).append(temp_keyOut)
								.append(decodedStrings[64]).append(temp_keyBlkVersion)
								.append(decodedStrings[32]).append(lengthKeyBlk.getValue())
								.append(decodedStrings[23]).append(temp_keyUsage)
								.append(decodedStrings[24]).append(temp_keyAlgorithm)
								.append(decodedStrings[88]).append(temp_keyMode)
								.append(decodedStrings[91]).append(temp_keyVersion)
								.append(decodedStrings[45]).append(temp_keyExport)
								.append(decodedStrings[43]).append(numOptData.getValue())
								.append('\n').toString();
						debug.text(Debug.TYPE_FINEST, TR31KeyBlock.className, decodedStrings[76], temp);
					}
					// A nonzero status means the native parse failed. Both status and reason are
					// passed to the exception so it carries the hardware's codes.
					if (0 != status.getValue()) {
						JCECCARuntimeException e = new JCECCARuntimeException(
								1,
								decodedStrings[68], new StringBuilder().append(decodedStrings[92])
										.append(status.getValue()).append(decodedStrings[66])
										.append(reason.getValue()).toString(),
								status.getValue(), reason.getValue());
						if (null != debug) {
							debug.exception(8192L,
									TR31KeyBlock.className, decodedStrings[76],
									e);
							debug.exit(8192L,
									TR31KeyBlock.className, decodedStrings[76]);
						}
						throw e;
					} else {
						// Each byte field is turned into a String through CharsetConverter, so the
						// getters return text rather than raw bytes.
						this.keyBlockVersion = CharsetConverter.fromBytes(keyBlkVersion);
						this.keyBlockLength = lengthKeyBlk.getValue();
						this.keyUsage = CharsetConverter.fromBytes(keyUsage);
						this.keyAlgorithm = CharsetConverter.fromBytes(keyAlgorithm);
						this.keyMode = CharsetConverter.fromBytes(keyMode);
						this.keyVersion = CharsetConverter.fromBytes(keyVersion);
						this.keyExportability = CharsetConverter.fromBytes(keyExport);
						this.numOptDataBlocks = numOptData.getValue();

						// Copies only as many bytes as the native call reports. For example, a
						// 200-byte input with a reported length of 144 keeps bytes 0 to 143. The
						// loop indexes keyBlock directly, so a reported length larger than the
						// input would raise ArrayIndexOutOfBoundsException.
						this.keyBlockBytes = new byte[this.keyBlockLength];
						for (int i = 0; i < this.keyBlockLength; i++) {
							this.keyBlockBytes[i] = keyBlock[i];
						}
						if (null != debug) {
							debug.exit(Debug.TYPE_PUBLIC, TR31KeyBlock.className, decodedStrings[76]);
						}
					}
				} else {
					RuntimeException e = new RuntimeException(decodedStrings[83]);
					if (null != debug) {
						debug.exception(Debug.TYPE_FINER, TR31KeyBlock.className, decodedStrings[76], e);
					}
					throw e;
				}
			}
		}
	}

	public String getKeyBlockVersion() {
		return this.keyBlockVersion;
	}

	public int getKeyBlockLength() {
		return this.keyBlockLength;
	}

	public String getKeyUsage() {
		return this.keyUsage;
	}

	/**
	 * Compares the stored usage against two string-table entries and returns the matching
	 * description. Any other value, including null, falls through to the last entry.
	 */
	public String getKeyUsageAsString() {
		String keyUsageStr = "";
		if (decodedStrings[47].equals(this.keyUsage)) {
			keyUsageStr = decodedStrings[79];
		} else if (decodedStrings[55].equals(this.keyUsage)) {
			keyUsageStr = decodedStrings[22];
		} else {
			keyUsageStr = decodedStrings[7];
		}
		return keyUsageStr;
	}

	public String getKeyAlgorithm() {
		return this.keyAlgorithm;
	}

	/**
	 * Picks a description by comparing the stored algorithm field in order; when no branch
	 * matches, the final else entry is returned.
	 */
	public String getKeyAlgorithmAsString() {
		String keyAlgorithmStr = "";
		if ("".equals(this.keyAlgorithm)) {
			keyAlgorithmStr = decodedStrings[59];
		} else if ("".equals(this.keyAlgorithm)) {
			keyAlgorithmStr = decodedStrings[80];
		} else {
			keyAlgorithmStr = decodedStrings[50];
		}
		return keyAlgorithmStr;
	}

	public String getKeyMode() {
		return this.keyMode;
	}

	/**
	 * Same pattern as the algorithm lookup, applied to the mode field, with three comparisons
	 * before the fallback.
	 */
	public String getKeyModeAsString() {
		String keyModeStr = "";
		if ("".equals(this.keyMode)) {
			keyModeStr = decodedStrings[4];
		} else if ("".equals(this.keyMode)) {
			keyModeStr = decodedStrings[52];
		} else if ("".equals(this.keyMode)) {
			keyModeStr = decodedStrings[35];
		} else {
			keyModeStr = decodedStrings[86];
		}
		return keyModeStr;
	}

	public String getKeyVersion() {
		return this.keyVersion;
	}

	public String getKeyExportability() {
		return this.keyExportability;
	}

	/**
	 * Same pattern, applied to the exportability field, with three comparisons before the
	 * fallback.
	 */
	public String getKeyExportabilityAsString() {
		String keyExpStr = "";
		if ("".equals(this.keyExportability)) {
			keyExpStr = decodedStrings[72];
		} else if ("".equals(this.keyExportability)) {
			keyExpStr = decodedStrings[33];
		} else if ("".equals(this.keyExportability)) {
			keyExpStr = decodedStrings[10];
		} else {
			keyExpStr = decodedStrings[39];
		}
		return keyExpStr;
	}

	public int getNumOptDataBlocks() {
		return this.numOptDataBlocks;
	}

	/**
	 * Every call with a nonzero count redoes all the native work: one listing call, then one call
	 * per block. A zero count returns an empty array at once, with no native call. The cached
	 * array is kept for toString, but callers get new block objects built from each cached block's
	 * ID and data, so changing the returned array leaves the cache alone.
	 */
	public TR31OptionalDataBlock[] getOptDataBlocks() {
		int refNumOptDataBlocks = this.numOptDataBlocks;
		if (0 == refNumOptDataBlocks) {
			return new TR31OptionalDataBlock[0];
		}
		this.optDataBlocks = new TR31OptionalDataBlock[refNumOptDataBlocks];
		this.optDataIds = new String[refNumOptDataBlocks];
		this.optDataLengths = new int[refNumOptDataBlocks];
		// Must run before the loop below, because it fills optDataIds and optDataLengths. It
		// replaces the two arrays allocated just above with its own.
		parseOptDataBlocks();

		int i = 0;
		try {
			while (i < refNumOptDataBlocks) {
				this.optDataBlocks[i] = createOptDataBlock(this.optDataIds[i], this.optDataLengths[i]);
				i++;
			}
		} catch (Exception e) {
			// The message names the failing index i along with that block's ID and length. i is
			// still the index that failed, because it is only incremented after a block is
			// created.
			RuntimeException e2 = new RuntimeException(new StringBuilder().append(decodedStrings[82]).append(i).append(decodedStrings[8]).append(this.optDataIds[i]).append(decodedStrings[27]).append(this.optDataLengths[i]).toString(), e);
			if(null != debug) {
				debug.exception(Debug.TYPE_FINER, className, decodedStrings[70], e2);
			}
			throw e2;
		}
		TR31OptionalDataBlock[] optDataBlocksCopy = new TR31OptionalDataBlock[refNumOptDataBlocks];
		for (int idx = 0; idx < refNumOptDataBlocks; idx++) {
			optDataBlocksCopy[idx] = new TR31OptionalDataBlock(this.optDataBlocks[idx].getOptDataID(), this.optDataBlocks[idx].getOptData());
		}
		return optDataBlocksCopy;
	}

	/**
	 * First native pass: one CSNBT31RJ call with format 1 and a tag from the string table, asking
	 * for every block's ID and length, but no data. On a zero status the 2-byte IDs become Strings
	 * and the char lengths become ints in the instance arrays. It returns the block count
	 * unchanged.
	 */
	private int parseOptDataBlocks() {
		if (null != debug) {
			debug.entry(Debug.TYPE_PUBLIC, TR31KeyBlock.className,
					decodedStrings[84]);
		}
		HexDumpEncoder encoder = null;
		if (null != debug) {
			encoder = new HexDumpEncoder();
		}
		hikmNativeInteger status = new hikmNativeInteger(0);
		hikmNativeInteger reason = new hikmNativeInteger(0);
		byte[] keyOut = new byte[0];
		hikmNativeInteger lengthKeyOut = new hikmNativeInteger(0);
		hikmNativeInteger lengthKeyBlkIn = new hikmNativeInteger(this.keyBlockLength);
		hikmNativeInteger numOptDataToParse = new hikmNativeInteger(this.numOptDataBlocks);
		hikmNativeInteger optDataFormat = new hikmNativeInteger(1);
		byte[] optDataTagSZS = CharsetConverter.toBytes(decodedStrings[1]);
		// One 2-byte ID slot and one char length slot per block. For example, three blocks give a
		// 3-by-2 byte array and a char[3], both zeroed for the native side to fill.
		byte[][] optDataIds = new byte[this.numOptDataBlocks][];
		for (int i = 0; i < optDataIds.length; i++) {
			optDataIds[i] = new byte[2];
			optDataIds[i][0] = 0;
			optDataIds[i][1] = 0;
		}
		char[] optDataLengths = new char[this.numOptDataBlocks];
		for (int i = 0; i < this.numOptDataBlocks; i++) {
			optDataLengths[i] = 0;
		}
		byte[] keyBlockVersion = new byte[2];
		keyBlockVersion[0] = 0;
		keyBlockVersion[1] = 0;
		hikmNativeInteger lengthEncKeyBlock = new hikmNativeInteger(0);
		byte[] encKeyBlock = new byte[0];
		// Trace before the call. The ID and length listing shows only the zeroed buffers at this
		// point; a failure while building it is traced but not rethrown, so tracing cannot stop
		// the parse.
		if (null != debug) {
			String temp_optDataTagSZS = encoder.encodeBuffer(optDataTagSZS);
			String temp_keyBkBytes = encoder.encodeBuffer(this.keyBlockBytes);
			String temp_optDataIds = decodedStrings[54];
			if (0 < this.numOptDataBlocks) {
				StringBuilder sb = new StringBuilder();
				int i = 0;
				try {
					for (; i < this.numOptDataBlocks; i++) {
						byte[] temp_optDataIds_bytes = new byte[2];
						temp_optDataIds_bytes[0] = optDataIds[i][0];
						temp_optDataIds_bytes[1] = optDataIds[i][1];
						sb.append(decodedStrings[9]);
						sb.append(decodedStrings[93]);
						sb.append(CharsetConverter.fromBytes(temp_optDataIds_bytes));
						sb.append(decodedStrings[17]);
						sb.append(String.valueOf((int) optDataLengths[i]));
					}
				} catch (Exception e) {
					if (null != debug) {
						RuntimeException e2 = new RuntimeException(new StringBuilder().append(decodedStrings[81]).append(i).toString(), e);
						debug.exception(Debug.TYPE_PUBLIC, TR31KeyBlock.className, decodedStrings[84], e2);
					}
				}
				temp_optDataIds = sb.toString();
			}
			String temp = new StringBuilder().append(decodedStrings[11]).append(status.getValue())
					.append(decodedStrings[41]).append(reason.getValue())
					.append(decodedStrings[95]).append(optDataFormat.getValue())
					.append(decodedStrings[61]).append(temp_optDataTagSZS)
					.append(decodedStrings[43]).append(numOptDataToParse.getValue())
					.append(decodedStrings[13]).append(lengthKeyBlkIn.getValue())
					.append(decodedStrings[25]).append(temp_keyBkBytes)
					.append(decodedStrings[46]).append(temp_optDataIds)
					.append('\n').toString();
			debug.text(Debug.TYPE_FINEST, TR31KeyBlock.className, decodedStrings[84], temp);
		}
		try {
			this.hikm.CSNBT31RJ(status, reason, lengthKeyOut, keyOut, optDataFormat, optDataTagSZS, lengthKeyBlkIn,
					this.keyBlockBytes, keyBlockVersion, numOptDataToParse, optDataIds, optDataLengths,
					lengthEncKeyBlock, encKeyBlock);
		} catch (IllegalArgumentException e) {
			if (null != debug) {
				debug.exception(Debug.TYPE_PUBLIC, TR31KeyBlock.className, decodedStrings[84], e);
			}
			throw new RuntimeException(new StringBuilder().append(decodedStrings[29]).append(e).toString());
		}
		if (null != debug) {
			debug.text(Debug.TYPE_FINE, TR31KeyBlock.className, decodedStrings[84], new StringBuilder().append(decodedStrings[0]).append(status.getValue()).append(decodedStrings[89]).append(reason.getValue()).toString());
		}
		// Trace after the call. It lists the same buffers again, now filled by the native side,
		// and again swallows any formatting failure.
		if (null != debug) {
			String temp_keyOut = decodedStrings[54];
			if (null != keyOut) {
				temp_keyOut = encoder.encodeBuffer(keyOut);
			}
			String temp_optDataIds = "";
			StringBuilder sb = new StringBuilder();
			int i = 0;
			try {
				for (; i < this.numOptDataBlocks; i++) {
					byte[] temp_optDataIds_bytes = new byte[2];
					temp_optDataIds_bytes[0] = optDataIds[i][0];
					temp_optDataIds_bytes[1] = optDataIds[i][1];
					sb.append(decodedStrings[9]);
					sb.append(decodedStrings[93]);
					sb.append(CharsetConverter.fromBytes(temp_optDataIds_bytes));
					sb.append(decodedStrings[17]);
					sb.append(String.valueOf((int) optDataLengths[i]));
				}
			} catch (Exception e) {
				if (null != debug) {
					RuntimeException e2 = new RuntimeException(new StringBuilder().append(decodedStrings[81]).append(i).toString(), e);
					debug.exception(Debug.TYPE_PUBLIC, TR31KeyBlock.className, decodedStrings[84], e2);
				}
			}
			temp_optDataIds = sb.toString();
			String temp = new StringBuilder().append(decodedStrings[60]).append(status.getValue())
					.append(decodedStrings[41]).append(reason.getValue())
					.append(decodedStrings[14]).append(lengthKeyOut.getValue())
					.append(decodedStrings[37]).append(temp_keyOut)
					.append(decodedStrings[43]).append(numOptDataToParse.getValue())
					.append(decodedStrings[46]).append(temp_optDataIds)
					.append('\n').toString();
			debug.text(Debug.TYPE_FINEST, TR31KeyBlock.className, decodedStrings[84], temp);
		}
		// A nonzero status aborts the parse and leaves the instance arrays exactly as they were
		// before this call.
		if (0 != status.getValue()) {
			JCECCARuntimeException e = new JCECCARuntimeException(
					1,
					decodedStrings[67], new StringBuilder().append(decodedStrings[40]).
					append(status.getValue()).append(decodedStrings[66]).append(reason.getValue()).toString(), status.getValue(),
					reason.getValue());
			if (null != debug) {
				debug.exception(8192L, TR31KeyBlock.className,
						decodedStrings[84], e);
				debug.exit(8192L, TR31KeyBlock.className,
						decodedStrings[84]);
			}
			throw e;
		} else {
			// Each char length widens to int without a sign change; for example, char 12 becomes
			// 12.
			this.optDataIds = new String[this.numOptDataBlocks];
			this.optDataLengths = new int[this.numOptDataBlocks];
			int i = 0;
			try {
				for (; i < this.numOptDataBlocks; i++) {
					this.optDataIds[i] = CharsetConverter.fromBytes(optDataIds[i]);
					this.optDataLengths[i] = optDataLengths[i];
				}
			} catch (Exception e) {
				// A conversion failure is rethrown with the index of the block that failed.
				RuntimeException e2 = new RuntimeException(new StringBuilder().append(decodedStrings[31]).append(i).append(decodedStrings[57]).toString(), e);
				if(null != debug) {
					debug.exception(Debug.TYPE_FINER, className, decodedStrings[84], e2);
				}
				throw e2;
			}
			if (null != debug) {
				debug.exit(Debug.TYPE_PUBLIC, TR31KeyBlock.className, decodedStrings[84]);
			}
		}
		return this.numOptDataBlocks;
	}

	/**
	 * A reported length of exactly 4 returns a block with empty data and makes no native call. Any
	 * other length fetches the data with a second CSNBT31RJ call. Lengths arrive as char values of
	 * at most 65535, so the buffer of 4 times the length is at most 262140 bytes, which fits in an
	 * int.
	 */
	private TR31OptionalDataBlock createOptDataBlock(String optDataID, int optDataLength) {
		TR31OptionalDataBlock returnVal = null;
		if (4 == optDataLength) {
			if(null != debug) {
				debug.entry(Debug.TYPE_PUBLIC, TR31KeyBlock.className, decodedStrings[21], optDataID, optDataLength);
			}
			returnVal = new TR31OptionalDataBlock(optDataID, "");
			if(null != debug) {
				debug.exit(Debug.TYPE_PUBLIC, TR31KeyBlock.className, decodedStrings[21], returnVal);
			}
			return returnVal;
		} else {
			if(null != debug) {
				debug.entry(Debug.TYPE_PUBLIC, TR31KeyBlock.className, decodedStrings[49], optDataID, optDataLength);
			}
			HexDumpEncoder encoder = null;
			if (null != debug) {
				encoder = new HexDumpEncoder();
			}
			hikmNativeInteger status = new hikmNativeInteger(0);
			hikmNativeInteger reason = new hikmNativeInteger(0);
			byte[] keyOut = new byte[0];
			hikmNativeInteger lengthKeyOut = new hikmNativeInteger(0);
			hikmNativeInteger lengthKeyBlkIn = new hikmNativeInteger(this.keyBlockLength);
			hikmNativeInteger optDataFormat = new hikmNativeInteger(1);
			byte[] optDataTag = CharsetConverter.toBytes(decodedStrings[90]);
			// The same value is both the buffer size and the in/out length. For example, a
			// reported length of 20 gives an 80-byte buffer, and the native call writes back how
			// many bytes it actually used.
			hikmNativeInteger lengthOptData = new hikmNativeInteger(4 * optDataLength);
			byte[] optData = new byte[4 * optDataLength];
			byte[] optDataIDBytes = CharsetConverter.toBytes(optDataID);
			// Empty ID and length arrays, because this call asks for one block's data rather than
			// a listing.
			byte[][] optDataIds = new byte[0][0];
			char[] optDataLengths = new char[0];
			hikmNativeInteger lengthEncKeyBlock = new hikmNativeInteger(0);
			if (null != debug) {
				String temp_optDataTag = encoder.encodeBuffer(optDataTag);
				String temp_keyBkBytes = encoder.encodeBuffer(this.keyBlockBytes);
				String temp_optDataIDBytes = encoder.encodeBuffer(optDataIDBytes);
				String temp = new StringBuilder().append(decodedStrings[16]).append(status.getValue())
						.append(decodedStrings[2]).append(reason.getValue())
						.append(decodedStrings[26]).append(optDataFormat.getValue())
						.append(decodedStrings[74]).append(temp_optDataTag)
						.append(decodedStrings[6]).append(lengthKeyBlkIn.getValue())
						.append(decodedStrings[48]).append(temp_keyBkBytes)
						.append(decodedStrings[30]).append(lengthOptData.getValue())
						.append(decodedStrings[20]).append(temp_optDataIDBytes)
						.append('\n').toString();
				debug.text(Debug.TYPE_FINEST, TR31KeyBlock.className, decodedStrings[75], temp);
			}
			try {
				this.hikm.CSNBT31RJ(status, reason, lengthKeyOut, keyOut, optDataFormat, optDataTag, lengthKeyBlkIn, this.keyBlockBytes, optDataIDBytes, lengthEncKeyBlock, optDataIds, optDataLengths, lengthOptData, optData);
			} catch (IllegalArgumentException e) {
				if (null != debug) {
					debug.exception(Debug.TYPE_PUBLIC, TR31KeyBlock.className, decodedStrings[84], e);
				}
				throw new RuntimeException(new StringBuilder().append(decodedStrings[29]).append(e).toString());
			}
			if (null != debug) {
				debug.text(Debug.TYPE_FINE, TR31KeyBlock.className, decodedStrings[75], new StringBuilder().append(decodedStrings[0]).append(status.getValue()).append(decodedStrings[89]).append(reason.getValue()).toString());
			}
			if (null != debug) {
				String temp_optDataIDBytes = encoder.encodeBuffer(optDataIDBytes);
				String temp_optData = encoder.encodeBuffer(optData);
				String temp = new StringBuilder().append(decodedStrings[3]).append(status.getValue())
						.append(decodedStrings[2]).append(reason.getValue())
						.append(decodedStrings[78]).append(lengthKeyBlkIn.getValue())
						.append(decodedStrings[20]).append(temp_optDataIDBytes)
						.append(decodedStrings[30]).append(lengthOptData.getValue())
						.append(decodedStrings[94]).append(temp_optData)
						.append('\n').toString();
				debug.text(Debug.TYPE_FINEST, TR31KeyBlock.className, decodedStrings[75], temp);
			}
			// A nonzero status raises the same exception type and message entries as the listing
			// pass, with this call's status and reason.
			if (0 != status.getValue()) {
				JCECCARuntimeException t = new JCECCARuntimeException(
						1,
						decodedStrings[67], new StringBuilder().append(decodedStrings[40]).
						append(status.getValue()).append(decodedStrings[66]).append(reason.getValue()).toString(), status.getValue(),
						reason.getValue());
				if (null != debug) {
					debug.exception(8192L, TR31KeyBlock.className,
							decodedStrings[75], t);
					debug.exit(8192L, TR31KeyBlock.className,
							decodedStrings[75]);
				}
				throw t;
			} else {
				// Copies only the byte count the native call wrote back. For example, if it
				// reports 36 bytes of an 80-byte buffer, only bytes 0 to 35 become the block's
				// data.
				int refOptDataByteLength = lengthOptData.getValue();
				byte[] optDataBytes = new byte[refOptDataByteLength];
				int i = 0;
				while (i < refOptDataByteLength) {
					optDataBytes[i] = optData[i];
					i++;
				}
				returnVal = new TR31OptionalDataBlock(CharsetConverter.fromBytes(optDataIDBytes),
						CharsetConverter.fromBytes(optDataBytes));
			}
		}
		// Only the data-fetching branch reaches this exit trace, because the length-4 branch
		// returns earlier.
		if(null != debug) {
			debug.exit(Debug.TYPE_PUBLIC, TR31KeyBlock.className, decodedStrings[49]);
		}
		return returnVal;
	}

	/**
	 * If blocks exist but have not been loaded, it calls getOptDataBlocks only for its side effect
	 * of filling the optDataBlocks cache, which the loop below reads. A zero count skips both the
	 * load and the loop. The 1024 or 512 passed to StringBuilder is only its starting capacity.
	 */
	@Override
	public String toString() {
		if (0 < this.numOptDataBlocks && null == this.optDataBlocks) {
			getOptDataBlocks();
		}
		String lineSeparator = "\n";
		String indent = decodedStrings[44];
		StringBuilder theString = null;
		if (0 < this.numOptDataBlocks) {
			theString = new StringBuilder(1024);
		} else {
			theString = new StringBuilder(512);
		}
		theString.append(decodedStrings[58]).append(lineSeparator).append(indent).append(decodedStrings[12])
				.append(getKeyBlockVersion()).append(lineSeparator).append(indent).append(decodedStrings[71])
				.append(getKeyBlockLength()).append(lineSeparator).append(indent).append(decodedStrings[34])
				.append(getKeyUsage()).append(decodedStrings[63]).append(getKeyUsageAsString()).append(decodedStrings[51]).append(lineSeparator).append(indent)
				.append(decodedStrings[85]).append(getKeyAlgorithm()).append(decodedStrings[53]).append(getKeyAlgorithmAsString()).append(decodedStrings[51]).append(lineSeparator).append(indent)
				.append(decodedStrings[19]).append(getKeyMode()).append(decodedStrings[53]).append(getKeyModeAsString()).append(decodedStrings[51]).append(lineSeparator).append(indent)
				.append(decodedStrings[56]).append(getKeyVersion()).append(lineSeparator).append(indent)
				.append(decodedStrings[73]).append(getKeyExportability()).append(decodedStrings[53]).append(getKeyExportabilityAsString()).append(decodedStrings[51]).append(lineSeparator).append(indent)
				.append(decodedStrings[38]).append(getNumOptDataBlocks());
		// Each block is appended on its own line by calling its toString(2).
		for (int i = 0; i < this.numOptDataBlocks; i++) {
			theString.append(lineSeparator).append(this.optDataBlocks[i].toString(2));
		}
		return theString.toString();
	}

	/**
	 * Assigned once in the static initializer. Every message, trace tag and comparison value in
	 * the class is read from it by index.
	 */
	private static final String[] decodedStrings;

	// Decodes the string table from two encoded parts, each made of length-prefixed chunks.
	static {
		// 96 slots: one table entry is written per chunk read, in order.
		String[] strings = new String[96];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// The first chunk's length is fixed here; every later chunk's length comes from the
		// character that follows the previous chunk.
		char chunkLength = '\u0018';
		int key = 249;
		boolean secondPart = false;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// The mask cycles with period 7 over each character's position in its chunk and is
				// XORed with the key. For example, j = 8 uses case 1, mask 114, giving 249 ^ 114 =
				// 139 with the first part's key.
				switch (j % 7) {
				case 0:
					mask = 39;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 148;
					break;
				case 3:
					mask = 189;
					break;
				case 4:
					mask = 83;
					break;
				case 5:
					mask = 241;
					break;
				default:
					mask = 107;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			// Interning makes equal entries share one String instance.
			strings[count++] = new String(chars).intern();
			pos += chunkLength;
			// pos now points at the next length character. The pos++ at the top of the loop then
			// steps past it to the chunk's first character.
			if (pos < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			// When the first part runs out, the loop restarts on the second part with its own key
			// and first chunk length. When the second part runs out, the loop stops.
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u0017';
			pos = -1;
			key = 53;
			secondPart = true;
		}
		// The table has to be assigned before the next two lines, because both read entries from
		// it.
		decodedStrings = strings;
		debug = Debug.getInstance(decodedStrings[36]);
		className = decodedStrings[5];
	}
}
