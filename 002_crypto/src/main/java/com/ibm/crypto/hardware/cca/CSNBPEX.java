package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAVerb;

/**
 * Besides the return and reason codes and exit data, this verb takes only the PIN-encrypting key
 * identifier and has no rule array.
 */
public class CSNBPEX extends CCAVerb {
	/**
	 * Theory:	This class provides the API for the CSNBPEX callable service.
     * 
     * Syntax:  CSNBPEX 
     *           (return_code, reason_code, exit_data_length, exit_data, 
     *            PIN_encrypting_key_identifier) 
     * 
	 */

	private byte [] ivKey_identifier = null;


	/**
	 * <I>Constructor</I>
	 */

	public CSNBPEX() {
		super();
		return;
	}

	/**
	 * <I>Call the verb.</I>
	 */
	protected void callVerb() throws CCAException {
		// An unset key goes to the verb as 64 zero bytes.
		if (ivKey_identifier == null)
			ivKey_identifier = new byte[64];

		getRoot().CSNBPEX(ivReturnCode, ivReasonCode, getExitDataLength(),
				getExitData(), ivKey_identifier);
		return;
	}

	/**
	 * <I>Dump internal class information.</I>
	 */

	public void dump() {

		CCADebug.write("Class " + getVerbName(), 1);

		CCADebug.indent();

		CCADebug.outdent();
		super.dump();
		return;
	}


	/**
	 * <I>Get the Key token</I>
	 * 
	 *  @return the PIN encrypting key
	 */
	public CCADESKeyToken getKeyToken() {
		// This is built from the same array passed to the verb, so after a call it shows whatever
		// the verb left there.
		return new CCADESKeyToken(ivKey_identifier);
	}

	/**
	 * Set the PIN encrypting key.
	 * 
	 * @param token key token
	 */

	public void setKey(CCADESKeyToken token) {
		ivKey_identifier = token.toByteArray();
		return;
	}

	
	/**
	 * Set the PIN encrypting key.
	 * 
	 * @param label key label
	 */

	public void setKey(CCAKeyLabel label) {
		ivKey_identifier = label.toByteArray();
		return;
	}	
	
}
