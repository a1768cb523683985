/*
 * Wraps and unwraps DES and triple-DES keys as ASC X9 TR-31 key blocks by passing key tokens, or
 * key labels, to native calls on the shared ccaLibrary object. One of the engineInit overloads has
 * to run first. It checks the mode and the triple-DES wrapping key, records WRAP or UNWRAP in
 * state, and resets the header settings (key type, label, key usage, optional data blocks), which
 * a CCAAlgorithmParameterSpec may then override. engineWrap first encodes any optional blocks
 * through buildOptionalData, then builds a rule array from keyUsage, calls CSNBT31XJ and trims the
 * output buffer. engineUnwrap builds its own rule array, calls CSNBT31IJ and turns the returned
 * 64-byte token into a DESKey or DESedeKey, converted by label when the key type is CKDS. Every
 * path writes its entry, exit, exceptions and hex dumps of its arguments to debug when that is
 * non-null.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;
import com.ibm.misc.HexDumpEncoder;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * This class implements the algorithm to wrap and unwrap key material using ASC X9 TR-31 specifications.
 * 
 */
public final class DESedeTR31KeyWrap extends SymmetricKeyWrap {
			
	/**
	 * Created once in the static initializer, so every instance of this class makes its native
	 * calls through the same object.
	 */
	private static final HIKM ccaLibrary;
	/**
	 * Passed as keyDataLength to the export call for a DES key (16) or a triple-DES key (32).
	 * Doubling DESEDE_KEY_LENGTH gives the 64 bytes that engineGetOutputSize reports in UNWRAP
	 * state.
	 */
	private static final int DES_KEY_LENGTH = 16;
	private static final int DESEDE_KEY_LENGTH = 32;
	
	/**
	 * Set only by setCipherState during init. engineWrap requires WRAP and engineUnwrap requires
	 * UNWRAP, so an instance still UNINITIALIZED fails both with IllegalStateException.
	 */
	private CipherState state = CipherState.UNINITIALIZED;
	
	/**
	 * Wrapping key from the last successful init. The init paths accept only a DESedeKey, and
	 * engineWrap and engineUnwrap cast it back to that type.
	 */
	private Key key = null;
	
	/**
	 * Header settings are reset on every init and overridden by a parameter spec. keyUsage selects
	 * the rule keywords for both calls, and a CKDS keyType makes engineUnwrap convert its result
	 * using label.
	 */
	private SymmetricKeyConstants.KeyType keyType = defaultKeyType;
	private String label = null;
	private SymmetricKeyConstants.KeyUsage keyUsage = null;
	
	/**
	 * optionalDataCount and optionalDataBlocks come from the spec. optionalData and
	 * optionalDataLength hold the encoded blocks that buildOptionalData produces for the export
	 * call.
	 */
	private int optionalDataCount = 0;
	private TR31OptionalDataBlock[] optionalDataBlocks = null;
	private byte[] optionalData = null;
	private int optionalDataLength = 0;
	
	/**
	 * When debug is null, all tracing and hex dumping is skipped. encoder is recreated at the
	 * start of each wrap, unwrap or build call only when debug is non-null, and it is only used
	 * under that same condition.
	 */
	private static Debug debug;
	private static String debugSource;
	private static HexDumpEncoder encoder;
	/**
	 * Message and name table filled by the static initializer and indexed by constant positions
	 * throughout the class.
	 */
	private static final String[] strings;

	static {
		// Decode the string table: two packed tables, each entry prefixed by its length
		// (except the first entry of a table) and masked with a per-table key.
		String[] table = new String[116];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The first entry of each packed table has a fixed length; the length of each later entry
		// is read from the character just before it.
		int entryLength = 35;
		int tableKey = 60;
		// pos starts at -1 so that the increment at the top of the loop places the first entry at
		// index 0. After that, the same increment steps over each length character.
		int pos = -1;
		boolean secondTable = false;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + entryLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles through seven values by character index modulo 7 and is combined
				// with the per-table key before it is XORed into each character.
				switch (index % 7) {
					case 0:
						mask = 200;
						break;
					case 1:
						mask = 99;
						break;
					case 2:
						mask = 29;
						break;
					case 3:
						mask = 239;
						break;
					case 4:
						mask = 93;
						break;
					case 5:
						mask = 167;
						break;
					default:
						mask = 9;
						break;
				}
				chars[index] = (char) (chars[index] ^ (tableKey ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			pos += entryLength;
			// While characters remain, the next length is read and decoding continues. At the end
			// of the first table the loop switches once to the second table with its own first
			// length and key, and it stops at the end of the second.
			if (pos < packedLength) {
				entryLength = packed.charAt(pos);
				continue;
			}
			if (secondTable) {
				break;
			}
			secondTable = true;
			packed = "";
			packedLength = packed.length();
			entryLength = 22;
			tableKey = 88;
			pos = -1;
		}
		strings = table;
		// Created after the table is complete, because the debug lookup and debugSource both read
		// entries from it.
		ccaLibrary = new HIKM();
		debug = Debug.getInstance(strings[3]);
		debugSource = strings[5];
		encoder = null;
	}
	
	/**
	 * Creates and initializes a new instance of {@code DESedeTR31KeyWrap}.
	 */
	public DESedeTR31KeyWrap() {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugSource, strings[23]);
		}

		// The provider must be initialized before the authorization check. An unauthorized class
		// fails construction with SecurityException, after the exception and exit are traced.
		IBMJCECCA.ensureInitialized();
		if (IBMJCECCA.isAuthorized(this.getClass()) == false) {
			SecurityException e = new SecurityException(strings[66]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[23], e);
				debug.exit(Debug.TYPE_FINE, debugSource, strings[23]);
			}
			throw e;
		}
		
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugSource, strings[23]);
		}
	}
	
	/**
	 * No block size is defined for this key wrap cipher, so this always throws
	 * UnsupportedOperationException.
	 */
	@Override
	protected int engineGetBlockSize() {
		UnsupportedOperationException e = new UnsupportedOperationException(strings[88]);
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugSource, strings[37]);
			debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[37], e);
			debug.exit(Debug.TYPE_FINE, debugSource, strings[37]);
		}
		throw e;
	}

	/**
	 * inputLength is ignored. The result is 9992, the size of the wrap output buffer, except in
	 * UNWRAP state, where it is 16 times 2 times 2, that is 64, the size of the unwrap output
	 * buffer.
	 */
	@Override 
	protected int engineGetOutputSize(int inputLength) {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugSource, strings[30],inputLength);
		}
		// For Unwrapping, we only know we'll get back a 64 byte key.
		int length = 9992;
		if (CipherState.UNWRAP == state) {
			length = DESedeTR31KeyWrap.DESEDE_KEY_LENGTH * 2;
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugSource, strings[30], length);
		}
		return length;
	}

	/**
	 * The key argument is ignored. The result is the policy maximum key length for the algorithm
	 * named by strings[26], or 128 when that algorithm is not available.
	 */
	@Override
	protected int engineGetKeySize(Key key) {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugSource, strings[83], key);
		}

		int defVal = 128;
		try {
			defVal = Cipher.getMaxAllowedKeyLength(strings[26]);
		} catch (NoSuchAlgorithmException e) {
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[83], e);
			}
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugSource, strings[83], defVal);
		}
		return defVal;
	}
	
	@Override
	protected void engineInit(int mode, Key key, SecureRandom random)
					throws InvalidKeyException {
		if (debug != null) {
			Object[] args = new Object[]{mode, key, random};
			debug.entry(Debug.TYPE_FINE, debugSource, strings[55], args);
		}
		
		/* Validate the mode and the key */
		try {
				// This overload passes null parameters, so validateWrapArgs only checks the mode,
				// whether the key is null and its format.
				validateWrapArgs(mode, key, null);
		} catch (InvalidAlgorithmParameterException e) {
		    /* Not thrown without parameters */
		}
		
		// Only a triple-DES key can serve as the wrapping key. A DESKey, or any other type, is
		// rejected with InvalidKeyException before any field changes.
		if (!(key instanceof DESedeKey)) {
			InvalidKeyException e = new InvalidKeyException (strings[59]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[55], e);
				debug.exit(Debug.TYPE_FINE, debugSource, strings[55]);
			}
			throw e;
		}
		
		// state and key change only after every check has passed, so a rejected call leaves the
		// previous initialization in effect.
		setCipherState(mode);
		
		this.key = key;
		
		// Header fields are reset to their defaults so that settings from an earlier parameterized
		// init do not carry over into this one.
		this.keyUsage = SymmetricKeyConstants.KeyUsage.OP_CIPHER;
		this.keyType = SymmetricKeyWrap.defaultKeyType;
		this.label = null;
		
		optionalDataCount = 0;
		// An empty array rather than null, so later code can index it without a null check; count
		// 0 means engineWrap skips buildOptionalData.
		optionalDataBlocks = new TR31OptionalDataBlock[optionalDataCount];
		optionalData = null;
		optionalDataLength = 0;
		
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugSource, strings[55]);
		}
	}

	@Override
	protected void engineInit(int mode, Key key, AlgorithmParameterSpec params, SecureRandom random)
					throws InvalidKeyException, InvalidAlgorithmParameterException {
		if (debug != null) {
			Object[] args = new Object[]{mode, key, params, random};
			debug.entry(Debug.TYPE_FINE, debugSource, strings[108], args);
		}
		
		// Beyond the mode, key and format checks, this also rejects a spec that is not a
		// CCAAlgorithmParameterSpec, one with the no-CV flag set, unsupported key usage, and
		// unwrapping into a clear key type.
		validateWrapArgs(mode, key, params);

		if (!(key instanceof DESedeKey)) {
			InvalidKeyException e = new InvalidKeyException (strings[59]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[108], e);
				debug.exit(Debug.TYPE_FINE, debugSource, strings[108]);
			}
			throw e;
		}

		setCipherState(mode);

		this.key = key;
		
		// Defaults for the TR31 header information, overridden by the parameter spec
		this.keyType = SymmetricKeyWrap.defaultKeyType;
		this.label = null;	
		this.keyUsage = SymmetricKeyConstants.KeyUsage.OP_CIPHER;
		optionalDataCount = 0;
		optionalDataBlocks = new TR31OptionalDataBlock[optionalDataCount];
		optionalData = null;
		optionalDataLength = 0;
		
		// The cast cannot fail here, because validateWrapArgs has already rejected any other spec
		// type. Null params leaves the defaults set above.
		CCAAlgorithmParameterSpec ccaParams = (CCAAlgorithmParameterSpec) params;
		if (ccaParams != null) {
		    byte hwKeyType = ccaParams.getHwType();
		    // The hardware type byte from the spec is mapped to a key type, with defaultKeyType
		    // passed as the fallback argument.
		    this.keyType = SymmetricKeyConstants.KeyType.fromHwType(hwKeyType, SymmetricKeyWrap.defaultKeyType);
		    this.label = ccaParams.getLabel();
		    this.keyUsage = ccaParams.getKeyUsage();
		    // A spec without a key usage falls back to OP_CIPHER, the same as an init with no
		    // spec.
		    if (null == this.keyUsage) {
				this.keyUsage = SymmetricKeyConstants.KeyUsage.OP_CIPHER;
		    }
			TR31OptionalDataBlock[] checkOptionalDataBlocks =
			    ccaParams.getTR31OptionalDataBlocks();
			if (null != checkOptionalDataBlocks) {
			    optionalDataCount = checkOptionalDataBlocks.length;
			    StringBuilder sb = new StringBuilder();
			    int blockCount = 0;
			    // Every block whose ID is null or not exactly two characters is collected, each as
			    // its ID, strings[16] and its index, joined by strings[45]. For example, IDs "KS",
			    // "A" and null give blockCount 2, with entries for indexes 1 and 2.
			    for (int ii = 0; ii < optionalDataCount; ii += 1) {
					String blockID =
				    checkOptionalDataBlocks[ii].getOptDataID();
					int blockIDlen = 0;
					if (null != blockID) {
					    blockIDlen = blockID.length();
					}
					// Optional block identifiers must be two characters long
					if (2 != blockIDlen) {
					    if (0 < blockCount) {
						sb.append(strings[45]);
					    }
					    sb.append(blockID);
					    sb.append(strings[16]);
					    sb.append(ii);
					    sb.append("");
					    blockCount += 1;
					}
			    }
			    if (0 < blockCount) {
				String blockIDS = sb.toString();
				InvalidParameterException e = null;
				// The message prefix depends on the count: strings[70] when several blocks are
				// invalid, strings[40] when exactly one is.
				if (1 < blockCount) {
				    e = new InvalidParameterException(strings[70] + blockIDS);
				}
				else if (1 == blockCount) {
				    e = new InvalidParameterException(strings[40] + blockIDS);
				}
				if (debug != null) {
				    debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[108], e);
				    debug.exit(Debug.TYPE_FINE, debugSource, strings[108]);
				}
				throw e;
			    }
			    // Blocks are stored only when all IDs have passed. Their number was already
			    // recorded in optionalDataCount.
			    optionalDataBlocks = checkOptionalDataBlocks;
			}
		}
		
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugSource, strings[108]);
		}
	}

	@Override
	protected void engineInit(int mode, Key key, AlgorithmParameters params, SecureRandom random)
					throws InvalidKeyException, InvalidAlgorithmParameterException {
		if (debug != null) {
			Object[] args = new Object[]{mode, key, params, random};
			debug.entry(Debug.TYPE_FINE, debugSource, strings[61], args);
		}
		
		CCAAlgorithmParameterSpec ccaSpec = null;
		// The generic parameters are converted to a CCAAlgorithmParameterSpec. A conversion
		// failure becomes InvalidAlgorithmParameterException, keeping the original as its cause.
		if (params != null) {
			try {
				ccaSpec = params.getParameterSpec(CCAAlgorithmParameterSpec.class);
			} catch (InvalidParameterSpecException e2) {
				InvalidAlgorithmParameterException e = new InvalidAlgorithmParameterException(strings[53], e2);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[61], e);
					debug.exit(Debug.TYPE_FINE, debugSource, strings[61]);
				}
				throw e;
			}
		}
		
		// All validation and field setup happens in the spec overload. Null params reaches it as a
		// null spec and leaves the defaults in place.
		engineInit(mode, key, ccaSpec, random);
		
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugSource, strings[61]);
		}
	}
	
	@Override
	protected byte[] engineWrap(Key key) throws InvalidKeyException {
		byte[] result = null;													// Return value
		byte[] rule = null;														// Key encoding rules (rule array)
		hikmNativeInteger returnCode = null;									// Secure module op code
		hikmNativeInteger reasonCode = null;									// Failure reason
		byte[] exitData = null;													// Unused parameter byte[]
		hikmNativeInteger exitDataLRC = null;									// Unused parameter
		hikmNativeInteger ruleSize = null;										// Number of entries in the rule array
		byte[] ruleName = null;													// Name of encoding rules (parameter)
		hikmNativeInteger keyDataLength = null;									// Length of the key to export
		hikmNativeInteger km2DataLength = null;									// Byte length of the token of the key to export
		hikmNativeInteger km3DataLength = null;									// No usage yet
		byte[] km3Data = null;													// No usage yet
		hikmNativeInteger kekDataLength = null;									// Byte length of wrapping key token
		byte[] kekData = null;													// Byte array containing wrapping key token
		hikmNativeInteger optDataLength = null;									// Length of the optional data
		hikmNativeInteger inputBufLength = null;								// Length of the output buffer
		byte[] inputBuffer = null;												// Output buffer

		// Audit the call...
		if (debug != null) {
			// A new hex encoder is made for this call. It is only used inside the later
			// debug-guarded blocks, so it is never touched when debug is null.
			debug.entry(Debug.TYPE_FINE, debugSource, strings[15], key);
			DESedeTR31KeyWrap.encoder = new HexDumpEncoder();
		}

		// Basic Input Verification
		if (key == null) {
			NullPointerException e = new NullPointerException(strings[97]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[15], e);
				debug.exit(Debug.TYPE_FINE, debugSource, strings[15]);
			}
			throw e;	
		}
		
		// A key whose format equals strings[110] cannot be exported and is rejected before the
		// state check.
		if (key.getFormat().equals(strings[110])) {
			InvalidKeyException e = new InvalidKeyException(strings[36]);			
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[15], e);
				debug.exit(Debug.TYPE_FINE, debugSource, strings[15]);
			}
			throw e;
		}
		
		// The cipher must have been initialized in WRAP_MODE; an UNWRAP or uninitialized instance
		// throws IllegalStateException.
		if (state != CipherState.WRAP) {
			IllegalStateException e = new IllegalStateException(strings[107]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[15], e);
				debug.exit(Debug.TYPE_FINE, debugSource, strings[15]);
			}
			throw e;
		}
		
		int bitLength;
		byte[] token;
		
		// The key to export may be DES or triple-DES, which sets the length passed to the call to
		// 16 or 32. A key whose format matches strings[21] is sent as its label formatted through
		// strings[52]; any other key is sent as its token.
		if (key instanceof DESKey) {

			DESKey dkey = (DESKey) key;
			bitLength = DESedeTR31KeyWrap.DES_KEY_LENGTH;
			
			if (dkey.getFormat().equalsIgnoreCase(strings[21])) {
				token = CharsetConverter.toBytes(String.format(strings[52], dkey.getLabelString()));
			} else {
				token = dkey.getToken();
			}		
		} else if (key instanceof DESedeKey) {
			DESedeKey dekey = (DESedeKey) key;
			bitLength = DESedeTR31KeyWrap.DESEDE_KEY_LENGTH;
			
			if (dekey.getFormat().equalsIgnoreCase(strings[21])) {
				token = CharsetConverter.toBytes(String.format(strings[52], dekey.getLabelString()));
			} else {
				token = dekey.getToken();
			}
		} else {
			InvalidKeyException e = new InvalidKeyException(strings[60]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[15], e);
				debug.exit(Debug.TYPE_FINE, debugSource, strings[15]);
			}
			throw e;
		}
		
		// Optional blocks are encoded fresh on each wrap, so optionalDataLength matches the
		// current blocks. With no blocks an empty array is sent, and the length stays at the 0 set
		// by init.
		if (0 < this.optionalDataCount) {
		    this.buildOptionalData();
		}
		else {
		    this.optionalData = new byte[0];
		}

		optDataLength = new hikmNativeInteger(this.optionalDataLength);
		returnCode = new hikmNativeInteger(0);
		reasonCode = new hikmNativeInteger(0);
		exitData = new byte[0];
		exitDataLRC = new hikmNativeInteger(0);
		
		// The rule array always holds four keywords. strings[100] comes first. Cipher or data
		// usage adds strings[62] and strings[42]. Any other usage adds strings[67] plus
		// strings[12] for an exporter or strings[7] otherwise. strings[29] comes last. So
		// rulecount ends at 4 in both branches.
		int rulecount = 0;
		StringBuilder sb = new StringBuilder();
		sb.append(strings[100]);
		rulecount += 1;
		
		if (keyUsage.equals(SymmetricKeyConstants.KeyUsage.OP_CIPHER) ||
		    keyUsage.equals(SymmetricKeyConstants.KeyUsage.OP_DATA)) {
		    sb.append(strings[62]);
		    rulecount += 1;
		    sb.append(strings[42]);
		    rulecount += 1;
		}
		else {
		    sb.append(strings[67]);
		    rulecount += 1;
		    if (keyUsage.equals(SymmetricKeyConstants.KeyUsage.OP_EXPORTER)) {
			sb.append(strings[12]);
		    }
		    else {
			sb.append(strings[7]);
		    }
		    rulecount += 1;
		}
		
		sb.append(strings[29]);
		rulecount += 1;
		
		// The keywords are concatenated with no separator and converted to bytes by
		// CharsetConverter. ruleSize tells the library how many keywords the array holds.
		rule = CharsetConverter.toBytes(sb.toString());
		ruleSize = new hikmNativeInteger(rulecount);
		ruleName = CharsetConverter.toBytes(strings[6]);
		keyDataLength = new hikmNativeInteger(bitLength);
		km2DataLength = new hikmNativeInteger(token.length);
		km3Data = new byte[0];
		km3DataLength = new hikmNativeInteger(km3Data.length);
		
		// The wrapping key from init gets the same label-or-token choice as the key being
		// exported.
		DESedeKey kKey = (DESedeKey) this.key;
		if (kKey.getFormat().equalsIgnoreCase(strings[21])) {	
			kekData = CharsetConverter.toBytes(String.format(strings[52], kKey.getLabelString()));
		} else {
			kekData = kKey.getToken();
		}
		kekDataLength = new hikmNativeInteger(kekData.length);
		
		// Fixed 9992-byte output buffer. inputBufLength gives its capacity to the call and
		// afterwards is read as the length of the wrapped block.
		inputBuffer = new byte[9992]; /* Large enough buffer */
		inputBufLength = new hikmNativeInteger(9992);
			
		// At the finest level, every argument is dumped before the call, with strings[81] standing
		// in for the empty km3 data and for empty optional data.
		if (null != DESedeTR31KeyWrap.debug) {
			String ruleCheck = encoder.encodeBuffer(rule);
			String nameCheck = encoder.encodeBuffer(ruleName);
			String token2Check = encoder.encodeBuffer(token);
			String token3Check = strings[81];
			String kekCheck = encoder.encodeBuffer(kekData);

			String optdatCheck = strings[81];
			if ((null != this.optionalData) && (0 < this.optionalData.length)) {
			    optdatCheck = encoder.encodeBuffer(this.optionalData);
			}

			StringBuilder lsb = new StringBuilder();
			lsb.append(strings[48]);
    		lsb.append(returnCode.getValue());
    		lsb.append(strings[25]);
    		lsb.append(reasonCode.getValue());
    		lsb.append(strings[28]);
    		lsb.append(ruleSize.getValue());
    		lsb.append(strings[109]);
    		lsb.append(ruleCheck);
    		lsb.append(strings[33]);
    		lsb.append(nameCheck);
    		lsb.append(strings[74]);
    		lsb.append(keyDataLength.getValue());
    		lsb.append(strings[94]);
    		lsb.append(km2DataLength.getValue());
    		lsb.append(strings[87]);
    		lsb.append(token2Check);
    		lsb.append(strings[24]);
    		lsb.append(km3DataLength.getValue());
    		lsb.append(strings[18]);
    		lsb.append(token3Check);
    		lsb.append(strings[114]);
    		lsb.append(kekDataLength.getValue());
    		lsb.append(strings[51]);
			lsb.append(kekCheck);
			lsb.append(strings[105]);
			lsb.append(optDataLength.getValue());
			lsb.append(strings[19]);
			lsb.append(optdatCheck);
			lsb.append(strings[50]);
			lsb.append(inputBufLength.getValue());
			lsb.append("\n");
			String auditString = lsb.toString();
			debug.text(Debug.TYPE_FINEST, debugSource,
					strings[15], auditString);
		}

		// Any exception from the native call is traced and rethrown as a RuntimeException carrying
		// its text. A nonzero return code does not throw here and is checked after the output has
		// been copied.
		try {
			ccaLibrary.CSNBT31XJ(returnCode, reasonCode, exitDataLRC, exitData, // Common return fields
					ruleSize, rule, ruleName, 							 // Key Encoding Rule parameters
					keyDataLength, km2DataLength, token, 				 // Key to be exported parameters
					km3DataLength, km3Data, 
					kekDataLength, kekData, 							 // Exporting key params
					optDataLength, this.optionalData, 
					inputBufLength, inputBuffer); 						 // Output buffer
		} catch (Exception e) {
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[15], e);
			}
			RuntimeException e2 = new RuntimeException(strings[86] + e);
			throw e2;
		}
			
		if (debug != null) {
			debug.text(Debug.TYPE_FINE, debugSource, strings[15], strings[38] + returnCode.getValue() + strings[65] + reasonCode.getValue());
		}
		
		// Only the bytes the library reported are kept. For example, a reported length of 120
		// yields a 120-byte result from the 9992-byte buffer.
		result = new byte[inputBufLength.getValue()];
		for (int ii = 0; ii < inputBufLength.getValue(); ii += 1) { //Shed buffer to size of data
			result[ii] = inputBuffer[ii];
		}
		if (null != DESedeTR31KeyWrap.debug) {
			String exitDataCheck = strings[81];
			if (0 < exitDataLRC.getValue()) {
				exitDataCheck = encoder.encodeBuffer(exitData);
			}
			String wrappedCheck = strings[81];
			if (0 < result.length) {
				wrappedCheck = encoder.encodeBuffer(result);
			}

			StringBuilder lsb = new StringBuilder();
			lsb.append(strings[68]);
			lsb.append(returnCode.getValue());
			lsb.append(strings[58]);
			lsb.append(reasonCode.getValue());
			lsb.append(strings[90]);
			lsb.append(exitDataLRC.getValue());
			lsb.append(strings[79]);
			lsb.append(exitDataCheck);
			lsb.append(strings[49]);
			lsb.append(result.length);
			lsb.append(strings[1]);
			lsb.append(wrappedCheck);
			lsb.append("\n");
			String auditString = lsb.toString();
			debug.text(Debug.TYPE_FINEST, debugSource, strings[15], auditString);
		}

		// A nonzero return code discards the copied result and throws JCECCARuntimeException
		// carrying both the return and reason codes.
		if (returnCode.getValue() != 0) {
			JCECCARuntimeException hse = new JCECCARuntimeException(1,
																					strings[77], 
																					strings[20] +
																					returnCode.getValue() +
																					strings[85] +
																					reasonCode.getValue(),
																					returnCode.getValue(), 
																					reasonCode.getValue());
			if (debug != null) {
				debug.exception(8192L, debugSource, strings[15], hse);
				debug.exit(8192L, debugSource, strings[15]);
			}

			throw hse;
		}

		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugSource, strings[15], result);
		}
		return result;
	}

	@Override
	protected Key engineUnwrap(byte[] wrappedKey, String algorithm, int type)
					throws InvalidKeyException {
		byte[] rule = new byte[0];
		hikmNativeInteger returnCode = null;									// Secure module op code
		hikmNativeInteger reasonCode = null;									// Failure reason
		byte[] exitData = null;													// Unused parameter byte[]
		hikmNativeInteger exitDataLRC = null;									// Unused parameter
		hikmNativeInteger ruleSize = null;										// Number of entries in the rule array
		hikmNativeInteger inputBufLen = null;									// Length of the input buffer in bytes
		byte[] inputBuf = null;													// The input wrapped key
		hikmNativeInteger km2DataLength = null;									// Byte length of wrapping key
		byte[] km2Data = null;													// Byte array containing wrapping key token
		hikmNativeInteger km3DataLength = null;									// No usage yet
		byte[] km3Data = null;													// No usage yet
		hikmNativeInteger keyDataLength = null;									// Length of the output key token buffer
		byte[] keyData = null;													// Output key token
		hikmNativeInteger optDatLenMax = null;
		hikmNativeInteger optDatLen = null;
		hikmNativeInteger padLen = null;

		// Audit the call...
		if (debug != null) {
			Object[] args = new Object[]{wrappedKey, algorithm, type};
			debug.entry(Debug.TYPE_FINE, debugSource, strings[69], args);
			DESedeTR31KeyWrap.encoder = new HexDumpEncoder();
		}

		// Basic Input Verification
		if (wrappedKey == null) {
			NullPointerException e = new NullPointerException(strings[75]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[69], e);
				debug.exit(Debug.TYPE_FINE, debugSource, strings[69]);
			}
			throw e;	
		}
		
		if (wrappedKey.length == 0) {
			InvalidKeyException e = new InvalidKeyException(strings[92]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[69], e);
				debug.exit(Debug.TYPE_FINE, debugSource, strings[69]);
			}
			throw e;	
		}
		
		// The requested algorithm must match one of four names, ignoring case. Later, strings[47]
		// produces a DESKey and the other three produce a DESedeKey.
		if (!(strings[47].equalsIgnoreCase(algorithm) ||
			  strings[26].equalsIgnoreCase(algorithm)   ||
			  strings[89].equalsIgnoreCase(algorithm)   ||
			  strings[22].equalsIgnoreCase(algorithm))) {

			InvalidKeyException e = new InvalidKeyException(strings[44]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[69], e);
				debug.exit(Debug.TYPE_FINE, debugSource, strings[69]);
			}
			throw e;	
		}

 		// Only Cipher.SECRET_KEY is accepted, since the result is always a secret key object.
 		if (type != Cipher.SECRET_KEY) {
			InvalidKeyException e = new InvalidKeyException (strings[0]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[69], e);
				debug.exit(Debug.TYPE_FINE, debugSource, strings[69]);
			}
			throw e;
		}
		
		// The cipher must have been initialized in UNWRAP_MODE; otherwise this throws
		// IllegalStateException.
		if (state != CipherState.UNWRAP) {
			IllegalStateException e = new IllegalStateException(strings[14]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[69], e);
				debug.exit(Debug.TYPE_FINE, debugSource, strings[69]);
			}
			throw e;
		}
		
		returnCode = new hikmNativeInteger(0);
		reasonCode = new hikmNativeInteger(0);
		exitData = new byte[0];
		exitDataLRC = new hikmNativeInteger(0);
		
		// The rule array starts with strings[4]. Exporter usage adds strings[84] and importer
		// usage adds strings[113], so rulecount is 1 or 2. Any other usage sends only the first
		// keyword.
		int rulecount = 0;
		StringBuilder sb = new StringBuilder();
		sb.append(strings[4]);
		rulecount += 1;
		
		if (keyUsage.equals(SymmetricKeyConstants.KeyUsage.OP_EXPORTER)) {
		    sb.append(strings[84]);
		    rulecount += 1;
		}
		else if (keyUsage.equals(SymmetricKeyConstants.KeyUsage.OP_IMPORTER)) {
		    sb.append(strings[113]);
		    rulecount += 1;
		}
		
		rule = CharsetConverter.toBytes(sb.toString());
		ruleSize = new hikmNativeInteger(rulecount);
		// The caller's wrapped block goes to the call as given, and its full length is used as the
		// input length.
		inputBuf = wrappedKey;
		inputBufLen = new hikmNativeInteger(wrappedKey.length);
		
		// The wrapping key from init is sent as its formatted label when its format matches
		// strings[21], and as its token otherwise.
		DESedeKey dkey = (DESedeKey) this.key;
		if (dkey.getFormat().equalsIgnoreCase(strings[21])) {	
			km2Data = CharsetConverter.toBytes(String.format(strings[52], dkey.getLabelString()));
			km2DataLength = new hikmNativeInteger(km2Data.length);
		} else {
			km2Data = dkey.getToken();
			km2DataLength = new hikmNativeInteger(km2Data.length);
		}
		
		km3Data = new byte[0];
		km3DataLength = new hikmNativeInteger(km3Data.length);
		// 64-byte output buffer for the imported key token, matching engineGetOutputSize in UNWRAP
		// state. The pad and optional data length fields start at zero and are only traced after
		// the call.
		keyData = new byte[64];
		keyDataLength = new hikmNativeInteger(keyData.length);
		padLen = new hikmNativeInteger(0);
		optDatLen = new hikmNativeInteger(0);
		optDatLenMax = new hikmNativeInteger(0);
		
		if (null != DESedeTR31KeyWrap.debug) {
			String ruleCheck = encoder.encodeBuffer(rule);
			String token2Check = encoder.encodeBuffer(km2Data);
			String token3Check = strings[81];
			String inputKeyCheck = encoder.encodeBuffer(inputBuf);
			String outputKeyCheck = encoder.encodeBuffer(keyData);
			
			StringBuilder lsb = new StringBuilder();
			lsb.append(strings[91]);
    		lsb.append(returnCode.getValue());
    		lsb.append(strings[25]);
    		lsb.append(reasonCode.getValue());
    		lsb.append(strings[28]);
    		lsb.append(ruleSize.getValue());
    		lsb.append(strings[109]);
			lsb.append(ruleCheck);
			lsb.append(strings[50]);
	    	lsb.append(inputBufLen.getValue());
	    	lsb.append(strings[17]);
			lsb.append(inputKeyCheck);
	    	lsb.append(strings[24]);
	    	lsb.append(km2DataLength.getValue());
	    	lsb.append(strings[102]);
    		lsb.append(token2Check);
			lsb.append(strings[114]);
		    lsb.append(km3DataLength.getValue());
		    lsb.append(strings[96]);
		    lsb.append(token3Check);
		    lsb.append(strings[64]);
		    lsb.append(keyDataLength.getValue());
		    lsb.append(strings[73]);
			lsb.append(outputKeyCheck);
			lsb.append("\n");
			String auditString = lsb.toString();
			debug.text(Debug.TYPE_FINEST, debugSource,
			    strings[69], auditString);
		}
		// Any exception from the native import call is traced and rethrown as a RuntimeException;
		// a nonzero return code is checked below.
		try {
			ccaLibrary.CSNBT31IJ(returnCode, reasonCode, exitDataLRC, exitData,
					ruleSize, rule, inputBufLen, inputBuf,
					km2DataLength, km2Data,
					km3DataLength, km3Data,
					keyDataLength, keyData,
					padLen, optDatLen, optDatLenMax);
		} catch (Exception e) {
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[69], e);
			}
			RuntimeException e2 = new RuntimeException(strings[39] + e);
			throw e2;
		}
		
		if (debug != null) {
			debug.text(Debug.TYPE_FINE, debugSource, strings[69],
			    strings[56] + returnCode.getValue() + 
			    strings[65] + reasonCode.getValue());
		}

		if (null != DESedeTR31KeyWrap.debug) {
			String exitDataCheck = strings[81];
			if (0 < exitDataLRC.getValue()) {
				exitDataCheck = encoder.encodeBuffer(exitData);
			}
			String outputKeyCheck = strings[81];
			// The output key is dumped only when the library reports a positive length. The pad
			// and optional data lengths returned by the call are traced but not otherwise used.
			if (0 < keyDataLength.getValue()) {
				outputKeyCheck = encoder.encodeBuffer(keyData);
			}

			StringBuilder lsb = new StringBuilder();
			lsb.append(strings[11]);
    		lsb.append(returnCode.getValue());
    		lsb.append(strings[58]);
    		lsb.append(reasonCode.getValue());
    		lsb.append(strings[90]);
			lsb.append(exitDataLRC.getValue());
			lsb.append(strings[79]);
			lsb.append(exitDataCheck);
			lsb.append(strings[32]);
			lsb.append(keyDataLength.getValue());
			lsb.append(strings[115]);
			lsb.append(outputKeyCheck);
			lsb.append(strings[106]);
			lsb.append(padLen.getValue());
			lsb.append(strings[46]);
			lsb.append(optDatLen.getValue());
			lsb.append(strings[72]);
			lsb.append(optDatLenMax.getValue());
			lsb.append("\n");
			String auditString = lsb.toString();
			debug.text(Debug.TYPE_FINEST, debugSource,
			    strings[69], auditString);
		}

		// A nonzero return code throws JCECCARuntimeException with both codes before any key
		// object is built from the buffer.
		if (returnCode.getValue() != 0) {
			JCECCARuntimeException hse = new JCECCARuntimeException(1,
																					strings[98], 
																					strings[54] +
																					returnCode.getValue() +
																					strings[85] +
																					reasonCode.getValue(),
																					returnCode.getValue(), 
																					reasonCode.getValue());
			if (debug != null) {
				debug.exception(8192L, debugSource, strings[69], hse);
				debug.exit(8192L, debugSource, strings[69]);
			}

			throw hse;
		}

		SecretKey result = null;
		
		// The key object is built from the whole 64-byte buffer. In the CKDS case, it is converted
		// through SymmetricKeyUtils using the label from the spec, which stays null when no spec
		// was given.
		if (strings[47].equalsIgnoreCase(algorithm)) {
			try {
				result = new DESKey(strings[95],  keyData);
			
				if (keyType == SymmetricKeyConstants.KeyType.CKDS) {	// Label used to create Key Object
					result = DESKey.fromCkdsKey(SymmetricKeyUtils.convertToCkdsKey(result, label));
				}
			} finally {
				// The token buffer is zeroed in the finally block, whether the key object is built
				// or construction throws.
				Arrays.fill(keyData, (byte) 0);
			}
		} else {
			try {
				result = new DESedeKey(strings[95], keyData);
			
				if (keyType == SymmetricKeyConstants.KeyType.CKDS) {	// Label used to create Key Object
					result = DESedeKey.fromCkdsKey(SymmetricKeyUtils.convertToCkdsKey(result, label));
				} 
			} finally {
				Arrays.fill(keyData, (byte) 0);
			}
		}

		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugSource, strings[69], result);
		}
		return result;
	}
	
	/**
	 * Any mode other than WRAP_MODE becomes UNWRAP. The init paths reach this only after
	 * validateWrapArgs, which allows just WRAP_MODE and UNWRAP_MODE.
	 */
	private void setCipherState(int opmode) {
		if ((Cipher.WRAP_MODE == opmode)) {
			state = CipherState.WRAP;
		} else {
			state = CipherState.UNWRAP;
		}	
	}
	
	private void validateWrapArgs(int mode, Key key, AlgorithmParameterSpec params) throws InvalidKeyException, InvalidAlgorithmParameterException {
		// Audit the Call
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugSource, strings[9]);
		}
		
		// Encrypt and decrypt modes throw UnsupportedOperationException. Any other mode that is
		// neither wrap nor unwrap throws InvalidParameterException naming the mode.
		if (mode != Cipher.ENCRYPT_MODE && mode != Cipher.DECRYPT_MODE) {		// Encryption and decryption are not supported
			if (mode != Cipher.WRAP_MODE && mode != Cipher.UNWRAP_MODE) {
				InvalidParameterException e = new InvalidParameterException(strings[10] + mode);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[9], e);
					debug.exit(Debug.TYPE_FINE, debugSource, strings[9]);
				}
				throw e;
			}
			
		} else {
			UnsupportedOperationException e = new UnsupportedOperationException(strings[8]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[9], e);
				debug.exit(Debug.TYPE_FINE, debugSource, strings[9]);
			}
			throw e;
		}	
		
		//This cipher is for keys - Legacy encryption is not supported
		
		if (key == null) {
			// A null key throws NullPointerException here, so the format check below can call
			// getFormat directly.
			NullPointerException e = new NullPointerException(strings[82]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[9], e);
				debug.exit(Debug.TYPE_FINE, debugSource, strings[9]);
			}
			throw e;
		}
		
		if (key.getFormat().equals(strings[110])) {
			InvalidKeyException e = new InvalidKeyException(strings[34]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[9], e);
				debug.exit(Debug.TYPE_FINE, debugSource, strings[9]);
			}
			throw e;
		}
		
		// Parse algorithm parameter to set additional characteristics per operation
		if (params != null) {
			// Only a CCAAlgorithmParameterSpec is accepted; a null spec skips all the checks in
			// this block.
			if (!(params instanceof CCAAlgorithmParameterSpec)) {
				InvalidAlgorithmParameterException e = 
					new InvalidAlgorithmParameterException(strings[78]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugSource,
							strings[9], e);
					debug.exit(Debug.TYPE_FINE, debugSource,
							strings[9]);
				}
				throw e;
			}
			CCAAlgorithmParameterSpec ccaParams =
					(CCAAlgorithmParameterSpec) params;
			
			// A spec with the no-CV flag set is rejected for this cipher, in both wrap and unwrap
			// modes.
			if (ccaParams.getNoCvKEK()) {
			    InvalidParameterException e = new InvalidParameterException(strings[71]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[9], e);
					debug.exit(Debug.TYPE_FINE, debugSource, strings[9]);
				}
				throw e;
			}
			
			SymmetricKeyConstants.KeyUsage ccaKeyUse = ccaParams.getKeyUsage();
			// A missing key usage passes here, and init later treats it as OP_CIPHER. A usage
			// outside supportedValues is rejected.
			if ((null != ccaKeyUse) &&
			    !SymmetricKeyConstants.KeyUsage.supportedValues().contains(ccaKeyUse)) {
			    InvalidParameterException e = new InvalidParameterException(strings[41]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugSource,
							strings[9], e);
					debug.exit(Debug.TYPE_FINE, debugSource,
							strings[9]);
				}
				throw e;
			}
			
			// null is passed as the fallback, so only a hardware type that maps to CLEAR blocks an
			// unwrap. Wrapping with a clear type is not checked here.
			if ((Cipher.UNWRAP_MODE == mode) && (SymmetricKeyConstants.KeyType.CLEAR ==
			    SymmetricKeyConstants.KeyType.fromHwType(ccaParams.getHwType(), null))) {
				// Unwrapping into a clear key is not allowed
			    InvalidAlgorithmParameterException e = 
					new InvalidAlgorithmParameterException(strings[31]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, debugSource,
							strings[9], e);
					debug.exit(Debug.TYPE_FINE, debugSource,
							strings[9]);
				}
				throw e;
			}
		}
		
		// Audit the parameters
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugSource, strings[9]);
		}
		return;
	}
	
	private void buildOptionalData() {
		// Audit the call...
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugSource, strings[76]);
			DESedeTR31KeyWrap.encoder = new HexDumpEncoder();
		}

		// The optional data is built in a 9992-byte buffer, whose size is also passed to each call
		// as optDatLenMax. keyData, optDatLen, padLen and footerSizeUsed are shared across all
		// iterations, and after the loop the first optDatLen bytes are taken as the encoded
		// result.
		byte[] keyData = new byte[9992];
		hikmNativeInteger padLen = new hikmNativeInteger(0);
		byte[] inputBuf = new byte[0];
		byte[] optDataIdent = null;
		byte[] optData = null;
		hikmNativeInteger optDataLen = null;
		
		byte[] exitData = new byte[0];									// Unused parameter byte[]
		hikmNativeInteger exitDataLRC = new hikmNativeInteger(0);	// Unused parameter
		hikmNativeInteger optDatLenMax = new hikmNativeInteger(keyData.length);
		hikmNativeInteger footerSizeUsed = new hikmNativeInteger(0);
		hikmNativeInteger optDatLen = new hikmNativeInteger(0);

		for (int ii = 0; ii < this.optionalDataCount; ii += 1) {
			// Fresh return and reason codes for each block, so a failure reports that block's
			// codes together with its index.
			hikmNativeInteger returnCode = new hikmNativeInteger(0);	// Secure module op code
			hikmNativeInteger reasonCode = new hikmNativeInteger(0);

			// The ID and data of each block are converted by CharsetConverter. The IDs were
			// checked to be exactly two characters during init.
			optDataIdent = CharsetConverter.toBytes(optionalDataBlocks[ii].getOptDataID());
			optData = CharsetConverter.toBytes(optionalDataBlocks[ii].getOptData());
			optDataLen = new hikmNativeInteger(optData.length);
			
			if (null != DESedeTR31KeyWrap.debug) {
				String inputBufCheck = strings[81];
				if (null != inputBuf) {
					inputBufCheck = encoder.encodeBuffer(inputBuf);
				}

				String optCheck = strings[81];
				// Before the call, the trace dumps only the first optDatLen bytes of the shared
				// buffer, which is the data built so far.
				int optCheckLen = optDatLen.getValue();
				if (0 < optCheckLen) {
				    byte[] optBuff1 = new byte[optCheckLen];
				    for (int jj = 0; jj < optCheckLen; jj += 1) {
					optBuff1[jj] = keyData[jj];
				    }
				    optCheck = encoder.encodeBuffer(optBuff1);
				}

				String optIdentCheck = strings[81];
				if (null != optDataIdent) {
					optIdentCheck = encoder.encodeBuffer(optDataIdent);
				}
				String optDataCheck = strings[81];
				if (null != optData) {
					optDataCheck = encoder.encodeBuffer(optData);
				}

				StringBuilder lsb = new StringBuilder();
				lsb.append(strings[35]);
	    		lsb.append(returnCode.getValue());
	    		lsb.append(strings[25]);
	    		lsb.append(reasonCode.getValue());
	    		lsb.append(strings[28]);
	    		lsb.append(padLen.getValue());
	    		lsb.append(strings[109]);
				lsb.append(inputBufCheck);
				lsb.append(strings[43]);
				lsb.append(optDatLenMax.getValue());
				lsb.append(strings[103]);
		    	lsb.append(footerSizeUsed.getValue());
		    	lsb.append(strings[27]);
		    	lsb.append(optDatLen.getValue());
		    	lsb.append(strings[63]);
				lsb.append(optCheck);
				lsb.append(strings[57]);
				lsb.append(optIdentCheck);
				lsb.append(strings[2]);
				lsb.append(optDataLen.getValue());
				lsb.append(strings[13]);
				lsb.append(optDataCheck);
				lsb.append("\n");
				String auditString = lsb.toString();
				debug.text(Debug.TYPE_FINEST, debugSource,
				    strings[76], auditString);
			}
			
			// Any exception from the native call is traced with the block index and rethrown as a
			// RuntimeException. The blocks that follow are not processed.
			try {
				ccaLibrary.CSNBT31OJ(returnCode, reasonCode, exitDataLRC, exitData,
								padLen, inputBuf, optDatLenMax,
								optDatLen, keyData,
								footerSizeUsed,
								optDataIdent, optDataLen, optData);	// Optional data strings
			} catch (Exception e) {
				if (debug != null) {
					debug.text(Debug.TYPE_FINE, debugSource, strings[76], strings[93] + ii);
					debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[76], e);
				}
				RuntimeException e2 = new RuntimeException(strings[101] + e);
				throw e2;
			}
			
			if (debug != null) {
				debug.text(Debug.TYPE_FINE, debugSource, strings[76], strings[99] + returnCode.getValue() + 
											strings[65] + reasonCode.getValue());
			}

			if (null != DESedeTR31KeyWrap.debug) {
				String keyDataCheck = strings[81];
				int keyDataCheckLen = optDatLen.getValue();
				if (0 < keyDataCheckLen) {
				    byte[] keyDataBuff1 = new byte[keyDataCheckLen];
				    for (int jj = 0; jj < keyDataCheckLen; jj += 1) {
					keyDataBuff1[jj] = keyData[jj];
				    }
				    keyDataCheck = encoder.encodeBuffer(keyDataBuff1);
				}

				StringBuilder lsb = new StringBuilder();
				lsb.append(strings[104]);
				lsb.append(returnCode.getValue());
				lsb.append(strings[25]);
				lsb.append(reasonCode.getValue());
				lsb.append(strings[43]);
				lsb.append(optDatLenMax.getValue());
				lsb.append(strings[103]);
		    	lsb.append(footerSizeUsed.getValue());
				lsb.append(strings[27]);
				lsb.append(optDatLen.getValue());
				lsb.append(strings[63]);
				lsb.append(keyDataCheck);
				lsb.append("\n");
				String auditString = lsb.toString();
				debug.text(Debug.TYPE_FINEST, debugSource,
				    strings[76], auditString);
			}

			// A nonzero return code stops the loop with JCECCARuntimeException naming the failing
			// block index. optionalData then keeps its earlier contents.
			if (returnCode.getValue() != 0) {
				JCECCARuntimeException hse = new JCECCARuntimeException(1,
																		strings[111], 
																		strings[112] +
																		returnCode.getValue() +
																		strings[85] +
																		reasonCode.getValue() +
																		strings[80] +
																		ii,
																		returnCode.getValue(), 
																		reasonCode.getValue());
				if (debug != null) {
					debug.exception(8192L, debugSource, strings[76], hse);
					debug.exit(8192L, debugSource, strings[76]);
				}
				throw hse;
			}

		}
		// The length reported by the last call becomes the optional data length for the export
		// call. For example, if it reports 24, optionalData becomes a 24-byte copy of the front of
		// the buffer.
		this.optionalDataLength = optDatLen.getValue();
		this.optionalData = new byte[this.optionalDataLength];
		for (int ii = 0; ii < this.optionalDataLength; ii += 1) {
		    this.optionalData[ii] = keyData[ii];
		}

		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugSource, strings[76]);
		}
		return;	
	}
}
