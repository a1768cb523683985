/*
 * Drives native key-management calls through HIKM to turn symmetric key material into
 * hardware-held key tokens and key records. deriveKey has generateKeyToken create a record under a
 * caller-given or generated label (CSNBKRCJ), then has importKey write the key bytes into it
 * (CSNBKRWJ); if that write fails, queryStatus issues the record delete call for the same label.
 * buildKeyToken builds a 64-byte DES key token for a chosen key length and rule set, and the
 * static helpers wrap and unwrap keys through the AES encipher/decipher verbs or the DES key
 * export/import verbs. In every path a nonzero native return code ends, after any retries, in a
 * JCECCARuntimeException that carries the return and reason codes. generateKeyToken, importKey and
 * queryStatus each refuse to run on a 64-bit platform without HCR7780 or later, and every trace
 * call is guarded by a null check of the shared debug handle.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
	Describes common utilities for use in building and importing DES
    and 3DES keys.
*/
public final class SymmetricKeyUtils {


	/*===========================================================================
	 * DEBUG 
	 *===========================================================================
	 */

	private static String tag;

	/**
	 * Shared trace handle set once in the static initializer; every trace call in this class first
	 * checks it for null, so tracing costs nothing when it is off.
	 */
	private static Debug debug;

	/**
	 * Interned message, label and keyword strings, filled once by the static initializer and
	 * looked up by fixed index everywhere else; changing an index changes which text a call sends
	 * or logs.
	 */
	private static final String[] strings;

	static {
		// Decode the packed string table: each blob is a run of length-prefixed
		// chunks (the first chunk is 7 chars long), XOR-masked with the blob's key.
		String[] decoded = new String[82];
		// Next free slot in the decoded table; it keeps counting across both blobs, so the entries
		// of the second blob follow those of the first.
		int count = 0;
		String[] blobs = { "", "" };
		int[] blobKeys = { 239, 43 };
		int[] masks = { 49, 232, 197, 195, 34, 96, 43 };
		for (int pass = 0; pass < blobs.length; pass++) {
			String blob = blobs[pass];
			int blobLength = blob.length();
			// Only the first chunk of each blob has a fixed length of 7; every later chunk's
			// length is read from the character just after the previous chunk.
			int chunkLength = 7;
			int pos = -1;
			while (true) {
				pos++;
				char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
				int k = 0;
				do {
					// Each character is XORed with the blob's key combined with a mask that cycles
					// every seven positions, so position k always uses masks[k % 7].
					chars[k] = (char) (chars[k] ^ (blobKeys[pass] ^ masks[k % 7]));
					k++;
				} while (k < chars.length);
				decoded[count++] = new String(chars).intern();
				// Skips past the chunk just decoded, so pos now points at the length character of
				// the next chunk or past the end of the blob.
				pos += chunkLength;
				if (pos >= blobLength) {
					break;
				}
				chunkLength = blob.charAt(pos);
			}
		}
		strings = decoded;
		// The trace handle and the tag are taken from the table, so they can only be set after the
		// table is complete.
		debug = Debug.getInstance(strings[20]);
		tag = strings[55];
	}

    /*===========================================================================
	 * MEMBER DATA
	 *===========================================================================
	*/
	private HIKM hikm = new HIKM();
	/**
	 * Held by each instance but not read by any method in this class.
	 */
	private SecureRandom random = new SecureRandom();

    /**
     * Creates a key record for keytype (or for a generated label when keytype is null or empty),
     * writes key into it and returns the token that names the record.
     */
    protected byte[] deriveKey(String keytype, byte[] key)
    {
        final String  ee = strings[51];
        if (debug != null)
            debug.entry(8192L, tag, ee, keytype+"");

        // The label token must exist before importKey can write key material into it;
        // generateKeyToken throws rather than return a token it could not create.
        byte[] returnKey = generateKeyToken(keytype);

        try {
            importKey(returnKey, key);
        }
        catch (RuntimeException ex) {
            // queryStatus issues the record delete call on the token, so a failed write does not
            // leave the record created just before it behind.
            try {
                queryStatus(returnKey);
            } 
            catch (Exception ex2) { /* Continue unwinding exceptions */ }
            // Any exception from that cleanup is swallowed above, so the caller always sees the
            // original failure of importKey.
            throw ex;
        }

		if (debug != null)
            debug.exit(8192L, tag, ee);
        return returnKey;
    }

    /**
     * Runs queryStatus on the token, which is the record delete call, and turns any failure into a
     * RuntimeException; deleteCKDSEntry relies on this to remove a record.
     */
    protected void checkReturnCode(byte[] token)
    {
        final String  ee = strings[6];
        if (debug != null)
            debug.entry(8192L, tag, ee);

		try {
			// obj holds the return code at index 0 and the reason code at index 1, both boxed as
			// Integer.
			Object obj[] = queryStatus(token);

			int primary_status = ((Integer) obj[0]).intValue();
			int secondary_status = ((Integer) obj[1]).intValue();
			if (0 != primary_status) {
				// The pattern is filled from the two status codes, placeholder {0} with the return
				// code and {1} with the reason code.
				MessageFormat formatter = new MessageFormat(strings[38]);
				RuntimeException ex = new RuntimeException(strings[66] + formatter.format(obj));
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, tag, ee, ex);
					debug.exit(Debug.TYPE_PUBLIC, tag, ee);
				}
				throw ex;
			}
		} catch (Exception ex) {
			// Catches everything thrown in the try, including the RuntimeException built just
			// above, so every failure reaches the caller wrapped in a new RuntimeException with
			// this prefix.
			RuntimeException ex2 = new RuntimeException(strings[12] + ex);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, tag, ee, ex2);
				debug.exit(Debug.TYPE_PUBLIC, tag, ee);
			}
			throw ex2;
		}
    }





	/*==================================================================================================================
	 * PRIVATE UTILITIES
	 *==================================================================================================================
    */

    /**
        Generates the contents of the import key token which will be filled
        once the key is imported
    */
    private byte[] generateKeyToken(String keytype) {

        // The trace name for this method; importKey uses the same index, so both appear under one
        // name in the trace.
        final String ee = strings[7];

		// Key Token
		byte import_key_token[] = new byte[64];
		
        // Create the return & reason parms
        // to pass to the call.
        hikmNativeInteger return_code = new hikmNativeInteger(0);
        hikmNativeInteger reason_code = new hikmNativeInteger(0);

        // No exit data is passed; the length is sent as 0 together with an empty array.
        hikmNativeInteger exit_data_len = new hikmNativeInteger(0);
        byte exit_data[] = new byte[0];

        // Built only when tracing is on and used only inside debug-guarded blocks, so the null
        // value is never dereferenced.
        HexDumpEncoder hex_util = null;

        if (debug != null) {
            debug.entry(8192L, tag, ee, keytype+"");
            hex_util = new HexDumpEncoder();
        }
        //-----------------------------------------------------------------
        // Not supported on 64-bit without HCR7780 or later
        //-----------------------------------------------------------------

        if (!HardwareCapabilities.getIsHCR7780OrLaterPresent())
		{
	        // Refuses to run only when both conditions hold: a 64-bit platform together with no
	        // HCR7780 or later capability.
	        if (HardwareCapabilities.getIs64Bit()) {
	
	            RuntimeException ex = new RuntimeException(strings[75]);
	            if (debug != null)
	                debug.exception(Debug.TYPE_PUBLIC, tag, ee, ex);
	            throw ex;
	        }
	    }
        //-----------------------------------------------------------------
		for (int tries=0; tries <= 2; tries++) {
			byte ruleBuffer[];

	        // Setup the label placed at the start of the token;
	        // a given key type gets only a single attempt.
	        if (null == keytype || "".equals(keytype)) {
	            // With no key type given, a label is generated and the loop may retry with another
	            // one when the call rejects it.
	            ruleBuffer = LabelUtils.createLabel();
	        }
	        else {
	            try {
	                // The caller's key type is upper-cased and used as the label.
	                ruleBuffer =
	                    keytype.toUpperCase()
	                            .getBytes(strings[36]);
	                // A caller-chosen label is tried once: tries becomes 2, so the checks below
	                // treat this attempt as the last and the loop ends after it.
	                tries = 2;
	            } 
	            catch (UnsupportedEncodingException uee1) {
	                if (debug != null)
	                    debug.exception(Debug.TYPE_PUBLIC, tag, ee, uee1);
	                throw new InternalError(strings[52]);
	            }
	        }

			try {
				// The token is replaced by the template's bytes on each attempt, so its length is
				// that of the template, and a previous attempt's label never carries over.
				import_key_token =
					strings[54].getBytes(
						strings[36]);
            }
            catch (UnsupportedEncodingException uee1) {
                if (debug != null)
                    debug.exception(Debug.TYPE_PUBLIC, tag, ee, uee1);
                throw new InternalError(strings[52]);
            }
			// The label overwrites the start of the template; a label longer than the template
			// makes arraycopy throw IndexOutOfBoundsException.
			System.arraycopy(
				ruleBuffer,
				0,
				import_key_token,
				0,
				ruleBuffer.length);

			if (null != debug) {
				String key_token_hex = strings[41];
				if (null != exit_data) {
					key_token_hex = hex_util.encodeBuffer(exit_data);
				}
				String import_key_token_hex =
					hex_util.encodeBuffer(import_key_token);
				StringBuilder debug_msg =
					new StringBuilder()
						.append(strings[15])
						.append(return_code.getValue())
						.append(strings[78])
						.append(reason_code.getValue())
						.append(strings[81])
						.append(exit_data_len.getValue())
						.append(strings[58])
						.append(key_token_hex)
						.append(strings[4])
						.append(import_key_token_hex)
						.append("\n");
                debug.text(
                    Debug.TYPE_FINEST, tag, ee, debug_msg.toString());
            }

			// Make the call to create the token.
			try {
				// The native call fills return_code, reason_code and the exit-data fields in place
				// and may write into import_key_token.
				hikm.CSNBKRCJ(
					return_code,// Return Code
					reason_code,// Reason Code
					exit_data_len,// Exit Data Lengh
					exit_data,// Exit Data
					import_key_token);// Import Key Token
			}
            catch (IllegalArgumentException e) {
                if (debug != null)
                    debug.exception(Debug.TYPE_PUBLIC, tag, ee, e);
                // An IllegalArgumentException from the native wrapper is not retried; it ends the
                // method at once as a RuntimeException.
                throw new RuntimeException(strings[18] + e);
            }

			if (null != debug) {
				String key_token_hex = strings[41];
				if (null != exit_data) {
					key_token_hex = hex_util.encodeBuffer(exit_data);
				}
				String import_key_token_hex =
					hex_util.encodeBuffer(import_key_token);
				StringBuilder debug_msg =
					new StringBuilder()
						.append(strings[24])
						.append(return_code.getValue())
						.append(strings[78])
						.append(reason_code.getValue())
						.append(strings[81])
						.append(exit_data_len.getValue())
						.append(strings[58])
						.append(key_token_hex)
						.append(strings[4])
						.append(import_key_token_hex)
						.append("\n");
                debug.text(
                    Debug.TYPE_FINEST, tag, ee, debug_msg.toString());
            }
	
            if (debug != null) {
                debug.text(
                    Debug.TYPE_PUBLIC,
                    tag, ee,
                    strings[32]
                        + return_code.getValue()
                        + strings[25]
                        + reason_code.getValue());
            }
            
            // This one return/reason pair is handled on its own: with a generated label it is
            // logged and retried; on the last attempt it throws with an extra message suffix.
            if ( return_code.getValue() == 8 && reason_code.getValue() == 16036) {
                // Example: with no keytype, three calls in a row returning 8/16036 give tries 0
                // and 1 a retry and make tries 2 throw.
                if (tries >= 2) {
                    JCECCARuntimeException e =
                        new JCECCARuntimeException(
                            1,
                            strings[80],
                            strings[68]
                                + return_code.getValue()
                                + strings[39]
                                + reason_code.getValue()
                                + strings[29],
                            return_code.getValue(),
                            reason_code.getValue());
                    if (debug != null)
                        debug.exception(Debug.TYPE_PUBLIC, tag, ee, e);
                    throw e;
                }
                if (debug != null) {
                    debug.text(
                        Debug.TYPE_PUBLIC,
                        tag, ee, 
                        strings[68]
                            + return_code.getValue()
                            + strings[39]
                            + reason_code.getValue()
                            + strings[21]);
                }
            }
            else {
                // normal exit.
                if (return_code.getValue() == 0) {
                    // Success returns the token as it stands after the call, with the label at its
                    // start.
                    return import_key_token;
                }
                // Any other nonzero return code is also retried with a new label until the last
                // attempt, which throws carrying both codes.
                if (tries >= 2) {
                    // if not retry then setup the error
                    // message and throw the exception.
                    JCECCARuntimeException e =
                        new JCECCARuntimeException(
                            1,
                            strings[80],
                            strings[64]
                                + return_code.getValue()
                                + strings[39]
                                + reason_code.getValue(),
                            return_code.getValue(),
                            reason_code.getValue());
                    if (debug != null)
                        debug.exception(Debug.TYPE_PUBLIC, tag, ee, e);
                    throw e;
                }
                if (debug != null) {
                    debug.text(
                        Debug.TYPE_PUBLIC, 
                        tag, ee, 
                        strings[64]
                            + return_code.getValue()
                            + strings[39]
                            + reason_code.getValue());
                }
            }

            // Reset the parms before retrying.
            return_code.setValue(0);
            // The status holders are reused for the next attempt, so they are set back to zero
            // before it.
            reason_code.setValue(0);
            exit_data_len.setValue(0);
            exit_data = new byte[0];
		}

        return import_key_token;
    }



    /*==================================================================================================================
	 * PRIVATE UTILITIES
	 *==================================================================================================================
    */
    private void importKey(byte[] importKeyToken, byte[] key) {
        // Same trace name index as generateKeyToken; entry, exception and exit traces in this
        // method use strings[27] instead.
        String ee     = strings[7];

        hikmNativeInteger return_code       = new hikmNativeInteger(0);
        hikmNativeInteger reason_code       = new hikmNativeInteger(0);
        hikmNativeInteger exit_data_len     = new hikmNativeInteger(0);
        byte[]            exit_data         = new byte[0];
		HexDumpEncoder    hex_util          = null;

        if (debug != null) {
            debug.entry(8192L, tag, strings[27]);
            hex_util = new HexDumpEncoder();
        }

        //-----------------------------------------------------------------
        // Not supported on 64-bit without HCR7780 or later
        //-----------------------------------------------------------------

        if (!HardwareCapabilities.getIsHCR7780OrLaterPresent() &&
             HardwareCapabilities.getIs64Bit()) {
            // The same 64-bit and HCR7780 rule as generateKeyToken, checked before any native call
            // is made.
            RuntimeException ex = new RuntimeException(strings[11]);

            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, tag, strings[27], ex);
            throw ex;
        }
        //-----------------------------------------------------------------

        if (null != debug) {
            // This trace and the one after the call hex-dump the clear key bytes, but only at the
            // finest trace level.
            String imported_key_token_hex = strings[41];
            if (null != exit_data) {
                imported_key_token_hex = hex_util.encodeBuffer(exit_data);
            }
            String imported_key_token_hex2  = hex_util.encodeBuffer(importKeyToken);
			String key_hex = hex_util.encodeBuffer(key);
            debug.text(
                Debug.TYPE_FINEST,
                tag, ee,
                strings[17]
                	+ return_code.getValue()
					+ strings[78]
                   	+ reason_code.getValue()
                    + strings[81]
                    + exit_data_len.getValue()
                    + strings[58]
                    + imported_key_token_hex
                    + strings[53]
					+ key_hex
					+ strings[4]
					+ imported_key_token_hex2
                    + "\n");
        }

		try {
            // Writes the key bytes into the record named by importKeyToken; the status comes back
            // only through the holders, so it is checked explicitly below.
            hikm.CSNBKRWJ(
                return_code,
                reason_code,
                exit_data_len,
                exit_data,
                key,
                importKeyToken);
        }
        catch (IllegalArgumentException e) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, tag, strings[27], e);
            // Wrapper argument errors become a plain RuntimeException, while a nonzero return code
            // below becomes a JCECCARuntimeException carrying both codes.
            throw new RuntimeException(strings[40] + e);
        }
        if (null != debug) {
            String imported_key_token_hex = strings[41];
            if (null != exit_data) {
                imported_key_token_hex = hex_util.encodeBuffer(exit_data);
            }
            String imported_key_token_hex2  = hex_util.encodeBuffer(importKeyToken);
			String key_hex = hex_util.encodeBuffer(key);
            debug.text(
                Debug.TYPE_FINEST, 
                tag, ee,
                strings[77]
                 	+ return_code.getValue()
					+ strings[78]
                   	+ reason_code.getValue()
                    + strings[81]
                    + exit_data_len.getValue()
                    + strings[58]
                    + imported_key_token_hex
                    + strings[53]
					+ key_hex
					+ strings[71]
					+ imported_key_token_hex2
                    + "\n");
        }

        // Any nonzero return code fails the import, whatever the reason code; deriveKey reacts to
        // this by deleting the record.
        if (return_code.getValue() != 0) {
            JCECCARuntimeException ex = new JCECCARuntimeException(
                                            1,
                                            strings[0],
                                            strings[42]
                                                + return_code.getValue()
                                                + strings[39]
                                                + reason_code.getValue(),
                                            return_code.getValue(),
                                            reason_code.getValue());
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, tag, strings[27], ex);
            throw ex;
        }
        else {
            if (debug != null)
                debug.text(
                    Debug.TYPE_PUBLIC,
                    tag, strings[27],
                    strings[56]
                    + return_code.getValue()
                    + strings[25]
                    + reason_code.getValue());
        }
    }



    /*==================================================================================================================
	 * PRIVATE UTILITIES
	 *==================================================================================================================
    */
    /**
    * Issues the key record delete service call (CSNBKRD) for the given label
    * and reports the return and reason codes of the call.
    *
    * @param  importKeyToken - byte array of the import key token to
    *                          be checked
    * @return The primary and secondary error code from the call
    */
    private Object[] queryStatus(byte[] importKeyToken) {
        final String ee = strings[47];

        // Both entries start at -1 and are set from the call's status holders only after the
        // native call returns.
        Object errorCodes[] = new Object[2];
        errorCodes[0] = new Integer(-1);
        errorCodes[1] = new Integer(-1);

        // Create the return & reason parms
        // to pass to the call.
        hikmNativeInteger rule_array_count = new hikmNativeInteger(1);
        // The rule array is passed with a count of one keyword.
        hikmNativeInteger return_code = new hikmNativeInteger(0);
        hikmNativeInteger reason_code = new hikmNativeInteger(0);
        byte exit_data[] = new byte[0];
        hikmNativeInteger exit_data_len = new hikmNativeInteger(0);

        HexDumpEncoder hex_util = null;

        if (debug != null) {
            debug.entry(8192L, tag, ee);
            hex_util = new HexDumpEncoder();
        }
        //-----------------------------------------------------------------
        // Not supported on 64-bit without HCR7780 or later
        //-----------------------------------------------------------------

        if (!HardwareCapabilities.getIsHCR7780OrLaterPresent())
		{
	        if (HardwareCapabilities.getIs64Bit()) {
	
	            RuntimeException ex = new RuntimeException(strings[28]);
	            if (debug != null)
	                debug.exception(Debug.TYPE_PUBLIC, tag, ee, ex);
	            throw ex;
	        }
	    }
        //-----------------------------------------------------------------

		byte[] rule_one;
		byte[] verb_name;
		try {
		    // The single rule keyword is sent in the same encoding as the labels built by
		    // generateKeyToken.
		    rule_one = new String(strings[76]).getBytes(strings[36]);
		    // The token's bytes are read as text in one charset and re-encoded in another, so the
		    // label is sent in the encoding the call expects.
		    verb_name = new String(importKeyToken,strings[48]).getBytes(strings[36]);
		}
		catch (UnsupportedEncodingException uee) {
			throw new RuntimeException(uee);
		}

		try {
		    if (null != debug) {
				String exit_data_hex = strings[41];
				if (null != exit_data) {
					exit_data_hex = hex_util.encodeBuffer(exit_data);
				}
				String verb_name_hex = strings[41];
				if (null != verb_name) {
					verb_name_hex = hex_util.encodeBuffer(verb_name);
				}
                String rule_one_hex = strings[41];
                if (null != rule_one) {
                    rule_one_hex = hex_util.encodeBuffer(rule_one);
                }
		    StringBuilder debug_msg
				= new StringBuilder()
						.append(strings[74])
						.append(return_code.getValue())
						.append(strings[78])
						.append(reason_code.getValue())
						.append(strings[81])
						.append(exit_data_len.getValue())
						.append(strings[58])
						.append(exit_data_hex)
						.append(strings[30])
						.append(rule_array_count.getValue())
						.append(strings[79])
						.append(rule_one_hex)
						.append(strings[4])
						.append(verb_name_hex)
					.append("\n");
			debug.text(Debug.TYPE_FINEST, tag, ee, debug_msg.toString());
		    }
		    // Issued against the label in verb_name; the status holders receive the outcome.
		    hikm.CSNBKRDJ(
				return_code,
				reason_code,
				exit_data_len,
				exit_data,
				rule_array_count,
				rule_one,
				verb_name);
			errorCodes[0] = new Integer(return_code.getValue());
			errorCodes[1] = new Integer(reason_code.getValue());
			if (null != debug) {
				String exit_data_hex = strings[41];
				if (null != exit_data) {
					exit_data_hex = hex_util.encodeBuffer(exit_data);
				}
				String verb_name_hex = strings[41];
				if (null != verb_name) {
					verb_name_hex = hex_util.encodeBuffer(verb_name);
				}
                String rule_one_hex = strings[41];
                if (null != rule_one) {
                    rule_one_hex = hex_util.encodeBuffer(rule_one);
                }
			    StringBuilder debug_msg =
                    new StringBuilder()
                        .append(strings[45])
                        .append(return_code.getValue())
                        .append(strings[78])
                        .append(reason_code.getValue())
                        .append(strings[81])
                        .append(exit_data_len.getValue())
                        .append(strings[58])
                        .append(exit_data_hex)
                        .append(strings[30])
                        .append(rule_array_count.getValue())
                        .append(strings[26])
                        .append(rule_one_hex)
                        .append(strings[60])
                        .append(verb_name_hex)
                        .append("\n");
			    debug.text(Debug.TYPE_FINEST, tag, ee, debug_msg.toString());
		    }
		}
		catch (IllegalArgumentException e) {
			// Only wrapper argument errors are caught here; the status check below handles a
			// nonzero return code.
			RuntimeException ex = new RuntimeException(e);
			throw ex;
		}
		//----------------------------------------------------------------------------
		if (debug != null) {
			debug.text(Debug.TYPE_PUBLIC,
						 tag,
						 ee, 
						 strings[57]
							 + return_code.getValue()
							 + strings[25]
							 + reason_code.getValue());
		}

		// A nonzero return code throws, so a caller that gets the array back always sees return
		// code 0 at index 0 and the reason code at index 1.
		if (return_code.getValue() != 0) {
				JCECCARuntimeException ex =
					new JCECCARuntimeException(
						1,
						strings[31],
						strings[43]
							+ return_code.getValue()
							+ strings[39]
							+ reason_code.getValue(),
						return_code.getValue(),
						reason_code.getValue());
				if (debug != null)
					debug.exception(Debug.TYPE_PUBLIC, tag, ee, ex);
				throw ex;
        }

        return errorCodes;
    }


	/*=====================================================================
	 * KEY TOKEN BUILD
	 *=====================================================================
	 */
	 
    protected byte[] buildKeyToken(int bits, byte rules) {
        // A fresh HIKM instance for this call, separate from the shared hikm field used by the
        // other instance methods.
        HIKM hikm = new HIKM();
		HexDumpEncoder hex_util = null;

        hikmNativeInteger return_code = new hikmNativeInteger(0);
        hikmNativeInteger reason_code = new hikmNativeInteger(0);

        hikmNativeInteger exit_data_len = new hikmNativeInteger(0);
        byte[] exit_data = new byte[0];

        // The native call fills this 64-byte buffer in place with the built token, and it is
        // returned as is on success.
        byte[] return_key_token = new byte[64];

        byte[] key_form = new byte[0];
        hikmNativeInteger clear_key_bit_length = new hikmNativeInteger(0);
        byte[] key_name = new byte[0];

        byte[] key_type;
        hikmNativeInteger requested_rule_array;
        byte[] clear_key = new byte[0];

        byte[] generation_rule_array = new byte[0];

        // These arguments are passed empty or zero; only MasterKeyVerificationPattern has a fixed
        // size, 16 bytes.
        hikmNativeInteger Reason = new hikmNativeInteger(0);
        hikmNativeInteger ReservedCount = new hikmNativeInteger(0);
        byte[] ExportedKeyIssuerHash = new byte[0];
        byte[] MasterKeyVerificationPattern = new byte[16];
        byte[] CRP_Token = new byte[0];
        hikmNativeInteger Length = new hikmNativeInteger(0);
        byte[] Reserved = new byte[0];
        byte[] XCVInfoAndStatus = new byte[0];

        if (debug != null) {
            debug.entry(
                Debug.TYPE_PUBLIC,
                tag,
				strings[34]);
			hex_util = new HexDumpEncoder();
        }

        for (int token_loop = 0; token_loop < return_key_token.length; token_loop++) {
            return_key_token[token_loop] = 0x00;
        }

        try {
            // The key type keyword is encoded the same way as the generation rule array built
            // below.
            key_type = new String(strings[35]).getBytes(strings[48]);

            String genrule;
            // The base rule string counts as two keywords; each keyword appended below raises the
            // count by one.
            int rule_array_count = 2;
            genrule = new String(strings[22]);

            // The clear key buffer holds seven key bits per byte: 168/7 = 24, 112/7 = 16 and 56/7
            // = 8 bytes.
            switch (bits) {
                case 168 :
                    genrule = genrule + strings[73];
                    rule_array_count++;
                    clear_key = new byte[24];
                    break;
                case 112 :
                    genrule = genrule + strings[10];
                    rule_array_count++;
                    clear_key = new byte[16];
                    break;
                case 56 :
                    genrule = genrule + strings[33];
                    rule_array_count++;
                    clear_key = new byte[8];
                    break;
                default :
                    // Any other bit count is rejected; this exception is not caught by the
                    // UnsupportedEncodingException handler, so it reaches the caller as thrown.
                    InvalidParameterException ipe = new InvalidParameterException(strings[1]);
					if (null != debug) {
						debug.exception(
							Debug.TYPE_PUBLIC,
							tag,
							strings[34], 
							ipe);
						debug.exit(
							Debug.TYPE_PUBLIC,
							tag,
							strings[34]);
					}
                    throw ipe;
            }
            // rules 10 adds no keyword, while 11 and 12 each add one. Example: bits 112 with rules
            // 12 gives a count of 2 + 1 + 1 = 4.
            switch (rules) {
                case 10:
                    break;
                case 12:
                    genrule = genrule + strings[16];
                    rule_array_count++;
                    break;
                case 11:
                    genrule = genrule + strings[5];
                    rule_array_count++;

                    break;
                default :
                    // Any other rules value is rejected before the native call, with a
                    // RuntimeException that propagates unchanged.
                    RuntimeException e = new RuntimeException(strings[50]);
					if (null != debug) {
						debug.exception(
							Debug.TYPE_PUBLIC,
							tag,
							strings[34],
                            e);
						debug.exit(Debug.TYPE_PUBLIC, tag, strings[34]);
					}
                    throw e;
            }

            // The rule array is the concatenated keyword string, and the count sent with it is
            // rule_array_count.
            generation_rule_array = genrule.getBytes(strings[48]);
            requested_rule_array = new hikmNativeInteger(rule_array_count);
        }
		catch (UnsupportedEncodingException uee1) {
			// An unsupported charset is wrapped in a RuntimeException with its cause kept.
			RuntimeException ex = new RuntimeException(strings[65],uee1);
			if (null != debug) {
				debug.exception(
					Debug.TYPE_PUBLIC,
					tag,
					strings[34],
                    ex);
				debug.exit(
					Debug.TYPE_PUBLIC,
					tag,
					strings[34]);
				}
			throw ex;
        }

		if (null != debug) {
			String return_key_token_hex = strings[41];
			if (null != return_key_token) {
				return_key_token_hex = hex_util.encodeBuffer(return_key_token);
			}
			String key_type_hex = strings[41];
			if (null != key_type) {
				key_type_hex = hex_util.encodeBuffer(key_type);
			}
			String generation_rule_array_hex = strings[41];
			if (null != generation_rule_array) {
				generation_rule_array_hex = hex_util.encodeBuffer(generation_rule_array);
			}
			String clear_key_hex = strings[41];
			if (null != clear_key) {
				clear_key_hex = hex_util.encodeBuffer(clear_key);
			}
			String ExportedKeyIssuerHash_hex = strings[41];
			if (null != ExportedKeyIssuerHash) {
				ExportedKeyIssuerHash_hex = hex_util.encodeBuffer(ExportedKeyIssuerHash);
			}
			String MasterKeyVerificationPattern_hex = strings[41];
			if (null != MasterKeyVerificationPattern) {
				MasterKeyVerificationPattern_hex = hex_util.encodeBuffer(MasterKeyVerificationPattern);
			}
			String Reserved_hex = strings[41];
			if (null != Reserved) {
				Reserved_hex = hex_util.encodeBuffer(Reserved);
			}
			String XCVInfoAndStatus_hex = strings[41];
			if (null != XCVInfoAndStatus) {
				XCVInfoAndStatus_hex = hex_util.encodeBuffer(XCVInfoAndStatus);
			}
			StringBuilder debug_msg = null;
				debug_msg
				= new StringBuilder()
                        .append(strings[69])
                        .append(return_code.getValue())
                        .append(strings[2])
                        .append(reason_code.getValue())
                        .append(strings[37])
                        .append(return_key_token_hex)
                        .append(strings[19])
                        .append(key_type_hex)
                        .append(strings[14])
						.append(requested_rule_array.getValue())
                        .append(strings[44])
                        .append(generation_rule_array_hex)
                        .append(strings[46])
                        .append(clear_key_hex)
                        .append(strings[67])
						.append(Reason.getValue())
                        .append(strings[62])
                        .append(ExportedKeyIssuerHash_hex)
                        .append(strings[59])
                        .append(MasterKeyVerificationPattern_hex)
                        .append(strings[63])
                        .append(Length.getValue())
                        .append(strings[8])
                        .append(Reserved_hex)
                        .append(strings[61])
                        .append(XCVInfoAndStatus_hex)
                        .append("\n");
            debug.text(
                Debug.TYPE_FINEST,
                tag,
                strings[34],
                debug_msg.toString());
        }

        // Builds the token skeleton into return_key_token; no clear key material is supplied, only
        // a zero-filled buffer of the chosen size.
        hikm.CSNBKTB(
            return_code,
            reason_code,
            exit_data_len,
            exit_data,
            return_key_token,
            key_type,
            requested_rule_array,
            generation_rule_array,
            clear_key,
            Reason,
            ReservedCount,
            ExportedKeyIssuerHash,
            MasterKeyVerificationPattern,
            CRP_Token,
            Length,
            Reserved,
            XCVInfoAndStatus);
		if (null != debug) {
            debug.text(
                Debug.TYPE_FINE,
                tag,
                strings[34],
                strings[23]
                    + return_code.getValue()
                    + strings[70]
                    + reason_code.getValue());
        }
		if (null != debug) {
			String return_key_token_hex = strings[41];
			if (null != return_key_token) {
				return_key_token_hex = hex_util.encodeBuffer(return_key_token);
			}
			StringBuilder debug_msg =
            new StringBuilder()
                .append(strings[13])
                .append(return_code.getValue())
                .append(strings[2])
                .append(reason_code.getValue())
                .append(strings[37])
                .append(return_key_token_hex)
                .append("\n");
            debug.text(
                Debug.TYPE_FINEST,
                tag,
                strings[34], 
                debug_msg.toString());
		}
		// Any nonzero return code throws a JCECCARuntimeException carrying both codes; the exit
		// trace is written before the throw.
		if (return_code.getValue() != 0) {
			if (null != debug) {
				debug.text(
					Debug.TYPE_PUBLIC,
					tag,
					strings[34],
					strings[72]
						+ return_code.getValue()
						+ strings[39]
						+ reason_code.getValue());
				debug.exit(Debug.TYPE_PUBLIC, tag, strings[34]);
			} 
			throw new JCECCARuntimeException(1,
											 strings[3],
											 strings[9]
												 + return_code.getValue()
												 + strings[49]
												 + reason_code.getValue(),
											 return_code.getValue(),
											 reason_code.getValue());
		} 
		else {
			if (null != debug) {
				String return_key_token_hex = strings[41];
				if (null != return_key_token) {
					return_key_token_hex = 
						hex_util.encodeBuffer(return_key_token);
				}
				String return_string = "\n"+return_key_token_hex+"\n";
				debug.exit(
					Debug.TYPE_PUBLIC, 
					tag, 
					strings[34],
					return_string);
			}
			return return_key_token;
		}
    }


    /*==================================================================================================================
	 * STATIC UTILITIES FOR THE KEY WRAPPING CIPHERS AND HMACKEY
	 *==================================================================================================================
    */
    private static final int AES_BLOCK = 16;

    /**
     * Size of every token buffer produced by the DES export and import helpers.
     */
    private static final int KEY_TOKEN_LENGTH = 64;

    /**
     * Returns the clear bytes of a key, in Latin-1 where the platform's
     * native encoding is another one.
     */
    static byte[] getClearKeyBytes(SecretKey key) throws InvalidKeyException {
        // A key with no encoded form cannot be used, so it is rejected with its format name as the
        // message.
        byte[] encoded = key.getEncoded();
        if (encoded == null) {
            throw new InvalidKeyException(key.getFormat());
        }
        // When the platform's native encoding flag is set, the bytes are converted to Latin-1;
        // otherwise they are returned unchanged.
        return CharsetConverter.getNativeEncodingFlag()
                ? CharsetConverter.nativeToLatin1(encoded) : encoded;
    }

    /**
     * Tells whether a key must be padded to whole AES blocks before it is
     * wrapped under an AES key (a 192-bit AES key).
     */
    static boolean needsWrapConversion(byte[] key) {
        // Example: a 24-byte key leaves 24 % 16 = 8, so it needs padding, while 16- and 32-byte
        // keys do not.
        return key.length % AES_BLOCK != 0;
    }

    /** Pads a key with zero bytes to whole AES blocks. */
    static byte[] convertForWrap(byte[] key) {
        // Rounds the length up to a multiple of 16: for 24 bytes, (24 + 15) / 16 * 16 = 32, and
        // Arrays.copyOf fills the 8 new bytes with zeros.
        return Arrays.copyOf(key, (key.length + AES_BLOCK - 1) / AES_BLOCK * AES_BLOCK);
    }

    /**
     * Tells whether an unwrapped key still carries the padding of
     * convertForWrap: 32 bytes of which the last 8 are zero.
     */
    static boolean needsUnwrapConversion(byte[] key) {
        // Only a 32-byte result can carry the padding added to a 24-byte key.
        if (key.length != 2 * AES_BLOCK) {
            return false;
        }
        // Checks bytes 24 to 31; any 32-byte input whose last 8 bytes are all zero matches,
        // whatever its origin.
        for (int i = 24; i < key.length; i++) {
            if (key[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /** Removes the padding of convertForWrap from a 192-bit key. */
    static byte[] convertAfterUnwrap(byte[] key) {
        // Keeps the first 24 bytes, which undoes convertForWrap for a 24-byte key.
        return Arrays.copyOf(key, 24);
    }

    /**
     * Enciphers a clear key under a clear AES key-encrypting key
     * (symmetric algorithm encipher, with the given rule array).
     */
    static byte[] wrapKey(int ruleCount, String rules, byte[] key, byte[] kek) {
        return aesCipher(true, ruleCount, rules, key, kek);
    }

    /**
     * Deciphers a key that wrapKey(int, String, byte[], byte[]) wrapped.
     */
    static byte[] unwrapKey(int ruleCount, String rules, byte[] wrappedKey, byte[] kek) {
        return aesCipher(false, ruleCount, rules, wrappedKey, kek);
    }

    /**
     * Exports a DES or DESede key token under an exporter key (key export).
     */
    static byte[] wrapKey(String keyType, byte[] key, byte[] exporterKey) {
        // The three holders are return code, reason code and exit-data length, in that order, as
        // checkStatus expects.
        hikmNativeInteger[] status = newStatus();
        byte[] target = new byte[KEY_TOKEN_LENGTH];
        // The key type is converted with CharsetConverter so the native call receives it in the
        // platform encoding.
        new HIKM().CSNBKEX(status[0], status[1], status[2], new byte[0],
                CharsetConverter.toBytes(keyType), key, exporterKey, target);
        // A nonzero return code throws, naming the verb; otherwise the 64-byte target holds the
        // exported token.
        checkStatus(status, "CSNBKEX");
        return target;
    }

    /**
     * Imports a DES or DESede key token under an importer key (key import);
     * ruleData, where given, stands for the key type.
     */
    static byte[] unwrapKey(String keyType, byte[] wrappedKey, byte[] importerKey,
            byte[] ruleData) {
        hikmNativeInteger[] status = newStatus();
        byte[] target = new byte[KEY_TOKEN_LENGTH];
        // ruleData takes precedence over keyType when it is non-null, so a caller can pass a
        // prebuilt rule array from buildRuleData.
        new HIKM().CSNBKIM(status[0], status[1], status[2], new byte[0],
                ruleData != null ? ruleData : CharsetConverter.toBytes(keyType),
                wrappedKey, importerKey, target);
        checkStatus(status, "CSNBKIM");
        return target;
    }

    /**
     * Returns the rule array of count eight-byte keywords: the key type
     * followed by the other keywords, padded with blanks.
     */
    static byte[] buildRuleData(String keyType, int count, String keywords) {
        // Example: a 5-character key type and 4 characters of keywords with count 2 give 9
        // characters, padded with 7 blanks to 16; longer input is cut to count * 8.
        StringBuilder sb = new StringBuilder(keyType).append(keywords);
        while (sb.length() < count * 8) {
            sb.append(' ');
        }
        // Truncates when the key type and keywords together exceed count * 8 characters, so the
        // result is always exactly count * 8 bytes before conversion.
        sb.setLength(count * 8);
        return CharsetConverter.toBytes(sb.toString());
    }

    /**
     * Writes the encoded form of a key into a new CKDS record under label (or
     * a generated label where label is null), as the key generators do with
     * deriveKey, and returns a key whose encoded form is that label; the key
     * classes' fromCkdsKey makes their CKDS key of it.
     */
    static SecretKey convertToCkdsKey(SecretKey key, String label) throws InvalidKeyException {
        // A key with no encoded form cannot be written to a record, so it is rejected with its
        // format name as the message.
        byte[] encoded = key.getEncoded();
        if (encoded == null) {
            throw new InvalidKeyException(key.getFormat());
        }
        // A null label makes generateKeyToken generate one; on failure the new record is deleted
        // and the exception propagates.
        byte[] labelBytes = new SymmetricKeyUtils().deriveKey(label, encoded);
        // The returned key's encoded bytes are the record's label token, not the key material, and
        // keep the original key's algorithm name.
        return new SecretKeySpec(labelBytes, key.getAlgorithm());
    }

    /** Deletes the CKDS record of a key held by its label. */
    static void deleteCKDSEntry(HMACKey key) throws InvalidKeyException {
        // The encoded form of such a key is its label token, which is what the record delete call
        // needs.
        byte[] label = key.getEncoded();
        if (label == null) {
            throw new InvalidKeyException(key.getFormat());
        }
        new SymmetricKeyUtils().checkReturnCode(label);
    }

    /**
     * Shared body of the AES wrapKey and unwrapKey helpers; the only difference between the two
     * directions is which native verb is called.
     */
    private static byte[] aesCipher(boolean encipher, int ruleCount, String rules,
            byte[] in, byte[] kek) {
        hikmNativeInteger[] status = newStatus();
        // A fresh one-block IV array and a two-block chaining-data buffer are passed to the call.
        byte[] iv = new byte[AES_BLOCK];
        byte[] chainData = new byte[2 * AES_BLOCK];
        // Output is sized to the input length, and outLength tells the call how much room it has.
        byte[] out = new byte[in.length];
        // The call writes the produced length back here, so the result is trimmed to it
        // afterwards.
        hikmNativeInteger outLength = new hikmNativeInteger(out.length);
        byte[] ruleArray = CharsetConverter.toBytes(rules);
        if (encipher) {
            new HIKM().CSNBSAEJ(status[0], status[1], status[2], new byte[0],
                    new hikmNativeInteger(ruleCount), ruleArray,
                    new hikmNativeInteger(kek.length), kek,
                    new hikmNativeInteger(0), new byte[0],
                    new hikmNativeInteger(AES_BLOCK),
                    new hikmNativeInteger(iv.length), iv,
                    new hikmNativeInteger(chainData.length), chainData,
                    new hikmNativeInteger(in.length), in, outLength, out,
                    new hikmNativeInteger(0), new byte[0]);
        } else {
            new HIKM().CSNBSADJ(status[0], status[1], status[2], new byte[0],
                    new hikmNativeInteger(ruleCount), ruleArray,
                    new hikmNativeInteger(kek.length), kek,
                    new hikmNativeInteger(0), new byte[0],
                    new hikmNativeInteger(AES_BLOCK),
                    new hikmNativeInteger(iv.length), iv,
                    new hikmNativeInteger(chainData.length), chainData,
                    new hikmNativeInteger(in.length), in, outLength, out,
                    new hikmNativeInteger(0), new byte[0]);
        }
        // A nonzero return code throws with the verb name; otherwise the output is returned.
        checkStatus(status, encipher ? "CSNBSAE" : "CSNBSAD");
        // Copies only the bytes the call reported as written.
        return Arrays.copyOf(out, outLength.getValue());
    }

    /**
     * Fresh return-code, reason-code and exit-data-length holders, all zero, so no status is
     * carried over from an earlier call.
     */
    private static hikmNativeInteger[] newStatus() {
        return new hikmNativeInteger[] { new hikmNativeInteger(0),
                new hikmNativeInteger(0), new hikmNativeInteger(0) };
    }

    /**
     * Only the return code decides success; the reason code is carried into the message and the
     * exception.
     */
    private static void checkStatus(hikmNativeInteger[] status, String verb) {
        int returnCode = status[0].getValue();
        int reasonCode = status[1].getValue();
        if (returnCode != 0) {
            // Example: return code 8 with reason code 16036 from CSNBKEX gives the message
            // "CSNBKEX 8/16036".
            throw new JCECCARuntimeException(1, verb, verb + " " + returnCode + "/" + reasonCode,
                    returnCode, reasonCode);
        }
    }

} // end of class
